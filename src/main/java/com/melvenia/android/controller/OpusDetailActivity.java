/*
 * Shows one work's detail page and routes its user actions through numbered tasks. The channel and
 * work ids come from the launching Intent. OpusDetailPresenter drives the view, and
 * OpusDetailModel, the request handler, performs requests. initListeners binds each action id to a
 * task. A dispatched id runs that task's action, which either sends a request through
 * requestHandler or answers at once. Results come back to actionBack, which hands them to the
 * presenter under the same or a related id. channelId, opusId and cartoonBaseInfo are shared
 * across tasks. cartoonBaseInfo is filled by a successful DetailInfoTask result and read by
 * DownloadTask. A static latestInstance decides which instance clears global state on destroy.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.melvenia.log.LogMoveAction;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogKey;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.controller.vote.VoteAndRewardActivity;
import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.download.DownloadManagerProvider;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.download.DownloadItem;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.melvenia.android.model.loader.CatalogueLoader;
import com.melvenia.android.model.request.OpusDetailModel;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.view.OpusDetailPresenter;
import com.melvenia.common.ChannelUtil;
import com.melvenia.common.Toaster;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ConfigHolder;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ProgressManager;
import com.brinevik.framwork.widget.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.List;

@LogPage(SecondPage = com.melvenia.log.LogChannelSecondEnum.DETAILPAGE)
public class OpusDetailActivity extends BaseFragmentActivity {
	/**
	 * Assigned in createPresenter and set to null in onDestroy, so task code that may run after
	 * destruction must check it.
	 */
	private OpusDetailPresenter detailPresenter;
	/**
	 * Both ids may become null when the Intent lacks them, because getStringExtra returns null for
	 * a missing key.
	 */
	private String channelId = "";
	private String opusId = "";
	/**
	 * Stays null until a detail request succeeds; DownloadTask reads its fields directly.
	 */
	private CartoonBaseInfo cartoonBaseInfo;
	// 最近创建或回到前台的实例，只有它在销毁时清理全局状态
	private static OpusDetailActivity latestInstance;
	// 控制播放
	public boolean isPlay = false;
	// 主线程消息处理，1 为提示消息
	private Handler mainHandler = new Handler() {
		// For what == 1, obj must be non-null because toString is called on it. The toast is shown
		// for 2000 ms. DelayedLoadTask also posts through this handler to return to the thread
		// that built the activity.
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					Toaster.show(2000L, true, message.obj.toString());
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void initExtras(Bundle bundle) {
		// The bundle argument is ignored; everything is read from getIntent().
		initPresenter();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Rather than updating in place, the current page is closed and a fresh one is started
		// with the new Intent, so every extra is read again from scratch.
		super.onNewIntent(intent);
		finish();
		startActivity(intent);
	}

	// 从Intent中读取频道和作品参数
	private void initPresenter() {
		Intent intent = getIntent();
		channelId = intent.getStringExtra("channelId");
		opusId = intent.getStringExtra("opusId");
		isPlay = intent.getBooleanExtra("isPlay", false);
		// pkgId goes into a global holder, which onDestroy of the latest instance clears.
		latestInstance = this;
		// The value is null when the Intent has no "pkgId".
		ConfigHolder.packageId = intent.getStringExtra("pkgId");
		intent.getBooleanExtra("addDownload", false);
		// If either id is null or empty, the same keys are read from the extras bundle as a second
		// attempt.
		if (channelId == null || channelId.length() == 0 || opusId == null || opusId.length() == 0) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				channelId = bundle.getString("channelId");
				opusId = bundle.getString("opusId");
			}
		}
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		// The first call asks DetailInfoTask, under id 10000, to load the work with parameters the
		// presenter builds from 1 and "0". The second hands the channel and work ids to the plain
		// ParamsAction bound to 40023.
		dispatchAction(10000, ActionParam.of(detailPresenter.buildParams(1, "0"), true));
		dispatchAction(40023, new String[]{this.channelId, this.opusId});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The latest instance disables the loading dialog here; onResume enables it again.
		boolean isLatest = latestInstance == this;
		if (isLatest) {
			latestInstance = null;
			LoadingDialogHelper.getInstance().setEnabled(false);
		}
		// Progress dialogs are dismissed for every instance, not only the latest.
		ProgressManager.dismissAll();
		if (isLatest)
			ConfigHolder.clear();
		if (detailPresenter != null) {
			// The helper release has its own try block so that a failure there does not skip
			// presenter.destroy().
			try {
				if (detailPresenter.helper != null)
					detailPresenter.helper.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			detailPresenter.destroy();
			// Once this is null, tasks that check detailPresenter do nothing. DownloadTask,
			// ChapterPlayTask and ResultTask do not check it.
			detailPresenter = null;

		}
		// This flag is reset on every destroy, whether or not the instance is the latest.
		MainActivity.isThemeApplied = false;
	}

	@Override
	protected BasePresenter createPresenter() {
		 // The field keeps the concrete presenter type so that tasks can call its page-specific
		 // methods.
		 detailPresenter =  new OpusDetailPresenter(this, this);
		
		 return detailPresenter;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		
		return new OpusDetailModel(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the front makes this instance the owner again, and the loading dialog is
		// re-enabled in case another page's onDestroy switched it off.
		latestInstance = this;
		
		LoadingDialogHelper.getInstance().setEnabled(true);
		LoadingDialogHelper.getInstance().reset();
		LoadingDialogHelper.getInstance().show();
		
		// ResultTask (40018) forwards code 40019 on resume, and onPause sends 40020, so the
		// presenter sees each visibility change.
		dispatchAction(40018, Integer.valueOf(40019));
		// ParamsAction 400000 receives the channel id on every resume.
		dispatchAction(400000, new String[]{channelId});
	}

	@Override
	protected void onPause() {
		super.onPause();
		dispatchAction(40018, Integer.valueOf(40020));
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		if ((channelId != null) && (!channelId.equals("")))
			Integer.parseInt(channelId);
		// The detail task is given the opusId value as it stands when listeners are registered.
		// Tasks created through LoginActionProxyFactory are wrapped by that factory before
		// registration.
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this, new DetailInfoTask(
				10000, opusId)));
		registerAction(new ChapterPlayTask(40005));
		registerAction(new BaseFragmentActivity.ParamsAction(40003));
		registerAction(new BaseFragmentActivity.ParamsAction(40004));
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
				new FavorInfoTask(40007)));
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
				new SubscribeTask(40006)));
		registerAction(new BaseFragmentActivity.ParamsAction(40002));
		registerAction(new DelayedLoadTask(40012));
		registerAction(new BaseFragmentActivity.ParamsAction(40013));
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(),
				this, new BatchSelectTask(40015)));
		registerAction(new BaseFragmentActivity.ParamsAction(40001));
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(),
				this, new CatalogueSelectTask(40014)));
		registerAction(new BaseFragmentActivity.ParamsAction(40016));
		registerAction( new ResultTask(40018) );
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
				new FavoriteCancelTask(40022)));
		registerAction(new BaseFragmentActivity.ParamsAction(40023));
		registerAction(new StartIntentTask(10016));
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
				new DownloadTask(40017)));
		registerAction(new BaseFragmentActivity.ParamsAction(40021));
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
				new BaseFragmentActivity.NullArgAction(40033)));
		// 投票和打赏
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
				new VoteRewardTask(40050)));
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
				new VoteRewardIntentTask(40070)));

		registerAction(new BaseFragmentActivity.ParamsAction(400000));
	}

	// 投票和打赏
	private class VoteRewardTask extends ActionBase<Object, CartoonCatalogueItem> {
		public VoteRewardTask(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object v) {
			if (v != null) {
				VoteAndRewardIntentInfo intentInfo = (VoteAndRewardIntentInfo) ((ActionParam) v).getValue();
				openVoteAndReward(intentInfo);
			}
		}

		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
			// 不需要
		}

	}

	/**
	 * Bound to 40070; it behaves the same as VoteRewardTask and also opens the vote and reward
	 * page.
	 */
	private class VoteRewardIntentTask extends
			ActionBase<Object, CartoonCatalogueItem> {
		public VoteRewardIntentTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object v) {
			if (v != null) {
				VoteAndRewardIntentInfo intentInfo = (VoteAndRewardIntentInfo) ((ActionParam) v).getValue();
				openVoteAndReward(intentInfo);
			}
		}

		@Override
		public void actionBack(
				ActionResult<CartoonCatalogueItem> result) {
			// 不需要
		}

	}

	// 跳转至投票和打赏页面
	private void openVoteAndReward(
			VoteAndRewardIntentInfo intentInfo) {
		// The info is passed as a Serializable under the key "VoteAndRewardIntentInfo", which the
		// receiving page must read.
		Intent intent = new Intent(this.getHostContext(),
				VoteAndRewardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("VoteAndRewardIntentInfo", intentInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 页面视图名称配置
	@Override
	protected String getPageName() {
		return "opusdetail";
	}

	//返回事件的拦截询问
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键退出拦截
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back key-down, with repeat count 0, asks the presenter; held-key
			// repeats go straight to the default handling.
			if (this.detailPresenter != null) {
				//询问页面是否拦截
				boolean result = this.detailPresenter.interceptBack();
				if (result) {
					return true;
				} else {//放过走默认
					return super.onKeyDown(keyCode, event);
				}
			} else {
				return super.onKeyDown(keyCode, event); // 系统处理按键事件
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds one DownloadItem per catalogue entry from the page's ids and base info, then queues
	 * them all in a single addTasks call. Any exception, such as a non-numeric channelId or a null
	 * cartoonBaseInfo, ends in the catch block and a failure toast; in that case the presenter is
	 * not told.
	 */
	public class DownloadTask extends ActionBase<Object, Object> {

		public DownloadTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object v) {
			try {
				// The checked items are first handed to DelayedLoadTask (40012), which reloads the
				// catalogue about 400 ms later.
				dispatchAction(40012, detailPresenter.getCheckedItems());

				int quality = ChannelUtil.getDefaultQuality();
				DownloadManager dlManager = DownloadManagerProvider.get();
				// The argument must be an ActionParam whose value is a List<CartoonCatalogueItem>.
				List<CartoonCatalogueItem> catalogue = (List<CartoonCatalogueItem>) ((ActionParam) v).getValue();
				List<DownloadItem> taskItems = new ArrayList<DownloadItem>();
				for (CartoonCatalogueItem item : catalogue) {
					DownloadItem dlItem = new DownloadItem();
					// Integer.valueOf throws NumberFormatException on a non-numeric channel, for
					// example an empty string.
					dlItem.channelId = Integer.valueOf(channelId);
					dlItem.opusId = opusId;
					dlItem.opusName = cartoonBaseInfo.opusName;
					dlItem.authorName = cartoonBaseInfo.authorName;
					// Every queued item gets a star value of 5.
					dlItem.star = 5;

					dlItem.opusDesc = cartoonBaseInfo.opusDesc;
					dlItem.opusUrl = cartoonBaseInfo.opusUrl;
					dlItem.contentId = item.contentId;
					dlItem.contentName = item.contentName;
					// Channel "2" keeps each item's own quality and the others use the default.
					// contentLength is computed with the chosen quality.
					if (channelId.equals("2")) {
						dlItem.quality = item.quality;
					} else {
						dlItem.quality = quality;
					}

					dlItem.indexId = item.indexId;
					dlItem.pluginType = item.pluginType;
					dlItem.sumCount = cartoonBaseInfo.sum_count;
					// The package size depends on both the channel and the quality chosen above,
					// so it must be computed after the quality.
					dlItem.contentLength = item.getPkgSize(
							Integer.valueOf(channelId), dlItem.quality);
					dlItem.isFree = item.isFreeValue;
					dlItem.headTime = item.headTime;
					dlItem.tailTime = item.tailTime;
					dlItem.nextContentId = item.nextContentId;
					taskItems.add(dlItem);
				}
				dlManager.addTasks(taskItems);
				// The reply to the presenter is code 0 with no data, sent only after the tasks
				// were added.
				actionBack(new ActionResult<Object>(0, null));
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show("添加下载的过程中遇到了一个未知问题，添加失败");
			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			detailPresenter.dispatchActionBack(getActionId(), result);
		}

	}

	/**
	 * The argument must be an Intent; it is started from the host activity.
	 */
	private class StartIntentTask extends BaseAsyncTask {

		public StartIntentTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object arg) {
			startIntent((Intent) arg);
		}

		public void startIntent(Intent intent) {
			getHostActivity().startActivity(intent);
		}

	}

	/**
	 * Toggles the favorite state of the current work. Id 40008 is sent to the presenter with value
	 * 0 before the request and with value 1 after the reply, which brackets the request.
	 */
	private class FavorInfoTask extends ActionBase<Object, Object> {

		public FavorInfoTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object arg) {
			CartoonBaseInfo baseInfo = (CartoonBaseInfo) ((ActionParam) arg).getValue();
			//刷新收藏组件的状态
			ActionResult<Object> result2 = new ActionResult<Object>(0,
					Integer.valueOf(0));
			detailPresenter.dispatchActionBack(40008, result2);
			// The third parameter is "0" when the work is already a favorite and "1" otherwise, so
			// the request flips the current state.
			String[] params = new String[]{channelId, opusId,
					baseInfo.isFavor() ? "0" : "1"};
			Logger.debug("myfav", "baseInfo.isFavor() :"
					+ baseInfo.isFavor());
			// Without a request handler no reply arrives, so 40008 remains at value 0.
			if (requestHandler != null)
				//触发收藏或者取消操作
				requestHandler.sendRequest(getActionId(), params);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			if (detailPresenter != null) {
				ActionResult<Object> result2 = new ActionResult<Object>(
						0, Integer.valueOf(1));
				detailPresenter.dispatchActionBack(40008, result2);
				detailPresenter.dispatchActionBack(getActionId(), result);
			}
		}

	}

	/**
	 * Follows the same bracketing, sending 0 before and 1 after, on both 40008 and 40009. The
	 * request carries only the channel id and the work id.
	 */
	private class SubscribeTask extends ActionBase<Object, Object> {

		public SubscribeTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object data) {
			String[] params = new String[2];
			params[0] = channelId;
			params[1] = opusId;
			ActionResult<Object> actionResult = new ActionResult<Object>(
					0, Integer.valueOf(0));
			if (detailPresenter != null) {
				detailPresenter.dispatchActionBack(40008, actionResult);
				detailPresenter.dispatchActionBack(40009, actionResult);
			}
			if (requestHandler != null) {
				requestHandler.sendRequest(getActionId(), params);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			ActionResult<Object> actionResult = new ActionResult<Object>(
					0, Integer.valueOf(1));
			if (detailPresenter != null) {
				detailPresenter.dispatchActionBack(40008, actionResult);
				detailPresenter.dispatchActionBack(40009, actionResult);
			}
			String msg = result.message;
			if (detailPresenter != null) {
				// A reply with the message "cancel" is not forwarded. Any other reply is forwarded
				// under this task's id only when it succeeded.
				if (!("".equals(msg)) && msg.equals("cancel")) {
				} else {
					boolean succ = result.isSuccess();
					if (succ && detailPresenter != null) {
						detailPresenter.dispatchActionBack(getActionId(), result);
					}
				}
			}
		}
	}

	/**
	 * The work id field carries the OperatorLogKey annotation and is refreshed from the activity's
	 * opusId on each action.
	 */
	private class DetailInfoTask extends ActionBase<Object, Object> {
		@OperatorLogKey
		public String currentOpusId;

		public DetailInfoTask(int actionId, String opusId) {
			super(actionId);
			currentOpusId = opusId;
		}

		@Override
		@LogMoveAction(moveAction = LogMoveActionEnum.JUMPTOPAGEEND)
		public void action(Object params) {
			if (params != null) {
				String[] value = (String[]) ((ActionParam) params).getValue();
				// A null or empty parameter array sends nothing.
				if ((value != null) && (value.length > 0)) {

					currentOpusId = opusId;
					if (requestHandler != null) {
						// The channel and work pair is saved before the request, even if the
						// request later fails.
						ChannelStore.getInstance().save(channelId, opusId);
						requestHandler.sendRequest(getActionId(), value);
					}
				}
			}

		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			// Only a successful result replaces cartoonBaseInfo; the presenter receives the result
			// whether or not it succeeded.
			if ((result != null) && result.isSuccess()) {
				CartoonDetailInfoWithDirc info = (CartoonDetailInfoWithDirc) result.data;
				cartoonBaseInfo = info.baseInfo;
			}
			if (detailPresenter != null) {
				detailPresenter.dispatchActionBack(getActionId(), result);
			}
		}

	}

	private class ChapterPlayTask extends ActionBase<Object, Object> {

		public ChapterPlayTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object objArr) {
			// The argument must be a numeric String, because it is parsed to an int and turned
			// into request parameters by the presenter.
			String[] paramArr = detailPresenter
					.getChapterParams(Integer.parseInt((String) objArr));
			requestHandler.sendRequest(getActionId(), paramArr);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			detailPresenter.dispatchActionBack(getActionId(), result);
		}

	}

	/**
	 * Sends no request. The Integer argument, for example 40019 on resume, is wrapped as a code-0
	 * result and forwarded under 40018.
	 */
	public class ResultTask extends ActionBase {

		public ResultTask(int id) {
			super(id);
		}

		@Override
		public void action(Object arg) {
		
		    sendResult((Integer)arg);
		}

		public void sendResult(Integer code) {
			actionBack(new ActionResult<Object>(0,code));
		}

		@Override
		public void actionBack(ActionResult result) {
			detailPresenter.dispatchActionBack(getActionId(), result);
		}

	}

	/**
	 * Handles a chosen catalogue entry locally without a request. It leaves edit mode, notifies id
	 * 40006, then passes the item straight to the presenter.
	 */
	private class CatalogueSelectTask extends
			BaseAsyncTask<Object, CartoonCatalogueItem> {

		public CatalogueSelectTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object data) {
			if (detailPresenter != null && detailPresenter.isEditMode()) {
				detailPresenter.setEditMode(false);//编辑
				dispatchAction(40006, ActionParam.of(null, false));// 通知收藏按钮切换回收藏状态
			}
			CartoonCatalogueItem catalogueItem = (CartoonCatalogueItem) ((ActionParam) data)
					.getValue();
			if (detailPresenter != null) {
				detailPresenter.dispatchActionBack(getActionId(), new ActionResult(0,
						catalogueItem));//直接分发给自己
			}
		}

		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
			// A result with message "cancel", or one that did not succeed, clears the presenter's
			// isSelecting flag.
			String msg = result.message;
			boolean isCancel = false;
			if (detailPresenter != null) {
				if (!("".equals(msg)) && msg.equals("cancel")) {
					isCancel = true;
				} else {
					boolean succ = result.isSuccess();
					if (!succ) {
						isCancel = true;
					}
				}
				if (isCancel) {
					// 取消选择状态
					detailPresenter.isSelecting = false;
				}
			}

		}

	}

	/**
	 * Leaves edit mode the same way as catalogue selection, then sends the String[] held in the
	 * ActionParam as a request.
	 */
	private class BatchSelectTask extends ActionBase<Object, CartoonCatalogueItem> {

		public BatchSelectTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object data) {
			if (detailPresenter != null && detailPresenter.isEditMode()) {
				detailPresenter.setEditMode(false);
				dispatchAction(40006, ActionParam.of(null, false));// 通知收藏按钮切换回收藏状态
			}
			if (requestHandler != null) {
				requestHandler.sendRequest(getActionId(), (String[]) ((ActionParam) data).getValue());
			}
		}

		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
			if (detailPresenter != null) {
				detailPresenter.dispatchActionBack(getActionId(), result);
			}
		}

	}

	private class DelayedLoadTask extends ActionBase<Object, CartoonCatalogueItem> {

		public DelayedLoadTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object data) {
			// The argument must be an ArrayList, such as the checked items DownloadTask passes in.
			final ArrayList list = (ArrayList) data;
			// 延迟加载目录，结果回到主线程分发
			new Handler().postDelayed(new java.lang.Runnable() {
				@Override
				public void run() {
					String channel = channelId;
					String opus = opusId;
					CatalogueLoader loader = new CatalogueLoader();
					final ActionResult result = loader.loadCatalogue(channel,
							opus, list);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							actionBack(result);
						}
					});
				}
			}, 400L);
		}

		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
			if (detailPresenter != null) {
				detailPresenter.dispatchActionBack(getActionId(), result);
			}
		}
	}

	/**
	 * Sends no request. It leaves edit mode if needed and answers the presenter at once with code
	 * 0 and no data.
	 */
	private class FavoriteCancelTask extends BaseAsyncTask<Object, CartoonCatalogueItem> {

		public FavoriteCancelTask(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object data) {
			if (detailPresenter != null && detailPresenter.isEditMode()) {
				detailPresenter.setEditMode(false);
				dispatchAction(40006, ActionParam.of(null, false));
			}
			if (detailPresenter != null) {
				detailPresenter.dispatchActionBack(getActionId(), new ActionResult(0,
						null));
			}
		}

	}
}
