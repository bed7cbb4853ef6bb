package com.brinevik.framwork.util;

import android.os.AsyncTask;

/**
 * 异步任务基类：doInBackground 在后台线程执行，onPreExecute/onPostExecute 在主线程执行
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
