/*
 * Lists the chapters of an original work page by page, using the same AbsPagerActivity hooks as
 * the episode screen but always with one OriginalAdapter and the activity itself as context.
 * onLoadExtras reads the channel, work id and CartoonInfo from the intent, sets the content type
 * and builds a package-change receiver. loadPageData fetches pages of 10 through ContentApi and
 * stores the page total for getTotalPageCount. Play and download taps come back through
 * onOnlinePlay and onDownload, and onDestroy unregisters the receiver.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brinevik.api.ContentApi;
import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.android.R;
import com.brinevik.android.adapter.OriginalAdapter;
import com.brinevik.android.task.PlayUrlTask;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.callback.ErrorCallback;
import com.brinevik.android.listener.EpisodeActionListener;
import com.brinevik.android.core.DownloadManager;
import com.brinevik.android.core.PlayCheckCallback;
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
public class DetailContentsOriginalActivity extends AbsPagerActivity implements
		ErrorCallback, EpisodeActionListener {
	/**
	 * Taken from the "channelId" extra, or "" when absent; "" or a non-numeric value makes each
	 * Integer.parseInt throw NumberFormatException.
	 */
	private String channelId;
	private String opusId;
	private Handler handler;

	/**
	 * CARTOON when channelId is "2" and ANIMATION otherwise; ContentApi receives its toString.
	 */
	ChannelType contentType;
	/** 统计作品总数 */
	private int totalCount;
	CartoonInfo cartoonInfo;
	protected BroadcastReceiverHelper receiverHelper = null;
    /**
     * Creates the receiver for package added and removed broadcasts with the "package" scheme only
     * while the field is null, so repeated calls build one receiver.
     */
    private void initPageBar() {
		if (receiverHelper == null) {
			Logger.log("plugin", "onStart1");
			List actions = new ArrayList();
			actions.add(Intent.ACTION_PACKAGE_ADDED);
			actions.add(Intent.ACTION_PACKAGE_REMOVED);
			List<String> schemes = new ArrayList<String>();
			schemes.add("package");

			
			receiverHelper = new PackageChangeReceiver(this,this, actions, schemes);

		}
	}

	// 实现抽象创建列表方法
	@Override
	protected BaseAdapter createAdapter(ArrayList data) {
		OriginalAdapter adapter;
		// Every channel gets an OriginalAdapter here, whatever channelId holds.
		adapter = new OriginalAdapter(this, data, channelId, opusId, handler,
					this);
		return adapter;
	}

	// 实现抽象加载方法
	@Override
	protected ArrayList loadPageData(int pageNumber) {
		ContentApi cApi = new ContentApi(this, contentType.toString());
		// Fetches the requested page with a fixed size of 10.
		PageResult page = cApi.getContentPage(opusId, Integer.parseInt(channelId),
				pageNumber, 10);
		ArrayList result = new ArrayList();
		// A null page returns null instead of an empty list and keeps the previous totalCount.
		if (page == null) {
			result = null;
		} else {
			result = page.getItems();
			// Stores the page count reported by getTotalPageCount.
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
		Intent intent = getIntent();
		channelId = StringUtils.nullToDefault(intent.getStringExtra("channelId"),
				"");
		opusId = StringUtils.nullToDefault(intent.getStringExtra("opusId"), "");
		if (channelId.equals("2")) {
			contentType = ChannelType.CARTOON;
		} else {
			contentType = ChannelType.ANIMATION;
		}
		// May be null when the extra is missing, and onDownload then fails on its first getter.
		cartoonInfo = (CartoonInfo) intent.getSerializableExtra("cartoonInfo");
		initPageBar();
	}

	public void initListView() {
	}
	
	/**
	 * 在线播放
	 */
	@Override
	public void onOnlinePlay(String chapterTitle, String momvieUrl,
			String chapterId, int position) {
		startPlayTask(chapterTitle, momvieUrl, chapterId, position);
	}

	@Override
	public void onDownload(String strCouponsType, String videoUrl,
			String videoId, String videoIntro, String videoName,
			long videoFileSize, String momvieTitle, int position) {
		DownloadManager downloadManager = new DownloadManager(this);
		int code = -1;
		code = downloadManager.addDownload(Integer.parseInt(channelId),
				opusId, cartoonInfo.getOpusName(),
				cartoonInfo.getAuthor(), cartoonInfo.getCoverUrl(),
				cartoonInfo.getDescription(), cartoonInfo.getCategory(), strCouponsType,
				videoId, videoName, videoIntro, position, videoFileSize);
		// Result codes 0, 1, 4 and 3 get their own toasts, and any other value shows the failure
		// toast.
		if (code == 0) {
			Toast.makeText(this, R.string.download_toast_add_download_success,
					2000).show();
		} else if (code == 1) {
			Toast.makeText(this, R.string.download_toast_already_have_record,
					2000).show();
		} else if (code == 4) {
			Toast.makeText(this, R.string.download_toast_storage_have_nospace,
					2000).show();
		} else if (code == 3) {

			Toast.makeText(this, R.string.download_toast_not_allow_add,
					2000).show();
		} else {
			Toast.makeText(this, R.string.download_toast_add_download_fault,
					2000).show();
		}

	}

	/**
	 * 在线播放通知 带前置判断
	 */
	protected void startPlayTask(String chapterTitle, String momvieUrl,
			String chapterId, int position) {
		// Constructs a ConnectionChecker before the static network query, without keeping the
		// instance.
		new ConnectionChecker(this);
		boolean isConnected = NetworkUtils.isConnected();
		// Only an exactly empty URL gives false, so a null momvieUrl counts as present.
		boolean hasUrl = !"".equals(momvieUrl);
		PlayUrlTask task = new PlayUrlTask(this, chapterId,
				Integer.parseInt(channelId), chapterTitle, momvieUrl,
				opusId, hasUrl, 0, position);
		PlayCheckCallback playcallback = new PlayCheckCallback(this,
				channelId, opusId, chapterTitle, isConnected, position, this, false);
		// The callback, which holds the connection state captured above, is attached before
		// execute() starts the task.
		task.setCallback(playcallback);
		task.execute();
	}
	
	
	@Override
	protected void onDestroy() {
		// The field is cleared after unregistering, so a repeated destroy skips the call.
		if (receiverHelper != null) {
			this.unregisterReceiver(receiverHelper);
			receiverHelper = null;
		}
		super.onDestroy();
	}
}
