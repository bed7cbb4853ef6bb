/*
 * Abstract base for recommendation screens: a list whose header holds a rotating gallery above a
 * caption. Subclasses supply the content through initContent and showEmptyState, and onDataLoaded
 * simply defers to the latter. onCreate builds the header and list, calls initContent, then reads
 * templateType, nodeId and isDefault from the launch intent. loadData stores its parameters and
 * starts a DataLoadTask, fetchData turns five positional strings into a ContentApi query stored in
 * result, and onReload replays the stored parameters.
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
import com.brinevik.android.adapter.ThemeRecommendAdapter;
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

public abstract class Recommend2Activity extends Activity implements ActivityCallback, ReloadCallback {
	public static int defaultPage = 1;
	
	/**
	 * Protected map that subclasses can use; it is not read in this class.
	 */
	protected HashMap cache = new HashMap();
	protected LinearLayout waitingProgress;

	protected RotationGallery gallery;
	protected ListView listView;

	protected ThemeRecommendAdapter listAdapter;
	protected GalleryAdapter secondaryAdapter;

	protected TextView recommendText;
	
	protected ArrayList recommendTypes;
	protected ArrayList recommendHot;
	
	protected String nodeId = null;
	protected String templateType = null;
	protected boolean isDefault = false;
	/**
	 * The last parameters passed to loadData; null until loadData has run, which onReload checks
	 * before replaying.
	 */
	protected String[] params;

	protected Intent intent;
	protected Context context = this;
	protected ApiResponse result;
	
	/**
	 * Set in onCreate from the screen width and used for the gallery spacing.
	 */
	protected int galleryWidth = 0;

	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	protected abstract void initContent(Bundle savedInstanceState);

	@Override
	public void onDataLoaded() {
		showEmptyState();
	}

	@Override
	public boolean fetchData(String... params) {
		Logger.debug("TAG", "handleData");
		try {
			ContentApi contentApi = new ContentApi(this,params[0]);
			// Expects five strings: [0] goes to the ContentApi constructor, [1] and [2] are passed
			// as they are, and [3] and [4] must parse as ints. Example: "abc" in [3], or fewer
			// than five entries, throws, the catch below logs it, and false is returned.
			result = contentApi.getNodeData(params[1], params[2], Integer.parseInt(params[3]), Integer.parseInt(params[4]));
			if (null != result) {
				Logger.debug("TAG", "null != result");
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean canReload() {
		return true;
	}

	private View reloadView;

	@Override
	public void addReloadView(View reloadView) {
		// The view is added to the window only the first time; later calls just make the stored
		// view visible again.
		if (null == this.reloadView) {
			this.reloadView = reloadView;
			addContentView(this.reloadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			this.reloadView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadFailed() {
		hideLoading();
	}

	protected void loadData(String... params) {
		// Saving the parameters here is what lets onReload repeat the same request.
		this.params = params;
		Logger.debug("TAG", "params.length" + params.length);
		for (int i = 0; i != params.length; i++) {
			Logger.debug("TAG", "params" + i + ":" + params[i]);
		}
		showLoading();
		new DataLoadTask(this).execute(this.params);
	}

	@Override
	public void onReload() {
		showLoading();
		reloadView.setVisibility(View.GONE);
		String[] paramsTemp = this.params;
		// Null means no load has been requested yet, so there is nothing to replay and only a
		// toast is shown.
		if (paramsTemp != null) {
			Logger.debug("zl", "paramsTemp.length" + paramsTemp.length);
			loadData(paramsTemp);
		} else {
			ToastUtil.show(context, getString(R.string.txt_setting_load_user_setting_fail));
			Logger.debug("zl", "paramsTemp == null");
		}
	}

	/** 显示等待视图 */
	protected void showLoading() {
		waitingProgress.setVisibility(View.VISIBLE);
	}

	/** 隐藏等待视图 */
	protected void hideLoading() {
		waitingProgress.setVisibility(View.GONE);
	}

	@Override
	public void onNoData() {

	}

	protected abstract void showEmptyState();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_listview);
		// Example: a 1080-pixel-wide screen gives (int)(1080/3.333) = 324, and the spacing is
		// -50*324/144 = -112 after integer division. The negative spacing makes neighbouring
		// gallery items overlap.
		galleryWidth = (int) (AppInit.getDisplayMetrics().widthPixels / 3.333);

		View headerView = getLayoutInflater().inflate(R.layout.rotation_gallery, null);
		gallery = (RotationGallery) headerView.findViewById(R.id.recommendGallery);
		gallery.setBackgroundColor(getResources().getColor(R.color.gallery_background));
		gallery.setFadingEdgeLength(0);
		gallery.setSpacing(-50*galleryWidth/144);

		recommendText = (TextView) headerView.findViewById(R.id.recommendText);
		recommendText.setGravity(Gravity.CENTER);
		recommendText.setTextSize(15f);

		listView = (ListView) findViewById(R.id.recommendListView);
		listView.setItemsCanFocus(false);
		ListViewHelper.applyStyle(listView, context);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// On older Android versions, ListView accepts header views only before an adapter is set,
		// so the header is added before initContent runs.
		listView.addHeaderView(headerView);
		
		// initContent runs before waitingProgress and the intent fields below are assigned, so
		// subclass code there sees them unset.
		initContent(savedInstanceState);
		
		waitingProgress = (LinearLayout) findViewById(R.id.waittingProgress);
		
		intent = getIntent();
		templateType = intent.getStringExtra("templateType");
		nodeId = intent.getStringExtra("nodeId");
		isDefault = intent.getBooleanExtra("isDefault", false);

		// The two serialized lists are read only for default pages; otherwise they stay null.
		if (isDefault) {
			recommendTypes = (ArrayList)intent.getSerializableExtra("recommendType");
			recommendHot = (ArrayList) intent.getSerializableExtra("recommendHot");
		}
	}

	@Override
	public void onDestroy() {
		// Each adapter is released only if a subclass created it.
		if (listAdapter != null) {
			listAdapter.release();
		}
		if (secondaryAdapter != null) {
			secondaryAdapter.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("wlf", "keydown");
		// Every key event is forwarded to the parent activity. getParent() is non-null only when
		// this activity is embedded as a child, so it must run inside one.
		return getParent().onKeyDown(keyCode, event);
	}
}
