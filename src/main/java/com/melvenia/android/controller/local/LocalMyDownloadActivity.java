/*
 * Hosts the download list screen. It reads the work's channel and identifiers from the launching
 * intent, builds a MyDownloadView around the download manager from DownloadManagerProvider, and
 * pairs it with a MyDownloadModel. Resume, stop and destroy each forward a coded view action.
 * registerActions wires the list, reader, delete and item actions, and routes the login action
 * through a login proxy.
 */
package com.melvenia.android.controller.local;

import android.os.Bundle;
import android.os.Handler;

import com.melvenia.android.model.logic.MyDownloadModel;
import com.melvenia.android.view.DownloadListHelper;
import com.melvenia.android.view.MyDownloadView;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.download.DownloadManagerProvider;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 我的下载页面
 */
public class LocalMyDownloadActivity extends BaseActivity implements ViewActionHandler 
{
    boolean active = true;
    String channelId;
    String opusId;
    String opusName;
    String opusUrl;
    
    MyDownloadView downloadView;
    DownloadManager downloadService;
    DownloadListHelper downloadHelper; 
    CmdmApplication app;
	Handler handler = new Handler();
	public int pageIndex =0;
	public boolean loading = false;
	
	protected final void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		
		context = this;// 初始化业务上下文
		
	}

	protected final BaseView createView() 
	{
        // Falls back to the application context when onInit has not set context, so the view and
        // helper always receive a context.
        if (context == null)
            context = this.getApplicationContext();		
        
        // getStringExtra returns null for any extra the caller did not supply, and those nulls are
        // passed to the view unchanged.
        channelId=this.getIntent().getStringExtra("channelId");
        opusId=this.getIntent().getStringExtra("opusId");
        opusName=this.getIntent().getStringExtra("opusName");
        opusUrl=this.getIntent().getStringExtra("opusUrl");
        
        downloadHelper = new DownloadListHelper(context, (byte) 0);
        downloadService=DownloadManagerProvider.getInstance();
        
        downloadView = new MyDownloadView(context,channelId,opusId,opusName,opusUrl,downloadService, this);
		return downloadView.setCallBack(this);
	}

	protected final LogicBase createLogic() {
		MyDownloadModel model = new MyDownloadModel(context, this);
		return model;
	}
	
    protected void onResume() {
        super.onResume();
        app = CmdmApplication.getInstance();
		app.setCurrentActivityContext(context);		
		viewAction(1245185, 1179650);
    } 
    
    @Override
    protected void onStop() {    	
    	super.onStop();
		// Sends the same first code as onResume with a different argument, so resume and stop are
		// reported as a pair.
		viewAction(1245185, 1179651);
    }
    
    /**
     * 下载管理页面销毁时调用
     */
    @Override
    protected void onDestroy() {
    	// The view action is sent before the list and helper are torn down and before
    	// super.onDestroy. The null checks skip teardown for parts createView never built.
    	viewAction(1179652, null);
		if(downloadView != null && downloadView.listView != null)
		{
			downloadView.listView.clearDatas();
			downloadView.listView.clearAdapter();
		}
        if (downloadHelper != null) {
        	downloadHelper.release();
		}
        super.onDestroy();
        
    }
	protected final void registerActions() {
		addAction(new RefreshDownloadListAction(this));
		
		addAction(new OpenReaderAction(this));
		
		addAction(new RefreshMyDownloadAction(this));

		addAction(new DeleteDownloadAction(this));

		addAction(new DownloadItemAction(this));

		addAction(LoginActionProxyFactory.createLoginAction(context, this, new DownloadLoginAction(
				this)));
	}

	public final void refreshList(final boolean bool) {
		// A new Handler binds to the calling thread's Looper, so this must be called on a looper
		// thread. The refresh then runs later as a posted message instead of inline.
		new Handler().post(new RefreshListRunnable(this, bool));
	}
}
