package com.brinevik.framwork;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melvenia.app.activity.ActionBase;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.util.ActivityInitHelper;
import com.brinevik.framwork.util.PageStatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentGroupActivity  implements ActionDispatcher {

    protected BasePresenter presenter = null;
    protected ActionHandler requestHandler = null;
    private HashMap<Integer,ActionCallback<?, ?>> actionMap = new HashMap<Integer,ActionCallback<?, ?>>();

    public BaseFragmentActivity() {
        super();
    }

    public BaseFragmentActivity(boolean fragmentGroup){
        super(fragmentGroup);
    }

    protected Context getHostContext() {
        return this;
    }

    protected Activity getHostActivity() {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This initial value is always overwritten below.
        boolean bHandle = true;
        Fragment f = getCurrentFragment();
        // Key order is: current fragment, then the current activity if its window is visible, then
        // the presenter, then super.
        if (null != f && f instanceof BaseFragement) {
            bHandle = ((BaseFragement) f).dispatchKey(event);
        } else {
            bHandle = false;
        }

        if (!bHandle) {
            //如果没有解决，才进行下面的处理，否则就return了
            Activity am = getCurrentActivity();
            Window window = null;
            View view = null;
            if (null != am) {
                window = am.getWindow();
            }
            if (null != window) {
                view = window.getDecorView();
            }
            // An activity whose decor view is not visible never receives the key.
            if (null != am
                    && null != view
                    && view.getVisibility() == View.VISIBLE) {
                bHandle = am.dispatchKeyEvent(event);
            } else {
                bHandle = false;
            }
            // Unlike BaseActivity, the presenter here is asked only after the fragment and
            // activity have declined.
            if(!bHandle && this.presenter!=null && this.presenter.dispatchKeyEvent(event)){
                bHandle = true;
            }
            if (!bHandle) {
                bHandle = super.dispatchKeyEvent(event);
            }
        }
        return bHandle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int ver = getApplicationInfo().targetSdkVersion;
            // Same rule as BaseActivity: from targetSdkVersion 5 on, back is tracked on down and
            // handled on up.
            if (ver >= 5) {
                event.startTracking();
            } else {
                return handleBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int ver = getApplicationInfo().targetSdkVersion;
        if (ver >= 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
                // Back is handled only when its key down was tracked and not canceled.
                return handleBack();
            }
        }
        return false;
    }

    /**
     * 处理onBack按键
     */
    public boolean handleBack() {
        if (!interceptBack()) {
            // 如果activitygroup当中  默认应该在activity当中处理相应业务逻辑 无需在基类当中重复处理一次
            if (getParent() == null) {
                // Skipped when this activity has a parent; the parent-side page handles back then.
                onBackPressed();
            }
            return false;
        }
        return true;
    }

    /**
     * 处理onbackpressed事件
     */
    protected boolean interceptBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityInitHelper.init(this);
        super.onCreate(savedInstanceState);
        initExtras(savedInstanceState);
        // The presenter must exist before setupContentView, which throws without it. Extras are
        // read first.
        initPresenter();
        initListeners();
        setupContentView();
        initAfterView(savedInstanceState);

        CmdmApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume()
    {
        CmdmApplication.getInstance().setCurrentActivityContext(getHostContext());
        PageStatHelper.onPageResume(this, getPageName());
        super.onResume();
        // There is no null check here, so the presenter must be created in onCreate.
        presenter.resume();
        BaseActivity.startSyncIfOnline();
    }

    @Override
    protected void onPause()
    {
        // The current activity context is cleared on pause. BaseActivity leaves it set.
        CmdmApplication.getInstance().setCurrentActivityContext(null);
        PageStatHelper.onPagePause(this, getPageName());
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops check-in sync when the page stops while offline.
        BaseActivity.stopSyncIfOffline();
    }

    @Override
    protected void onDestroy()
    {
        actionMap.clear();
        if(presenter != null)
        {
            presenter.destroy();
            presenter = null;
        }
        this.requestHandler = null;
        CmdmApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PageStatHelper.onTouchUp();
        }
        return super.onTouchEvent(event);
    }

    protected abstract String getPageName();

    protected void initExtras(Bundle savedInstanceState) {
    }

    /**
     * 初始化view之后的处理
     */
    protected void initAfterView(Bundle savedInstanceState) {
    }

    protected ActionHandler createRequestHandler()
    {
        return null;
    }

    /**
     *  初始化各种监听器
     */
    protected void  initListeners()
    {

    }

    /**
     *  初始化presenter
     */
    private void initPresenter()
    {
        presenter = createPresenter();
        this.requestHandler = createRequestHandler();
    }

    /**
     * Returns null by default; subclasses supply the fragment list.
     */
    protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> fragmentNodes,Object args)
    {
        return null;
    }

    /**
     * Returns null by default; subclasses supply the node list.
     */
    protected ArrayList<FragmentNode> createFragmentNodes(Object args)
    {
        return null;
    }

    protected void setupContentView()
    {
        if(this.presenter==null)
        {
            throw new NullPointerException("出错了，baseview不能为null");
        }
        LayoutInflater inflater =
                (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with the decor view only for layout params. Unlike BaseActivity,
        // no focus is requested afterwards.
        super.setContentView(inflater.inflate(this.presenter.getLayoutId(),
                (ViewGroup) getWindow().getDecorView(), false));
        this.presenter.rootView = this.findContentView();
        this.presenter.setupViews();
    }

    /**
     * 创建presenter对象
     */
    protected abstract BasePresenter createPresenter();

    public View findContentView()
    {
        return getWindow().findViewById(android.R.id.content);
    }

    @Override
    public final void dispatchAction(int actionId, Object param) {
        ActionCallback back = actionMap.get(actionId);
        if (back != null) {
            back.action(param);
        }
    }

    @Override
    public final void dispatchActionBack(int actionId, ActionResult result) {
        ActionCallback back = actionMap.get(actionId);
        if (back != null) {
            back.actionBack(result);
        }
    }

    /**
     * 将业务注册到管理者
     */
    protected final void registerAction(ActionCallback<?, ?> actionCallback) {
        // Registering a second callback with the same action id replaces the first one.
        actionMap.put(actionCallback.getActionId(), actionCallback);
    }

    public class ParamsAction extends ActionBase<Object, Object>{

        public ParamsAction(int actionId)
        {
            super(actionId);
        }
        @Override
        public void action(Object param) {
            sendParams((String[])param);
        }

        public void  sendParams(String[] params)
        {
            // With no request handler, the request is silently dropped.
            if(requestHandler != null){
                requestHandler.request(getActionId(),params);
            }
        }

        @Override
        public void actionBack(ActionResult<Object> result)
        {
            if(presenter != null){
                presenter.onActionBack(getActionId(),result);
            }
        }
    }

    /**Action：Action参数为空，AciontBacke参数为Object*/
    public class NullArgAction extends ActionBase<Object, Object>{

        public NullArgAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            // No request is sent. The presenter is called back at once with a null result, so it
            // must accept null.
            if(presenter != null){
                presenter.onActionBack(getActionId(),(ActionResult) null);
            }
        }

        @Override
        public void actionBack(ActionResult<Object> result) { }

    }
}
