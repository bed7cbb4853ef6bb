/*
 * Hosts the recommendation page. It wires a RecmdPage presenter to a RecmdController request
 * handler and registers numbered actions. Each action either forwards a request to the handler and
 * hands the result back to the presenter under the same id, or opens another screen. Most actions
 * are wrapped by LoginActionProxyFactory, and some by OperatorLogActionFactory. A static weak
 * reference lets other code refresh or reload the live page. The clickBusy flag blocks repeated
 * history clicks: HistoryClickAction sets it, and it is cleared by onResume, the dialog buttons,
 * the plugin callbacks and the open paths. Each resume also runs RecmdLoadTask, which checks the
 * disk cache before starting channel 201.
 */
package com.melvenia.android.controller.recmd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.brinevik.cmdm.ui.find.search.SearchActivity;
import com.melvenia.android.controller.active.RedZoneActivity;
import com.melvenia.android.controller.checkin.CheckInActivity;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.cache.DataStore;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.base.bean.RecmdItem;
import com.melvenia.android.model.dao.ContentInfoDao;
import com.melvenia.android.model.dao.ContentPathDao;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.recommend.RecmdMainItem;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.view.VipGuideHelper;
import com.melvenia.android.view.RecmdPage;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.app.view.ConfirmDialog;
import com.melvenia.business.plugin.PluginEventListener;
import com.melvenia.business.plugin.PluginListener;
import com.melvenia.business.plugin.PluginManager;
import com.melvenia.business.plugin.PluginPlayer;
import com.melvenia.business.purchase.PurchaseManager;
import com.melvenia.common.ApiUrls;
import com.melvenia.common.ChannelType;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.type.DialogType;
import com.melvenia.common.enums.LoginState;
import com.melvenia.common.enums.PlayMode;
import com.melvenia.common.enums.VipGuideType;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.AsyncTaskBase;
import com.brinevik.framwork.util.OpusNavigator;
import com.brinevik.framwork.util.ResourceUtil;
import com.lansaNia.qbook.bridge.QbookCallback;
import com.lansaNia.qbook.bridge.QbookRegistry;
import com.lansaNia.qbook.bean.QbookItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecmdActivity extends BaseFragmentActivity implements
		PluginListener, PluginEventListener,QbookCallback {

	/**
	 * Gate for history clicks. Being a boxed Boolean, it is unboxed wherever it is tested.
	 */
	private Boolean clickBusy = false;
	/**
	 * Weak, so the static refresh and reload calls can reach the current instance without keeping
	 * it alive. It is assigned in initAfterView.
	 */
	private static WeakReference<RecmdActivity> activityRef;
	private PluginManager pluginManager;
	private ConfirmDialog confirmDialog;
	
	/**
	 * Set by RefreshForwardAction and consumed once by RecmdLoadTask.onLoaded, which then skips
	 * starting channel 201 for that one load.
	 */
	private boolean skipNextLoad = false;

	/**
	 * Cleared in initAfterView only when the session already reports LoginState.Login at that
	 * moment.
	 */
	private boolean isGuest = true; // 未登录


	/**
	 * Does nothing until initAfterView has stored an instance, or after that instance is collected
	 * or has no presenter. The cast holds because createPresenter builds a RecmdPage.
	 */
	public static void refreshRecmdView() {
		if (activityRef == null) {
			return;
		}

		RecmdActivity recmdActivity = activityRef.get();
		if (recmdActivity == null || recmdActivity.presenter == null) {
			return;
		}

		((RecmdPage) recmdActivity.presenter).refresh();
	}

	/**
	 * Guarded the same way as refreshRecmdView, but asks the presenter to reload rather than
	 * refresh.
	 */
	public static void reloadRecmdView() {
		if (activityRef == null) {
			return;
		}

		RecmdActivity recmdActivity = activityRef.get();
		if (recmdActivity == null || recmdActivity.presenter == null) {
			return;
		}

		((RecmdPage) recmdActivity.presenter).reload();
	}

	@Override
	protected boolean interceptBack() {
		return false;
	}

	@Override
	protected BasePresenter createPresenter() {
		return new RecmdPage(getHostContext(),this,this);
	}

	@Override
	protected ActionHandler createRequestHandler() {

		ActionHandler actionHandler = new RecmdController(this);
		return actionHandler;
	}

	@Override
	protected void initListeners() {

		super.initListeners();

		// register action
		registerAction(new DataForwardAction(50034));
		// Id 10000 is also dispatched from initAfterView with the argument "1" for the first page
		// load.
		registerAction(new RefreshForwardAction(10000));

		registerAction(new HistoryClickAction(50002));

		// Dispatching 50007 reaches ContentOpenAction through this LoginActionProxyFactory
		// wrapper, not directly.
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new ContentOpenAction(50007)));

		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(),this,
				new OpusDetailAction(10041)));

		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(),this,
				new SearchAction(10034)));
		

		// The check-in action is wrapped twice: first by the log factory, then by the login proxy
		// around that result.
		ActionCallback callback = OperatorLogActionFactory.createAction(new CheckInAction(70005),getClass());
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, callback));

		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(),this,
				new HistoryOpenAction(50029)));

		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new PurchaseAction(50008)));

		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new EmptyResultAction(40022)));

		// The same action class is registered under four ids: 10005 here, which onResume
		// dispatches every time, and 70019, 70017 and 70020 below.
		registerAction(new ParamsAction(10005));

		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new PluginAction(70018)));

		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(),this,
				new RedZoneAction(10038)));
		
		registerAction(new ParamsAction(70019));
		
		registerAction(new ParamsAction(70017));
		
		registerAction(new ParamsAction(70020));
		
		// Unlike the other registrations, this one passes the activity itself as the context
		// rather than getHostContext().
		registerAction(LoginActionProxyFactory.createLoginAction(this, this, new ProgressAction(60008)));
		
		// Wrapped only for logging, with no login proxy.
		registerAction(OperatorLogActionFactory.createAction(new StartForwardAction(70006), getClass()));

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Reset on every return to the page, so history items become clickable again even if no
		// callback cleared the flag.
		clickBusy = false;

		if (this.presenter != null) {
			
			// The cached data load (50034) goes out only when MainActivity does not skip it and
			// RecmdPage.cacheRequested is still false. The flag is set before dispatching, so a
			// later resume will not request it again while the flag stays true.
			if (!MainActivity.getInstance().skipRecmdCache) {
				
				if (!RecmdPage.cacheRequested) {
					
					RecmdPage.cacheRequested = true;
					
					dispatchAction(50034, null);
				}
			}
			
			dispatchAction(10005, null);
		}

		// A fresh task is built on each resume, because an AsyncTask instance can execute only
		// once.
		RecmdLoadTask recmdLoadTask = new RecmdLoadTask();
		recmdLoadTask.execute();

	}

	@Override
	protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> nodes,
			Object obj) {

		// No fragments are built for this page.
		return null;

	}

	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object obj) {
		return null;
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {

		super.initAfterView(savedInstanceState);
		// Published before anything else, so the static refresh and reload calls can reach this
		// instance from here on.
		activityRef = new WeakReference<RecmdActivity>(this);
		// Registered as the QbookCallback. The three callback methods below delegate to
		// pluginManager, which is created on the next line.
		QbookRegistry.register(this);
		pluginManager = new PluginManager();

		// Page mode 1 is set before the first 10000 dispatch. That dispatch also sets
		// skipNextLoad, so the first RecmdLoadTask result will not start channel 201.
		presenter.setPageMode(1);
		dispatchAction(10000,
				new String[] { "1" });
		
		if (UserSession.getLoginState() == LoginState.Login) {
			isGuest = false;
		}
		
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		VipGuideHelper.show(this, VipGuideType.VIP_GUIDE);
	}

	
	/**
	 * A viewMode of -1 resolves the last saved position through ContentInfoDao; any other value
	 * goes straight to playOpus. If no position exists, it falls back to dispatching 50007
	 * (ContentOpenAction), using firstContentId when contentId is empty.
	 */
	private void openHistoryOpus(HistoryOpusInfoTableDto opusInfo) {
		if (opusInfo.viewMode == -1) {
			ContentInfoDao contentDao = new ContentInfoDao();
			ContentInfoTableDto position = contentDao.findLast(opusInfo.channelId,
					opusInfo.opusId);
			if (position != null) {
				ContentPathDao pathDao = new ContentPathDao();
				String path = pathDao.find(opusInfo.channelId, opusInfo.opusId,
						position.getIndexId());
				// Cleared before navigating, since both branches leave this page.
				clickBusy = false;
				
				// Plugin type 52 is played in place through PluginPlayer; every other type opens
				// through OpusNavigator.
				if (opusInfo.pluginType != 52) {
					OpusNavigator.open(getHostContext(), opusInfo.channelId,
							opusInfo.opusId, opusInfo.contentId,opusInfo.quality,
							opusInfo.pluginType);
				}else{
					// This activity is passed as both plugin listeners, so onPluginCancel and
					// onPluginFinish clear clickBusy afterward. The content id, name, index and
					// save path come from the saved position rather than from the history record.
					new PluginPlayer(getHostContext(),opusInfo.isFree,
							UserSession.getUserId(), opusInfo.channelId,opusInfo.opusId,opusInfo.opusName,
							opusInfo.opusUrl,opusInfo.opusWapUrl,opusInfo.lastContentName,
							0,position.getContentId(),position.getContentName(), 
							path, "", opusInfo.quality, opusInfo.pluginType,
							PlayMode.OFFLINE,position.getIndexId(), position.getSavePath(),
							this,this);
				}
			} else {
				// An empty contentId is filled from firstContentId before handing off to 50007.
				if (ResourceUtil.isEmpty(opusInfo.contentId)) {
					opusInfo.contentId = opusInfo.firstContentId;
				}
				dispatchAction(50007, ActionParam.of(opusInfo,
						true));
			}
		} else {
			playOpus(opusInfo);
		}
	}
	
	
	/**
	 * Uses only the history record's own fields, with no DAO lookup. For type 52 it passes the
	 * record's nextContentId, current, indexId and url to PluginPlayer.
	 */
	private void playOpus(HistoryOpusInfoTableDto opusInfo) {
		clickBusy = false;


		if (opusInfo.pluginType != 52) {
			OpusNavigator.open(getHostContext(), opusInfo.channelId,
					opusInfo.opusId, opusInfo.contentId,opusInfo.quality,
					opusInfo.pluginType);
		}else{
			new PluginPlayer(getHostContext(), opusInfo.isFree,
					UserSession.getUserId(),opusInfo.channelId,opusInfo.opusId,
					opusInfo.opusName,opusInfo.opusUrl,opusInfo.opusWapUrl,
					opusInfo.lastContentName,0,opusInfo.contentId, opusInfo.contentName,
					opusInfo.nextContentId, opusInfo.current, opusInfo.quality,
					opusInfo.pluginType, PlayMode.OFFLINE, opusInfo.indexId,
					opusInfo.url, this, this);
		}
		
	}
	
	
	
	/**
	 * The dialog is kept in a field so both button listeners can dismiss it. Either button clears
	 * clickBusy. Confirm re-enters through 50029 (HistoryOpenAction), which calls openHistoryOpus.
	 */
	private void showPluginConfirm(final HistoryOpusInfoTableDto opusInfo) {
		View.OnClickListener confirmListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();

				clickBusy = false;
				dispatchAction(
						50029,
						ActionParam.of(opusInfo, false));
			}
		};

		View.OnClickListener cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickBusy = false;
				confirmDialog.dismiss();

			}
		};
		confirmDialog = new ConfirmDialog(getHostContext(),
				DialogType.NOTIFICATION,
				ResourceUtil.getString(R.string.txt_online_plugin_notification),
				ResourceUtil.getString(R.string.txt_btn_confirm),
				confirmListener,
				ResourceUtil.getString(R.string.txt_btn_cancel),
				cancelListener);
		confirmDialog.show();
	}
	
	@Override
	public void onPluginCancel() {
		// Reached through PluginPlayer's listener, so a cancelled plugin no longer blocks history
		// clicks.
		this.clickBusy = false;
		
			
	}
	
	@Override
	public void onPluginFinish() {
		this.clickBusy = false;
		
	}
	
	@Override
	public void onNetworkError() {
		ToastUtil.show("网络还没连接呢，请检查网络~");		
	}
	
	@Override
	public void onPluginStart() {
		
	}
	
	@Override
	public ArrayList<QbookItem> mergeQbookList(String gsonString , ArrayList<QbookItem> localQbookList){
		
		// The Qbook bridge work is delegated to the PluginManager created in initAfterView.
		return this.pluginManager.mergeQbookList(gsonString , localQbookList);
	}
	
	@Override
	public ActionResult<RecmdItem> loadPluginData(String page,String channelType,String playPage,String curInfo){
		
		return this.pluginManager.loadPluginData(page,channelType,  playPage, curInfo);
	}

	@Override
	public boolean openPlugin(int type, String first, String second, String third, String fourth,
			int firstValue, int secondValue, String fifth, String sixth, String seventh, String eighth) {

		return this.pluginManager.openPlugin(type, first, second, third, fourth, firstValue,
				secondValue, fifth, sixth, seventh, eighth);
	}

	@Override
	public void notifyEmpty(boolean empty) {
		// EmptyResultAction ignores its argument. The presenter always receives, for id 40022, a
		// result with code 0 and null data, whatever the empty flag is.
		dispatchAction(40022, ActionParam.of(null, empty));
	}


	@Override
	protected String getPageName() {
		return "recmd";
	}


	/**
	 * Opens SearchActivity. It is reached through id 10034 behind the login proxy.
	 */
	private class SearchAction extends BaseAsyncTask {
		public SearchAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {

			Intent intent = new Intent(getHostContext(), SearchActivity.class);
			getHostContext()
					.startActivity(intent);
		}
	}

	private class DataForwardAction extends ActionBase<Object, Object> {

		public DataForwardAction(int actionId) {
			super(actionId);

		}

		@Override
		public void action(Object obj) {
			// A null argument, as sent by onResume, casts to a null array and is passed to the
			// handler as is.
			String[] params = (String[]) obj;
			requestHandler.request(getActionId(), params);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			// Results go back to the presenter under the same action id.
			presenter.handleResult(getActionId(), result);

		}

	}

	private class RefreshForwardAction extends ActionBase<Object, Object> {

		public RefreshForwardAction(int actionId) {
			super(actionId);

		}

		@Override
		public void action(Object obj) {
			// Example: initAfterView dispatches 10000, setting this to true. The first resume's
			// RecmdLoadTask then resets it to false and returns without starting channel 201.
			// Later resumes start the channel whenever the cache holds data.
			skipNextLoad = true;
			String[] params = (String[]) obj;
			requestHandler.request(getActionId(),
					params);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.handleResult(getActionId(), result);

		}

	}

	/**
	 * On each resume, checks off the UI thread whether recommendation data is cached. Channel 201
	 * is prepared before the check and started only when the check finds data and no refresh has
	 * asked to skip.
	 */
	private class RecmdLoadTask extends AsyncTaskBase<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return queryRecmdCache(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Runs on the UI thread before doInBackground reads the cache.
			ChannelStore.getInstance().prepare(201);
		}
		protected Boolean queryRecmdCache(Void... params) {
			// True only when DataStore holds a RecmdMainItem for the recommendation main URL.
			return DataStore.read(ApiUrls.getRecmdMainUrl(), RecmdMainItem.class) != null;
		}

		protected void onLoaded(Boolean result) {
			// onLoaded is called from the onPostExecute override, so it invokes the base
			// onPostExecute itself to keep the base post-execute behaviour.
			super.onPostExecute(result);
			if (skipNextLoad) {
				skipNextLoad = false;
				return;
			}
			if (result) {
				ChannelStore.getInstance().start(
						getHostContext(),
						201);
			}
		}
	}

	private class PluginAction extends ActionBase<Object, Object> {

		public PluginAction(int actionId) {
			super(actionId);

		}

		@Override
		public void action(Object mBund) {
			// Guards against a missing handler and always sends null parameters, whatever the
			// argument was.
			if (requestHandler != null) {
				requestHandler.request(getActionId(), null);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

			// Results are dropped if there is no presenter.
			if (presenter != null) {

				presenter.handleResult(getActionId(), result);
			}
		}
	}




	private class EmptyResultAction extends
			BaseAsyncTask<Object, CartoonCatalogueItem> {

		public EmptyResultAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {

			if (presenter != null) {

				// Builds a result with code 0 and null data for the presenter under id 40022.
				Object obj = null;
				ActionResult<Object> actionResult = new ActionResult<Object>(
						0, obj);
				presenter.handleResult(getActionId(), actionResult);
			}

		}
	}

	private class RedZoneAction extends BaseAsyncTask {

		public RedZoneAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {

			Intent intent = new Intent(getHostContext(), RedZoneActivity.class);
			getHostContext().startActivity(intent);
		}
	}

	private class OpusDetailAction extends ActionBase {

		public OpusDetailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object result) {

			openDetail((ActionParam) result);

		}

		@Override
		public void actionBack(ActionResult result) {

		}

		/**
		 * Topic items open nothing. A channelId of 0 is treated as a colored comic. For example,
		 * an item with channelId 0 gets the extra "channelId" set to the colored comic id and
		 * opens ColoredComicDetailActivity.
		 */
		public void openDetail(ActionParam result) {
			CartoonItem mItem = (CartoonItem) result.getData();
			Intent intent = new Intent();
			int channelId = mItem.channelId;

			if (channelId == ChannelType.TOPIC.toInt()) {
				return;
			}

			if (mItem.channelId == 0) {
				channelId = ChannelType.COLOREDCOMIC.toInt();
			}

			// The channel id is sent as a String extra.
			intent.putExtra("channelId", channelId + "");
			intent.putExtra("opusId", mItem.opusId);
			intent.putExtra("opusName", mItem.opusName);
			// p_id is added only when it is present.
			if (mItem.p_id != null) {
				intent.putExtra("p_id", mItem.p_id);
			}

			switch (ChannelType.getChannelById(channelId)) {
			case ANIMATION:
			case CARTOON:
			case STORY:
			case QBOOK:
				intent.setClass(RecmdActivity.this, OpusDetailActivity.class);
				break;
			case THEME:
				intent.setClass(RecmdActivity.this, ThemeDetailActivity.class);
				break;
			case COLOREDCOMIC:
				intent.setClass(RecmdActivity.this,
						ColoredComicDetailActivity.class);
				break;
			// Any channel without its own detail screen falls back to OpusDetailActivity.
			default:
				intent.setClass(RecmdActivity.this, OpusDetailActivity.class);
				break;
			}

			startActivity(intent);
		}

	}
	
	
	/**
	 * Entry point for the dialog's confirm path (50029). Its data arrives wrapped in an
	 * ActionParam, unlike HistoryClickAction, which receives the record directly.
	 */
	public class HistoryOpenAction extends BaseAsyncTask<Object, Object> {

		public HistoryOpenAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object historyInfo) {
			HistoryOpusInfoTableDto opusInfo = (HistoryOpusInfoTableDto) ((ActionParam) historyInfo)
					.getData();
			openHistoryOpus(opusInfo);

		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			// Clears the click gate once the action reports back.
			clickBusy = false;
		}
	}

	public class PurchaseAction extends BaseAsyncTask<Object, Object> {

		public PurchaseAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object obj) {
			// The array must hold at least three elements, in the order opus id, opus name,
			// content id.
			String[] params = (String[]) ((ActionParam) obj).getData();
			String opusId = params[0];
			String opusName = params[1];
			String contentId = params[2];
			purchaseContent(opusId, opusName, contentId);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			clickBusy = false;
		}
	}

	private class CheckInAction extends BaseAsyncTask {

		public CheckInAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {

			CheckInActivity.launch(getHostContext());
		}
	}
	/**
	 * Builds a minimal QBOOK opus with empty URLs and a sumCount of 0, plus a content holding only
	 * its id, then starts an online purchase with this activity.
	 */
	private void purchaseContent(String opusId, String opusName, String contentId) {
		PurchaseManager pm = new PurchaseManager(getHostContext());

		CartoonItem opus = new CartoonItem();
		opus.channelId = ChannelType.QBOOK.toInt();
		opus.opusId = opusId;
		opus.opusName = opusName;
		opus.opusUrl = "";
		opus.opusWapUrl = "";
		opus.sumCount = 0;

		CartoonCatalogueItem content = new CartoonCatalogueItem();
		content.contentId = contentId;

		pm.purchase(true, opus, content, PlayMode.ONLINE, null, this);
	}
	
	private class StartForwardAction extends
	ActionBase<String, CartoonCatalogueItem> {

		public StartForwardAction(int actionId) {
			super(actionId);
		}
		
		
		/**
		 * bodyParams is not used; the request is always sent with null parameters.
		 */
		public void requestLoad(String bodyParams) {
			requestHandler
					.request(getActionId(), null);
		}

	
		@Override
		public void action(String t) {
              requestLoad(t);
		}

		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
			presenter.handleResult(getActionId(), result);

		}
	}
	
	private class ProgressAction extends ActionBase {

		public ProgressAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object channelType) {

			// Only ActionParam arguments are handled; the instanceof test also rejects null. The
			// progress dialog shown here is dismissed in actionBack when the result arrives.
			if (channelType != null && channelType instanceof ActionParam) {
				ActionParam result = (ActionParam) channelType;
                 ProgressDialogHelp.showProgressDialog(RecmdActivity.this);
                 requestHandler.request(getActionId(), (String[])result.getData());
			}

		}

		@Override
		public void actionBack(ActionResult result) {
			ProgressDialogHelp.dismissProgressDialog();
			presenter.handleResult(this.getActionId(), result);

		}
	}
	
	public class ContentOpenAction extends
	BaseAsyncTask<Object, Object> {

		public ContentOpenAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object mItem) {
			// Cleared first, since every path here leaves the page or starts a purchase.
			clickBusy = false;
			HistoryOpusInfoTableDto opusInfo = (HistoryOpusInfoTableDto) ((ActionParam) mItem)
					.getData();

			// Non-52 items open through OpusNavigator. Plugin type 52 instead goes to an online
			// purchase built from the history record's fields.
			if (opusInfo.pluginType != 52) {
				OpusNavigator.open(getHostContext(), opusInfo.channelId,
						opusInfo.opusId, opusInfo.contentId,opusInfo.quality,
						opusInfo.pluginType);
			}else{
				PurchaseManager pm = new PurchaseManager(getHostContext());

				CartoonItem opus = new CartoonItem();
				opus.channelId = Integer.valueOf(opusInfo.channelId);
				opus.opusId = opusInfo.opusId;
				opus.opusName = opusInfo.opusName;
				opus.opusUrl = opusInfo.opusUrl;
				opus.opusWapUrl = opusInfo.opusWapUrl;
				opus.lastContentName = opusInfo.lastContentName;
				opus.sumCount = 0;

				CartoonCatalogueItem content = new CartoonCatalogueItem();
				content.contentId = opusInfo.contentId;
				content.contentName = opusInfo.contentName;
				content.nextContentId = opusInfo.nextContentId;
				content.current = opusInfo.current;
				content.quality = opusInfo.quality;
				content.pluginType = opusInfo.pluginType;

				pm.purchase(true, opus, content, PlayMode.ONLINE, null, RecmdActivity.this);

			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			clickBusy = false;
		}
	}
	
	
	/**
	 * Handles a tap on a history item; the argument is the raw record. While clickBusy is set,
	 * further taps are ignored. A viewMode of 1 goes to 50007. Plugin type 99 shows the confirm
	 * dialog unless the session skips it. Everything else opens directly through openHistoryOpus.
	 */
	public class HistoryClickAction extends BaseAsyncTask<Object, Object> {

		public HistoryClickAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object mItem) {
			HistoryOpusInfoTableDto opusInfo = (HistoryOpusInfoTableDto) mItem;
			if (clickBusy) {
				return;
			}

			// Set before any branch, so a second tap is ignored until one of the clearing paths
			// runs.
			clickBusy = true;
			if (opusInfo.viewMode == 1) {
				dispatchAction(
						50007,
						ActionParam.of(opusInfo, true));
			} else {
				if (opusInfo.pluginType == 99) {
					if (UserSession.skipPluginConfirm()) {
						openHistoryOpus(opusInfo);
					} else {
						showPluginConfirm(opusInfo);
					}
				} else {
					openHistoryOpus(opusInfo);
				}
			}
		}
	}

	
}
