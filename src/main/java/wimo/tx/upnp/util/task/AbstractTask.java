/*
 * Runs a BackgroundWork on an AsyncTask worker thread and keeps any exception it throws. When the
 * task finishes, it passes the outcome to onSuccess or onError, unless the task was cancelled.
 */
package wimo.tx.upnp.util.task;

import android.os.AsyncTask;
import android.util.Log;

abstract class AbstractTask<T> extends AsyncTask<Void, Void, T> {

	private BackgroundWork<T> backgroundWork;

	private Exception exception;

	AbstractTask(BackgroundWork<T> backgroundWork) {
		this.backgroundWork = backgroundWork;
	}

	@Override
	protected final T doInBackground(Void... params) {
		T result = null;
		try {
			result = backgroundWork.doInBackground();
		} catch (Exception e) {
			// The exception is stored so onPostExecute, on the UI thread, can take the error path.
			// The result stays null.
			exception = e;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(T result) {
		// A cancelled task reports neither success nor error.
		if (!isCancelled()) {
			if (exception == null) {
				onSuccess(result);
			} else {
				Log.w(getClass().getSimpleName(), exception);
				onError(exception);
			}
		}
	}

	protected abstract void onSuccess(T result);

	protected abstract void onError(Exception exception);
}
