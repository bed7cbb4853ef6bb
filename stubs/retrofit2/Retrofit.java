// Stand-in for the app's modified Retrofit 2 (not published): the usual Retrofit over okhttp3, plus
// the app's additions: @ApiName methods (multipart POST to the base URL), a per-call
// retrofit2.Interceptor (Builder.setInterceptor) and a public RequestBuilder.
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.ApiName;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Turns an interface of annotated methods into HTTP calls. Each method is read once and cached.
 * A method's return type is either Call<X> or a type one of the call adapter factories knows;
 * X is converted from the response body by the first converter factory that knows it
 * (Call<okhttp3.ResponseBody> needs none).
 */
public final class Retrofit {

    private final HttpUrl baseUrl;
    private final okhttp3.Call.Factory callFactory;
    private final List<CallAdapter.Factory> callAdapterFactories;
    private final List<Converter.Factory> converterFactories;
    private final Interceptor interceptor;
    private final Executor callbackExecutor;
    private final Map<Method, ServiceMethod> serviceMethodCache = new ConcurrentHashMap<>();

    private Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.callFactory = builder.callFactory != null ? builder.callFactory : new OkHttpClient();
        this.callAdapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.callAdapterFactories));
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        this.interceptor = builder.interceptor;
        this.callbackExecutor = builder.callbackExecutor != null ? builder.callbackExecutor : defaultCallbackExecutor();
    }

    /**
     * On Android callbacks run on the main thread; elsewhere on the thread that got the answer.
     */
    private static Executor defaultCallbackExecutor() {
        try {
            final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
            return new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        } catch (Throwable notAndroid) {
            return new Executor() {
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            };
        }
    }

    public HttpUrl baseUrl() {
        return baseUrl;
    }

    public okhttp3.Call.Factory callFactory() {
        return callFactory;
    }

    public Interceptor interceptor() {
        return interceptor;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Unlike Retrofit, which passes Object methods to the invocation handler
                        // itself, this stub answers equals, hashCode and toString from the proxy's
                        // own identity.
                        if (method.getDeclaringClass() == Object.class) {
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            } else if ("hashCode".equals(method.getName())) {
                                return System.identityHashCode(proxy);
                            } else if ("toString".equals(method.getName())) {
                                return service.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                            }
                            return method.invoke(this, args);
                        }
                        // Retrofit runs Java 8 default interface methods directly, but this stub
                        // sends every non-Object method, defaults included, through
                        // loadServiceMethod, so an unannotated default method throws there.
                        ServiceMethod serviceMethod = loadServiceMethod(method);
                        return serviceMethod.invoke(args != null ? args : new Object[0]);
                    }
                });
    }

    private ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod result = serviceMethodCache.get(method);
        if (result == null) {
            result = new ServiceMethod(method);
            serviceMethodCache.put(method, result);
        }
        return result;
    }

    /** The call adapter for returnType from the factories, or the built-in one for Call<X>. */
    public CallAdapter<?, ?> callAdapter(Type returnType, Annotation[] annotations) {
        for (CallAdapter.Factory factory : callAdapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        if (CallAdapter.Factory.getRawType(returnType) == Call.class) {
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo>");
            }
            final Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Call<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Call<?> adapt(Call<Object> call) {
                    return call;
                }
            };
        }
        throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
    }

    /** The converter of a response body to type, from the factories or built in for ResponseBody. */
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        // Retrofit buffers the whole ResponseBody unless the method has @Streaming, but this stub
        // hands the body on unread and unbuffered.
        if (type == ResponseBody.class) {
            return new Converter<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody convert(ResponseBody value) {
                    return value;
                }
            };
        }
        if (type == Void.class) {
            return new Converter<ResponseBody, Void>() {
                @Override
                public Void convert(ResponseBody value) {
                    value.close();
                    return null;
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    /**
     * One service method, read from its annotations: HTTP method, path, body kind, and what each
     * parameter contributes.
     */
    private final class ServiceMethod {
        private final Method method;
        private final String httpMethod;
        private final String relativeUrl;
        private final boolean isFormEncoded;
        private final boolean isMultipart;
        private final Annotation[][] parameterAnnotations;
        private final CallAdapter<Object, Object> callAdapter;
        private final Converter<ResponseBody, Object> converter;

        @SuppressWarnings("unchecked")
        ServiceMethod(Method method) {
            this.method = method;
            String verb = null;
            String path = null;
            boolean formEncoded = false;
            boolean multipart = false;
            // Only GET, POST, FormUrlEncoded and Multipart are read here, where Retrofit also
            // knows PUT, DELETE, HEAD and others; unlike Retrofit, this stub does not reject two
            // HTTP methods or form and multipart together, so the last verb annotation wins.
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation instanceof GET) {
                    verb = "GET";
                    path = ((GET) annotation).value();
                } else if (annotation instanceof POST) {
                    verb = "POST";
                    path = ((POST) annotation).value();
                } else if (annotation instanceof FormUrlEncoded) {
                    formEncoded = true;
                } else if (annotation instanceof Multipart) {
                    multipart = true;
                }
            }
            if (verb == null && method.getAnnotation(ApiName.class) != null) {
                // the app's interfaces: a multipart POST to the trade endpoint (the base URL)
                verb = "POST";
                path = "";
                multipart = true;
            }
            if (verb == null) {
                throw new IllegalArgumentException("HTTP method annotation is required (e.g., @GET, @POST, @ApiName): "
                        + method.getDeclaringClass().getName() + "." + method.getName());
            }
            this.httpMethod = verb;
            this.relativeUrl = path;
            this.isFormEncoded = formEncoded;
            this.isMultipart = multipart;
            this.parameterAnnotations = method.getParameterAnnotations();
            this.callAdapter = (CallAdapter<Object, Object>) callAdapter(method.getGenericReturnType(), method.getAnnotations());
            this.converter = (Converter<ResponseBody, Object>) responseBodyConverter(callAdapter.responseType(), method.getAnnotations());
        }

        Object invoke(Object[] args) {
            RequestBuilder requestBuilder = new RequestBuilder(httpMethod, baseUrl, relativeUrl, isFormEncoded, isMultipart);
            if (interceptor != null) {
                interceptor.intercept(requestBuilder, method, args);
            }
            for (int i = 0; i < parameterAnnotations.length; i++) {
                for (Annotation annotation : parameterAnnotations[i]) {
                    applyParameter(requestBuilder, annotation, args[i]);
                }
            }
            Request request = requestBuilder.build();
            return callAdapter.adapt(new OkHttpCall<>(callFactory, request, converter, callbackExecutor));
        }

        private void applyParameter(RequestBuilder requestBuilder, Annotation annotation, Object value) {
            if (annotation instanceof Query) {
                if (value != null) {
                    requestBuilder.addQueryParam(((Query) annotation).value(), String.valueOf(value));
                }
            } else if (annotation instanceof FieldMap) {
                if (value == null) {
                    throw new IllegalArgumentException("Field map was null.");
                }
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (entry.getKey() == null) {
                        throw new IllegalArgumentException("Field map contained null key.");
                    }
                    if (entry.getValue() == null) {
                        throw new IllegalArgumentException("Field map contained null value for key '" + entry.getKey() + "'.");
                    }
                    requestBuilder.addFormField(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            } else if (annotation instanceof PartMap) {
                if (value == null) {
                    throw new IllegalArgumentException("Part map was null.");
                }
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (entry.getKey() == null) {
                        throw new IllegalArgumentException("Part map contained null key.");
                    }
                    if (entry.getValue() == null) {
                        throw new IllegalArgumentException("Part map contained null value for key '" + entry.getKey() + "'.");
                    }
                    Headers headers = Headers.of(
                            "Content-Disposition", "form-data; name=\"" + entry.getKey() + "\"",
                            "Content-Transfer-Encoding", "binary");
                    requestBuilder.addPart(headers, (RequestBody) entry.getValue());
                }
            }
            // @JsonField arguments are read by the Interceptor only
        }
    }

    /**
     * Collects the base URL, the OkHttp client, the factories and the interceptor.
     */
    public static final class Builder {
        private HttpUrl baseUrl;
        private okhttp3.Call.Factory callFactory;
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private Interceptor interceptor;
        private Executor callbackExecutor;

        public Builder client(OkHttpClient client) {
            if (client == null) {
                throw new NullPointerException("client == null");
            }
            this.callFactory = client;
            return this;
        }

        /**
         * Retrofit rejects a null factory here; this stub stores it, and the Retrofit constructor
         * then falls back to a new OkHttpClient.
         */
        public Builder callFactory(okhttp3.Call.Factory factory) {
            this.callFactory = factory;
            return this;
        }

        /**
         * The base URL; relative paths resolve against it. A URL with a query (the trade endpoint
         * "…/controller.do?trade") is kept as it is, so @ApiName methods post to it.
         */
        public Builder baseUrl(String baseUrl) {
            if (baseUrl == null) {
                throw new NullPointerException("baseUrl == null");
            }
            // Retrofit requires the base URL's path to end in "/" and throws otherwise; this stub
            // takes any URL that parses.
            HttpUrl url = HttpUrl.parse(baseUrl);
            if (url == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            this.baseUrl = url;
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        /** The app's per-invocation hook, called before each request is built. */
        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new Retrofit(this);
        }
    }
}
