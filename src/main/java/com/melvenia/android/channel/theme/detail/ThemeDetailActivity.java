/*
 * Shows the detail page of one theme item, identified by a channelId and opusId pair. The pair
 * comes from saved state or from intent extras, and onSaveInstanceState writes it back. Once the
 * views exist the page dispatches ACTION_LOAD, which OpusJumpAction handles by storing the pair in
 * ChannelStore and requesting data with it. The other registered actions cover subscribing,
 * favouriting, cancelling a favourite, closing, reading a package and echoing resume or pause
 * flags, and each passes its result to the presenter by action id. The static
 * ConfigHolder.packageId is set from the intent at start and reset in onDestroy.
 */
package com.melvenia.android.channel.theme.detail;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveAction;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogKey;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.android.model.bean.theme.ThemeBaseInfo;
import com.melvenia.android.model.handler.ThemeDetailRequestHandler;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.view.ThemeDetailPresenter;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ConfigHolder;
import com.brinevik.framwork.util.ProgressManager;

/**
 * 功能： 主题详情页
 */
@LogPage(SecondPage = com.melvenia.log.LogChannelSecondEnum.DETAILPAGE)
public class ThemeDetailActivity extends BaseActivity {
	
	/**
	 * These are filled in initExtras. channelId must hold a decimal integer string by the time
	 * initListeners parses it.
	 */
	protected String opusId;
	protected String channelId;
	protected String opusName;
	
	
	/**
	 * createPresenter passes this field on, so it holds the intent only once initExtras has run.
	 */
	private Intent intent;
	
	private ThemeDetailPresenter themeView;

	@Override
	protected void initExtras(Bundle savedInstanceState) {
		    super.initExtras(savedInstanceState);
		    intent = this.getIntent();
		// packageId is a static field shared across the app. It is overwritten from the "pkgId"
		// extra on each start and cleared again in onDestroy.
		ConfigHolder.packageId = intent.getStringExtra("pkgId");
		// Saved state wins. On a fresh start the intent extras are read instead, using the same
		// three keys.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		if (savedInstanceState != null) {
			channelId = savedInstanceState.getString("channelId");
			opusId = savedInstanceState.getString("opusId");
			opusName = savedInstanceState.getString("opusName");
		}
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// Starts the first load. The null parameter is fine because OpusJumpAction ignores its
		// argument.
		this.dispatchAction(ThemeDetailPresenter.ACTION_LOAD , null);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The ids are written only when both are non-null. opusName is written alongside them even
		// if it is null.
		if (this.channelId != null && this.opusId != null) {
			outState.putString("channelId", this.channelId);
			outState.putString("opusId", this.opusId);
			outState.putString("opusName", this.opusName);
		}
		super.onSaveInstanceState(outState);
	}


	@Override
	protected ActionHandler createRequestHandler() {
		return new ThemeDetailRequestHandler(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Integer.parseInt throws NumberFormatException if channelId is null or not numeric. The
		// opusId captured here is only a starting value; the action copies the current field again
		// each time it runs.
		this.registerAction(OperatorLogActionFactory.createAction(new OpusJumpAction(ThemeDetailPresenter.ACTION_LOAD,
				this.opusId), this.getClass(), Integer.parseInt(this.channelId)));
		this.registerAction(new SubscribeAction(ThemeDetailPresenter.ACTION_SUBSCRIBE));
		this.registerAction(new UnsubscribeAction(ThemeDetailPresenter.ACTION_UNSUBSCRIBE));
		this.registerAction(new FavorAction(ThemeDetailPresenter.ACTION_FAVOR));
		// Cancel-favour, close and read-package are wrapped by the login proxy factory. Favour and
		// subscribe are registered directly.
		this.registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this, new CancelFavorAction(
				ThemeDetailPresenter.ACTION_CANCEL_FAVOR)));
		this.registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this, new CloseAction(
		        ThemeDetailPresenter.ACTION_CLOSE)));
		this.registerAction(new ParamsAction(40025));
		this.registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this, new ReadPackageAction(ThemeDetailPresenter.ACTION_READ_PACKAGE)));
		this.registerAction(new ResultAction(ThemeDetailPresenter.ACTION_RESUME_PAUSE));
	}

	@Override
	protected BasePresenter createPresenter() {
		// The presenter is also kept as themeView so that initPresenter can check its pending
		// flag.
		themeView = new ThemeDetailPresenter(getHostContext(), this, this, this.intent);
		return themeView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume sends 40019 and pause sends 40020 through ResultAction, which passes the number
		// to the presenter unchanged.
		this.dispatchAction(ThemeDetailPresenter.ACTION_RESUME_PAUSE, Integer.valueOf(40019));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.dispatchAction(ThemeDetailPresenter.ACTION_RESUME_PAUSE, Integer.valueOf(40020));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the static state: it releases the progress manager and resets ConfigHolder,
		// including the packageId set in initExtras.
		ProgressManager.release();
		ConfigHolder.reset();
	}

	@Override
	protected String getPageName() {
		return "themedetail";
	}
	
	/**
	 * 获取频道ID+OpusID 字符串数组
	 */
	public String[] getChannelAndOpusIds(){
		// The order is channelId first, then opusId. Either entry may be null if neither the
		// extras nor saved state supplied it.
		return new String[]{channelId,opusId};
	}
	
	/**
	 * If the presenter is marked pending, the flag is cleared before the cancel-favour dispatch. A
	 * second call therefore does nothing until the presenter sets pending again. The dispatched
	 * ActionParam carries null data and false.
	 */
	private void initPresenter(){
		if (themeView.isPending()) {
    		themeView.setPending(false);	
    		this.dispatchAction(ThemeDetailPresenter.ACTION_CANCEL_FAVOR,ActionParam.create(null, false));
		}
	}
	
	
	/**
	 * Settles any pending cancel-favour first. It then reads a String path from an ActionParam and
	 * reports it to the presenter with code 0. No request is made, so actionBack has nothing to
	 * do. Passing anything other than an ActionParam throws ClassCastException.
	 */
	private class ReadPackageAction extends ActionBase<Object, Object> {

		public ReadPackageAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			initPresenter();
			String path = (String) ((ActionParam) params).getData();
			if(presenter != null){
				presenter.onActionResult(this.getActionId(), new ActionResult<String>(0,path));
			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
		}
	}
	
	/**
	 * Like ReadPackageAction, it settles a pending cancel-favour and then reports code 0 with no
	 * data to the presenter, without making a request.
	 */
	class CloseAction extends ActionBase<Object, Object> {

        public CloseAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            initPresenter();
            if(presenter != null){
                presenter.onActionResult(this.getActionId(), new ActionResult<Object>(0,null));
            }
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
        }
    }


	
	/**
	 * 功能： 主题详情页加载事件
	 */
	class OpusJumpAction extends ActionBase<Object, Object> {

		/**
		 * The value read by the operator log for this action. The constructor sets it from the
		 * field's value at registration, and each run refreshes it from the activity's current
		 * opusId.
		 */
		@OperatorLogKey
		public String opusIdValue = "";
		public OpusJumpAction(int actionId, String opusId) {
			super(actionId);
			opusIdValue = opusId;
		}

		@LogMoveAction(moveAction = LogMoveActionEnum.JUMPTOPAGEEND)
		@Override
		public void action(Object params) {
			opusIdValue = opusId;
			// channelId|opusId
			ChannelStore.getInstance().save(channelId, opusId);
			// 请求数据
			requestHandler.request(this.getActionId(),
					getChannelAndOpusIds());
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.onActionResult(this.getActionId(), result);
		}
	}

	/**
	 * 功能：订阅事件
	 */
	private class SubscribeAction extends ActionBase<Object, Object> {
		public SubscribeAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object params) {
			// The caller must pass a String[], which goes to the handler unchanged. Both
			// directions use the ACTION_SUBSCRIBE constant rather than getActionId.
			requestHandler.request(ThemeDetailPresenter.ACTION_SUBSCRIBE, (String[]) params);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.onActionResult(ThemeDetailPresenter.ACTION_SUBSCRIBE, result);
		}
	}
	
	/**
	 * 功能：退订事件
	 */
	private class UnsubscribeAction extends ActionBase<Object, Object> {
		public UnsubscribeAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object params) {
			// This mirrors SubscribeAction: params must be a String[], and the ACTION_UNSUBSCRIBE
			// constant is used both ways.
			requestHandler.request(ThemeDetailPresenter.ACTION_UNSUBSCRIBE, (String[]) params);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.onActionResult(ThemeDetailPresenter.ACTION_UNSUBSCRIBE, result);
		}
	}
	
	/**
	 * 功能：收藏/取消收藏接口请求(改变属性收藏状态)
	 */
	private class FavorAction extends ActionBase<Object, Object> {
		public FavorAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// Sends progress value 0 to the presenter before the request; actionBack sends 1
			// afterwards.
			ThemeBaseInfo baseInfo=(ThemeBaseInfo)params;
			ActionResult<Integer> result = new ActionResult<Integer>(0, 0);
			presenter.onActionResult(ThemeDetailPresenter.ACTION_PROGRESS, result);
			
			String[] praseparam = new String[] {channelId, opusId, "0"};
			// The flag asks for the opposite of the current state. For example, with getIsFavor
			// false the payload is {channelId, opusId, "1"}, and with true it stays "0".
			if (!baseInfo.getIsFavor()) {
				praseparam[2] = "1";//收藏操作
			}
			// If there is no handler, progress 0 has already been sent but no actionBack follows
			// to send 1.
			if(requestHandler!= null){
    			requestHandler.request(this.getActionId(), praseparam);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			ActionResult<Integer> result1 = new ActionResult<Integer>(0, 1);
			presenter.onActionResult(ThemeDetailPresenter.ACTION_PROGRESS, result1);
			
			presenter.onActionResult(this.getActionId(), result);
		}
	}
	
	/**
	 * 收藏前确定取消收藏的响应逻辑
	 *
	 */
	private class CancelFavorAction extends ActionBase<Object, Object> {

		public CancelFavorAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object params) {
			// Unlike FavorAction, this payload has only two entries and no flag.
			String[] praseparam = new String[] {channelId, opusId};
			ActionResult<Integer> result = new ActionResult<Integer>(0, 0);
			presenter.onActionResult(ThemeDetailPresenter.ACTION_PROGRESS, result);
			if(requestHandler!= null){
	    		requestHandler.request(this.getActionId(), praseparam);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			ActionResult<Integer> result1 = new ActionResult<Integer>(0, 1);
			if(presenter!=null){
				presenter.onActionResult(ThemeDetailPresenter.ACTION_PROGRESS, result1);
			}
			// The test amounts to the message not being "cancel". A result is forwarded only when
			// it is both not cancelled and successful; otherwise only the progress value 1 reaches
			// the presenter.
			String resultCtrl= result.message;
			if(presenter!=null&&(resultCtrl.equals("")|| 
					!resultCtrl.equals("cancel"))){
				if(result.isSuccess()){ 
					if(presenter!=null){
						presenter.onActionResult(this.getActionId(), result);
					}
				}
			}
		}
	}
	
	/**
	 * 把传入的标志值原样回传给视图
	 */
	public class ResultAction extends ActionBase{

		public ResultAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object params) {
			sendResult((Integer)params);
		}
		
		public void sendResult(Integer value) {
			ActionResult<Integer> result=new ActionResult<Integer>(0,value);
			this.actionBack(result);
		}
		@Override
		public void actionBack(ActionResult result) {
			presenter.onActionResult(this.getActionId(), result);
		}
	}
	
}
