// Stand-in for Retrofit 2's Call (the app's modified Retrofit is not published; this one runs on okhttp3).
package retrofit2;

import java.io.IOException;

import okhttp3.Request;

/**
 * One HTTP request of a service method and its converted answer. A call is sent once, either
 * with execute() (blocking) or with enqueue(Callback) (on OkHttp's threads); clone() gives a
 * fresh call for the same request.
 */
public interface Call<T> extends Cloneable {

    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    /** The OkHttp request this call sends. */
    Request request();
}
