/*
 * Runs the full-screen comic player. It registers numbered actions, supplies a PlayerActionHandler
 * for requests and a ComicPlayerView presenter built from the intent extras, and passes touches
 * and lifecycle steps to that presenter. Fetch actions send a String[] through
 * requestHandler.sendRequest under their id and return each ActionResult to presenter.onActionBack
 * with that id. The shared LoadingDialogHelper singleton is dismissed on pause, with
 * pausedWhileShowing recorded, and re-shown on resume. On destroy it is released, along with the
 * presenter and the files under FileManager.ROOT.
 */
package com.brinevik.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.android.zkyc.constant.FileManager;
import com.android.zkyc.utils.F;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ModelActionBase;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.widget.LoadingDialogHelper;
import com.brinevik.plugin.model.handler.PlayerActionHandler;
import com.brinevik.plugin.view.ComicPlayerView;

public class ComicPlayerActivity extends BaseActivity {

	@Override
	protected void initExtras(Bundle savedInstanceState) {
		//设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		// The window gets the full-screen flag before super.initExtras continues the base setup.
		super.initExtras(savedInstanceState);
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		// prepare() runs before super.initAfterView and is skipped when there is no presenter. The
		// cast relies on createPresenter returning a ComicPlayerView.
		if (null != presenter)
			((ComicPlayerView) presenter).prepare();
		super.initAfterView(savedInstanceState);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key without calling super, so all key-down events, including
		// back, are consumed here and none reach the default Activity handling. Action 98 is the
		// shown way to close the screen.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != presenter) {
			// The presenter's return value decides whether the touch counts as handled, and the
			// default Activity handling applies only when there is no presenter.
			return ((ComicPlayerView) presenter).onTouch(event);
		}
		return super.onTouchEvent(event);
	}
	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new ParamsDispatchAction(101)));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new ParamsDispatchAltAction(102)));
		registerAction(new ParamsAction(109));
		// Both 109 and 110 use ParamsAction, 108 opens the detail screen, and 98 ends the
		// activity.
		registerAction(new ParamsAction(110));

		registerAction(new OpenDetailAction(108));
		
		registerAction(new FinishAction(98));
		
	}
	@Override
	protected String getPageName() {
		return "comic_player";
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new PlayerActionHandler(this);
	}

	@Override
	protected BasePresenter createPresenter() {
		Bundle params = this.getIntent().getExtras();
		// params is null when the launching intent carries no extras, and it is passed on as is.
		return new ComicPlayerView(this.getHostContext(), this, this,
				params);
	}

	@Override
    protected void onResume() {
        super.onResume();
        LoadingDialogHelper.getInstance().setEnabled(true);
		LoadingDialogHelper.getInstance().setCancelled(false);
		
		// show the loading dialog again if it was interrupted and is not showing now
		if(LoadingDialogHelper.getInstance().pausedWhileShowing&&!LoadingDialogHelper.getInstance().showing) 
		{
			LoadingDialogHelper.getInstance().show(LoadingDialogHelper.getInstance().message);
		}else if(LoadingDialogHelper.getInstance().pendingShow&&!LoadingDialogHelper.getInstance().showing)
		{
			// Both branches re-show the dialog with the last stored message.
			LoadingDialogHelper.getInstance().show(LoadingDialogHelper.getInstance().message);
		}   
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then files are deleted, then the dialog is torn down,
        // all before super.onDestroy.
        if (null != presenter)
            ((ComicPlayerView) presenter).release();

        // Each time this player is destroyed, FileManager.deleteFiles is called on
        // FileManager.ROOT.
        FileManager.deleteFiles(FileManager.ROOT);
        LoadingDialogHelper.getInstance().release();
	     LoadingDialogHelper.getInstance().dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records that the dialog was visible before dismissing it, so onResume can show it again
        // with the stored message instead of leaving it over a paused screen.
        if(LoadingDialogHelper.getInstance().showing)
        {
        	LoadingDialogHelper.getInstance().pausedWhileShowing=true;
        }
        LoadingDialogHelper.getInstance().dismiss();
    }
   
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs. Android calls this in place of recreating the activity only for configuration
        // changes the activity declares it handles itself.
        super.onConfigurationChanged(newConfig);

        Logger.debug("ComicPlayer", "onConfigurationChanged running");

        F.out("onConfigurationChanged");

    }
	
	/**
	 * 作品详情
	 * 
	 */
	private class OpenDetailAction extends ActionBase<String[], Object> {
		public OpenDetailAction(int actionID) {
			super(actionID);
		}

		@Override
		public void action(String[] param) {
			openOpusDetail(param);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

		}

		/**
		 * Expects params as channelId, opusId and opusName in that order, builds an intent for
		 * OpusDetailActivity from them, and finishes this player after starting it.
		 */
		public void openOpusDetail(String[] params) {
			if (params != null && params.length > 0) {
				String mChannelId = params[0];
				String mOpusId = params[1];
				String mOpusName = params[2];
				Intent intent = new Intent(getHostContext(),
						OpusDetailActivity.class);
				intent.putExtra("channelId", mChannelId);
				intent.putExtra("opusId", mOpusId);
				intent.putExtra("opusName", mOpusName);
				startActivity(intent);
				finish();
			}
		}
	}
	
	private class FinishAction extends ActionBase<String[], Object> {
		public FinishAction(int actionID) {
			super(actionID);
		}

		@Override
		public void action(String[] param) {
			// The params are ignored, and any call simply closes this activity.
			finishActivity(param);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

		}

		public void finishActivity(String[] params) {
			finish();
		}
	}
	
	static {
        try {
            // Runs once when the class is initialized. UnsatisfiedLinkError is swallowed, so the
            // activity class still loads where the "webp" library is absent.
            System.loadLibrary("webp");
        } catch (UnsatisfiedLinkError e) {
        }
    }

	/**
	 * 数据获取
	 * 
	 */
	private class ParamsDispatchAction extends ModelActionBase<Object, BaseBean> {
		public ParamsDispatchAction(int actionID) {
			super(actionID);

		}

		@Override
		public void action(Object model) {
			// super.action runs first. The model must be an ActionParam carrying a String[], and a
			// null model or a null or empty array sends no request.
			super.action(model);
			if (model != null) {
				String[] params = (String[]) ((ActionParam) model)
						.getData();
				if (null != params && params.length > 0) {
					requestHandler.sendRequest(getActionId(),
							params);
				}
			}
		}

		@Override
		public void actionBack(ActionResult<BaseBean> result) {
			// The result returns to the presenter under this action's id, 101 as registered.
			presenter.onActionBack(getActionId(), result);
		}

	}

	/**
	 * 数据获取2
	 * 
	 */
	private class ParamsDispatchAltAction extends ModelActionBase<Object, BaseBean> {
		public ParamsDispatchAltAction(int actionID) {
			super(actionID);

		}

		@Override
		public void action(Object model) {
			// Same flow as ParamsDispatchAction, but registered under 102, so requests and results
			// carry that id.
			super.action(model);
			if (model != null) {
				String[] params = (String[]) ((ActionParam) model)
						.getData();
				if (null != params && params.length > 0) {
					requestHandler.sendRequest(getActionId(),
							params);
				}
			}
		}

		@Override
		public void actionBack(ActionResult<BaseBean> result) {
			presenter.onActionBack(getActionId(), result);
		}

	}
}
