/*
 * Base activity for ranking screens that show rank types as groups of an expandable list. onCreate
 * loads the rank layout and reads nodeId and templateType from the intent. When isDefault is set,
 * it takes rank types and first items from the intent and calls loadContent immediately; in every
 * case it then calls initContent. loadData shows progress and runs a DataLoadTask with this
 * activity as its callback. fetchData delegates to loadNodes, and onDataLoaded hides progress and
 * calls loadContent. Subclasses supply initContent, loadNodes and loadContent.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.RankAdapter;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class RankActivity extends Activity implements ActivityCallback {

	/**
	 * pageIndex is static, so every instance of every subclass shares a single value.
	 */
	public static int pageIndex = 1;
	protected ExpandableListView rankListView;
	protected RankAdapter adapter;
	protected ArrayList rankTypes;
	protected ApiResponse pageResult;
	protected ArrayList firstItems;
	protected Intent intent;
	protected HashMap itemsByGroup = new HashMap();
	protected Context context = this;

	protected String nodeId = null;
	protected String templateType = null;
	protected boolean isDefault = false;
	protected boolean isDefaultMode = false;
	protected Context context2 = this;
	protected Handler handler = new RankHandler(this);

	private ProgressBar progressBar = null;
	private TextView progressMessage = null;

	private final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressMessage.setVisibility(View.VISIBLE);
	}

	private final void hideProgress() {
		progressBar.setVisibility(View.GONE);
		progressMessage.setVisibility(View.GONE);
	}

	@Override
	public void onDataLoaded() {
		hideProgress();
		loadContent();
	}

	protected abstract void initContent(Bundle savedInstanceState);

	@Override
	public boolean fetchData(String... params) {
		return loadNodes(params);
	}

	@Override
	public void onLoadFailed() {
		hideProgress();
	}

	protected abstract boolean loadNodes(String... params);

	protected abstract void loadContent();

	protected void loadData(String... params) {
		showProgress();
		DataLoadTask task = new DataLoadTask(this);
		task.execute(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rank);
		rankListView = (ExpandableListView) findViewById(R.id.rankExpandListView);
		rankListView.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(rankListView, context2);
		// The progress views are looked up here because the default-mode branch below calls
		// hideProgress, which would otherwise dereference null.
		progressBar = (ProgressBar) findViewById(R.id.progress_wait);
		progressMessage = (TextView) findViewById(R.id.progress_waitmsg);

		intent = getIntent();
		templateType = intent.getStringExtra("templateType");
		nodeId = intent.getStringExtra("nodeId");

		this.isDefault = intent.getBooleanExtra("isDefault", false);
		Logger.debug("aaa", "isDefault:" + this.isDefault);
		if (this.isDefault) {
			this.isDefaultMode = true;
			rankTypes = (ArrayList<?>) intent.getSerializableExtra("rankType");
			firstItems = (ArrayList<?>) intent
					.getSerializableExtra("rankFirstItemList");
			// Default mode fetches nothing, so the progress views are hidden and loadContent runs
			// before initContent. loadContent must therefore work from rankTypes and firstItems
			// alone.
			hideProgress();
			loadContent();
		}
		this.initContent(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			// adapter stays null until a subclass assigns it, so the release is skipped in that
			// case. It runs before super.onDestroy.
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the parent activity, so this activity must run inside one. getParent()
		// returns null otherwise.
		return this.getParent().onKeyDown(keyCode, event);
	}
}
