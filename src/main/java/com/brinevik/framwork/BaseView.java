/*
 * A reusable block of a page's UI that builds its View lazily from getLayoutId on the first
 * getView, then runs findViews and setListensers once on that new view. Results reach it through
 * response, and it hands events to the page through iCallBack set by setCallBack. init, onResume
 * and onNotVisibile are hooks whose call order belongs to the owning page; init sets the flag that
 * isInitEnd reports.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面中的一块视图：首次显示时init一次，之后每次显示onResume，隐藏时onNotVisibile。
 * 有布局（getLayoutId）时createView填充它，视图建好后依次findViews、setListensers；
 * 界面事件经iCallBack（页面）交给业务
 */
public abstract class BaseView {

    protected Context context;
    /** 同context */
    protected Context mContext;
    protected View view;
    protected ViewActionHandler iCallBack;
    private boolean initEnd = false;

    public BaseView() {
    }

    public BaseView(Context context) {
        this.context = context;
        this.mContext = context;
    }

    /**
     * 创建（或返回已创建的）视图
     */
    public View getView() {
        // The view is built only once successfully. When createView returns null, findViews and
        // setListensers are skipped, and the next getView tries again.
        if (view == null) {
            view = createView();
            if (view != null) {
                findViews();
                setListensers();
            }
        }
        return view;
    }

    /**
     * 布局，0表示没有（子类自己createView）
     */
    protected int getLayoutId() {
        return 0;
    }

    protected View createView() {
        int layoutId = getLayoutId();
        // The no-argument constructor leaves context null, so such subclasses get no view unless
        // they set context or override createView.
        return layoutId == 0 || context == null ? null : inflate(context, layoutId, null);
    }

    /** 视图建好后查找控件 */
    protected void findViews() {
    }

    /** 视图建好后设置监听 */
    protected void setListensers() {
    }

    public View findViewById(int id) {
        // Goes through getView, so it may create the view and run findViews first.
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return View.inflate(context, layoutId, root);
    }

    public void init() {
        // Only sets the flag; setIsInitEnd(false) makes isInitEnd report false again.
        initEnd = true;
    }

    public boolean isInitEnd() {
        return initEnd;
    }

    public void setIsInitEnd(boolean initEnd) {
        this.initEnd = initEnd;
    }

    /**
     * 界面事件交给的页面
     */
    public BaseView setCallBack(ViewActionHandler callBack) {
        this.iCallBack = callBack;
        return this;
    }

    public ViewActionHandler getCallBack() {
        return iCallBack;
    }

    /**
     * 业务结果回到视图；子类按action处理
     */
    public void response(int action, ActionResult result) {
    }

    public void onResume() {
    }

    public void onNotVisibile() {
    }
}
