// Stand-in for Retrofit 2's Callback (the app's modified Retrofit is not published).
package retrofit2;

/**
 * Answer of Call.enqueue. On Android both methods run on the main thread.
 */
public interface Callback<T> {

    /** An HTTP answer arrived; it may still be an HTTP error (see Response.isSuccessful()). */
    void onResponse(Call<T> call, Response<T> response);

    /** No answer: network failure, a cancelled call, or the body could not be converted. */
    void onFailure(Call<T> call, Throwable t);
}
