/*
 * Builds one lazily created Retrofit instance and hands out service proxies from it through
 * create(). For each call, ApiInterceptor reads the method's @ApiName annotation and gathers the
 * @JsonField arguments into a JSON data string. PayParamsBuilder turns that string into form-data
 * parts. ApiInterceptor also sets an apiname header, which the OkHttp interceptor reads back to
 * label its timing log. Calls are adapted to run on the HTTP executor and deliver on the Android
 * main thread, and responses go through ResponseConverterFactory.
 */
package com.brinevik.cmdm.net;

import okhttp3.CookieJar;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.brinevik.cmdm.config.UrlConfig;
import com.brinevik.cmdm.util.PayParamsBuilder;
import com.brinevik.cmdm.util.http.adapter.SchedulerCallAdapterFactory;
import com.brinevik.cmdm.util.http.converter.ResponseConverterFactory;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Interceptor;
import retrofit2.RequestBuilder;
import retrofit2.Retrofit;
import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiServiceManager {

    /**
     * Built once in the private constructor and shared by every service proxy that create()
     * returns.
     */
    private Retrofit mRetrofit;

    private ApiServiceManager() {
        // All three timeouts are 30 seconds, DNS goes through AdapterDns, and cookies are never
        // stored or sent.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .dns(new AdapterDns())
                .cookieJar(CookieJar.NO_COOKIES)
                .addInterceptor(new okhttp3.Interceptor() {
                    @Override
                    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        String apiname = request.header("apiname");
                        Response response = chain.proceed(request);
                        PrintLog.passTimeTrack("ApiService-" + apiname, "请求耗时");
                        return response;
                    }
                })
                .build();

        // The base URL is UrlConfig.tradeUrl. The first scheduler runs calls on the shared HTTP
        // executor, and the second delivers results on the Android main thread.
        mRetrofit = new Retrofit.Builder()
                .addCallAdapterFactory(SchedulerCallAdapterFactory.create(Schedulers.from(ExecutorServiceHelp.getHttpExecutor()), AndroidSchedulers.mainThread()))
                .addConverterFactory(ResponseConverterFactory.create())
                .baseUrl(UrlConfig.tradeUrl)
                .setInterceptor(new ApiInterceptor())
                .client(okHttpClient)
                .build();
    }

    /**
     * The first access to InstanceHolder initializes it, and JVM class initialization runs the
     * constructor exactly once.
     */
    public static <T> T create(final Class<T> service) {
        return InstanceHolder.instance.createApiService(service);
    }

    private <T> T createApiService(final Class<T> service) {
        return mRetrofit.create(service);
    }

    private class ApiInterceptor implements Interceptor {

        @Override
        public void intercept(RequestBuilder requestBuilder, Method method, Object[] args) {
            // Every method of a service created here must carry @ApiName, because the annotation
            // is used without a null check.
            ApiName apiNameAnnotation = method.getAnnotation(ApiName.class);
            // An apiVersion of -1 means unset and becomes 8. For example, -1 gives 8, and 3 stays
            // 3.
            int apiVersion = apiNameAnnotation.apiVersion() == -1 ? 8 : apiNameAnnotation.apiVersion();
            String apiName = apiNameAnnotation.value();

            PrintLog.startTimeTrack("ApiService-" + apiName + "-接口总耗时");
            PrintLog.startTimeTrack("ApiService-" + apiName);

            requestBuilder.addHeader("apiname", apiName);
            requestBuilder.addHeader("Connection", "Keep-Alive");

            String dataJson = getDataJson(method, args);

            // Each entry returned for this API name, version, data and gzip flag becomes its own
            // form-data part through addPart.
            Map<String, String> params = PayParamsBuilder.buildRequestParams(apiName, apiVersion, dataJson, apiNameAnnotation.useGzip());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addPart(requestBuilder, entry.getKey(), entry.getValue());
            }
            PrintLog.passTimeTrack("ApiService-" + apiName, "接口参数");

            PrintLog.d("resultValue", "[" + apiName + "] >>>> " + dataJson);
        }

        private void addPart(RequestBuilder requestBuilder, String name, String value) {
            MultipartBody.Part part = MultipartBody.Part.createFormData(name, value);
            requestBuilder.addPart(part);
        }

        /**
         * 获取参数json格式
         */
        private String getDataJson(Method method, Object[] args) {
            Annotation[][] jsonFields = method.getParameterAnnotations();

            // Returned as-is when no parameter carries @JsonField.
            String dataJson = "{}";
            Map<String, Object> jsonMap = new HashMap<>();
            if (jsonFields != null) {
                int iU = jsonFields != null ? jsonFields.length : 0;
                for (int i = 0; i < iU; i++) {
                    Annotation[] fields = jsonFields[i];
                    int lU = fields.length;
                    for (int j = 0; j < lU; j++) {
                        Annotation field = fields[j];
                        if (field instanceof JsonField) {
                            JsonField jsonField = (JsonField) field;
                            jsonMap.put(jsonField.value(), args[i]);
                            // Only the first @JsonField on a parameter is used.
                            break;
                        }
                    }
                }
            }

            if (jsonMap.size() > 0) {
                dataJson = JSON.toJSONString(jsonMap);
            }
            return dataJson;
        }
    }

    /**
     * Holder class for lazy creation: the manager is built on the first call to create(), not when
     * ApiServiceManager is loaded.
     */
    private static class InstanceHolder {
        private static final ApiServiceManager instance = new ApiServiceManager();
    }
}
