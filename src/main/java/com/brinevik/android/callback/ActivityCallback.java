package com.brinevik.android.callback;

/**
 * 界面与后台加载任务（DataLoadTask）之间的约定：
 * fetchData 在后台线程取数据，返回是否成功；随后在界面线程回调 onDataLoaded 或 onLoadFailed。
 */
public interface ActivityCallback {

	/** 在后台线程执行，参数为 DataLoadTask.execute 传入的参数；返回 true 表示取数成功 */
	boolean fetchData(String... params);

	/** 取数成功后在界面线程调用 */
	void onDataLoaded();

	/** 取数失败后在界面线程调用 */
	void onLoadFailed();
}
