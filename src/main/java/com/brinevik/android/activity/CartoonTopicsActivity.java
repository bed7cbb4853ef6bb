/*
 * Lists the cartoon channel's topic categories. The data comes either from the launching intent,
 * when isDefault is true and the list arrives as the "categoryType" extra, or from a DataLoadTask
 * that calls fetchData and then onDataLoaded or onLoadFailed. fetchData keeps the response, and
 * parseCategories pulls the category list out of it. setupList then records that list in
 * ChannelHelper and binds it to a TopicsAdapter. The progress views are shown while a load runs
 * and hidden when it succeeds or fails.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.TopicsAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.DownloadController;
import com.brinevik.android.core.ChannelHelper;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.api.ContentApi;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.CategoryListResult;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;

/**
 * 卡通 分类专题页面
 */
public class CartoonTopicsActivity extends Activity implements ActivityCallback {

	
	Context context;
	protected Intent intent;
	private ListView listView;
	private TopicsAdapter adapter;
	/**
	 * Stays null until the intent or a successful load supplies it; setupList does nothing while
	 * it is null.
	 */
	ArrayList categories = null;
	//节点
	protected String nodeId = null;
	//模板类型
	protected String templateType = null;
	//页面数据是否已经存在
	protected boolean isDefault = false;
	//频道数据加载标识
	protected boolean categoriesLoaded = false;
	 //数据加载中视图
	private ProgressBar progressBar = null;
	private TextView progressMessage = null;
	
	protected ApiResponse response;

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
	 * With no categories the list stays unbound, so the next onResume still sees a null adapter
	 * and requests the data again.
	 */
	private void setupList(){
		if(categories!=null){
			// 专题列表的第一页记在 ChannelHelper，最近浏览的空状态页（去看漫画专题）直接打开它
			PageResult topics = new PageResult();
			topics.setItems(categories);
			ChannelHelper.getInstance().putFetchMeta(DownloadController.CARTOONTOPICS_LIST, topics);
			adapter = new TopicsAdapter(context,categories);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new CartoonTopicsItemClickListener(this));
		}
	}
	/**
	 * 处理数据加载完后事件
	 */
	@Override
	public void onDataLoaded() {
		hideProgress();
		setupList();
	}
	
	

	/**
	 * 数据加载接口，在AsyncTask里调用
	 */
	@Override
	public boolean fetchData(String... strings) {
		// strings holds channel, node id, template type, page and page size, in that order. The
		// last two must parse as integers or parseInt throws. Any non-null response counts as
		// success, even if its data holds no categories.
		boolean isSuccess = false;
		ContentApi contentApi = new ContentApi(this, strings[0]);
		response = contentApi.getNodeData(strings[1], strings[2],
				Integer.parseInt(strings[3]), Integer.parseInt(strings[4]));
		if (response != null) {
			parseCategories();
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 处理加载错误
	 */
	@Override
	public void onLoadFailed() {
		hideProgress();
	}

	/**
	 * 启动异步任务加载数据
	 * @param params 频道、节点、模板类型、页码、每页条数
	 */
	protected void loadData(String... params) {
		showProgress();
		new DataLoadTask(this).execute(params);
	}

	protected void parseCategories() {
		// The response data is cast to CategoryListResult; null data leaves categories unchanged.
		CategoryListResult categoryResult = (CategoryListResult) response
				.getData();
		if (categoryResult != null) {
			categories = categoryResult.getCategories();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartoon_topics);

		context = this;
		// 获取异步视图
		progressBar = (ProgressBar) findViewById(R.id.progress_wait);
		progressMessage = (TextView) findViewById(R.id.progress_waitmsg);
		intent = getIntent();
		templateType = intent.getStringExtra("templateType");
		nodeId = intent.getStringExtra("nodeId");
		
		isDefault = intent.getBooleanExtra("isDefault", false);
		// With data passed in, no request is made. The list is built only after listView is found
		// below.
		if(isDefault){
			categoriesLoaded = true;
			categories = (ArrayList) intent
					.getSerializableExtra("categoryType");
		}else{
			loadData(ChannelType.CARTOON.toString(), nodeId, templateType,
					String.valueOf(1), String.valueOf(10));
		}
		
		listView = (ListView) findViewById(R.id.cartoonTopicsListView);
		listView.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(listView,context);
		if(isDefault){
			hideProgress();
			setupList();
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to the hosting parent activity, so this screen must run inside one;
		// getParent() is null otherwise.
		return getParent().onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An adapter that is already bound is only redrawn. With none yet, the first page of 10
		// topics is requested again.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}else{
			loadData(ChannelType.CARTOON.toString(), nodeId, templateType,
					String.valueOf(1), String.valueOf(10));
		}
		
	}

	
}
