/*
 * Hosts a PBS web page and turns the in-page URLs it reports into native navigation inside the
 * app. URLs arrive through action 101 and reach handleUrl, which parses the query string and picks
 * a JumpType from the o_t parameter. Some targets open screens directly. Others first run
 * WapPushTask, which fetches a WapPushItem and then loads a web URL, shows a toast, opens a detail
 * screen or plays content. The five registered actions are each wrapped by
 * LoginActionProxyFactory, so dispatching 103 or 10003 by id goes through that wrapper. The nested
 * subclasses differ from this one only in the page name they report.
 */
package com.melvenia.android.controller.pbs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.melvenia.android.listener.ActivityResultListener;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.LiveVideoActivity;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.controller.active.RedZoneActivity;
import com.melvenia.android.controller.checkin.CheckInActivity;
import com.melvenia.android.controller.hotsport.HotsportDetailActivity;
import com.melvenia.android.controller.hotsport.NewYearSportDetailActivity;
import com.melvenia.android.controller.myzone.VipCenterActivity;
import com.melvenia.android.controller.myzone.awards.MyAwardsTabActivity;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.cartoon.WapPushItem;
import com.melvenia.android.model.request.WapPushModel;
import com.melvenia.app.task.ApkUpdateTask;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.common.ChannelType;
import com.melvenia.common.ChannelUtil;
import com.melvenia.common.constant.JumpType;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.AsyncTaskBase;
import com.brinevik.framwork.util.ConfigHolder;
import com.brinevik.framwork.util.OpusNavigator;
import com.brinevik.framwork.widget.LoadingDialogHelper;

public class PbsActivity extends BaseActivity implements ActivityResultListener {

	/**来源**/
	private int sourceFrom;

	private PbsViewNew pbsView = null;
	/**
	 * 文件上传回调
	 */
	public ValueCallback<Uri> filePathCallback;

	@Override
	protected void initExtras(Bundle extras) {
		super.initExtras(extras);
		sourceFrom = getIntent().getIntExtra("from", 0);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Ids registered here are the ones dispatchAction uses below, for example 103 for paid
		// playback and 10003 for awards.
		registerAction(LoginActionProxyFactory.createLoginAction(this, this, new UrlHandlerAction(101)));
		registerAction(LoginActionProxyFactory.createLoginAction(this, this, new PlayOpusAction(103)));
		registerAction(LoginActionProxyFactory.createLoginAction(this, this, new CheckInAction(10002)));
		registerAction(LoginActionProxyFactory.createLoginAction(this, this, new MyAwardsAction(10003)));
		registerAction(LoginActionProxyFactory.createLoginAction(this, this, new VipCenterAction(10004)));
	}

	@Override
	protected BasePresenter createPresenter() {
		// The presenter is kept in pbsView as well as returned, and showWapUrl later casts
		// presenter back to PbsViewNew.
		pbsView = new PbsViewNew(this);
		return pbsView;
	}

	@Override
	protected boolean interceptBack() {
		// When opened with from=2 the screen finishes itself, but still returns the base class's
		// decision on consuming back.
		if (sourceFrom == 2) {
			this.finish();
		}
		return super.interceptBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns to the foreground, the shared loading dialog helper is
		// disabled, reset and refreshed in that order.
		LoadingDialogHelper.getInstance().setEnabled(false);
		LoadingDialogHelper.getInstance().reset();
		LoadingDialogHelper.getInstance().refresh();
	}

	private class UrlHandlerAction extends ActionBase {
		public UrlHandlerAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			handleUrlParam((ActionParam) params);
		}

		/**
		 * The action data must be a String array whose second element (index 1) is the URL; a
		 * shorter array throws.
		 */
		public void handleUrlParam(ActionParam result) {
			String urlStr = ((String[]) result.getData())[1];
			PbsActivity.this.handleUrl(urlStr);
		}

		@Override
		public void actionBack(ActionResult result) {
		}
	}

	private class PlayOpusAction extends ActionBase<Object, String> {
		public PlayOpusAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			WapPushItem item = (WapPushItem) ((ActionParam) params).getData();
			// channelId must parse as an integer or this throws; channel 4 takes the default mode
			// from ChannelUtil, any other channel passes mode 1.
			OpusNavigator.playOpus(PbsActivity.this, Integer.parseInt(item.channelId),
					item.opusId, item.contentId,
					Integer.parseInt(item.channelId) == 4 ? ChannelUtil.getDefaultMode() : 1, -1);
		}

		@Override
		public void actionBack(ActionResult<String> result) {

		}

	}
	
	private class CheckInAction extends ActionBase {
		public CheckInAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			openCheckIn((ActionParam) params);
		}

		public void openCheckIn(ActionParam result) {
			CheckInActivity.launch(getHostContext());
		}

		@Override
		public void actionBack(ActionResult result) {
		}
	}
	
	private class MyAwardsAction extends ActionBase {
		public MyAwardsAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			openMyAwards((ActionParam) params);
		}

		public void openMyAwards(ActionParam result) {
			Intent intent = new Intent();
			intent.setClass(PbsActivity.this, MyAwardsTabActivity.class);
			startActivity(intent);
		}

		@Override
		public void actionBack(ActionResult result) {
		}
	}
	
	private class VipCenterAction extends ActionBase {
		public VipCenterAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			openVipCenter((ActionParam) params);
		}

		public void openVipCenter(ActionParam result) {
			Intent intent = new Intent();
			intent.setClass(PbsActivity.this, VipCenterActivity.class);
			startActivity(intent);
		}

		@Override
		public void actionBack(ActionResult result) {
		}
	}

	/**
	 * 处理pbs来的页面跳转
	 * 
	 * @param urlStr
	 *            pbs返回url
	 */
	public void handleUrl(String urlStr) {
		

		UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
		sanitizer.setAllowUnregisteredParamaters(true);
		sanitizer.parseUrl(urlStr);
		// Without an o_t parameter the URL is ignored entirely, including pg and f.
		String temp = sanitizer.getValue("o_t");
		if (temp != null) {
			JumpType type = JumpType.turn2App;
			try {
				// o_t is an ordinal into JumpType, so o_t=3 picks the fourth declared constant; a
				// non-number or out-of-range index is swallowed and leaves turn2App, which does
				// nothing.
				type = JumpType.values()[Integer.parseInt(temp)];
			} catch (Exception e) {
			}
			String channelId = sanitizer.getValue("o_c");
			// o_c wins; chann_id is used only when o_c is missing or empty.
			if(TextUtils.isEmpty(channelId)){
				channelId = sanitizer.getValue("chann_id");
			}
			String tab_id = sanitizer.getValue("tab_id");
			String pkgId = sanitizer.getValue("p_id");
			String mobileNum = sanitizer.getValue("number");
			String opusId = sanitizer.getValue("o_id");
			String contentId = sanitizer.getValue("c_id");
			String pageName = sanitizer.getValue("pg");
			// pg and f are written to the static ConfigHolder fields before the switch, so they
			// are recorded even for turn2App.
			if(!TextUtils.isEmpty(pageName)){
				ConfigHolder.pageId = pageName;
			}
			String from = sanitizer.getValue("f");
			if(!TextUtils.isEmpty(from)){
				ConfigHolder.fromId = from;
			}

			switch (type) {
			case turn2App:
				break;
			case turn2Channel:
				if (sourceFrom == 2) {
					this.finish();
				}
				// tab_id takes priority; when it is empty the p_id value is passed as the tab
				// instead.
				openChannel(channelId, TextUtils.isEmpty(tab_id) ? pkgId : tab_id);
				break;
			case turn2Detail:
				openDetail(opusId, pkgId, mobileNum);
				break;
			case turn2Play:
				openPlay(opusId, contentId, pkgId, mobileNum);
				break;
			case turn2HotSport:
				startHotSport();

				break;
			case turn2PlayNew:
				openPlay(opusId, contentId, pkgId, mobileNum);
				break;

			case turn2NewYearSport:
				startNewYearSport();
				break;
				
			case turn2CheckinSendRed: {
				startCheckInSendRed();
			} break;
			
			case turn2RedZone:
				RedZoneActivity.start(getHostContext());
				break;
				
			case turn2CheckInView :
				CheckInActivity.launch(getHostContext());
				break;
				
			case turn2MainRecmdView: 
				// Uses the MainActivity singleton, then closes this screen so the main view is
				// what remains.
				showMainRecommend();
				finish();
				break;
			
			case turn2LiveVideoActivity : 
				openLiveVideo() ; 
				break ; 
				
			case turn2MyAwardsTabActivity : 
				// Routed through action 10003 with null data instead of starting the screen
				// directly, so it goes through the login wrapper.
				dispatchAction(10003, ActionParam.create(null, false));
				break ; 
				
			case turn2VipCenterActivity : {
				Intent intent = new Intent();
				intent.setClass(this, VipCenterActivity.class);
				startActivity(intent);
			}	
				break ; 
			default:
				// Any JumpType without a case above shows an upgrade prompt for the client.
				new ApkUpdateTask(getHostContext(),
						"查看该内容需要升级到最新客户端，确认升级新版本？")
						.execute(new String[] { "" });
				break;
			}

		}
	}
	
	private void openLiveVideo(){
		Intent intent = new Intent();
		intent.setClass(getHostContext(), LiveVideoActivity.class);
		getHostContext().startActivity(intent);
	}
	
	private void showMainRecommend(){
		MainActivity.getInstance().showRecommendView();
	}
	
	private void startHotSport() {

		Intent intent = new Intent(this, HotsportDetailActivity.class);
		startActivity(intent);

	}
	
	private void startNewYearSport(){
		Intent intent = new Intent(this, NewYearSportDetailActivity.class);
		startActivity(intent);
	}
	
	private void startCheckInSendRed(){
		CheckInActivity.launch(this);
	}

	private void openChannel(String channelId, String tabId) {
		try {
			final Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("intent_from_pbs", 1);
			// Both ids must parse as integers; a missing or non-numeric value throws
			// NumberFormatException, which is logged and no screen opens.
			intent.putExtra("channel_id", Integer.parseInt(channelId));
			intent.putExtra("tab_id", Integer.parseInt(tabId));
			// The launch is posted to the UI thread, so this works even when handleUrl was called
			// from another thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					startActivity(intent);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openDetail(String url, String pkgId, String mobileNum) {
		// WapPushTask expects exactly four strings in this order: id, package id, phone number,
		// then "true" for play or "false" for detail.
		new WapPushTask().execute(new String[] { url, pkgId, mobileNum,
				Boolean.toString(false) });
	}

	private void openPlay(String url, String contendId, String pkgId,
			String mobileNum) {
		// The play request is keyed by the content id; the url argument is not passed on.
		new WapPushTask().execute(new String[] { contendId, pkgId, mobileNum,
				Boolean.toString(true) });
	}

	private void showWapUrl(String url) {
		((PbsViewNew) presenter).loadUrl(url);
	}

	@Override
	protected String getPageName() {
		String pgName = getIntent().getStringExtra("activity_name");
		// Falls back to "pbs" when the launching intent carries no "activity_name" extra.
		return pgName == null ? "pbs" : pgName;
	}

	/**
	 * Runs a WapPushModel request off the main thread behind a progress dialog, keeping pkgId,
	 * mobileNum and isPlay from the request for use in showResult.
	 */
	private class WapPushTask extends AsyncTaskBase{

		private String pkgId;
		private String mobileNum;
		private boolean isPlay;

		@Override
		protected Object doInBackground(Object... params) {
			return fetchWapPushItem((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((ActionResult<WapPushItem>) result);
		}

		@Override
		protected void onPreExecute() {
			ProgressDialogHelp.showProgressDialog(PbsActivity.this);
		}

		protected ActionResult<WapPushItem> fetchWapPushItem(
				String... params) {
			String url = params[0];
			pkgId = params[1];
			mobileNum = params[2];
			// Any string other than "true" (case-insensitive) makes this a detail request.
			isPlay = Boolean.parseBoolean(params[3]);
			
			WapPushModel wapPushModel = new WapPushModel();
			if (isPlay) {
				return wapPushModel.requestPlay(url);
			} else {
				return wapPushModel.requestDetail(url);
			}
		}

		protected void showResult(ActionResult<WapPushItem> result) {
			// The dialog is dismissed first, so it closes even when the result is null or carries
			// no data.
			ProgressDialogHelp.dismissProgressDialog();
			if (result != null && result.data != null) {
				WapPushItem itemResp = result.data;
				// A web URL in the response takes priority over the success flag: the page is
				// loaded in this screen's view and nothing is launched.
				if (itemResp.hasWapUrl()) {
					showWapUrl(itemResp.wapUrl);
				} else if (!itemResp.isSuccess()) {
					ToastUtil.show(result.message);
				} else {
					if (!isPlay) {
						Intent intent;
						// Theme-channel items open ThemeDetailActivity and all other channels open
						// OpusDetailActivity; both receive the same extras.
						if(Integer.parseInt(itemResp.channelId) == ChannelType.THEME.toInt()){
							intent = new Intent(getHostContext(), ThemeDetailActivity.class);
						}else{
							intent = new Intent(getHostContext(), OpusDetailActivity.class);
						}
						
						intent.putExtra("opusId", itemResp.opusId);
						intent.putExtra("opusName", itemResp.opusName);
						intent.putExtra("channelId", itemResp.channelId);
						intent.putExtra("isPlay", isPlay);
						intent.putExtra("contentId", itemResp.contentId);
						intent.putExtra("pkgId", pkgId);
						intent.putExtra("mobile_num", mobileNum);
						startActivity(intent);
					} else {
						// Free items play at once with the same mode rule as PlayOpusAction;
						// others are handed to action 103 so playback goes through the login
						// wrapper.
						if (itemResp.isFree()) {
							
							OpusNavigator.playOpus(PbsActivity.this,
									Integer.parseInt(itemResp.channelId),
									itemResp.opusId, itemResp.contentId,
									Integer.parseInt(itemResp.channelId) == 4 ? ChannelUtil.getDefaultMode() : 1, -1);
						} else {
							dispatchAction(103, ActionParam.create(itemResp, false));
						}
					}
				}
			}
		}
	}

	/**
	 * Each nested subclass only fixes its page name, replacing the intent-based name from the
	 * parent.
	 */
	public static class HotPbsAcitivty extends PbsActivity {
		@Override
		protected String getPageName() {
			return "hotpbs";
		}
	}

	public static class HeYulePbsAcitivty extends PbsActivity {
		@Override
		protected String getPageName() {
			return "heyulepbs";
		}
	}

	public static class MothlyPbsActivity extends PbsActivity {
		@Override
		protected String getPageName() {
			return "mothlypbs";
		}
	}

	public static class ManShangPbsActivity extends PbsActivity {
		@Override
		protected String getPageName() {
			return "manshangpbs";
		}
	}

	public static class BrandhallPbsActivity extends PbsActivity {
		@Override
		protected String getPageName() {
			return "brandhallpbs";
		}
	}

	public static class HotSportPbsActivity extends PbsActivity {
		@Override
		protected String getPageName() {
			return "hotsportpbs";
		}
	}
	
	@Override
	public void onChildActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is treated as a file-pick result, and only while a callback is
		// pending.
		if (requestCode == 1 && filePathCallback != null) {
			// A cancelled pick or missing data yields null, so the page is always answered.
			Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data
					.getData() : null;
			filePathCallback.onReceiveValue(result);
			// Cleared after one answer so a later result cannot reach the same callback twice.
			filePathCallback = null;
		}
	}

}
