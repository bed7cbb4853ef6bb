/*
 * Base for a channel screen hosted as an ActivityGroup: a fixed layout with an optional search
 * bar, a radio group of channel buttons, a content area and a wait overlay. onCreate inflates the
 * layout, finds the views (which shows the overlay) and then calls the subclass's initView.
 * fetchData asks ContentApi for channel data. onDataLoaded hides the overlay and calls
 * setupListeners, while onLoadFailed hides it and shows a toast. A reload view can be added, and
 * onReload hides it, shows the overlay and calls setupChannels again.
 */
package com.brinevik.android.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.api.ContentApi;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.framwork.util.Logger;

/**
 * 频道通用类。需要根据频道对该类进行设置
 * 
 */
public abstract class ChannelBaseActivity extends ActivityGroup implements
		View.OnClickListener, ActivityCallback, ReloadCallback {

	protected Context context = null;
	
	protected Button searchButton;
	protected RadioGroup channelGroup;
	protected LinearLayout channelContent;
	protected RelativeLayout waitProgress;
	protected RadioButton[] channelButtons;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_base);
		context = this;
		findViews();
		initView(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化视图
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void initView(Bundle savedInstanceState);

	private LinearLayout searchLayout = null;

	/**
	 * searchButton is assigned only when shouldShowSearch returns true and stays null otherwise.
	 */
	private void findViews() {
		searchLayout = (LinearLayout) findViewById(R.id.search_Layout);
		if (shouldShowSearch()) {
			searchLayout.setVisibility(View.VISIBLE);
			searchButton = (Button) findViewById(R.id.searchButton);
		} else {
			searchLayout.setVisibility(View.GONE);
		}
		channelGroup = (RadioGroup) findViewById(R.id.channelGroup);
		channelContent = (LinearLayout) findViewById(R.id.channelContent);
		waitProgress = (RelativeLayout) findViewById(R.id.wait_progress);
		// The wait overlay stays visible from creation until a load finishes or fails.
		showProgress(true);
	}

	

	protected abstract boolean shouldShowSearch();

	protected abstract void setupChannels();

	protected abstract void setupListeners();

	@Override
	public void onReload() {
		showProgress(true);
		// reloadView is set only by addReloadView, so this expects that call to have happened
		// first.
		reloadView.setVisibility(View.GONE);
		setupChannels();
	}
	
	protected void showProgress(boolean isShow) {
		if (isShow) {
			Logger.log("zl","show progress:" + isShow);
			waitProgress.setVisibility(View.VISIBLE);
		} else {
			Logger.log("zl","show progress:" + isShow);
			waitProgress.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected ApiResponse response = null;

	@Override
	public void onDataLoaded() {
		showProgress(false);
		setupListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean fetchData(String... params) {
		// params[0] is the channel id and also builds the ContentApi, and all three values must
		// parse as integers. Null params, a null entry, a null response, fewer than three entries
		// or a bad number all return false. The last two fail through the catch block.
		boolean isSuccess = false;
		if (params != null) {
			try {
				if (params[0] != null && params[1] != null
						&& params[2] != null) {
					ContentApi contentApi = new ContentApi(this,
							Integer.parseInt(params[0]));
					response = contentApi.getChannelData(Integer.parseInt(params[0]),
							Integer.parseInt(params[1]), Integer.parseInt(params[2]));
					if(response==null){
						isSuccess = false;
					}else{
						isSuccess = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	@Override
	public void onLoadFailed() {
		showProgress(false);
		Toast.makeText(context, R.string.toast_loaddata_fault, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void addReloadView(View reloadView) {
		// The first call lays the given view over the whole window. Later calls only make that
		// first view visible again and ignore their argument.
		if (this.reloadView == null) {
			this.reloadView = reloadView;
			addContentView(this.reloadView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			this.reloadView.setVisibility(View.VISIBLE);
		}
	}

	private View reloadView = null;

	@Override
	public boolean canReload() {
		return true;
	}

	@Override
	public void onNoData() {

	}

}
