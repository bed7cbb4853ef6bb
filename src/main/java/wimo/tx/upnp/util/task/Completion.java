package wimo.tx.upnp.util.task;

import android.content.Context;

/**
 * Told on the UI thread how a BackgroundWork ended.
 */
public interface Completion<T> {

    void onSuccess(Context context, T result);

    void onError(Context context, Exception e);
}
