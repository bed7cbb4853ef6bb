/*
 * Shows a paged list of one work's episodes or chapters through the hooks of AbsPagerActivity.
 * onLoadExtras reads the channel, work id and CartoonInfo from the launching intent, picks the
 * content type, builds the package-change receiver and sets up the shared DetailPlayer.
 * loadPageData fetches pages of 10 through ContentApi and records the page total that
 * getTotalPageCount reports, while createAdapter chooses EpisodeAdapter or ChapterAdapter by
 * channel id. The adapters report play and download taps back through onOnlinePlay and onDownload.
 * Loading relies on onLoadExtras having already set channelId and contentType.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brinevik.api.ContentApi;
import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.android.R;
import com.brinevik.android.adapter.ChapterAdapter;
import com.brinevik.android.adapter.ContentAdapter;
import com.brinevik.android.adapter.EpisodeAdapter;
import com.brinevik.android.task.PlayUrlTask;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.callback.ErrorCallback;
import com.brinevik.android.listener.EpisodeActionListener;
import com.brinevik.android.core.DetailPlayer;
import com.brinevik.android.core.DownloadManager;
import com.brinevik.android.core.PlayCheckCallback;
import com.brinevik.config.AppConfig;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.StringUtils;
import com.brinevik.model.dto.CartoonInfo;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细目录
 */
public class DetailContentsActivity extends AbsPagerActivity implements
		ErrorCallback, EpisodeActionListener {
	/**
	 * Taken from the "channelId" extra, or "" when absent; each Integer.parseInt on it throws
	 * NumberFormatException for "" or any non-numeric value.
	 */
	private String channelId;
	/** 作品id */
	private String opusId;
	private Handler handler;

	private EpisodeAdapter episodeAdapter;
	/**
	 * Copied from the base class context in onLoadExtras and null before that; adapters,
	 * ContentApi, DownloadManager and toasts all use it.
	 */
	Context context4 = null;
	/** 统计作品总数 */
	private int totalCount;
	/**
	 * Set in onLoadExtras to CARTOON when channelId is "2" and ANIMATION otherwise; its toString
	 * is passed to ContentApi.
	 */
	ChannelType contentType;
	CartoonInfo cartoonInfo;
	/**
	 * Overwritten in onLoadExtras from the "formWhere" extra, keeping animationChannelId as the
	 * default.
	 */
	private int formWhere = AppConfig.animationChannelId;
	
	protected BroadcastReceiverHelper receiverHelper = null;
	/**
	 * Replaced in onLoadExtras by DetailPlayer.getInstance(), and stopped, released and cleared in
	 * onDestroy.
	 */
	private DetailPlayer subscribeHelper = null;

    /**
     * Builds the package added/removed receiver, limited to the "package" scheme, at most once
     * thanks to the null check. The field is kept so that onKeyDown and onDestroy can unregister
     * it.
     */
    private void initPageBar() {
		if (receiverHelper == null) {
			Logger.log("plugin", "onStart1");
			List actions = new ArrayList();
			actions.add(Intent.ACTION_PACKAGE_ADDED);
			actions.add(Intent.ACTION_PACKAGE_REMOVED);
			List<String> schemes = new ArrayList<String>();
			schemes.add("package");

			
			receiverHelper = new PackageChangeReceiver(this,this.context4, actions, schemes);

		}
	}

	// 实现抽象创建列表方法
	@Override
	protected BaseAdapter createAdapter(ArrayList data) {
		ContentAdapter adapter = null;
		// A channel id that matches neither the animation nor the cartoon id leaves the adapter
		// null.
		int id = Integer.parseInt(channelId);
		if (id == AppConfig.animationChannelId) {

			// Releases the previous EpisodeAdapter before a new one replaces the field.
			if (episodeAdapter != null)
				episodeAdapter.release();
			episodeAdapter = new EpisodeAdapter(context4, data, channelId, opusId, handler,
					this, subscribeHelper);
			adapter = episodeAdapter;
		} else if (id == AppConfig.cartoonChannelId) {
			adapter = new ChapterAdapter(context4, data, channelId, opusId, handler,
					this);
		}
		return adapter;
	}

	// 实现抽象加载方法
	@Override
	protected ArrayList loadPageData(int pageNumber) {
		ContentApi cApi = new ContentApi(context4, contentType.toString());
		// The page size is fixed at 10, and pageNumber is passed through unchanged.
		PageResult page = cApi.getContentPage(opusId, Integer.parseInt(channelId),
				pageNumber, 10);
		ArrayList result = new ArrayList();
		// A null page gives a null list rather than an empty one and leaves totalCount as it was.
		if (page == null) {
			result = null;
		} else {
			result = page.getItems();
			// Stores the page count, not an item count, because getTotalPageCount returns this
			// field.
			totalCount = page.getTotalPages();
		}

		return result;
	}

	// 实现抽象条目点击方法
	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return null;
	}

	public void initWaitView()
	{
		
	}
	@Override
	protected String getTitleText() {
		return null;
	}

	// 实现抽象获取总的页数方法
	@Override
	protected int getTotalPageCount() {
		return totalCount;
	}

	@Override
	protected boolean hasTitle() {
		return false;
	}
	
	@Override
	protected void onLoadExtras(Bundle savedInstanceState) {
		// Set first because DetailPlayer.create below and every later load receive context4.
		this.context4 = this.context;
		Intent intent = getIntent();
		formWhere = getIntent().getIntExtra("formWhere",
				AppConfig.animationChannelId);
		channelId = StringUtils.nullToDefault(intent.getStringExtra("channelId"),
				"");
		opusId = StringUtils.nullToDefault(intent.getStringExtra("opusId"), "");
		Logger.log("opusId", "DetailContentsActivity 72:" + opusId);
		// Only the exact string "2" selects CARTOON.
		if (channelId.equals("2")) {
			contentType = ChannelType.CARTOON;
		} else {
			contentType = ChannelType.ANIMATION;
		}
		cartoonInfo = (CartoonInfo) intent.getSerializableExtra("cartoonInfo");
		initPageBar();

		// The player is created only when the field is null, but the field is then always
		// reassigned from getInstance(), and opusId is pushed to it on every call.
		if (subscribeHelper == null) {
			Logger.log("lyf8", "mMySubscribeHelp is null");
			subscribeHelper = DetailPlayer.create(context4,
					Integer.parseInt(channelId), opusId);
			
		}		
		subscribeHelper = DetailPlayer.getInstance();
		subscribeHelper.setOpusId(opusId);
	}

	public void initListView() {
	}
	
	/**
	 * 在线播放
	 */
	@Override
	public void onOnlinePlay(String chapterTitle, String momvieUrl,
			String chapterId, int position) {
		Logger.log("order", "onOnlinePlay");
		startPlayTask(chapterTitle, momvieUrl, chapterId, position);
	}

	/**
	 * Requires cartoonInfo from the intent to be non-null, because its getters supply the work's
	 * metadata to DownloadManager.addDownload.
	 */
	@Override
	public void onDownload(String strCouponsType, String videoUrl,
			String videoId, String videoIntro, String videoName,
			long videoFileSize, String momvieTitle, int position) {
		Logger.log("order", "onDownload");
		DownloadManager downloadManager = new DownloadManager(context4);
		int code = -1;
		code = downloadManager.addDownload(Integer.parseInt(channelId),
				opusId, cartoonInfo.getOpusName(),
				cartoonInfo.getAuthor(), cartoonInfo.getCoverUrl(),
				cartoonInfo.getDescription(), cartoonInfo.getCategory(), strCouponsType,
				videoId, videoName, videoIntro, position, videoFileSize);
		// Result codes map to toasts: 0 added, 1 already recorded, 4 no storage space, 3 not
		// allowed, and any other value a failure.
		if (code == 0) {
			Toast.makeText(context4, R.string.download_toast_add_download_success,
					2000).show();
		} else if (code == 1) {
			Toast.makeText(context4, R.string.download_toast_already_have_record,
					2000).show();
		} else if (code == 4) {
			Toast.makeText(context4, R.string.download_toast_storage_have_nospace,
					2000).show();
		} else if (code == 3) {

			Toast.makeText(context4, R.string.download_toast_not_allow_add,
					2000).show();
		} else {
			Toast.makeText(context4, R.string.download_toast_add_download_fault,
					2000).show();
		}

	}

	/**
	 * 在线播放通知 带前置判断
	 */
	protected void startPlayTask(String chapterTitle, String momvieUrl,
			String chapterId, int position) {
		// A ConnectionChecker is constructed with the context before the static isConnected query,
		// and the instance is not kept.
		new ConnectionChecker(context4);
		boolean isConnected = NetworkUtils.isConnected();
		// Only an exactly empty URL counts as missing, so a null momvieUrl still gives hasUrl
		// true.
		boolean hasUrl = !"".equals(momvieUrl);
		PlayUrlTask task = new PlayUrlTask(this.context, chapterId,
				Integer.parseInt(channelId), chapterTitle, momvieUrl,
				opusId, hasUrl, 0, position);
		// The connection state is captured before the task starts, and the callback is attached
		// before execute() so the task can report to it.
		PlayCheckCallback playcallback = new PlayCheckCallback(this.context,
				channelId, opusId, chapterTitle, isConnected, position, this, false);
		task.setCallback(playcallback);
		task.execute();
	}
	
	
	@Override
	protected void onDestroy() {
		Logger.log("zl100", "onDestroy:78");
		// Stops the player before releasing it, then clears the field.
		if (subscribeHelper != null) {
			subscribeHelper.stop();
			subscribeHelper.release();
			subscribeHelper = null;
			Logger.log("lyf8", "onDestroy mMySubscribeHelp is null 98");
		}	
		if (receiverHelper != null) {
			this.context.unregisterReceiver(receiverHelper);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back unregisters the receiver and clears the field, so onDestroy skips a second
		// unregister. The key is then handed to getParent(), which is non-null only when this
		// activity is embedded in a parent activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (receiverHelper != null) {
				context4.unregisterReceiver(receiverHelper);
				receiverHelper = null;
			}
			Logger.log("zl100", "onKeyDown");
			if (episodeAdapter != null) {
				episodeAdapter = null;
			}
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onResume and onStop only log after the base handling.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("zl100", "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log("zl100", "onStop");
	}
}
