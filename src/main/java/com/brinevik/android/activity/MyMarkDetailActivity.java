/*
 * Shows the marks that belong to one opusId from the intent, in the same scroll-loading list used
 * for the mark list, with item number "20". Without an opusId nothing is set up: no back button
 * listener, no list source and no receiver. The back key returns a result carrying the original
 * position and the adapter's row count. A receiver for package added and removed broadcasts only
 * logs what it receives and is unregistered in onDestroy.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.R;
import com.brinevik.android.adapter.MarkDetailListAdapter;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.modules.CustomScrollLoadListView;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.service.impl.PagingDataLoader;
import com.brinevik.config.AppConfig;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;
import java.util.List;

public class MyMarkDetailActivity extends Activity implements ActivityCallback {
	private Button backButton;
	private CustomScrollLoadListView resultList;
	private ArrayList marks = new ArrayList();
	private String opusId;
	private Context context = this;
	/**
	 * Taken from the intent and sent back unchanged in the back-key result.
	 */
	int position;
	MarkDetailListAdapter markAdapter;
	protected BroadcastReceiverHelper receiverHelper = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myspace_mymark);
		opusId = this.getIntent().getStringExtra("opusId");
		position = this.getIntent().getIntExtra("position", 0);
		if (opusId != null) {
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
			try {
				markAdapter = new MarkDetailListAdapter(this, opusId, marks);
				resultList.setDataSource(this, markAdapter);
			} catch (AppException e) {
				e.printStackTrace();
			}
			resultList.reset();
			resultList.showFooter();
			resultList.setType("");
			resultList.setCategory("");
			resultList.setKeyword(String.valueOf(1));
			resultList.setItemNumber(String.valueOf(20));
			resultList.loadData();
			
			registerPackageReceiver();
		}
	}

	/**
	 * The result always carries position; "number" is added only when the adapter was built. The
	 * key itself returns false even after finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MyMarkActivity.class);
			intent.putExtra("position", position);
			if (markAdapter != null) {
				intent.putExtra("number", markAdapter.getCount());
			}
			setResult(RESULT_OK, intent);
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
		// Like the mark list, but filtered by opusId. It is true only for a non-null page with a
		// nonzero total, and it parses params[2] and params[3] as integers.
		boolean flag = false;
		PageResult loader = new PagingDataLoader(this)
				.getMarkDetailList(AppConfig.userId, opusId, Integer
						.parseInt(params[2]), Integer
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
	public void onDestroy() {
		// receiverHelper is set only when onCreate had an opusId, so only then is there anything
		// to unregister.
		if (receiverHelper != null) {
			unregisterReceiver(receiverHelper);
		}
		marks = null;
		super.onDestroy();
	}
	 

    
	/**
	 * Builds the receiver once, with the package added and removed actions and a "package" entry
	 * in its category list; handleReceive only logs the action and the data string.
	 */
	private void registerPackageReceiver() {
		if (receiverHelper == null) {
			Logger.log("plugin", "onStart1");
			List receiveList = new ArrayList();
			receiveList.add("android.intent.action.PACKAGE_ADDED");
			receiveList.add("android.intent.action.PACKAGE_REMOVED");
			List category = new ArrayList();
			category.add("package");
			receiverHelper = new BroadcastReceiverHelper(this, receiveList,
					category) {
				@Override
				public void handleReceive(Context context, Intent intent) {
					Logger.log("plugin",
							"receive="
									+ intent.getAction()
									+ " "
									+ intent
											.getDataString());

				}
			};
		}
	}
}
