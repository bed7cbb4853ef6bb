/*
 * Abstract base for theme category screens. It sets up the theme_new layout, the list and the
 * progress views, reads templateType, nodeId and isDefault from the intent, and starts a
 * DataLoadTask for page 1 with page size 10. As the ActivityCallback passed to that task,
 * fetchData hands off to the subclass's loadData. onDataLoaded hides the progress views and calls
 * the subclass's showList, while onLoadFailed only hides them. Key presses go to the parent
 * activity.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.ThemeCategoryAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.theme.ThemeCategoryListDto;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 题材 类别、按类筛选
 */
public abstract class TCategoryActivity extends Activity implements
		ActivityCallback {

	protected ThemeCategoryListDto topicInfo;
	protected Intent intent;
	protected Context context = this;
	protected String tag = "TTopicsActivity";
	protected HashMap params = new HashMap();

	protected ArrayList rankList;

	protected ArrayList categoryList;

	protected Context appContext = this;

	protected ListView listView;

	protected String nodeId = null;
	protected String templateType = null;

	protected boolean isDefault = false;

	protected boolean defaultMode = false;

	protected ThemeCategoryAdapter adapter;

	/**
	 * Any message only hides the progress views.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
		}
	};

	/**
	 * 初始化界面
	 */
	protected abstract void initViews(Bundle bundle);

	@Override
	public void onDataLoaded() {
		hideProgress();
		showList();
	}

	/**
	 * 开始刷新数据
	 * 
	 * @param params
	 */
	protected void startLoadTask(String... params) {

		// Shows the progress views before the task starts. Callers pass channel id, node id,
		// template type, page number and page size, in that order.
		showProgress();
		DataLoadTask task = new DataLoadTask(this);
		task.execute(params);
	}

	@Override
	public boolean fetchData(String... params) {
		return loadData(params);
	}

	@Override
	public void onLoadFailed() {
		hideProgress();
	}

	/**
	 * 显示列表
	 */
	protected abstract void showList();

	protected abstract boolean loadData(String... params);

	private ProgressBar progressBar = null;
	private TextView progressMessage = null;

	/**
	 * 显示加载提示
	 */
	private final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏加载提示
	 */
	private final void hideProgress() {
		progressBar.setVisibility(View.GONE);
		progressMessage.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.theme_new);

		// initViews runs before the progress views and listView are looked up, so those fields are
		// still null inside it.
		initViews(savedInstanceState);
		progressBar = (ProgressBar) this.findViewById(R.id.progress_wait);
		progressMessage = (TextView) this
				.findViewById(R.id.progress_waitmsg);

		listView = (ListView) this
				.findViewById(R.id.theme_new_listView);
		listView.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(listView,context);

		intent = getIntent();		

		templateType = intent.getStringExtra("templateType");
		nodeId = intent.getStringExtra("nodeId");
		isDefault = intent.getBooleanExtra("isDefault", false);
		Logger.log("aaa", "isDefault:" + isDefault);
		// Both branches start the same page-1 load. The default branch also sets defaultMode and
		// reads the category list from the "categoryType" extra.
		if (isDefault) {
			defaultMode = true;

			categoryList = (ArrayList) intent
					.getSerializableExtra("categoryType");// 获取排序方式集合
			 startLoadTask(
					String.valueOf(ChannelType.THEME.getId()),nodeId,
					templateType,String.valueOf(1),
					"10");			
		} else {
			startLoadTask(
					String.valueOf(ChannelType.THEME.getId()),nodeId,
					templateType,String.valueOf(1),
					"10");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getParent is non-null only when this activity runs embedded in an ActivityGroup; the
		// parent's answer is returned as this screen's.
		return getParent().onKeyDown(keyCode, event);
	}
}
