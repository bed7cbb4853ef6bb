// Stand-in for Retrofit 2's Response (the app's modified Retrofit is not published).
package retrofit2;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 * An HTTP answer: the raw OkHttp response plus the converted body (2xx) or the error body.
 */
public final class Response<T> {

    private final okhttp3.Response rawResponse;
    private final T body;
    private final ResponseBody errorBody;

    private Response(okhttp3.Response rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        if (rawResponse == null) {
            throw new NullPointerException("rawResponse == null");
        }
        if (!rawResponse.isSuccessful()) {
            throw new IllegalArgumentException("rawResponse must be successful response");
        }
        return new Response<>(rawResponse, body, null);
    }

    public static <T> Response<T> error(ResponseBody body, okhttp3.Response rawResponse) {
        if (rawResponse == null) {
            throw new NullPointerException("rawResponse == null");
        }
        if (rawResponse.isSuccessful()) {
            throw new IllegalArgumentException("rawResponse should not be successful response");
        }
        return new Response<>(rawResponse, null, body);
    }

    public okhttp3.Response raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.message();
    }

    public Headers headers() {
        return rawResponse.headers();
    }

    /** True for a 2xx status code. */
    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }

    /** The converted body of a successful answer, null otherwise. */
    public T body() {
        return body;
    }

    /** The raw body of an unsuccessful answer, null otherwise. */
    public ResponseBody errorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }
}
