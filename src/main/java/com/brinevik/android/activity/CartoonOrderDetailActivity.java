/*
 * Lists the episodes of one ordered cartoon or animation work, page by page, for
 * AbsMoreInfoActivity. It also handles play and download requests coming from the adapter.
 * getTitleText reads opusId, channelId and opusName from the intent and creates the download
 * manager and package receiver, so it must run before the hooks that use them. loadPageData asks
 * the order service for the user's order detail and keeps the work's metadata from the first page
 * for later downloads. Channel id 2 selects the cartoon adapter and 4 the animation adapter.
 */
package com.brinevik.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brinevik.service.AccountModel;
import com.brinevik.api.OrderService;
import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.service.impl.LoginService;
import com.brinevik.api.impl.OrderServiceImpl;
import com.brinevik.android.R;
import com.brinevik.android.adapter.AnimationOrderAdapter;
import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.adapter.CartoonOrderAdapter;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.callback.DownloadQueueController;
import com.brinevik.android.listener.EpisodeActionListener;
import com.brinevik.android.callback.ErrorCallback;
import com.brinevik.android.core.DetailPlayer;
import com.brinevik.android.core.DownloadManager;
import com.brinevik.android.core.PlayCheckCallback;
import com.brinevik.android.task.PlayUrlTask;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.BrandPage;
import com.brinevik.model.dto.CartoonInfo;
import com.brinevik.model.dto.order.OrderDetail;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CartoonOrderDetailActivity extends AbsMoreInfoActivity implements
		ErrorCallback, EpisodeActionListener {

	// 组件Id
	private String channelId;
	private String opusId;
	private String opusName;
	// 总页数
	private int totalPages = 1;
	// 每页显示数量
	private int pageSize = 10;
	private OrderDetail orderData = null;
	private BrandPage brandPage = null;
	private String userId;
	private AccountModel accountModel;
	private OrderService orderQuery;
	private CartoonInfo cartoonInfo = null;
	private DownloadQueueController downloadController = null;
	private Intent intent;
	private AlertDialog alertDialog = null;
	private String templateType;
	
	protected BroadcastReceiverHelper packageReceiver = null;

	CartoonOrderAdapter adapter;
	// 详细播放类
	private DetailPlayer detailPlayer = null;	
	
	/**
	 * The null check means only one package add/remove receiver is created, and onDestroy
	 * unregisters it.
	 */
	private void initPageBar() {

		if (null == packageReceiver) {
			Logger.log("plugin", "onStart1");
			List<String> actions = new ArrayList<String>();
			actions.add("android.intent.action.PACKAGE_ADDED");
			actions.add("android.intent.action.PACKAGE_REMOVED");
			List<String> dataActions = new ArrayList<String>();
			dataActions.add("package");
			packageReceiver = new PackageChangeReceiver(this, context,
					actions, dataActions);

		}

	}

	@Override
	protected void onLoadExtras(Bundle savedInstanceState) {

		// 获取播放实例，不存在时创建
		detailPlayer = DetailPlayer.getInstance();
		// Reuses the shared player if one exists; otherwise it creates one for this channel and
		// work, which needs channelId to be set already. Either way the player is pointed at this
		// opusId.
		if (detailPlayer == null) {
			detailPlayer = DetailPlayer.create(context, Integer
					.parseInt(channelId), opusId);
		}
		detailPlayer.setOpusId(opusId);
	}

	/**
	 * Online play goes to startDownloadTask, which runs a PlayUrlTask for the episode URL.
	 */
	@Override
	public void onOnlinePlay(String url, String opusName, String title, int pos) {
		
		//启动下载任务
		startDownloadTask(url, opusName, title, pos);
		
	}

	@Override
	public void onDownload(final String url, final String opusName,
			final String title, final String secondPageUrl, final String serviceActionUrl, 
			final long fileSize, final String fileExt, final int pos) {
		
		// Uses the metadata kept in cartoonInfo, so a page must have loaded first. Result codes: 0
		// added, 1 already recorded, 3 not allowed, 4 no storage space; anything else is a
		// failure.
		int result = downloadController.addDownload(Integer.parseInt(
				channelId), opusId, this.opusName, cartoonInfo.getAuthor(), cartoonInfo
				.getCoverUrl(), cartoonInfo.getDescription(), cartoonInfo.getCategory(), url,
				title, serviceActionUrl, secondPageUrl, pos,fileSize);
		
		if (result == 3) {
			Toast.makeText(this,R.string.download_toast_not_allow_add,2000).show();
		}else if (result == 0){
			Toast.makeText(this,R.string.download_toast_add_download_success, 2000).show();
		}else if (result == 1){
			Toast.makeText(this,R.string.download_toast_already_have_record, 2000).show();
		}else if (result == 4) {
			Toast.makeText(this,R.string.download_toast_storage_have_nospace,2000).show();
		}else {
			Toast.makeText(this,R.string.download_toast_add_download_fault,2000).show();
		}
	}

	@Override
	protected BaseItemAdapter buildAdapter(ArrayList list) {
		// Channel 2 gets the cartoon adapter, which also holds detailPlayer and is kept in the
		// adapter field. Channel 4 gets the animation adapter, and any other channel gets no
		// adapter.
		switch (Integer.valueOf(channelId)) {
		case 2:
			adapter = new CartoonOrderAdapter(context, list,
					channelId, opusId, this, detailPlayer);
			return adapter;
		case 4:
			return new AnimationOrderAdapter(context, list, channelId, opusId, this);
		default:
			return null;
		}
	}

	/** 下载任务启动时的回调函数 */
	protected void startDownloadTask(String url, String opusName,
			String title, int pos) {
		// 判断是否有网络
		ConnectionChecker isconn = new ConnectionChecker(this);
		boolean bDetailIsConn = NetworkUtils.isConnected();// 是否有网络
		boolean bDetailIsWifiConn = false;
		// The flag given to PlayUrlTask is true whenever opusName is non-empty. Actual
		// connectivity is passed to the callback as bDetailIsConn.
		if (!"".equals(opusName)) {
			bDetailIsWifiConn = true;
		}
		PlayUrlTask playUrlTask = new PlayUrlTask(this, title,
				Integer.parseInt(channelId), url, opusName, this.opusId,
				bDetailIsWifiConn, 0, pos);
		playUrlTask.setCallback(new PlayCheckCallback(this,
				channelId, this.opusId, url, bDetailIsConn,
				pos,  this, false));

		playUrlTask.execute();

	}
	
	@Override
	protected ArrayList loadPageData(int pageIndex) {
		Logger.log("OrderDetail", "Start getData");
		ArrayList items = null;
		try {
			
			// The services are rebuilt on every page request; the user id is fetched once and then
			// reused.
			accountModel = new LoginService(this);
			orderQuery = new OrderServiceImpl(this);
			if (userId == null || userId.equals("")) {
				userId = accountModel.getUserId();
			}
			brandPage = null;
			orderData = orderQuery.getOrderDetail(userId, Integer
					.parseInt(channelId), opusId, pageIndex, pageSize);
			if (orderData != null) {

				brandPage = orderData.getPage();
				// cartoonInfo is kept from the first page. brandPage is cleared before each request,
				// so if orderData is null no items are returned.
				if (cartoonInfo == null) {
					cartoonInfo = orderData.getCartoonInfo();
				}

			}
			if (brandPage != null) {
				// totalPages keeps its previous value when no page data comes back.
				totalPages = brandPage.getTotalPages();

				items = brandPage.getItems();
			}
			return items;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return null;
	}

	@Override
	protected int getTotalPageCount() {
		return totalPages;
	}

	@Override
	protected String getTitleText() {
		// Top 信息

		intent = getIntent();

		downloadController = new DownloadManager(this);
		initPageBar();

		opusId = intent.getStringExtra("opusId");
		channelId = intent.getStringExtra("channelId");

		opusName = intent.getStringExtra("opusName");
		// Channel 2 maps to the cartoon type and 4 to the animation type; other channels leave
		// templateType unset. A missing channelId extra makes valueOf throw here.
		switch (Integer.valueOf(channelId)) {
		case 2:
			templateType = ChannelType.CARTOON.toString();
			break;
		case 4:
			templateType = ChannelType.ANIMATION.toString();
			break;
		default:
			break;
		}

		return  opusName;
	}

	@Override
	protected boolean hasTitle() {
		return true;
	}

	public void initWaitView() {
		
	}

	public void initListView() {	
	
	}
	
	@Override
	protected void onDestroy() {

		// Unregisters only when initPageBar created the receiver.
		if (null != packageReceiver) {
			unregisterReceiver(packageReceiver);
		}
		Logger
				.log("zl100", "DetailCartonneActi onKeyDown 148");
		// The shared player is stopped and released only while it is playing.
		if (detailPlayer != null && detailPlayer.isPlaying) {
			detailPlayer.stop();
			detailPlayer.release();
		}

		super.onDestroy();
	}

}
