/*
 * Abstract base for a recommendation screen that puts a rotating gallery and a styled caption in a
 * list header and leaves content setup to subclasses through initContent and showEmptyState.
 * onCreate builds the header and list, calls initContent, then reads templateType, nodeId,
 * isDefault and, for default pages, the recommendType and recommendHot lists from the launch
 * intent. loadData shows the spinner and starts a DataLoadTask, and fetchData queries ContentApi
 * with five positional strings into result. onDataLoaded defers to showEmptyState, and onReload
 * retries only when the params field is set.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.GalleryAdapter;
import com.brinevik.android.adapter.RecommendAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.android.view.RotationGallery;
import com.brinevik.api.ContentApi;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.util.AppInit;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class RecommendActivity extends Activity implements ActivityCallback,ReloadCallback
{
	/**
	 * Protected map that subclasses can use; it is not read in this class.
	 */
	protected HashMap cache = new HashMap();
	public static int defaultPage = 1;

	protected RotationGallery gallery;
	protected ListView listView;

	protected RecommendAdapter adapter;
	protected GalleryAdapter secondaryAdapter;

	protected TextView recommendText;
	protected LinearLayout waitingProgress;

	protected ArrayList recommendTypes;
	protected ArrayList recommendHot;

	protected String nodeId = null;
	protected String templateType = null;
	protected boolean isDefault = false;
	protected Context context = this;
	/**
	 * Package-private request parameters that onReload replays when they are non-null.
	 */
	String[] params = null;

	protected Intent intent;
	/**
	 * Set in onCreate from the screen width and used for the gallery spacing.
	 */
	protected int galleryWidth = 0;


	protected ApiResponse result;
	private View reloadView = null;

	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	@Override
	public void onDataLoaded() {
		showEmptyState();
	}

	protected abstract void initContent(Bundle savedInstanceState);

	@Override
	public boolean fetchData(String... params)
	{
		Logger.debug("TAG","handleData");
		
			// Same layout as the parameters: [0] for the ContentApi constructor, [1] and [2] as
			// strings, and [3] and [4] parsed as ints. There is no catch here, so a parse or API
			// exception reaches the caller instead of returning false.
			ContentApi contentApi = new ContentApi(this,params[0]);
			result = contentApi.getNodeData(params[1],params[2],Integer.parseInt(params[3]),Integer.parseInt(params[4]));
			if(null != result){
				Logger.debug("TAG","null != result");
				return true;
			}else{
				return false;
			}
	}

	@Override
	public boolean canReload() {
		return true;
	}



	@Override
	public void addReloadView(View view) {
		// The view is added once, centred vertically; later calls only make it visible again.
		if(null == reloadView){
			reloadView=view;
			LinearLayout.LayoutParams reloadParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			reloadParams.gravity = Gravity.CENTER_VERTICAL;
			addContentView(reloadView,reloadParams);
		}else{
			reloadView.setVisibility(View.VISIBLE);
		}
	}



	@Override
	public void onLoadFailed() {
		hideLoading();
	}


	protected void loadData(String... params){
		Logger.debug("TAG", "params.length" + params.length);
		for(int i = 0 ; i!=params.length;i++){
			Logger.debug("TAG","params" + i + ":" + params[i]);
		}
		showLoading();
		// Unlike onReload, this method does not check its own params.
		new DataLoadTask(this).execute(params);
	}

	@Override
	public void onReload() {
		showLoading();
		reloadView.setVisibility(View.GONE);
		// With no stored parameters, the else branch undoes the spinner and reload-view changes
		// made just above, so the user can retry, and then shows a toast.
		if(null != this.params){
			Logger.debug("zl","paramsTemp.length" + params.length);
			loadData(params);
		}else{
			hideLoading();
			reloadView.setVisibility(View.VISIBLE);
			ToastUtil.show(context,getString(R.string.txt_setting_load_user_setting_fail));
			Logger.debug("zl","paramsTemp == null");
		}
	}

	@Override
	public void onNoData() {
		
	}

	protected abstract void showEmptyState();

	/**显示等待视图*/
	protected void showLoading(){
		waitingProgress.setVisibility(View.VISIBLE);
	}
	/**隐藏等待视图*/
	protected void hideLoading(){
		waitingProgress.setVisibility(View.GONE);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_listview);
		// Example: a 720-pixel-wide screen gives (int)(720/3.333) = 216, and the spacing is
		// -50*216/144 = -75, so neighbouring gallery items overlap.
		galleryWidth = (int) (AppInit.getDisplayMetrics().widthPixels/3.333);

		View headerView = getLayoutInflater().inflate(R.layout.rotation_gallery, null);
		gallery = (RotationGallery) headerView.findViewById(R.id.recommendGallery);
		gallery.setBackgroundResource(R.drawable.gallery_bg);
		gallery.setFadingEdgeLength(0);
		gallery.setSpacing(-50*galleryWidth/144);

		recommendText = (TextView) headerView.findViewById(R.id.recommendText);
		recommendText.setGravity(Gravity.CENTER);
		recommendText.setTextSize(15f);
		recommendText.setTextColor(context.getResources().getColor(R.color.alltext_color));
		recommendText.setPadding(5, 5, 5, 5);

		listView = (ListView) findViewById(R.id.recommendListView);
		ListViewHelper.applyStyle(listView, context);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// On older Android versions, ListView accepts header views only before an adapter is set,
		// so the header is added before initContent.
		listView.addHeaderView(headerView);
		
		// initContent runs before waitingProgress and the intent-derived fields are assigned, so
		// subclass code there sees them unset.
		initContent(savedInstanceState);
		
		waitingProgress = (LinearLayout) findViewById(R.id.waittingProgress);
		
		intent = getIntent();
		templateType = intent.getStringExtra("templateType");
		nodeId = intent.getStringExtra("nodeId");
		isDefault = intent.getBooleanExtra("isDefault", false);

		// The serialized lists are read only for default pages and stay null otherwise.
		if(isDefault){
			recommendTypes = (ArrayList) intent.getSerializableExtra("recommendType");
			recommendHot = (ArrayList) intent.getSerializableExtra("recommendHot");
		}
	}

	@Override
	public void onDestroy(){
		// Each adapter is released only if a subclass created it.
		if(adapter!=null){
			adapter.release();
		}
		if(secondaryAdapter != null){
			secondaryAdapter.release();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("wlf", "keydown");
		// Key events go to the parent activity; getParent() is non-null only for an embedded child
		// activity, so this screen must run inside one.
		return getParent().onKeyDown(keyCode, event);
	}
}
