/*
 * Shows the user's marks in a scroll-loading list that uses this activity as its data source.
 * onCreate sets up the list with keyword "1" and item number "10", then starts loadData. fetchData
 * parses params[2] and params[3] as integers for getMarkList and stores the returned page in marks
 * along with the list's last position and total. onDataLoaded then appends that page to the list,
 * and onLoadFailed shows the list's failure state.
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
import com.brinevik.android.adapter.MarkListAdapter;
import com.brinevik.android.modules.CustomScrollLoadListView;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.service.impl.PagingDataLoader;
import com.brinevik.config.AppConfig;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;

/**
 * <pre>
 * Description: 我的收藏界面
 * </pre>
 */

public class MyMarkActivity extends Activity implements ActivityCallback {
	private Button backButton;
	private CustomScrollLoadListView resultList;
	private MarkListAdapter markAdapter;
	/**
	 * Holds only the latest page: each fetchData replaces it and onDataLoaded appends it to the
	 * list.
	 */
	private ArrayList marks = new ArrayList();
	Context context = this;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myspace_mymark);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		resultList = (CustomScrollLoadListView) findViewById(R.id.showMyMarkResultList);
		resultList.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(resultList, context);
		// An AppException from the adapter or setDataSource is only printed, and the list is still
		// reset and told to load.
		try {
			markAdapter = new MarkListAdapter(this, marks);
			resultList.setDataSource(this, markAdapter);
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

	/**
	 * Back without auto-repeat finishes the screen. Every key returns false, so none is reported
	 * as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}

		return false;
	}

	@Override
	public void onDataLoaded() {
		resultList.appendItems(marks);
		resultList.onPageLoaded();

	}

	@Override
	public boolean fetchData(String... params) {
		// True only when a page came back with a nonzero total. A null result or a zero total
		// gives false, and a non-numeric params[2] or params[3] throws NumberFormatException.
		boolean flag = false;
		PageResult loader = new PagingDataLoader(this)
				.getMarkList(AppConfig.userId, Integer.parseInt(params[2]), Integer
						.parseInt(params[3]));
		if (loader != null) {

			marks = loader.getItems();
			resultList
					.setLastPosition(loader.getLastPosition());
			resultList.setTotalNumber((loader.getTotalNumber()));

			if (loader.getTotalNumber() != 0) {
				flag = true;
			} else {
				flag = false;
			}

		}
		return flag;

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
		marks = null;
		super.onDestroy();
	}

}
