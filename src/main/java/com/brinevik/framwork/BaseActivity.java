/*
 * Serves as the base Activity for two page styles, chosen in onCreate. When createPresenter
 * returns an object, the presenter inflates and drives the layout. When it returns null, setupPage
 * builds a BaseView and a LogicBase from the factory hooks and hands the registration and init
 * hooks to PageSetup. Both styles route action ids through actionMap: dispatchAction calls a
 * registered ActionCallback and dispatchActionBack returns results to it. In the presenter-less
 * style, unregistered ids fall through to request and showResult. Lifecycle callbacks forward to
 * the presenter or view, record page statistics, start check-in sync on resume and report
 * background state after a pause.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melvenia.app.activity.ActionBase;
import com.melvenia.android.controller.checkin.CheckinManager;
import com.melvenia.app.CmdmApplication;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.framwork.util.ActivityInitHelper;
import com.brinevik.framwork.util.PageStatHelper;
import com.brinevik.framwork.widget.LoadingDialogHelper;

import java.util.HashMap;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends Activity implements ActionDispatcher, PageController
{
    /**
     * Holds the last network check result. Because the field is static, every page shares it, and
     * each call to startSyncIfOnline or stopSyncIfOffline overwrites it.
     */
    private static boolean networkAvailable = false;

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
    * Holds one callback per action id, so registering an id again replaces the earlier callback.
    * onDestroy empties it so no callback outlives the page.
    */
   private HashMap<Integer, ActionCallback> actionMap = new HashMap<Integer, ActionCallback>();

    /**
     * Bound to the looper of the thread that creates the activity; this class uses it only for the
     * delayed background check in onPause.
     */
    private Handler handler = new Handler();

    /**
     * This is the context published as the application's current activity context on resume;
     * subclasses can return a different host.
     */
    protected Context getHostContext() {
        return this;
    }

    protected Activity getHostActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and the content setup below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        ActivityInitHelper.init(this);
        super.onCreate(savedInstanceState);
        // Extras and params are read before the presenter is created, so createPresenter and
        // createRequestHandler can already use them.
        initExtras(savedInstanceState);
        initParams(savedInstanceState);
        initPresenter();
        // A null presenter selects the presenter-less style, and in that case initListeners,
        // setupContentView and initAfterView never run.
        if (presenter == null) {
            setupPage(savedInstanceState);
        } else {
        initListeners();
        setupContentView();
        initAfterView(savedInstanceState);
        }

        // Adds this page to the application's activity list; onDestroy removes it again.
        CmdmApplication.getInstance().addActivity(this);
    }

    protected void initExtras(Bundle savedInstanceState) {
    }

    /**
     * 初始化view之后的处理
     */
    protected void initAfterView(Bundle savedInstanceState) {
    }


    public String toString() {
        return getPageName();
    }

    /**
     * 获取页面名称，用于统计
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the loading dialog helper's showing flag each time a page comes to the front.
        LoadingDialogHelper.getInstance().setShowing(false);
        CmdmApplication.getInstance().setCurrentActivityContext(getHostContext());
        if (presenter != null) {
            presenter.resume();
        }
        // Forwards onResume to the view only once its isInitEnd reports true; a view that is still
        // initializing gets no onResume.
        if (baseView != null && baseView.isInitEnd()) {
            baseView.onResume();
        }
        PageStatHelper.onPageResume(this, getPageName());
        // Every resume rechecks the network and starts check-in sync if the conditions in
        // startSyncIfOnline hold.
        startSyncIfOnline();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
        PageStatHelper.onPagePause(this, getPageName());
        //延迟200ms执行
        handler.postDelayed(new Runnable () {
            public void run () {
                CmdmApplication appCxt = CmdmApplication.getInstance();
                // If the application instance is null here, nothing is reported.
                if (appCxt != null && ActivityUtil.isBackground(appCxt)) {
                    CheckinManager.onAppBackground();
                }
            }
        }, 200);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PageStatHelper.onTouchUp();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The presenter sees every key event first; returning true stops normal dispatch,
        // including the back-key handling below.
        if (presenter != null && presenter.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For target SDK 5 and above, back is handled on key up: tracking the down event makes
            // the matching up event report isTracking. Older targets handle back at once on key
            // down.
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
            // Only a tracked, uncanceled back release triggers handleBack; a canceled press does
            // nothing.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
                return handleBack();
            }
        }
        // Every other key-up returns false without calling super.onKeyUp.
        return false;
    }

    /**
     * 处理onBack按键
     */
    public boolean handleBack() {
        // Returns true when interceptBack claims the press. Otherwise it calls onBackPressed, but
        // only for a top-level page with no parent, and returns false.
        if (!interceptBack()) {
            // 如果在activitygroup当中  默认应该在activity当中处理相应业务逻辑 无需在基类当中重复处理一次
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
        // By default every back press passes through; override this and return true to consume it.
        return false;
    }

    /**
     * 网络可用且已登录时启动签到同步
     */
    public static void startSyncIfOnline ()
    {
        // Sync starts only when all four conditions hold: the network is up, CheckinManager has
        // pending items, a user is logged in, and the manager is not already running. For example,
        // a pendingCount of 0 leaves it idle even while online.
        networkAvailable = ActivityUtil.isNetworkAvailable(ActivityUtil.appContext);
        if ((networkAvailable && CheckinManager.pendingCount > 0) && UserSession.isLoggedIn()) {
            CheckinManager checkinManager = CheckinManager.getInstance(CmdmApplication.getAppcationContext());
            if (!checkinManager.isRunning())
            {
                checkinManager.start();
            }
        }
    }

    /**
     * 网络不可用时停止签到同步
     */
    public static void stopSyncIfOffline ()
    {
        // Stops a running manager only when the network is down; while online it leaves the
        // manager as it is.
        networkAvailable = ActivityUtil.isNetworkAvailable(ActivityUtil.appContext);
        if (!networkAvailable) {
            CheckinManager checkinManager = CheckinManager.getInstance(CmdmApplication.getAppcationContext());
            if (checkinManager.isRunning()) {
                checkinManager.stop();
            }
        }
    }

    @Override
    public void finish() {
        ActivityUtil.onActivityFinish(this);
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        // The map is cleared first, so results arriving during teardown find no callback. Then the
        // presenter is released, destroyed and dropped, and the logic object is destroyed and
        // dropped.
        actionMap.clear();
        if (presenter != null)
        {
            presenter.release();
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

    /**
     *  初始化presenter
     */
    private void initPresenter()
    {
        // The presenter is created before the request handler, so createRequestHandler can already
        // see it.
        presenter = createPresenter();
        this.requestHandler = createRequestHandler();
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

    protected void setupContentView()
    {
        if(this.presenter==null)
        {
            // The presenter style requires a presenter; reaching this point without one throws at
            // once.
            throw new NullPointerException("出错了，baseview不能为null");
        }
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated against the decor view so its root layout attributes resolve, but
        // it is not attached; setContentView then places it in the content frame.
        super.setContentView(inflater.inflate(this.presenter.getLayoutId(), (ViewGroup)getWindow().getDecorView(), false));
        // The presenter's rootView is the android content frame that holds the layout, and it is
        // assigned before setupViews is called.
        this.presenter.rootView = this.findContentView();
        this.presenter.setupViews();
        View contentView = this.presenter.getContentView();

        if (null != contentView){
            // Making the content view focusable in touch mode and requesting focus lets it receive
            // key events without a prior touch.
            contentView.setFocusableInTouchMode(true);
            contentView.setFocusable(true);
            contentView.requestFocus();
        }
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
        // The three view factories are handed to PageSetup.first in this order. pageContainer
        // mirrors the result only when it is a TabPageContainer, and is null otherwise.
        baseView = PageSetup.<BaseView>first(this::createView, this::createBaseView, this::createPageContainer);
        pageContainer = baseView instanceof TabPageContainer ? (TabPageContainer) baseView : null;
        logicBase = PageSetup.<LogicBase>first(this::createLogic, this::createModel, this::createMenuCallback);
        // The registration hooks are handed over before the view is shown and before the init and
        // data hooks.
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
     * addAction, registerRequest, addRequest and addEventHandler all store into the same map
     * through registerAction. An id registered through any of them replaces one registered through
     * another.
     */
    protected final void addAction(ActionCallback actionCallback) {
        registerAction(actionCallback);
    }

    protected final void registerRequest(ActionCallback request) {
        registerAction(request);
    }

    protected final void addRequest(ActionCallback request) {
        registerAction(request);
    }

    protected final void addEventHandler(ActionCallback handler) {
        registerAction(handler);
    }

    /**
     * Sending an event is the same as dispatching an action with that id.
     */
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

    /**
     * Casts its parameter to String[], so any other parameter type throws ClassCastException. A
     * missing request handler drops the request, and a missing presenter drops the result.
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
            if(requestHandler != null)
            {
                requestHandler.request(getActionId(),params);
            }
        }

        @Override
        public void actionBack(ActionResult<Object> result)
        {
            if(presenter != null)
            {
                presenter.onActionBack(getActionId(),result);
            }
        }


    }

    @Override
    public final void dispatchAction(int actionId, Object param)
    {
        // A registered callback always wins. An unregistered id becomes a request only when there
        // is no presenter and a LogicBase exists; otherwise it is ignored.
        ActionCallback back = actionMap.get(actionId);
        if(back != null)
        {
            back.action(param);
        }
        else if (presenter == null && logicBase != null)
        {
            // 第二种写法：没注册业务的id交给业务逻辑请求
            request(actionId, param);
        }
    }

    @Override
    public final void dispatchActionBack(int actionId, ActionResult result)
    {
        // Unregistered ids go to showResult only in the presenter-less style; with a presenter
        // they are dropped.
        ActionCallback back = actionMap.get(actionId);
        if(back != null)
        {
            back.actionBack(result);
        }
        else if (presenter == null)
        {
            // 第二种写法：没注册业务的id，结果直接交给视图
            showResult(actionId, result);
        }
    }

    /**
     * 将业务注册到管理者
     */
    protected final void registerAction(ActionCallback actionCallback)
    {
        // Keyed by getActionId, so a duplicate id overwrites the earlier callback.
        actionMap.put(actionCallback.getActionId(), actionCallback);
    }
}
