/*
 * Shows one channel's comments as a paged list and reports back to MyCommentActivity when the user
 * leaves. onCreate reads the channel from the intent, binds an adapter over the shared comments
 * list and starts loadData on the custom list view. fetchData fetches a page into comments,
 * onDataLoaded appends that page to the list, and onLoadFailed shows the failure state instead.
 * The back button and the back key both return the original position and the adapter's item count
 * as the result.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.modules.CustomScrollLoadListView;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.model.dto.PageResult;
import com.brinevik.service.impl.PagingDataLoader;

import java.util.ArrayList;

public class MyCommentDetailActivity extends Activity implements ActivityCallback {
	/**
	 * Read from the "channelId" extra; -1 means the extra was absent, and onCreate then stops
	 * before any view is set up.
	 */
	private int channelId;
	private CustomScrollLoadListView resultList;
	/**
	 * Holds the most recently fetched page: fetchData replaces it and onDataLoaded appends it to
	 * the list, while the adapter is built over the initial empty list.
	 */
	private ArrayList comments = new ArrayList();
	private TextView commentTitle;
	private String channelName;
	private Button backButton;
	/**
	 * Position passed in by the caller and handed back unchanged in the result intent.
	 */
	int position;
	private Context context = this;
	com.brinevik.android.adapter.MyCommentDetailAdapter adapter;
	
	
	public MyCommentDetailActivity() {
		super();
	}

	/**
	 * 功能描述：刷新列表
	 */
	@Override
	public void onDataLoaded() {
		resultList.appendItems(comments);
		resultList.onPageLoaded();
	}
	
	@Override
	public boolean fetchData(String... params) {
		PagingDataLoader dl = new PagingDataLoader(this);
		// params[2] and params[3] are parsed as ints for getPage, so fewer than four params or a
		// non-numeric value throws instead of returning false.
		PageResult result = dl.getPage(PagingDataLoader.TYPE_COMMENT,Integer.parseInt(params[2]),
				Integer.parseInt(params[3]));
		if(result==null){
			return false;
		}
		comments = result.getItems();
		// Paging counters are copied to the list view before the empty check, so they are updated
		// even when the total is zero.
		this.resultList.setLastPosition(result.getLastPosition());
		this.resultList.setTotalNumber(result.getTotalNumber());
		// A total of zero is treated as a failed load, so an empty channel takes the failure path
		// rather than appending nothing.
		if(result.getTotalNumber()==0){
			return false;
		}else{
			return true;
		}
	}
	

	/**
	 * 功能描述：显示加载失败
	 */
	@Override
	public void onLoadFailed() {
		resultList.showLoadFailed();
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myspace_mycomment_detail);
		channelId = getIntent().getIntExtra("channelId", -1);
		channelName = getIntent().getStringExtra("channelName");
		position = this.getIntent().getIntExtra("position", 0);
		// Without both extras the method returns early and leaves resultList, the adapter and the
		// button listener unset; the back key still works because the result falls back to a count
		// of 0.
		if (-1 == channelId || null == channelName) {
			return;
		}
		commentTitle = (TextView) findViewById(R.id.commentTitle);
		commentTitle.setText(channelName);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MyCommentDetailActivity.this, MyCommentActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("number", adapter == null ? 0 : adapter.getCount());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		resultList = (CustomScrollLoadListView) findViewById(R.id.showMyCommentResultList);
		resultList.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(resultList, context);
		try {
			//创建适配器
			adapter = 
				new com.brinevik.android.adapter.MyCommentDetailAdapter(MyCommentDetailActivity.this, channelId, comments);
			//设置适配器
			resultList.setDataSource(this, adapter);
		} catch (com.brinevik.cmdm.exception.AppException e) {
			e.printStackTrace();
		}
		// The list is reset and configured before loadData starts the first request; category
		// carries the channel id, while keyword and item number are the fixed strings "1" and
		// "20".
		resultList.reset();
		resultList.showFooter();
		resultList.setType("");
		resultList.setCategory(String.valueOf(channelId));
		resultList.setKeyword(String.valueOf(1));
		resultList.setItemNumber(String.valueOf(20));
		resultList.loadData();
	}

	@Override
	public void onDestroy() {
		comments = null;
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MyCommentActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("number", adapter == null ? 0 : adapter.getCount());
			setResult(RESULT_OK, intent);
			finish();
		}
		// Returns false even after handling back, so the key event is reported as unhandled.
		return false;
	}
}
