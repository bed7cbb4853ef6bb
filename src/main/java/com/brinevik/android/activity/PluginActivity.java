/*
 * Lists installed and not-installed plugins on two tabs. onCreate builds the tabs, attaches item
 * click listeners and calls loadPlugins. loadPlugins shows the progress views and runs a
 * DataLoadTask with this activity as its ActivityCallback. fetchData asks ConnectionChecker for
 * both lists and builds an adapter for each non-null one. onDataLoaded and onLoadFailed both hide
 * the progress views, and onDataLoaded also binds the adapters. A PluginReceiver is created for
 * package-added and package-removed actions, and onDestroy unregisters it.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.android.R;
import com.brinevik.android.adapter.PluginInstalledAdapter;
import com.brinevik.android.adapter.PluginUninstalledAdapter;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.helper.ActivityHelper;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.core.StartupTask;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PluginActivity extends Activity implements
		ActivityCallback {

	Context context;
	private TabHost tabHost;
	ListView installedList;
	ListView uninstalledList;
	// 已安装插件适配器
	private PluginInstalledAdapter installedAdapter;
	// 未安装插件适配器
	private PluginUninstalledAdapter uninstalledAdapter;

	// 已安装插件数据
	private List installedData;
	private List uninstalledData;

	private final int maxCount = 6;

	protected ProgressBar progressBar = null;
	protected TextView progressMessage = null;
	private BroadcastReceiverHelper receiverHelper = null;

	@Override
	public void onDataLoaded() {
		hideProgress();
		if (installedData != null) {
			// An adapter exists only for a non-null list, so each tab is bound on its own. A null
			// list leaves its tab without an adapter.
			installedList.setAdapter(installedAdapter);
		}
		if (uninstalledData != null) {
			uninstalledList.setAdapter(uninstalledAdapter);
		}
	}

	@Override
	public boolean fetchData(String... params) {
		ConnectionChecker connectionChecker = new ConnectionChecker(context);
		installedData = connectionChecker.getInstalledPlugins();
		if (installedData != null) {
			installedAdapter = new PluginInstalledAdapter(context,
					installedData);
		}
		uninstalledData = connectionChecker.getUninstalledPlugins();
		if (uninstalledData != null) {
			uninstalledAdapter = new PluginUninstalledAdapter(context,
					uninstalledData);
		}
		// Returns true only when both queries returned lists. When one list is null the call
		// counts as a failure, even though the adapter for the other list has already been built.
		return (installedData != null && uninstalledData != null);
	}

	@Override
	public void onLoadFailed() {
		hideProgress();
	}

	public void loadPlugins() {
		showProgress();
		DataLoadTask task = new DataLoadTask(this);
		task.execute();
	}

	/**
	 * progressBar and progressMessage stay null until onCreate looks them up, so these methods
	 * must run after that lookup.
	 */
	public final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressMessage.setVisibility(View.VISIBLE);
	}

	public final void hideProgress() {
		progressBar.setVisibility(View.GONE);
		progressMessage.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		setContentView(R.layout.plugin);
		context = this;
		progressBar = (ProgressBar) findViewById(R.id.progress_wait);
		progressMessage = (TextView) findViewById(R.id.progress_waitmsg);

		new StartupTask(context).execute();

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator(
						getString(R.string.txt_plugin_have_setup),
						this.getResources().getDrawable(R.drawable.img1))
				.setContent(R.id.list1));
		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator(
						getString(R.string.txt_plugin_have_not_setup),
						this.getResources().getDrawable(R.drawable.img2))
				.setContent(R.id.list2));
		// Tabs are indexed in the order they were added, so index 1 opens the not-installed tab
		// first.
		tabHost.setCurrentTab(1);
		installedList = (ListView) findViewById(R.id.list1);
		installedList.setOnItemClickListener(new InstalledItemClickListener(this));

		uninstalledList = (ListView) findViewById(R.id.list2);
		uninstalledList.setOnItemClickListener(new UninstalledItemClickListener(this));

		loadPlugins();

		if (receiverHelper == null) {
			Logger.debug("plugin", "onStart1");
			// listen for package installs and removals
			List actions = new ArrayList();
			actions.add("android.intent.action.PACKAGE_ADDED");
			actions.add("android.intent.action.PACKAGE_REMOVED");

			List schemes = new ArrayList();
			schemes.add("package");

			// This receiver is the one unregistered in onDestroy. It gets both actions and the
			// "package" scheme, which package broadcasts use in their data URIs.
			receiverHelper = new PluginReceiver(this, context, actions,
					schemes);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverHelper != null)
			unregisterReceiver(receiverHelper);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Repeats are ignored, so holding the key finishes only once.
		// Returning false leaves every key unconsumed.
		if (keyCode == 4 && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
