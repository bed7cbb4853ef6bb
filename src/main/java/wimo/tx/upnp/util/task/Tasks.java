/*
 * Starts a BackgroundWork through a Task built from the given Context and Completion. On API 11
 * and later it uses the AsyncTask thread pool, and before that it uses plain execute(). A
 * caller-supplied executor is accepted only from API 11 on.
 */
package wimo.tx.upnp.util.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;

public final class Tasks {

	private Tasks() {
		throw new UnsupportedOperationException();
	}

	@TargetApi(11)
	public static <T> void executeInBackground(Context context, BackgroundWork<T> backgroundWork, Completion<T> completion) {
		if (Build.VERSION.SDK_INT >= 11) {
			// On API 11 and later, the default path delegates to the executor overload, so both
			// paths build the Task the same way.
			executeInBackground(context, backgroundWork, completion, AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Task<T> task = new Task<T>(context, backgroundWork, completion);
			task.execute();
		}
	}

	@TargetApi(11)
	public static <T> void executeInBackground(Context context, BackgroundWork<T> backgroundWork, Completion<T> completion, Executor executor) {
		if (Build.VERSION.SDK_INT >= 11) {
			Task<T> task = new Task<T>(context, backgroundWork, completion);
			task.executeOnExecutor(executor);
		} else {
			// Before API 11 AsyncTask has no executeOnExecutor, so a custom executor cannot be
			// honoured and the call fails at once.
			throw new RuntimeException("you cannot use a custom executor on pre honeycomb devices");
		}
	}

}
