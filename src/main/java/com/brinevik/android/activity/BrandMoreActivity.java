/*
 * Shows one page of a channel's item list, with a "view more" footer that leads to a paging
 * screen. onCreate inflates the layout, builds the hidden footer, reads the channel id, page index
 * and page size from the launching intent, and starts a DataLoadTask with them. The task calls
 * back into fetchData, which fills the shared dataList and pageCount fields. onDataLoaded or
 * onLoadFailed then updates the UI. Tapping the footer opens BrandPagingActivity for the same
 * channel and node name.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.api.ContentApi;
import com.brinevik.android.R;
import com.brinevik.android.adapter.InfoListAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.category.CategoryBundle;
import com.brinevik.util.ToastUtil;

import java.util.ArrayList;

public class BrandMoreActivity extends Activity implements OnClickListener,ActivityCallback {
	
	/**
	 * 通过intent传过来的信息：
	 */
	// 组件Id
	private String channelId;
	// 页码
	private String pageIndex;
	// 每页显示数量
	private String pageSize;
	private String nodeNameDefault = "";
	// 模板类型
	private String templateType = "";
	// 节点名称
	private String nodeName = "";

	private ListView infoList;
	
	private RelativeLayout waitProgress;
	
	// 上下文
	private Context context;
	
	/**
	 * Built in code rather than inflated from the layout. Its id 1001 is the value onClick
	 * switches on, so the two must stay equal.
	 */
	private TextView viewMoreView;
	// 信息需要显示的列表
	private ArrayList dataList;
	// 信息适配器
	private InfoListAdapter adapter;
	// 返回的信息类
	private ApiResponse response = null;
	//分页数量
	private int pageCount;
	
	/**
	 * 控制更多图标的显示
	 * @param flag
	 */
	private void showViewMore(boolean flag){
		if(flag){
			viewMoreView.setVisibility(android.view.View.VISIBLE);
		}else{
			viewMoreView.setVisibility(android.view.View.GONE);
		}
	}
	
	/**
	 * 控制进度的显示
	 * @param flag
	 */
	private void showProgress(boolean flag){
		if(flag){
			waitProgress.setVisibility(android.view.View.VISIBLE);
		}else{
			waitProgress.setVisibility(android.view.View.GONE);
		}
	}
	
	/**
	 * Every extra is read as a string. fetchData later parses channelId, pageIndex and pageSize as
	 * integers, so a missing or non-numeric extra makes that parse throw and the load fails.
	 */
	private void readIntentExtras(){
		Intent intent = getIntent();
		channelId = intent.getStringExtra("channelId");
		pageIndex = intent.getStringExtra("pageIndex");
		pageSize = intent.getStringExtra("pageSize");
		templateType = intent.getStringExtra("templateType");
		nodeName = intent.getStringExtra("nodeName");
		
		
	}
	
	/**
	 * 初始化界面组件：
	 */
	private void initViews(){
		
		waitProgress = (RelativeLayout) findViewById(R.id.wait_Progress);
		showProgress(true);
		
		infoList = (ListView) findViewById(R.id.info_List);
		infoList.setScrollbarFadingEnabled(true);
		
		// Needs the context field, which onCreate sets before it calls initViews.
		viewMoreView = new TextView(context);
		viewMoreView.setTextSize(24);
		viewMoreView.setGravity(Gravity.CENTER_HORIZONTAL);

		viewMoreView.setText(R.string.txt_view_more);
		// “查看更多”按钮的Id
		viewMoreView.setId(1001);

		viewMoreView.setOnClickListener(this);

		// The footer stays hidden until onDataLoaded finds that there is more than one page.
		showViewMore(false);

	}
	
	
	/**
	 * 	//添加加载线程
	 */
	private void loadData(){
		// The strings reach fetchData as params in this order. Only params[0] is read there, as
		// the id given to ContentApi; the request values come from the fields themselves.
		new DataLoadTask(this).execute(
				new String[]{
						channelId,
						pageIndex,
						pageSize
				}
			);
		
	}
	

	
	/**
	 * 读取读取数据后调用
	 */
	@Override
	public void onDataLoaded() {
		showProgress(false);
		// Relies on fetchData having stored a list. With zero items a long toast is shown instead
		// of the list. Example: pageCount 3 with 10 items shows the list plus the footer, while
		// pageCount 1 shows only the list.
		if (dataList.size() > 0) {
			// 绑定底层数据
			adapter = new InfoListAdapter(context, dataList);
			// The "view more" footer appears only when the server reports more than one page. It is
			// added before setAdapter: before Android 4.4 addFooterView after setAdapter throws.
			if (pageCount > 1) {
				showViewMore(true);
				infoList.addFooterView(viewMoreView);
			}
			// 绑定ListView
			infoList.setAdapter(adapter);

		} else {
			ToastUtil.showForDuration(context,context.getString(R.string.toast_nodata_found), Toast.LENGTH_LONG);
		}
	}
	/**
	 * 线程中调用以读取数据
	 */
	@Override
	public boolean fetchData(String... params) {
		
		// Any exception is logged and reported as false. This includes a NumberFormatException
		// from the integer parses and a ClassCastException when the payload is not a
		// CategoryBundle.
		try {
			// 返回的信息类
			response = new ContentApi(this,Integer.parseInt(params[0])).getChannelData(
					Integer.valueOf(channelId), Integer.valueOf(pageIndex),
					Integer.valueOf(pageSize));
			if (response != null) {
				pageCount =  ((CategoryBundle)response.getData()).getPageCount();
				dataList = ((CategoryBundle)response.getData()).getItemList();
				// Returns true whenever the bundle carries an item list, even an empty one; an
				// empty list then leads to the no-data toast.
				if (dataList != null) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	/**
	 * 异步线程执行完毕，执行失败时调用
	 */
	@Override
	public void onLoadFailed() {

		showProgress(false);
		ToastUtil.show(this,getString(R.string.toast_loaddata_fault));
	}
	
	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		/**
		 * 点击查看更多
		 */
		case 1001: 
			// 跳转到模板更多信息显示
			Intent nIntent = new Intent(context, BrandPagingActivity.class);
			nIntent.putExtra("nodeName", nodeName);
			// The key is spelled channdlId, and BrandPagingActivity reads that same spelling, so
			// both must change together.
			nIntent.putExtra("channdlId", channelId);
			
			context.startActivity(nIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化Activity,加载Activity信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_more);
		
		context = this;
		
		// Both initViews and readIntentExtras must finish before loadData, which sends the fields
		// set by readIntentExtras.
		initViews();
		
		readIntentExtras();
		// 调用线程读取数据
		loadData();
		
	}

	/**
	 * 销毁该Activity
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

	}
	
	/**
	 * 重新绑定该Activity，重新启动
	 */
	@Override
	protected void onResume() {
		
		super.onResume();

	}
}
