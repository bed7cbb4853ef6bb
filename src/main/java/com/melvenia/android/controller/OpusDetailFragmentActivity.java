/*
 * Hosts the work detail screen with four tabs, keeping its own view, logic and action table rather
 * than using a base activity. onCreate reads the work's ids from the intent, builds the tab nodes
 * and view, fills actionMap, sets the content, then sends a first load request chosen by network
 * availability. The view calls viewAction and responseAction, which look up the action by id and
 * run its action or actionBack, ignoring unknown ids. Tab fragments are built later from loaded
 * info by createFragments. Static fields track the current context and fragment and are reset on
 * destroy.
 */
package com.melvenia.android.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.view.DownloadListHelper;
import com.melvenia.android.view.OpusDetailFragmentView;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.common.util.NetworkInfoHelper;
import com.melvenia.log.LogChannelSecondEnum;
import com.melvenia.log.LogPage;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.util.FrameworkHelper;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 作品详情界面
 */
@LogPage(SecondPage = LogChannelSecondEnum.DETAILPAGE)
public class OpusDetailFragmentActivity extends FragmentActivity implements ViewActionHandler{


	protected Context context ;
	protected String channelId;// 频道号
	protected String opusId;// 作品编号
	protected String opusName;// 作品名称
	
	/**
	 * Public and not assigned anywhere in this class.
	 */
	public CartoonBaseInfo cartoonInfo;

	// 用于区分activity
	static HashMap<Class,AbsFragementBase> fragmentCache = new HashMap<Class,AbsFragementBase>();
	/**
	 * Static, so shared by all instances: each resume points currentContext and currentFragment at
	 * the resuming activity, and any instance's destroy sets them to null.
	 */
	static AbsFragementBase currentFragment = null;
	static Context currentContext = null;
	
	Intent intent; 
	ArrayList<FirstNodeDto> tabNodes;
	ArrayList<AbsFragementBase> fragments;
	
	// 简介
	OpusIntroFragment introFragment;
	// 目录
	OpusCatalogFragment catalogFragment;
	// 已下载
	OpusDownloadedFragment downloadedFragment;
	
	 CmdmApplication application;
	 DownloadListHelper downloadReceiver;
	 
	 protected BaseView baseView = null;
	 protected LogicBase logicBase = null;
	 /**
	  * Maps action id to handler; a later put with the same id replaces the earlier one, so ids
	  * must be distinct.
	  */
	 protected HashMap<Integer, ActionCallback> actionMap = new HashMap<Integer, ActionCallback>();
	// fragment显示阅读
	// 0:简介  1目录  2已下载  3评论
	protected int fragmentIndex = 0;
	/**
	 *    已经加载
	 */
	public boolean loaded = false;
	
	private int pendingIndex = 0; //预备的状态
	
	/**
	 * A separate, unwrapped instance; the subscribe action in actionMap is a different one behind
	 * the login wrapper.
	 */
	public OpusSubscribeAction actionHelper  = new OpusSubscribeAction(this);

	Handler handler = new Handler();
	public int pageIndex = 0;

	String[] getOpusParams() {
		return new String[]{channelId, opusId};
	}
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
		    super.onCreate(savedInstanceState);
		    // context and currentContext are set before the view and actions that receive them are
		    // built.
		    context = this;
		    
		    currentContext = this;
		    // 从intent获取数据
	        intent = getIntent();
	        channelId = intent.getStringExtra("channelId");
	        opusId = intent.getStringExtra("opusId");
	        opusName = intent.getStringExtra("opusName");
	        // The tab shown first defaults to 0 when the extra is absent.
	        fragmentIndex = intent.getIntExtra("fragment",0);
	        // 设置构建栏目数据
	        ArrayList<FirstNodeDto> nodeArrays = new ArrayList<FirstNodeDto>();
	        // Four tabs with ids 4097 to 4100 and index strings "0" to "3"; their order must match
	        // the four fragments in createFragments.
	        nodeArrays.add(new FirstNodeDto(4097, "0", "简介"));
	        nodeArrays.add(new FirstNodeDto(4098, "1", "目录"));
	        nodeArrays.add(new FirstNodeDto(4099, "2", "已下载"));
	        nodeArrays.add(new FirstNodeDto(4100, "3", "评论"));
	        tabNodes = nodeArrays;
	        
		    // 设置view
	        baseView = new OpusDetailFragmentView(context, getSupportFragmentManager(), tabNodes, intent,this).setCallBack(this);
	        
	        // 创建logic
	        logicBase = new com.melvenia.android.model.logic.OpusDetailLogic(this, context);
	        // Actions are registered before setContentView, which calls baseView.init().
	        registerActions();
	        // The override below ignores its argument and installs baseView's view after init.
	        setContentView(baseView.getView());
	        
	        FrameworkHelper.addActivity(this);
	        
	        // Both branches pass {channelId, opusId}; only the action id depends on whether a
	        // network is available.
	        if(NetworkInfoHelper.isNetworkAvailable()){
			   viewAction(1, new String[]{channelId,opusId});
			}else{
			   viewAction(3145729, new String[]{channelId,opusId});
			} 
			
			 // The download receiver is created after the first request has been sent.
			 downloadReceiver = new DownloadListHelper(context);
	 }
	 
	 @Override
	protected void onDestroy() {
		// Clearing first means any viewAction arriving during teardown finds no handler and does
		// nothing.
		actionMap.clear();
		if(application != null){
	    	application.setCurrentActivityContext(null);
	    }
		if(fragments != null && fragments.size() > 0){
			for (AbsFragementBase	fragment: fragments) {
				if (fragment != null) {
					fragment.onDestroy();
				}
			}
		}
		// Reset even if another instance set them last, since the statics are shared.
		currentFragment = null;
	    currentContext = null;
	    fragmentCache.clear();
	    
	    // 解除注册
	    if(downloadReceiver != null)
	    downloadReceiver.unregister();
	    
		super.onDestroy();
	}
	
	boolean initialized =false;
	@Override
	protected void onResume() {
	
		
		// The first resume only sets the flag; later ones send the restore action once the view
		// has finished its initial setup.
		if(!initialized){
		    initialized=true;
		}else{
		  //第一次初始化完成了再执行
            if(baseView.isInitEnd()){
            	// 恢复正常显示
                viewAction(6291457, null);
            }
		}
		
	    currentContext = this;
	    if(fragmentCache !=null ){
	    	// Keyed by activity class, so every instance of this class reads the same entry; this
	    	// class never puts into the cache.
	    	currentFragment = fragmentCache.get(currentContext.getClass());
	    }
	    // 设置依赖对象
        application = CmdmApplication.getInstance();
        application.setCurrentActivityContext(context);
        super.onResume();
	}
	

	@Override
	public final void setContentView(View view) {
		if (null == baseView)
		{
			// Throws instead of installing a null view.
			throw new NullPointerException("baseView can not be null!!!");
		}
		else
		{
			baseView.init();
			super.setContentView(baseView.getView());
		} 
	}
	
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }  
        return super.onKeyDown(keyCode, event);
    }
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			// Both orientations request portrait, so the screen stays portrait; any exception here
			// is caught and ignored.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// 横屏
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// 竖屏
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception ex) {
		}
	}
    
    	public final void postLoad(final boolean fail){
    		// A Handler created without a looper posts to the calling thread's queue, so the
    		// runnable runs after the current call returns, with fail passed through.
    		new Handler().post(new OpusPostLoadRunnable(this, fail));
    	}
    	
		private void registerActions() {

			// A null or empty channelId gives index 0; a non-numeric one makes parseInt throw
			// NumberFormatException.
			int channelIndex = 0;
			if (channelId != null && !channelId.equals("")) {
				channelIndex = Integer.parseInt(channelId);
			}
			
	    	ActionCallback act = OperatorLogActionFactory.createAction(new OpusReadAction(this,opusId),getClass(),channelIndex);
	    	actionMap.put(act.getActionId(), act);
			
			act = new OpusInfoLoadAction(this);
			actionMap.put(act.getActionId(), act);
			
			act = new OpusRefreshAction(this);
			actionMap.put(act.getActionId(), act);

			act = new OpusOfflineRefreshAction(this);
			actionMap.put(act.getActionId(), act);

			act = LoginActionProxyFactory.createLoginAction(context, this,
					new OpusSubscribeAction(this));
			actionMap.put(act.getActionId(), act);

			// Every constant of the log action enum is wrapped with this class and stored under
			// its own id.
			for (OpusDetailLogAction logAction : OpusDetailLogAction.values()) {
				act = OperatorLogActionFactory.createAction(logAction,
						getClass());
				actionMap.put(act.getActionId(), act);
			}

			act = LoginActionProxyFactory.createLoginAction(context,
					this, new OpusFavoriteAction(this));
			actionMap.put(act.getActionId(), act);

			act = LoginActionProxyFactory.createLoginAction(context,
					this, new OpusCommentAction(this));
			actionMap.put(act.getActionId(), act);

			act = LoginActionProxyFactory.createLoginAction(context,
					this, new OpusReplyAction(this));
			actionMap.put(act.getActionId(), act);

			act = new OpusBatchDownloadAction(this);
			actionMap.put(act.getActionId(), act);

			act = new OpusTrafficTipAction(this);
			actionMap.put(act.getActionId(), act);

			act = new OpusDownloadManagerAction(this);
			actionMap.put(act.getActionId(), act);
			
			act = new OpusDownloadDialogAction(this);
			actionMap.put(act.getActionId(), act);
			
			act = new OpusCatalogRefreshAction(this);
			actionMap.put(act.getActionId(), act);
		}
	    /**
	     * 创建栏目
	     * @param data
	     */
		protected final ArrayList<AbsFragementBase> createFragments(final Object data) {
			// data must be a CartoonBaseInfo or the cast throws ClassCastException.
			CartoonBaseInfo baseinfo = (CartoonBaseInfo)data;
			fragments = new ArrayList<AbsFragementBase>();
			ArrayList<Boolean> fragmentStates = new ArrayList<Boolean>();
			// 构建状态s
			for(int i=0; i < tabNodes.size(); i++){
				// Only the entry at fragmentIndex is true: fragmentIndex 1 gives false, true,
				// false, false, and an index outside 0..3 leaves all four false.
				fragmentStates.add(i == fragmentIndex);
			}
			// get(0) to get(3) rely on tabNodes holding four entries, as built in onCreate.
			introFragment = new OpusIntroFragment(
					(Boolean) fragmentStates.get(0),
					context, channelId,opusId,baseinfo, this);
			fragments.add(introFragment);
			catalogFragment = new OpusCatalogFragment(
					(Boolean) fragmentStates.get(1),
					context, channelId,opusId,opusName,baseinfo, this);
			fragments.add(catalogFragment);
			
			downloadedFragment = new OpusDownloadedFragment(
					(Boolean) fragmentStates.get(2),
					context, channelId,opusId,baseinfo, this);
			
			fragments.add(downloadedFragment);
			
			// Unlike the other three, the comment fragment is not kept in a field.
			fragments.add(new OpusCommentFragment(
					(Boolean) fragmentStates.get(3),
					context, channelId,opusId,this));
			return fragments;
		}
	
		/**
		 * 
		 * @param chapterId
		 */
		public final void enableItem(final int chapterId){
    		// 启用目标列表项
    		if(catalogFragment != null){
    			// The chapter id is wrapped as result data with code 0 and sent straight to the
    			// catalog fragment's view; nothing happens before that fragment exists.
    			ActionResult response = new ActionResult<Integer>(0,chapterId);
    			String msg = "fragmentactivity enable item at :"+chapterId;
    			catalogFragment.baseView.response(4194305, response);
    		}
    	}

		/**
		 * 实现viewaction
		 */
		@Override
		public void viewAction(int actionId, Object data) {
			// Ids with no registered action are ignored.
			ActionCallback act = actionMap.get(actionId);
			if (act != null) {
				act.action(data);
			}
		}
		
		@Override
		public void responseAction(int actionId,ActionResult data){
			// Same lookup as viewAction, but the result is delivered through actionBack.
			ActionCallback act = actionMap.get(actionId);
			if(act != null){
				act.actionBack(data);
			}
		}
}
