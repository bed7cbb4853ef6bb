/*
 * Extends FragmentGroupActivity with two page styles. Either a presenter inflates and drives the
 * layout, or, with no presenter, setupPage assembles the view and LogicBase from hooks, here
 * including createPagerAdapter. Action ids route through a private map, with unregistered ids
 * falling through to request and showResult in the presenter-less style. Key events travel a
 * chain: first the current BaseFragement, then the current activity if its window is visible, then
 * the presenter, then the framework. The current activity context is set on resume and cleared on
 * pause. Check-in sync starts on resume and stops on stop when the network is down.
 */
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

public abstract class BaseFragmentActivity extends FragmentGroupActivity  implements ActionDispatcher, PageController {

    protected BasePresenter presenter = null;
    protected ActionHandler requestHandler = null;

    /** 第二种页面写法（不用presenter）：页面本身、视图、页面容器、业务逻辑与视图的根View */
    protected Context context = this;
    /** 同context */
    protected Context mContext = this;
    protected BaseView baseView = null;
    protected TabPageContainer pageContainer = null;
    protected LogicBase logicBase = null;
    protected View currentView = null;
    /**
     * Holds wildcard-typed callbacks keyed by action id; a later registration for the same id
     * replaces the earlier one.
     */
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
        // Starts as handled. If there is no current fragment, or it is not a BaseFragement, the
        // event counts as unhandled.
        boolean bHandle = true;
        Fragment f = getCurrentFragment();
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
            // Only a current activity whose decor view is visible gets the event; a hidden or
            // missing one counts as unhandled.
            if (null != am
                    && null != view
                    && view.getVisibility() == View.VISIBLE) {
                bHandle = am.dispatchKeyEvent(event);
            } else {
                bHandle = false;
            }
            // The presenter is asked only after both the fragment and the activity declined the
            // event.
            if(!bHandle && this.presenter!=null && this.presenter.dispatchKeyEvent(event)){
                bHandle = true;
            }
            // Framework dispatch is the last resort, and it is also what drives onKeyDown and
            // onKeyUp below.
            if (!bHandle) {
                bHandle = super.dispatchKeyEvent(event);
            }
        }
        return bHandle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For target SDK 5 and above, back is handled on key up by tracking the down event;
            // older targets act on key down.
            int ver = getApplicationInfo().targetSdkVersion;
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
                return handleBack();
            }
        }
        return false;
    }

    /**
     * 处理onBack按键
     */
    public boolean handleBack() {
        // Returns true only when interceptBack claims the press. Otherwise onBackPressed runs for
        // a top-level page and false is returned.
        if (!interceptBack()) {
            // 如果activitygroup当中  默认应该在activity当中处理相应业务逻辑 无需在基类当中重复处理一次
            if (getParent() == null) {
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
        // Requested before super.onCreate, because window features must precede any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityInitHelper.init(this);
        super.onCreate(savedInstanceState);
        initExtras(savedInstanceState);
        initParams(savedInstanceState);
        initPresenter();
        // A null presenter selects the hook-based style built by setupPage.
        if (presenter == null) {
            setupPage(savedInstanceState);
        } else {
        initListeners();
        setupContentView();
        initAfterView(savedInstanceState);
        }

        CmdmApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume()
    {
        // The current activity context and page statistics are updated before super.onResume.
        CmdmApplication.getInstance().setCurrentActivityContext(getHostContext());
        PageStatHelper.onPageResume(this, getPageName());
        super.onResume();
        // With a presenter, only the presenter resumes. baseView.onResume runs only in the
        // presenter-less style, and only after the view has finished initializing.
        if (presenter != null) {
        presenter.resume();
        } else if (baseView != null && baseView.isInitEnd()) {
            baseView.onResume();
        }
        BaseActivity.startSyncIfOnline();
    }

    @Override
    protected void onPause()
    {
        // Cleared on pause so a paused page does not stay registered as current; the next page's
        // onResume sets it again.
        CmdmApplication.getInstance().setCurrentActivityContext(null);
        PageStatHelper.onPagePause(this, getPageName());
        super.onPause();
        if (presenter != null) {
        presenter.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each stop checks the network and halts a running check-in sync when offline.
        BaseActivity.stopSyncIfOffline();
    }

    @Override
    protected void onDestroy()
    {
        // Clears actions, destroys the presenter and logic, and unregisters from the application,
        // all before super.onDestroy.
        actionMap.clear();
        if(presenter != null)
        {
            presenter.destroy();
            presenter = null;
        }
        this.requestHandler = null;
        if (logicBase != null) {
            logicBase.onDestroy();
            logicBase = null;
        }
        baseView = null;
        pageContainer = null;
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

    protected String getPageName() {
        return getClass().getSimpleName();
    }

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
     * Both fragment hooks return null unless a subclass overrides them.
     */
    protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> fragmentNodes,Object args)
    {
        return null;
    }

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
        // The layout is inflated against the decor view for layout params and placed through
        // setContentView; no focus is requested afterwards.
        super.setContentView(inflater.inflate(this.presenter.getLayoutId(),
                (ViewGroup) getWindow().getDecorView(), false));
        // rootView is the content frame, and it is set before setupViews runs.
        this.presenter.rootView = this.findContentView();
        this.presenter.setupViews();
    }

    /**
     * 创建presenter对象
     */
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 第二种页面写法：依次创建视图与业务逻辑，注册业务和请求，显示视图，然后初始化、加载数据
     */
    private void setupPage(Bundle savedInstanceState) {
        // Four view factories are handed over here, with createPagerAdapter last. pageContainer is
        // set only when the view is a TabPageContainer.
        baseView = PageSetup.<BaseView>first(this::createView, this::createBaseView, this::createPageContainer, this::createPagerAdapter);
        pageContainer = baseView instanceof TabPageContainer ? (TabPageContainer) baseView : null;
        logicBase = PageSetup.<LogicBase>first(this::createLogic, this::createModel, this::createMenuCallback);
        PageSetup.run(this::setUpActions, this::registerActions, this::initActions, this::registerHandlers,
                this::registerRequests, this::registerEventHandlers);
        currentView = PageSetup.show(this, baseView, this);
        PageSetup.init(savedInstanceState, this::onInit, this::onBaseInit, this::initContent, this::loadData,
                this::initData, this::onCreateData);
    }

    /** 读取启动参数（在创建视图之前） */
    protected void initParams(Bundle bundle) {
    }

    /** 页面视图 */
    protected BaseView createView() {
        return null;
    }

    protected BaseView createBaseView() {
        return null;
    }

    protected BaseView createPageContainer() {
        return null;
    }

    protected BaseView createPagerAdapter() {
        return null;
    }

    /** 页面业务逻辑 */
    protected LogicBase createLogic() {
        return null;
    }

    protected LogicBase createModel() {
        return null;
    }

    protected LogicBase createMenuCallback() {
        return null;
    }

    /** 注册业务（registerAction/addAction） */
    protected void setUpActions() {
    }

    protected void registerActions() {
    }

    protected void initActions() {
    }

    /** 注册请求（registerRequest/addRequest） */
    protected void registerHandlers() {
    }

    protected void registerRequests() {
    }

    protected void registerEventHandlers() {
    }

    /** 视图显示后的初始化 */
    protected void onInit(Bundle savedInstanceState) {
    }

    protected void onBaseInit(Bundle savedInstanceState) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    /** 加载页面数据 */
    protected void loadData(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void onCreateData(Bundle savedInstanceState) {
    }

    /**
     * All four registration aliases store into the same map through registerAction.
     */
    protected final void addAction(ActionCallback<?, ?> actionCallback) {
        registerAction(actionCallback);
    }

    protected final void registerRequest(ActionCallback<?, ?> request) {
        registerAction(request);
    }

    protected final void addRequest(ActionCallback<?, ?> request) {
        registerAction(request);
    }

    protected final void addEventHandler(ActionCallback<?, ?> handler) {
        registerAction(handler);
    }

    public void sendEvent(int actionId, Object param) {
        dispatchAction(actionId, param);
    }

    /** 业务执行所在的上下文（页面本身） */
    public Context getActionContext() {
        return this;
    }

    public LogicBase getLogicBase() {
        return logicBase;
    }

    public BaseView getBaseView() {
        return baseView;
    }

    /**
     * 发起请求：有请求处理者时交给它（参数为String[]），否则交给业务逻辑（后台执行）
     */
    public void request(int actionId, Object params) {
        PageSetup.request(requestHandler, logicBase, actionId, params);
    }

    /**
     * 请求结果交给视图：presenter、页面容器或视图
     */
    public void showResult(int actionId, ActionResult result) {
        PageSetup.showResult(presenter, baseView, actionId, result);
    }

    public View findContentView()
    {
        return getWindow().findViewById(android.R.id.content);
    }

    @Override
    public final void dispatchAction(int actionId, Object param) {
        // A registered callback comes first. With no presenter and a LogicBase, an unregistered id
        // becomes a request; otherwise it is dropped.
        ActionCallback back = actionMap.get(actionId);
        if (back != null) {
            back.action(param);
        } else if (presenter == null && logicBase != null) {
            // 第二种写法：没注册业务的id交给业务逻辑请求
            request(actionId, param);
        }
    }

    @Override
    public final void dispatchActionBack(int actionId, ActionResult result) {
        // Unregistered results reach showResult only when there is no presenter.
        ActionCallback back = actionMap.get(actionId);
        if (back != null) {
            back.actionBack(result);
        } else if (presenter == null) {
            // 第二种写法：没注册业务的id，结果直接交给视图
            showResult(actionId, result);
        }
    }

    /**
     * 将业务注册到管理者
     */
    protected final void registerAction(ActionCallback<?, ?> actionCallback) {
        // Duplicate ids overwrite the earlier callback.
        actionMap.put(actionCallback.getActionId(), actionCallback);
    }

    /**
     * The parameter must be a String[] or the cast throws. A missing handler drops the request,
     * and a missing presenter drops the result.
     */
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

        /**
         * Ignores its parameter and immediately reports a null result to the presenter for this
         * action id.
         */
        @Override
        public void action(Object param) {
            if(presenter != null){
                presenter.onActionBack(getActionId(),(ActionResult) null);
            }
        }

        /**
         * Results delivered later through actionBack are discarded.
         */
        @Override
        public void actionBack(ActionResult<Object> result) { }

    }
}
