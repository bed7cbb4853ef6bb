package com.brinevik.framwork;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 页面视图基类：页面（BaseActivity/BaseFragement）用getLayoutId填充布局后调用setupViews，
 * 视图通过actionDispatcher发起业务，业务结果经handleResult回到视图
 */
public abstract class BasePresenter {

    /** 加载状态 */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    protected Context context;
    protected ActionDispatcher actionDispatcher;
    /** 页面内容的根视图，由页面在setupViews之前设置 */
    public View rootView;

    private int loadState = STATE_IDLE;
    private boolean viewsReady = false;

    public BasePresenter(Context context, ActionDispatcher actionDispatcher) {
        this.context = context;
        this.actionDispatcher = actionDispatcher;
    }

    /**
     * 页面本身即业务分发者（BaseActivity）时只传context
     */
    public BasePresenter(Context context) {
        this(context, context instanceof ActionDispatcher ? (ActionDispatcher) context : null);
    }

    /**
     * 页面布局
     */
    protected abstract int getLayoutId();

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    /**
     * 由fragment提供布局后挂上根视图
     */
    public void attachView(View view) {
        this.rootView = view;
    }

    public View getContentView() {
        return rootView;
    }

    /**
     * 布局挂上后依次初始化标题、控件、监听器和数据
     */
    public void setupViews() {
        initTitleBar();
        setTitle();
        initViews();
        bindViews();
        initListeners();
        initEvents();
        viewsReady = true;
        initData();
    }

    public boolean isViewsReady() {
        return viewsReady;
    }

    protected void initTitleBar() {
    }

    protected void setTitle() {
    }

    protected void setTitle(int resId) {
        if (context != null) {
            setTitle(context.getString(resId));
        }
    }

    protected void setTitle(CharSequence title) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    protected void initViews() {
    }

    /**
     * 查找控件并设置（在initViews之后）
     */
    protected void bindViews() {
    }

    /**
     * 页面控件共用的点击监听，没有时为null
     */
    protected View.OnClickListener getClickListener() {
        return null;
    }

    /**
     * 标题栏：标题文字（R.id.title，没有时用页面标题），返回按钮（R.id.back）是否显示及其点击监听，
     * 右侧按钮图片（R.id.img_right，-1表示不显示）
     */
    protected void setTitleBar(String title, boolean showBack, int rightImageId, View.OnClickListener backListener) {
        View titleView = findView(R.id.title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        } else {
            setTitle(title);
        }
        View backView = findView(R.id.back);
        if (backView != null) {
            backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
            backView.setOnClickListener(showBack ? backListener : null);
        }
        View rightView = findView(R.id.img_right);
        if (rightView != null) {
            if (rightImageId == -1) {
                rightView.setVisibility(View.GONE);
            } else {
                rightView.setVisibility(View.VISIBLE);
                if (rightView instanceof ImageView) {
                    ((ImageView) rightView).setImageResource(rightImageId);
                }
                rightView.setOnClickListener(getClickListener());
            }
        }
    }

    protected void initListeners() {
    }

    protected void initEvents() {
    }

    protected void initData() {
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    /**
     * 发起业务
     */
    public void handleAction(int actionId, Object param) {
        if (actionDispatcher != null) {
            actionDispatcher.dispatchAction(actionId, param);
        }
    }

    public void dispatchAction(int actionId, Object param) {
        handleAction(actionId, param);
    }

    public void sendAction(int actionId, Object param) {
        handleAction(actionId, param);
    }

    /**
     * 业务结果回到视图；默认交给onResult
     */
    public void handleResult(int actionId, ActionResult<?> result) {
        onResult(actionId, result);
    }

    /**
     * 子类按actionId处理业务结果
     */
    public void onResult(int actionId, ActionResult<?> result) {
    }

    public void onActionResult(int actionId, ActionResult<?> result) {
        handleResult(actionId, result);
    }

    public void onActionBack(int actionId, ActionResult<?> result) {
        handleResult(actionId, result);
    }

    public void dispatchActionBack(int actionId, ActionResult<?> result) {
        handleResult(actionId, result);
    }

    public void handleActionResult(int actionId, ActionResult<?> result) {
        handleResult(actionId, result);
    }

    public void response(int actionId, ActionResult<?> result) {
        handleResult(actionId, result);
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setLoadingState(int loadState) {
        setLoadState(loadState);
    }

    public boolean isLoaded() {
        return loadState == STATE_LOADED;
    }

    public boolean isDataLoaded() {
        return isLoaded();
    }

    /**
     * 视图先拿到按键事件，返回true表示已处理
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    /**
     * fragment不再是当前页
     */
    public void onUnselected() {
    }

    /**
     * 释放资源（页面销毁前）
     */
    public void release() {
    }

    public void destroy() {
        actionDispatcher = null;
    }
}
