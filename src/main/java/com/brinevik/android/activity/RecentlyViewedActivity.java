/*
 * Shows the user's recently viewed items as a list, with an empty-state panel and two browse
 * buttons when the list is empty. onCreate builds the views and, if the network is up, calls
 * loadData, which shows the spinner and starts a DataLoadTask with this activity as its callback.
 * fetchData loads page 1 into pagingDto and copies its items into cartoonItems through
 * refreshPagingData. onDataLoaded then hides the spinner and lets updateList build the adapter or
 * show the empty state. Play requests arriving through onPlayNext either start online playback at
 * once or go through a PlayUrlTask checked by a PlayCheckCallback.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.RecentlyViewedAdapter;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.callback.DownloadController;
import com.brinevik.android.listener.DownloadListener;
import com.brinevik.android.callback.ErrorCallback;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.core.ChannelHelper;
import com.brinevik.android.core.DetailPlayer;
import com.brinevik.android.core.PlayCheckCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.task.PlayUrlTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.service.impl.PagingDataLoader;
import com.brinevik.constant.ActionKey;
import com.brinevik.constant.PlayType;
import com.brinevik.model.dto.CartoonItem;
import com.brinevik.model.dto.PageResult;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RecentlyViewedActivity extends Activity implements ActivityCallback,ReloadCallback,DialogCallback,ErrorCallback,DownloadListener{

	static String TAG = "RecentlyViewedActivity";
	Context context;
	Context hostContext;
	private LinearLayout waitingProgress;
	/**
	 * Items of the last loaded page, set only by refreshPagingData; null until a page has loaded,
	 * and updateList treats null the same as an empty page.
	 */
	ArrayList cartoonItems;
	private RecentlyViewedAdapter adapter;
	private ListView recentlyViewedListView;
	/**
	 * Result of the last fetchData; null when the loader returned nothing.
	 */
	PageResult pagingDto;
	int selectedIndex = -1;
	DownloadController pluginHolder;
	
	private Display display = null;
	AppSession pluginLoader = null;
	TextView noDataView = null;
	private Button lookCartoonButton = null;
	private Button lookAnimationButton = null;
	DetailPlayer cartoonTopics = null;
	DetailPlayer animationTopics = null;
	
	/**
	 * Stays 0 in this class and is passed to startPlugin as the jump time by onPlayNext.
	 */
	int currentPage = 0;
	boolean loading = false;
	boolean reloadPending = false;

	protected BroadcastReceiverHelper pluginReceiver = null;
	private Button backButton = null;

	protected Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	int count = 0;
	
	/**
	 * Builds an ONLINE play intent through ConnectionChecker with a start offset of 0 and starts
	 * it from hostContext directly, so unlike startPlugin there is no PlayUrlTask step.
	 */
	private void startOnlinePlay(int channelId,String contentType,String contentId,String nextContentId,String playUrl,String original,int dqProfileId){
		Logger.debug("wlf", "playTwo");
		ConnectionChecker checker = new ConnectionChecker();
		Intent intent;
		intent = checker.createPlayIntent(hostContext,PlayType.ONLINE,playUrl,contentType,contentId,nextContentId,0,channelId,dqProfileId);
		hostContext.startActivity(intent);
	}
	
	/**
	 * For local play the URL is resolved from channel, type and content id through
	 * ContentIdResolver; for online play planUrl is used as given. The URL is then handed to a
	 * PlayUrlTask whose PlayCheckCallback also receives this activity.
	 */
	private void startPlugin(int channelId,String contentId,String nextContentId,String contentType,boolean hasNext,int jumpTime,String planUrl,int dqProfileId,int playType){
		boolean isOnline = false;
		if(playType == PlayType.ONLINE.getValue()){
			isOnline = true;
		}
		String playUrl;
		if(!isOnline){
			ContentIdResolver contentIdResolver = new ContentIdResolver(hostContext);
			playUrl = contentIdResolver.getLocalPlayUrl(channelId, contentType, contentId);
		}else{
			playUrl = planUrl;
		}
		Logger.debug("nextContentId", "startPlugin nextContentId483:" + nextContentId);
		// A non-empty nextContentId forces hasNext to true whatever the caller passed, so the
		// false from the video branch of onPlayNext is overridden when a next item exists; a null
		// id also lands here, because "".equals(null) is false.
		if(!"".equals(nextContentId)){
			hasNext = true;
		}

		final PlayUrlTask m_PlayUrlTask = new PlayUrlTask(context,playUrl,channelId,contentId,nextContentId,contentType,hasNext,jumpTime,dqProfileId);
		PlayCheckCallback chekCallback = new PlayCheckCallback(context,String.valueOf(channelId),contentType,contentId,isOnline,dqProfileId,this,false);
		m_PlayUrlTask.setCallback(chekCallback);
		m_PlayUrlTask.execute();
	}
	
	

	/**
	 * The null check creates the receiver at most once, for package added and removed actions with
	 * "package" as its data entry. onDestroy unregisters it when it is non-null.
	 */
	private void registerPluginReceiver(){
		if(pluginReceiver == null){
			Logger.debug("plugin", "onStart1");
			List actions = new ArrayList();
			actions.add(Intent.ACTION_PACKAGE_ADDED);
			actions.add(Intent.ACTION_PACKAGE_REMOVED);
			List datas = new ArrayList();
			datas.add("package");
			pluginReceiver = new BroadcastReceiverHelper(context,actions,datas){

				@Override
				public void handleReceive(Context context, Intent intent) {
				}

				protected void havePackageRemoved() {
				}
				
			};
		}
	}

	/**显示等待视图*/
	private final void showLoading(){
		waitingProgress.setVisibility(View.VISIBLE);
	}
	/**隐藏等待视图*/
	private final void hideLoading(){
		waitingProgress.setVisibility(View.GONE);
	}
	
	/**
	 * The spinner is hidden first, then updateList chooses between the filled list and the
	 * empty-state panel.
	 */
	@Override
	public void onDataLoaded() {
		hideLoading();
		updateList();
	}

	
	@Override
	public void onPlayNext(String playAction, int channelId, String contentType, CartoonItem cartoonItem,
			boolean isNext, boolean justOnline, String onlineUrl){

		Logger.debug("playNext", "isNext:" + isNext);
		// For comic online play, isNext starts playback at once; otherwise startPlugin runs with
		// hasNext taken from whether nextContentId is empty. Video online play always goes through
		// startPlugin, and any other action is ignored.
		if(playAction.equals(ActionKey.comicOnlinePlay.toString())){
			if(isNext){
				startOnlinePlay(channelId, contentType, cartoonItem.getContentId(), cartoonItem.getNextContentId(), onlineUrl, "" , cartoonItem.getQuality());
			}else{
				boolean isHasNext = !cartoonItem.getNextContentId().equals("");
				startPlugin(channelId,cartoonItem.getContentId(),cartoonItem.getNextContentId(),contentType,isHasNext,currentPage,onlineUrl,cartoonItem.getQuality(),PlayType.ONLINE.getValue());
			}
		}else if(playAction.equals(ActionKey.videoOnlinePlay.toString())){

			startPlugin(channelId,cartoonItem.getContentId(),cartoonItem.getNextContentId(),contentType,false,currentPage,onlineUrl,cartoonItem.getQuality(),PlayType.ONLINE.getValue());
		}
	}

	public void onSelected(String key, String value) {
		
	}

	
	@Override
	public boolean fetchData(String... params) {
		// The params are not used: page 1 is always loaded. The return value reports whether a
		// page came back, and only a non-null page updates cartoonItems.
		pagingDto = new PagingDataLoader(context).loadPage(1);
		if(null != pagingDto){
			refreshPagingData();
			Logger.debug("lht", "null != pagingDto");
			return true;
		}else{
			Logger.debug("lht", "null == pagingDto");
			return false;
		}
	}

	@Override
	public boolean canReload() {
		return true;
	}
	private View reloadView;
	/**
	 * Keeps the view so onReload can hide it, and overlays it on the content at full width and
	 * height.
	 */
	@Override
	public void addReloadView(View view) {
		reloadView=view;
		super.addContentView(reloadView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	
	@Override
	public void onNoData() {
		
	}

	
	@Override
	public void onLoadFailed() {
		hideLoading();
	}

	
	public void onLoadPaused() {
		
	}

	protected void loadData(String... params){
		showLoading();
		new DataLoadTask(hostContext, this,this).execute(params);
	}

	
	@Override
	public void onReload() {
		// reloadView is set only by addReloadView, so this method expects that call to have
		// happened first.
		reloadView.setVisibility(View.GONE);
		loadData();
	}

	protected void initViews(){
		recentlyViewedListView = (ListView) findViewById(R.id.recentlyViewedListView);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListViewHelper.applyStyle(recentlyViewedListView, context);
		waitingProgress = (LinearLayout) findViewById(R.id.waittingProgress);


		// Example: on a 720-pixel-wide display the text and both buttons get 720*3/4 = 540 pixels;
		// the multiplication runs before the integer division.
		display = getWindowManager().getDefaultDisplay(); 
		noDataView = (TextView)findViewById(R.id.nodata);
		noDataView.setWidth(display.getWidth()*3/4);
		noDataView.setTextColor(context.getResources().getColor(R.color.alltext_color));
		noDataView.setTextSize(20);

		lookCartoonButton = (Button)findViewById(R.id.look_cartoon);
		lookCartoonButton.setWidth(display.getWidth()*3/4);
		lookCartoonButton.setOnClickListener(clickListener);

		lookAnimationButton = (Button)findViewById(R.id.look_animation);
		lookAnimationButton.setWidth(display.getWidth()*3/4);
		lookAnimationButton.setOnClickListener(clickListener);
		

		// Supplies the cached paging data that clickListener passes on to the topic list
		// activities.
		pluginHolder = ChannelHelper.getInstance();

		// The empty-state panel starts hidden and is shown only by updateList when no items are
		// present.
		hideEmptyState();
		// Created once for this activity instance, with the activity passed as both arguments.
		if(pluginLoader == null){
			pluginLoader = AppSession.getInstance(this,this);
		}
	}

	
	public void onReset() {
		
	}

	
	public void onLoadStarted() {
		
	}

	
	public void onEmpty() {
		
	}

	protected void showEmptyState(){
		noDataView.setVisibility(View.VISIBLE);
		lookCartoonButton.setVisibility(View.VISIBLE);
		lookAnimationButton.setVisibility(View.VISIBLE);
	}

	protected void hideEmptyState(){
		noDataView.setVisibility(View.GONE);
		lookCartoonButton.setVisibility(View.GONE);
		lookAnimationButton.setVisibility(View.GONE);
	}
	
	protected void updateList(){
		// At least one item is needed. A null list (no page loaded yet) and an empty page both
		// fall through to the empty state. Each call builds a new adapter.
		if(null != cartoonItems && cartoonItems.size() >= 1){
			adapter = new RecentlyViewedAdapter(context,cartoonItems);
			recentlyViewedListView.setAdapter(adapter);
			recentlyViewedListView.setScrollbarFadingEnabled(true);
			recentlyViewedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The item is read from the adapter by position. The static
					// PlayPageActivity.cartoon is reset to null before the launch, and only the
					// item's appear time travels, as the "progress" extra.
					CartoonItem viewItem = (CartoonItem) recentlyViewedListView.getAdapter().getItem(position);
					PlayPageActivity.cartoon = null;
					Intent intent = new Intent(RecentlyViewedActivity.this, PlayPageActivity.class);
				    intent.putExtra("progress",viewItem.getAppearTime());
				    startActivity(intent);
				}
			});
		} else {
			hideLoading();
			showEmptyState();
		}
	}



	
	public void onLoadStopped() {
		
	}

	
	public void onDetach() {
		
	}

	protected void refreshPagingData(){
		Logger.debug("test", "null != pagingDto:" + (null != pagingDto));
		// A failed fetch leaves pagingDto null, so the earlier cartoonItems stay in place.
		if(null != pagingDto){
			cartoonItems = pagingDto.getItems();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(TAG, "CartoonTopicsListActivity  onCreate");
		setContentView(R.layout.recently_viewed_list);
		// Both contexts point to this activity; initViews reads context for styling and colours,
		// so these assignments must come before it.
		context = this;
		hostContext = this;
		initViews();
		// When offline, no task starts and the list stays empty until onNetworkSuccess calls
		// loadData.
		if(NetworkUtils.isConnected()){
			loadData();
		}
		registerPluginReceiver();
	}

	@Override
	protected void onDestroy() {
		Logger.debug(TAG, "onDestroy()");
			// The receiver is unregistered through context, which is this activity, before
			// super.onDestroy runs.
			if(null != pluginReceiver){
	  		context.unregisterReceiver(pluginReceiver);
	  		Logger.debug(TAG, "null != mPluginReceiver");
	  	}
	  	super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes on back, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		Logger.debug("lyf2", "onResume()");
		super.onResume();
	}

	@Override
	protected void onStop() {
		Logger.debug("lyf2", "onStop()");
		super.onStop();
	}
	
	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Each button looks up cached paging data by its own key and sends an empty PageResult
			// when none is cached, so the opened list activity always gets a non-null "pagingDto"
			// extra.
			if(v.getId() == R.id.look_cartoon){
				if(cartoonTopics == null){
					Intent intentTopic = new Intent(hostContext,CartoonTopicsListActivity.class);
					PageResult servicePagingDto =(PageResult) pluginHolder.getFetchMeta(DownloadController.CARTOONTOPICS_LIST);
					intentTopic.putExtra("pagingDto",null != servicePagingDto?servicePagingDto:new PageResult());
					hostContext.startActivity(intentTopic);
				}
			}else if(v.getId() == R.id.look_animation){
				if(cartoonTopics == null){
					Intent intentTopic = new Intent(hostContext,AniTopicsListActivity.class);
					PageResult servicePagingDto =(PageResult) pluginHolder.getFetchMeta(DownloadController.ANIMATIONTOPICS_LIST);
					intentTopic.putExtra("pagingDto",null != servicePagingDto?servicePagingDto:new PageResult());
					hostContext.startActivity(intentTopic);
				}
		}
		
	}
	};

	AlertDialog dialog = null;

	@Override
	public void showProgress(String title, String message) {
		// Any open dialog is closed first, so only one is on screen; the two true arguments make
		// it indeterminate and cancelable.
		dismissProgress();
		dialog = android.app.ProgressDialog.show(hostContext, title, message, true, true);
	}

	@Override
	public void dismissProgress() {
		// Does nothing when no dialog exists or it is already closed; the reference is kept after
		// dismissal.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** The connection check succeeded, so the history is loaded again. */
	@Override
	public void onNetworkSuccess() {
		dismissProgress();
		loadData();
	}
	
}
