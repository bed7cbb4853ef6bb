/*
 * Serves as the base DialogFragment for presenter pages. onCreate reads extras; onCreateView then
 * creates the presenter and request handler, inflates the presenter's layout into the given
 * container, lets the presenter set up its views and returns the presenter's content view. Actions
 * are routed by id through a private map, with no fallback for unregistered ids. Key events arrive
 * through dispatchKey, which BaseFragmentActivity calls for its current fragment. The presenter
 * sees them first, and the rest go through KeyEvent.dispatch back into this class's key callbacks.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenia.app.activity.ActionBase;
import com.melvenia.app.iface.IChanged;
import com.brinevik.framwork.util.PageStatHelper;

import java.util.HashMap;

public abstract class BaseFragement extends DialogFragment implements android.view.KeyEvent.Callback, IChanged, ActionDispatcher
{
    /**
     * Set only by the Boolean constructor; the no-argument constructor leaves it false.
     */
    private boolean keepState = false;

    public BasePresenter presenter = null;
    protected ActionHandler requestHandler = null;
    private HashMap<Integer, ActionCallback> actionMap = new HashMap<Integer, ActionCallback>();

    public BaseFragement() {
    }

    protected Context getHostContext() {
        return getActivity();
    }

    /**
     * The Boolean argument is unboxed, so passing null throws NullPointerException.
     */
    public BaseFragement(Boolean keepState) {
        this.keepState = keepState;
    }

    public boolean isKeepState() {
        return keepState;
    }

    /**
     * Declared final, so subclasses hook into creation through initExtras instead of overriding
     * onCreate.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtras(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter must exist before inflation, because inflation reads its layout id;
        // initViews runs between the two steps.
        initPresenter();
        initViews();
        inflateContentView(inflater,container);
        initAfterView(savedInstanceState);
        return this.presenter.getContentView();
    }

    /**
     * @param visible true: 可见，false：隐藏
     */
    public void onVisibleChanged(boolean visible) {}

    /** 处理onBack按键
     * @return 是否拦截
     */
    public boolean interceptBackPressed(){
        return false;
    }

    /**
     *拦截home事件
     * @return 是否拦截
     */
    public boolean interceptHomePressed(){
        return false;
    }

    protected void initExtras(Bundle savedInstanceState) {
    }

    /**
     * 初始化view之后的处理
     */
    protected void initAfterView(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        // If onDestroyView has already run, presenter is null here, so only the map clearing
        // repeats.
        actionMap.clear();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        this.requestHandler = null;
        // Exceptions from the framework's onDestroy are caught and printed, not rethrown.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  初始化presenter
     */
    private void initPresenter() {
        presenter = createPresenter();
        this.requestHandler = createRequestHandler();
    }

    protected ActionHandler createRequestHandler() {
        return null;
    }

    /**
     * 加载布局前的初始化工作
     */
    protected void initViews() {
    }

    /**
     * 加载布局和初始化presenter中view的操作
     */
    private void inflateContentView(LayoutInflater inflater, ViewGroup container) {
        if (null == this.presenter) {
            throw new NullPointerException("出错了，baseview不能为null");
        }
        // The layout is inflated against the container for layout params but not attached; the
        // fragment framework adds the view that onCreateView returns.
        View v = inflater.inflate(this.presenter.getLayoutId(), container, false);
        this.presenter.attachView(v);
        this.presenter.setupViews();
    }

    @Override
    public final void dispatchAction(int actionId, Object param) {
        // Unregistered ids are silently ignored; unlike the activity bases, there is no fallback.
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
    protected final void registerAction(ActionCallback actionCallback) {
        actionMap.put(actionCallback.getActionId(), actionCallback);
    }

    public class ParamsAction extends ActionBase<Object, Object> {

        public ParamsAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            sendParams((String[]) param);
        }

        public void sendParams(String[] params) {
            // This requires a request handler from createRequestHandler; without one the call
            // throws NullPointerException.
            requestHandler.request(getActionId(), params);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            // This likewise requires the presenter, which is null after onDestroyView.
            presenter.onActionBack(getActionId(), result);
        }
    }

    /**
     * 只转发参数的业务：参数（String[]）交给请求处理者，结果交给视图
     */
    public class SimpleAction extends ParamsAction {

        public SimpleAction(int actionId) {
            super(actionId);
        }
    }

    /**
     * Abstract, so every subclass must supply the presenter that onCreateView depends on.
     */
    protected abstract BasePresenter createPresenter();

    /**
     * 用于统计的页面名称
     */
    protected String getStatPageName() {
        // Returns null by default, and that null is passed to the statistics helper as the page
        // name.
        return null;
    }

    @Override
    public void onResume() {
        PageStatHelper.onPageResume(getActivity(), getStatPageName());
        super.onResume();
        // Relies on the presenter created by onCreateView still being present.
        this.presenter.resume();
        BaseActivity.startSyncIfOnline();
    }

    @Override
    public void onPause() {
        PageStatHelper.onPagePause(getActivity(), getStatPageName());
        super.onPause();
    }

    public boolean dispatchKey(KeyEvent event) {
        boolean bHandled = false;
        // The presenter is asked first. Otherwise KeyEvent.dispatch calls this class's onKeyDown,
        // onKeyUp, onKeyLongPress or onKeyMultiple, using the decor view's dispatcher state when
        // one exists.
        if (this.presenter != null && this.presenter.dispatchKeyEvent(event)) {
            bHandled = true;
        } else {
            View decorView = getActivity().getWindow().getDecorView();
            KeyEvent.DispatcherState dispatcherState = null;
            if (null != decorView) {
                dispatcherState = decorView.getKeyDispatcherState();
            }
            bHandled = event.dispatch(this, dispatcherState, this);
        }

        return bHandled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is reported through handleBackKey, which returns false unless overridden; all
            // other keys return false.
            return handleBackKey();
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    /**
     * 处理返回键，返回是否拦截
     */
    public boolean handleBackKey() {
        return false;
    }

    /**
     * fragment 取消选中时通知presenter
     */
    @Override
    public void onFragmentUnSelected() {
        if(this.presenter != null)
        {
            this.presenter.onUnselected();
        }
    }

    @Override
    public void onFragmentSelected() {

    }

    @Override
    public void onDestroyView() {
        // Teardown happens here, so the presenter does not outlive the view; a later onCreateView
        // creates a new one.
        actionMap.clear();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        this.requestHandler = null;
        super.onDestroyView();
    }

    public String getTitleText() {
        return "";
    }
}
