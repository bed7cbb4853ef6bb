/*
 * Base for a channel screen built as an ActivityGroup. It inflates the shared layout with a search
 * button, a tab RadioGroup and a content area, and leaves the tabs to subclasses. Loading goes
 * through the ActivityCallback methods, and fetchData asks ContentApi for the channel page and
 * keeps it in dataResult. onDataLoaded then hides the progress overlay and calls populateContent,
 * while onLoadFailed hides it and shows a toast.
 */
package com.brinevik.android.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brinevik.api.ContentApi;
import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.ApiResponse;

/**
 * 动漫频道基类
 */
public abstract class AnimationActivity extends ActivityGroup implements
		OnClickListener, ActivityCallback {

	protected Button searchButton;
	protected RadioGroup channelGroup;
	protected RadioButton[] channelButtons;
	protected LinearLayout channelContainer;
	protected LinearLayout progressLayout;

	/**
	 * Set by fetchData and read by subclasses in populateContent; null until a fetch succeeds.
	 */
	protected ApiResponse dataResult = null;

	@Override
	public void onDataLoaded() {
		hideProgress();
		populateContent();
	}

	protected abstract void initContent(Bundle savedInstanceState); // 扩展类负责初始化界面内容

	@Override
	public boolean fetchData(String... params) {
		// params are channel id, page and page size, each parsed as an integer; a non-numeric
		// value throws NumberFormatException.
		ContentApi api = new ContentApi(this, Integer.parseInt(params[0]));
		dataResult = api.getChannelData(Integer.parseInt(params[0]),
				Integer.parseInt(params[1]), Integer.parseInt(params[2]));
		return dataResult != null;
	}

	@Override
	public void onLoadFailed() {
		hideProgress();
		Toast.makeText(this, R.string.toast_loaddata_fault, Toast.LENGTH_SHORT)
				.show();
	}

	protected abstract void populateContent(); // 扩展类负责内容填充

	public final void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	public final void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.animation_channel);

		searchButton = (Button) findViewById(R.id.searchButton);
		// Clicks go to onClick, which does nothing here and is overridden by subclasses that
		// handle the search button.
		searchButton.setOnClickListener(this);
		channelGroup = (RadioGroup) findViewById(R.id.channelGroup);
		channelContainer = (LinearLayout) findViewById(R.id.channelContent);

		// initContent runs before progressLayout is looked up, so it must not call showProgress or
		// hideProgress directly.
		initContent(savedInstanceState);

		progressLayout = (LinearLayout) findViewById(R.id.waittingProgress);
		showProgress();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Only dialog id 1 exists, an indeterminate and cancelable loading dialog; any other id
		// returns null.
		switch (id) {
		case 1:
			ProgressDialog dataDialog = new ProgressDialog(this);
			dataDialog.setMessage(getString(R.string.dialog_loading_data));
			dataDialog.setIndeterminate(true);
			dataDialog.setCancelable(true);
			dialog = dataDialog;
			break;
		default:
			dialog = null;
			break;
		}

		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log("wlf", "keydown");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
