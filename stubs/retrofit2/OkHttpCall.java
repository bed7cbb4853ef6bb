// Stand-in for Retrofit 2's OkHttpCall (the app's modified Retrofit is not published).
package retrofit2;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * A Call sent through OkHttp. A 2xx body is converted with the service method's converter;
 * any other status keeps its raw body as the error body.
 */
final class OkHttpCall<T> implements Call<T> {

    private final okhttp3.Call.Factory callFactory;
    private final Request request;
    private final Converter<ResponseBody, T> converter;
    private final Executor callbackExecutor;
    private okhttp3.Call rawCall;
    private boolean executed;
    private volatile boolean canceled;

    OkHttpCall(okhttp3.Call.Factory callFactory, Request request, Converter<ResponseBody, T> converter, Executor callbackExecutor) {
        this.callFactory = callFactory;
        this.request = request;
        this.converter = converter;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public Request request() {
        return request;
    }

    private synchronized okhttp3.Call startCall() {
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
        rawCall = callFactory.newCall(request);
        if (canceled) {
            rawCall.cancel();
        }
        return rawCall;
    }

    @Override
    public Response<T> execute() throws IOException {
        return parseResponse(startCall().execute());
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        startCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response rawResponse) {
                final Response<T> response;
                try {
                    response = parseResponse(rawResponse);
                } catch (Throwable t) {
                    deliverFailure(callback, t);
                    return;
                }
                // Callbacks go through the callback executor here; in Retrofit this class calls
                // back on OkHttp's threads, and the hop to the executor is made by its default
                // call adapter.
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(OkHttpCall.this, response);
                    }
                });
            }
        });
    }

    private void deliverFailure(final Callback<T> callback, final Throwable t) {
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(OkHttpCall.this, t);
            }
        });
    }

    /**
     * Reads the whole body into memory first, so the answer can be read on any thread after the
     * connection is gone.
     */
    private Response<T> parseResponse(okhttp3.Response rawResponse) throws IOException {
        ResponseBody rawBody = rawResponse.body();
        ResponseBody buffered;
        try {
            // Every body is read fully into memory, successful ones too, whereas Retrofit streams
            // a 2xx body into the converter.
            buffered = ResponseBody.create(rawBody.contentType(), rawBody.bytes());
        } finally {
            rawBody.close();
        }
        // The raw response kept here still holds the readable buffered body, while Retrofit gives
        // the raw response a body with no content.
        okhttp3.Response stripped = rawResponse.newBuilder().body(buffered).build();
        if (!rawResponse.isSuccessful()) {
            return Response.error(buffered, stripped);
        }
        int code = rawResponse.code();
        if (code == 204 || code == 205) {
            return Response.success(null, stripped);
        }
        return Response.success(converter.convert(buffered), stripped);
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call call;
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        if (canceled) {
            return true;
        }
        synchronized (this) {
            return rawCall != null && rawCall.isCanceled();
        }
    }

    @Override
    public Call<T> clone() {
        return new OkHttpCall<>(callFactory, request, converter, callbackExecutor);
    }
}
