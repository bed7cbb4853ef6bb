/*
 * The background Boolean is fetchData's result, with a missing callback or any exception turned
 * into false. onPostExecute then reports success, or reports failure followed by an optional
 * reload button.
 */
package com.brinevik.android.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.framwork.util.Logger;

/**
 * 通用的后台加载任务：doInBackground 调用 ActivityCallback.fetchData(params)，
 * 完成后在界面线程回调 onDataLoaded 或 onLoadFailed。
 * 给了 Context 与 ReloadCallback 时，失败后若 canReload() 为真，生成一个“重新加载”按钮交给
 * addReloadView，点击时调用 onReload；任务被取消时调用 onNoData。
 * AsyncTask 只能执行一次，每次加载都要 new 一个。
 */
public class DataLoadTask extends AsyncTask<String, Integer, Boolean> {

	private static final String TAG = "DataLoadTask";

	private final Context context;
	private final ActivityCallback callback;
	private final ReloadCallback reloadCallback;

	/**
	 * Without a context or a reload callback, failures add no button and cancellation notifies
	 * nobody.
	 */
	public DataLoadTask(ActivityCallback callback) {
		this(null, callback, null);
	}

	public DataLoadTask(Context context, ActivityCallback callback, ReloadCallback reloadCallback) {
		this.context = context;
		this.callback = callback;
		this.reloadCallback = reloadCallback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		if (callback == null) {
			return false;
		}
		try {
			// Null params become an empty array, so fetchData never receives null.
			return callback.fetchData(params == null ? new String[0] : params);
		} catch (Exception e) {
			Logger.error(TAG, "fetchData failed: " + e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (callback == null) {
			return;
		}
		// Checks for null before unboxing the Boolean.
		if (success != null && success) {
			callback.onDataLoaded();
			return;
		}
		// onLoadFailed runs before the reload view is handed over.
		callback.onLoadFailed();
		// A context is needed to build the Button, so none is made without one.
		if (context != null && reloadCallback != null && reloadCallback.canReload()) {
			reloadCallback.addReloadView(createReloadView());
		}
	}

	@Override
	protected void onCancelled() {
		// The ActivityCallback gets no call on cancel; only onNoData is sent.
		if (reloadCallback != null) {
			reloadCallback.onNoData();
		}
	}

	private View createReloadView() {
		Button reloadButton = new Button(context);
		reloadButton.setText(R.string.reload);
		reloadButton.setGravity(Gravity.CENTER);
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the button first means it cannot be tapped again while the reload runs.
				v.setVisibility(View.GONE);
				reloadCallback.onReload();
			}
		});
		return reloadButton;
	}
}
