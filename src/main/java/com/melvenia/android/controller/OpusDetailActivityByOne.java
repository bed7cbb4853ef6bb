/*
 * Shows one work's detail page: createView reads the channel, work id and name from the launching
 * intent and builds the detail view, and onInit then sends the logic a load request. Actions
 * registered in setUpActions handle the view's requests, most of them wrapped by the login proxy
 * factory. onResume does nothing special on its first call and afterwards may restore the display,
 * while onDestroy releases the view and its helper. The channel and work ids feed the page
 * parameter builders.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melvenia.android.model.logic.OpusDetailLogic;
import com.melvenia.android.view.OpusDetailByOneView;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.app.util.ProgressDialogHelp;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

/**
 * 作品详情
 *
 */
public class OpusDetailActivityByOne extends BaseActivity {

	String channelId;// 频道号
	String opusId;// 作品编号
	String opusName;// 作品名称
	private Intent intent;

	OpusDetailByOneView detailView;
	
	/**
	 * 是否是初始化
	 */
	private boolean initialized = false;
	
	CmdmApplication application;
	Handler handler = new Handler();
	/**
	 * Starts at 0; nothing in this class changes it.
	 */
	public int pageIndex = 0;

	/**
	 * 视图有待处理的更新时，清除标记并重新请求数据
	 */
	void applyPendingUpdate() {
		if (baseView != null && ((OpusDetailByOneView) baseView).hasPendingUpdate()) {
			((OpusDetailByOneView) baseView).clearPendingUpdate();
			// The flag is cleared before sending, so a repeat call does not resend; the first
			// action carries no data, the second carries the view's pending data.
			viewAction(-1179653, null);
			viewAction(-1179652, ((OpusDetailByOneView) baseView).getPendingUpdateData());
		}
	}

	String[] getFirstPageParams() {
		// Gives channel, work id, then "0", "1" and "100", five values, whereas getPageParams(0)
		// gives four: {channelId, opusId, "0", "100"}.
		return new String[] { channelId, opusId, String.valueOf(0), String.valueOf(1), String.valueOf(100) };
	}
	
	@Override
	protected final BaseView createView() {
		// Extras missing from the intent leave the matching fields null.
		intent = getIntent();
		channelId = intent.getStringExtra("channelId");
		opusId = intent.getStringExtra("opusId");
		opusName = intent.getStringExtra("opusName");
		// The view keeps both the intent and a reference to this activity.
		detailView = new OpusDetailByOneView(context, intent,this);
		return detailView.setCallBack(this);
	}

	@Override
	protected final LogicBase createLogic() {
		return new com.melvenia.android.model.logic.OpusDetailLogic(this,context);
	}

	@Override
	protected final void onInit(Bundle saveInstance) {
		super.onInit(saveInstance);
		viewAction(OpusDetailLogic.ACTION_LOAD,null); //请求 基础数据
	}
	
	@Override
	protected void onResume() {
	    // The view gets this response before anything else on every resume, the first included.
	    baseView.response(-1179651, null);
		// The first resume only sets the flag, so the restore path runs only on later resumes.
		if(!initialized){
		    initialized=true;
		}else{
		  //第一次初始化完成了再执行
            if(baseView.isInitEnd()&&baseView!=null&&((OpusDetailByOneView)baseView).isNeedRestore()){
                // 恢复正常显示
                ((OpusDetailByOneView)baseView).setNeedRestore(false);
                // The restore flag is cleared first, so a following resume does not restore again.
                viewAction(-6291457, null);
            }
		}
		
		// 设置依赖对象
        application = CmdmApplication.getInstance();
        application.setCurrentActivityContext(context);
	    // The base onResume runs last, after the view and application have been updated.
	    super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// application is only assigned in onResume, so it is null if the activity is destroyed
		// before one.
		if(application != null){
	    	application.setCurrentActivityContext(null);
	    }
		if (baseView != null) {
			((OpusDetailByOneView) baseView).release();
		}
		// The data sent here is the same number the view receives at the start of each resume.
		viewAction(-1245185,-1179651);
		if(((OpusDetailByOneView)baseView).viewHelper  != null){
    		((OpusDetailByOneView)baseView).viewHelper.destroy();
    		((OpusDetailByOneView)baseView).viewHelper = null;
    	}
		// Dismisses any progress dialog shown through the helper so it does not outlive the
		// activity.
		ProgressDialogHelp.dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * 设置Action 捆绑的activity
	 */
	@Override
	protected final void setUpActions() {
		super.setUpActions();
		registerAction(new OpusOneLoadAction(this));
		registerAction(new OpusOneRefreshStateAction(this));
		registerAction(new OpusOneShelfAction(this));
		registerAction(new OpusOneInfoRefreshAction(this));
        
		// The login wrapper is registered in place of the raw action, so calls for this id pass
		// through it.
		ActionCallback act = LoginActionProxyFactory.createLoginAction(context, this, new OpusOneVideoSwitchAction(this));
        registerAction(act);
        act = LoginActionProxyFactory.createLoginAction(context, this, new OpusOneAuthorAction(this));
        registerAction(act);
        act = LoginActionProxyFactory.createLoginAction(context, this, new OpusOneScoreAction(this));
        registerAction(act);
        act = LoginActionProxyFactory.createLoginAction(context, this, new OpusOneAddShelfAction(this));
        registerAction(act);
        
        registerAction(new OpusOneDownloadTipAction(this));
        act = LoginActionProxyFactory.createLoginAction(context, this, new OpusOneReadRecordAction(this));
        registerAction(act);
        act =  LoginActionProxyFactory.createLoginAction(context, this, new OpusOnePreloadAction(this)); 
        registerAction(act);
        // Download, dialog and share actions are registered without the login wrapper.
        act = new OpusOneDownloadAction(this);
        registerAction(act);
        act = new OpusOneDialogAction(this);
        registerAction(act);
        act = LoginActionProxyFactory.createLoginAction(context, this, new OpusOneOrderAction(this));
        registerAction(act);
        
        act = new OpusOneShareAction(this);
        registerAction(act);
        
        act = LoginActionProxyFactory.createLoginAction(context, this, new OpusOneReserveAction(this));
        registerAction(act);
	}

	 public final String[] getPageParams(int page) {
	        // Returns channel, work id, page and the fixed value 100; page 2 gives {channelId,
	        // opusId, "2", "100"}.
	        return new String[] { channelId, opusId, String.valueOf(page), String.valueOf(100) };
	    }
}
