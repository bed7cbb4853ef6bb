package wimo.tx.upnp.util.task;

import android.content.Context;

/**
 * Runs one BackgroundWork and hands its outcome, with the context it was started with, to the
 * Completion; a null Completion is allowed and hears nothing.
 */
class Task<T> extends AbstractTask<T> {

    private Context context;

    private Completion<T> completion;

    Task(Context context, BackgroundWork<T> backgroundWork, Completion<T> completion) {
        super(backgroundWork);
        this.context = context;
        this.completion = completion;
    }

    @Override
    protected void onSuccess(T result) {
        if (completion != null) {
            completion.onSuccess(context, result);
        }
    }

    @Override
    protected void onError(Exception exception) {
        if (completion != null) {
            completion.onError(context, exception);
        }
    }
}
