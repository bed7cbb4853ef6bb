/*
 * Base for category screens shown in an expandable list. onCreate sets up the list, calls the
 * subclass's initView, shows the progress views and reads the node, template and isDefault extras.
 * When isDefault is true, categoryTypes and categoryFirstItems come from the intent and
 * onCategoriesReady runs at once. Otherwise the progress stays visible until loadData is called
 * and its DataLoadTask reaches onDataLoaded or onLoadFailed. Subclasses fill in initView,
 * onLoadComplete to read response, and onCategoriesReady to bind the list.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.CategoryAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.api.ContentApi;
import com.brinevik.model.dto.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类页面
 */
public abstract class CategoryActivity extends Activity implements	ActivityCallback {

	
	
	
	protected HashMap itemsByGroup = new HashMap();
	/** 列表控件 */
	protected ExpandableListView listView;
	/** 列表adapter */
	protected CategoryAdapter adapter;

	/** 分类数据列表 */
	protected ArrayList categoryTypes;
	
	protected ArrayList categoryFirstItems;
	
	protected Context context = this;
	
	//节点
	protected String nodeId = null;
	//模板类型
	protected String templateType = null;
	//页面数据是否已经存在
	protected boolean isDefault = false;
	//频道数据加载标识
	protected boolean categoryLoaded = false;
	
	protected Handler handler = new CategoryHandler(this);

	/**
	 * 初始化视图
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void initView(Bundle savedInstanceState);

	protected ApiResponse response;
	 //数据加载中视图
	private ProgressBar progressBar = null;
	private TextView progressMessage = null;
	protected Intent intent;
	
	/**
	 * 显示加载中界面
	 */
	private final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏加载中界面
	 */
	private final void hideProgress() {
		progressBar.setVisibility(View.GONE);
		progressMessage.setVisibility(View.GONE);
	}

	/**
	 * 分类数据就绪处理方法
	 */
	@Override
	public void onDataLoaded() {
		hideProgress();
		onCategoriesReady();
	}
	
	/**
	 * 子类实现
	 */
	protected abstract void onCategoriesReady();

	/**
	 * 加载数据接口，在异步task中调用
	 */
	@Override
	public boolean fetchData(String... strings) {
		// Parameters are channel, node id, template type, page and page size; the last two must
		// parse as integers. onLoadComplete runs inside this call, right after a non-null response
		// is stored. A null response skips it and returns false.
		boolean isSuccess = false;
		ContentApi contentApi = new ContentApi(this, strings[0]);
		response = contentApi.getNodeData(strings[1], strings[2],
				Integer.parseInt(strings[3]), Integer.parseInt(strings[4]));
		if (response != null) {
			onLoadComplete();
			isSuccess = true;
		}
		return isSuccess;
	}

	protected abstract void onLoadComplete();

	/**
	 * 加载失败处理
	 */
	@Override
	public void onLoadFailed() {
		// The list keeps whatever it showed before; only the toast and the hidden progress change.
		Toast.makeText(this, R.string.toast_loaddata_fault, 2000).show();
		hideProgress();
	}

	/**
	 * 启动异步加载数据
	 * @param params 频道、节点、模板类型、页码、每页条数
	 */
	protected void loadData(String... params) {
		showProgress();
		new DataLoadTask(this).execute(params);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		listView = (ExpandableListView) findViewById(R.id.categoryExpandListView);
		listView.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(listView,context);

		// initView runs before the progress views are looked up below, so it cannot rely on them.
		initView(savedInstanceState);

		// 获取异步视图
		progressBar = (ProgressBar) findViewById(R.id.progress_wait);
		progressMessage = (TextView) findViewById(R.id.progress_waitmsg);
		// The progress is shown at once, and here only the isDefault branch hides it again.
		showProgress();
		intent = getIntent();
		templateType = intent.getStringExtra("templateType");
		nodeId = intent.getStringExtra("nodeId");
		
		isDefault = intent.getBooleanExtra("isDefault", false);
		if(isDefault){
			categoryLoaded = true;
			categoryTypes = (ArrayList) intent.getSerializableExtra("categoryType");
			categoryFirstItems = (ArrayList) intent.getSerializableExtra("categoryFirstItemList");
			hideProgress();
			onCategoriesReady();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to the hosting parent activity, so this screen must run inside one.
		return getParent().onKeyDown(keyCode, event);
	}

	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
}
