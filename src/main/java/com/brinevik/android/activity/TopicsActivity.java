/*
 * Base for a topics screen that shows a progress bar while topic categories are fetched, then lets
 * a subclass bind them. onCreate either binds categories passed in the intent under "categoryType"
 * at once, or starts a DataLoadTask for the first page. fetchData stores the response in result
 * and calls setupAdapter. onDataLoaded and onLoadFailed both hide the progress views, and
 * onDataLoaded then calls bindCategories. Subclasses supply initContent, setupAdapter and
 * bindCategories.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.TopicsAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.api.ContentApi;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;

import java.util.ArrayList;

abstract public class TopicsActivity extends Activity 
	implements ActivityCallback{
	protected ListView listView;	// 显示专题列表 
	protected TopicsAdapter adapter;	// 列表数据适配器
	protected Context context;		 
	protected Intent intent;	// Activity intent 
	protected ApiResponse result;	// 访问服务器返回的结果集
	/**
	 * onCreate fills this only on the isDefault path.
	 */
	protected ArrayList categoryTypes = null;
	protected String nodeId = null;
	protected String templateType = null;
	protected boolean isDefault = false;
	protected boolean hasCategory = false;
	protected Handler handler = new TopicsHandler(this);
	private ProgressBar progressBar = null;
	private TextView progressMessage = null;
	
	/**
	 * Both views must already have been found, so this works only after onCreate has looked them
	 * up.
	 */
	private final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressMessage.setVisibility(View.VISIBLE);
	}
	
	private final void hideProgress() {
		progressBar.setVisibility(View.GONE);
		progressMessage.setVisibility(View.GONE);
	}
	
	@Override
	public void onDataLoaded() {
		hideProgress();
		bindCategories();
	}
	
	abstract protected void bindCategories();

	@Override
	public boolean fetchData(String... params) {
		// 实例化返回对象，为null时，为方法调用时发生异常
		boolean retValue = true;
		// Expects channel, node id, template type, page and page size, in that order. Page and
		// size must parse as integers.
		ContentApi restApi = new ContentApi(this, params[0]);
		result = restApi.getNodeData(params[1], params[2],
				Integer.parseInt(params[3]),
				Integer.parseInt(params[4]));
		if (result != null) {
			// setupAdapter runs here inside fetchData; bindCategories follows only later, from
			// onDataLoaded.
			setupAdapter();
		} else {
			retValue = false;
		}
		return retValue;
	}
	
	@Override
	public void onLoadFailed() {
		hideProgress();
	}

	abstract protected void setupAdapter();
	
	protected void loadData(String... params) {
		showProgress();
		new DataLoadTask(this).execute(params);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartoon_topics);
		// initContent runs before context, intent and the extras below are assigned, so an
		// override sees them at their initial null or false values.
		initContent(savedInstanceState);
		context = TopicsActivity.this;
		intent = getIntent();
		templateType = intent.getStringExtra("templateType");
		nodeId = intent.getStringExtra("nodeId");
		isDefault = intent.getBooleanExtra("isDefault", false);
		//----- 初始化进度条
		progressBar = (ProgressBar)findViewById(R.id.progress_wait);	
		progressMessage = (TextView)findViewById(R.id.progress_waitmsg);
		// With isDefault, no request is made and no progress is shown; the categories come
		// straight from the intent.
		if (isDefault) {
			hasCategory = true;
			categoryTypes = (ArrayList) intent
					.getSerializableExtra("categoryType");
			bindCategories();
		} else {
			loadData(ChannelType.CARTOON.toString(), nodeId,
					templateType, String.valueOf(1), String
							.valueOf(10));
		}
		// 对Lisview中的数据进行绑定
		listView = (ListView) findViewById(R.id.cartoonTopicsListView);
		listView.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(listView, context);
	}
	
	abstract protected void initContent(Bundle savedInstanceState);
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getParent() is null unless this activity is embedded in another, so key handling relies
		// on such a host.
		return getParent().onKeyDown(keyCode, event);
	}
	
}
