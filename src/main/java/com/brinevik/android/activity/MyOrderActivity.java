/*
 * Shows the user's orders in a scroll-loading list that uses this activity as its data source,
 * configured like the mark list with item number "10". fetchData ignores its arguments and
 * replaces orders with the whole result of getItemsByType(4), and succeeds whenever that result is
 * not null. onDataLoaded appends it to the list. onDestroy releases the adapter and cancels any
 * load still running.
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
import android.widget.Button;

import com.brinevik.android.R;
import com.brinevik.android.adapter.OrderListAdapter;
import com.brinevik.android.modules.CustomScrollLoadListView;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.service.impl.PagingDataLoader;
import com.brinevik.cmdm.exception.AppException;

import java.util.ArrayList;

/**
 * <pre>
 * Description: 我的订单界面
 * </pre>
 */

public class MyOrderActivity extends Activity implements ActivityCallback {
	private Button backButton;
	private CustomScrollLoadListView resultList;
	private OrderListAdapter orderAdapter;
	private ArrayList orders = new ArrayList();
	Context context = this;

	/**
	 * handleMessage is empty, so any message sent to this handler, including through the adapter,
	 * has no effect.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myspace_myorder);

		// 返回
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		resultList = (CustomScrollLoadListView) findViewById(R.id.showMyOrderResultList);
		resultList.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(resultList, context);
		try {
			orderAdapter = new OrderListAdapter(this, orders, handler);
			resultList.setDataSource(this, orderAdapter);
		} catch (AppException e) {
			e.printStackTrace();
		}
		resultList.reset();
		resultList.showFooter();
		resultList.setType("");
		resultList.setCategory("");
		resultList.setKeyword(String.valueOf(1));
		resultList.setItemNumber(String.valueOf(10));
		resultList.loadData();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}

		return false;
	}

	@Override
	public void onDataLoaded() {
		resultList.appendItems(orders);
		resultList.onPageLoaded();

	}

	@Override
	public boolean fetchData(String... params) {
		// The paging arguments are not read; each load makes the same call and reports failure
		// only for a null result.
		orders = new PagingDataLoader(this).getItemsByType(4);
		return orders != null;

	}

	@Override
	public void onLoadFailed() {
		resultList.showLoadFailed();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDestroy() {
		// The adapter is recycled and the list's pending load is cancelled before the activity
		// itself is destroyed.
		orders = null;
		orderAdapter.recycle();
		resultList.cancelLoad();
		super.onDestroy();
	}

}
