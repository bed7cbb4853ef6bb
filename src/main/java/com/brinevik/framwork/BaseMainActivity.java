/*
 * Base for a FragmentGroupActivity whose presenter is required, since createPresenter is abstract.
 * onCreate creates the presenter and request handler, runs initListeners, builds the content from
 * the presenter's layout, and only then reads extras. On resume the presenter resumes before
 * super.onResume, and the current activity context is set on resume and cleared on pause.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.util.ActivityInitHelper;

import java.util.HashMap;

public abstract class BaseMainActivity extends FragmentGroupActivity implements ActionDispatcher {

    protected BasePresenter presenter = null;
    protected ActionHandler requestHandler = null;

    private HashMap<Integer, ActionCallback> actionMap = new HashMap<Integer, ActionCallback>();

    protected Context getHostContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityInitHelper.init(this);

        super.onCreate(savedInstanceState);
        initPresenter();
        initListeners();
        // Goes through the final setContentView override below, which builds the content from the
        // presenter's layout id.
        setContentView(presenter.getContentView());

        // Extras are read only after the presenter and its views are set up.
        initExtras(savedInstanceState);
        CmdmApplication.getInstance().addActivity(this);
    }

    protected void initExtras(Bundle savedInstanceState) {
    }


    @Override
    protected void onResume()
    {
        CmdmApplication.getInstance().setCurrentActivityContext(getHostContext());
        if (presenter != null) {
            presenter.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        CmdmApplication.getInstance().setCurrentActivityContext(null);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        actionMap.clear();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        this.requestHandler = null;
        CmdmApplication.getInstance().removeActivity(this);
        super.onDestroy();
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
     *  初始化各种监听器
     */
    protected void initListeners()
    {

    }

    /**
     * Final: content always comes from presenter.getLayoutId() set into the content frame.
     * rootView then points at that frame, setupViews runs, and the content view takes focus.
     */
    @Override
    public final void setContentView(View v)
    {
        if (this.presenter == null)
        {
            // A missing presenter throws immediately.
            throw new NullPointerException("出错了，baseview不能为null");
        }
        super.setContentView(this.presenter.getLayoutId());
        this.presenter.rootView = this.findContentView();
        this.presenter.setupViews();
        View contentView = this.presenter.getContentView();

        if (null != contentView)
        {
            contentView.setFocusableInTouchMode(true);
            contentView.setFocusable(true);
            contentView.requestFocus();
        }
    }

    /**
     * 创建presenter对象
     */
    protected abstract BasePresenter createPresenter();

    public View findContentView() {
        return getWindow().findViewById(android.R.id.content);
    }
}
