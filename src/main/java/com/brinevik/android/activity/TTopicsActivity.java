/*
 * Abstract base for theme topic screens that shares its layout and intent reading with
 * TCategoryActivity but has a different default path. With isDefault, the rank list and first-page
 * items come ready-made from the intent and showList runs at once. Otherwise it shows progress and
 * starts a DataLoadTask for page 1 with page size 10. Subclasses supply initViews, showList and
 * the ActivityCallback methods, which this class does not define.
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
import com.brinevik.android.adapter.TopicAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 题材
 */
public abstract class TTopicsActivity extends Activity implements
		ActivityCallback {

	protected Intent intent;
	protected Context context = this;
	protected String tag = "TTopicsActivity";
	protected HashMap params = new HashMap();

	protected ArrayList rankList;
	protected ArrayList rankFirstItems;

	protected Context appContext = this;

	protected ListView listView;

	protected String nodeId = null;
	protected String templateType = null;

	protected boolean isDefault = false;
	protected boolean defaultMode = false;

	protected TopicAdapter adapter;

	/**
	 * Any message calls onDataLoaded, which a subclass must provide.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onDataLoaded();
		}
	};

	/**
	 * 初始化界面
	 */
	protected abstract void initViews(Bundle bundle);

	/**
	 * 开始刷新数据
	 * 
	 * @param params
	 */
	protected void startLoadTask(String... params) {
		showProgress();
		DataLoadTask task = new DataLoadTask(this);
		task.execute(params);
	}

	/**
	 * 显示列表
	 */
	protected abstract void showList();

	private ProgressBar progressBar = null;
	private TextView progressMessage = null;

	/**
	 * 显示加载提示
	 */
	private final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressMessage.setVisibility(View.VISIBLE);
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
		
		if (isDefault) {
			defaultMode = true;
			// The rank types come from the "rankType" extra and the first items from
			// "rankFirstItemList"; both are read before showList, and listView is already set up
			// when it runs.
			rankList = (ArrayList) intent.getSerializableExtra("rankType");// 获取排序方式集合
			rankFirstItems = (ArrayList) intent
					.getSerializableExtra("rankFirstItemList");
			this.showList();
		} else {
			startLoadTask(
					String.valueOf(ChannelType.THEME.getId()),
					nodeId,templateType,String.valueOf(1),"10");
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
