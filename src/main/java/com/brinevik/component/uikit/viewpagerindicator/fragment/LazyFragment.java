/*
 * Returns an empty full-size FrameLayout from onCreateView and fills it only once the user-visible
 * hint is true, through onCreateViewLazy calling setContentView. isInit records that lazy content
 * exists for the current view. isStart records that a start/resume pair has fired without its
 * pause/stop. setUserVisibleHint, onResume and onPause each fire these callbacks only when the
 * flags show a change is due, so the pairs stay balanced. onDestroyView clears both flags and the
 * layout, so a recreated view runs onCreateViewLazy again.
 */
package com.brinevik.component.uikit.viewpagerindicator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * 懒加载Fragment: 在ViewPager中第一次对用户可见时才调用onCreateViewLazy创建内容,
 * 之后随可见性与生命周期回调onResumeLazy/onPauseLazy, onFragmentStartLazy/onFragmentStopLazy.
 * 不在ViewPager中(一直可见)时与普通Fragment一样在onCreateView中创建.
 * 生命周期绑定(bindToLifecycle/bindUntilEvent)来自RxFragment.
 */
public class LazyFragment extends RxFragment {

    protected LayoutInflater inflater;
    private ViewGroup container;
    private FrameLayout rootLayout;
    private View contentView;
    /**
     * Held so that an onCreateViewLazy deferred to a later setUserVisibleHint still gets the state
     * passed to onCreateView.
     */
    private Bundle savedInstanceState;
    private boolean isInit = false;
    private boolean isStart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        rootLayout = new FrameLayout(inflater.getContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // contentView is the root layout itself, not the inflated content; findViewById searches
        // inside it.
        contentView = rootLayout;
        // When the hint is already true here, the content is built at once, and the start/resume
        // callbacks follow from onResume.
        if (getUserVisibleHint() && !isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        return rootLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so getUserVisibleHint returns the new value in the onResume and onPause
        // checks that follow.
        super.setUserVisibleHint(isVisibleToUser);
        if (rootLayout == null) {
            // 视图还未创建, onCreateView时再判断
            return;
        }
        if (isVisibleToUser && !isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            // If the fragment is not resumed yet, onResume fires the start/resume pair instead.
            if (isResumed()) {
                isStart = true;
                onFragmentStartLazy();
                onResumeLazy();
            }
        } else if (isInit && isResumed()) {
            if (isVisibleToUser && !isStart) {
                isStart = true;
                onFragmentStartLazy();
                onResumeLazy();
            } else if (!isVisibleToUser && isStart) {
                isStart = false;
                onPauseLazy();
                onFragmentStopLazy();
            }
        }
    }

    /**
     * 第一次可见时创建内容, 子类在这里setContentView
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * 每次变为可见(且已创建)时
     */
    protected void onFragmentStartLazy() {
    }

    /**
     * 每次变为不可见时
     */
    protected void onFragmentStopLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    protected void onDestroyLazy() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint() && !isStart) {
            isStart = true;
            onFragmentStartLazy();
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a started fragment gets onPauseLazy and onFragmentStopLazy, so a page that is
        // already hidden gets no second stop when its activity pauses.
        if (isInit && isStart) {
            isStart = false;
            onPauseLazy();
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyViewLazy fires only for a view whose lazy content was built.
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        isStart = false;
        rootLayout = null;
        contentView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyLazy runs whether or not lazy content was ever created.
        onDestroyLazy();
    }

    /**
     * 设置内容布局, 放入懒加载的根布局中
     */
    public void setContentView(int layoutResID) {
        // Ignored before onCreateView and after onDestroyView; otherwise any earlier content is
        // replaced.
        if (rootLayout == null) {
            return;
        }
        rootLayout.removeAllViews();
        // Inflated with rootLayout as parent and attached, so the layout's params are resolved
        // against the FrameLayout.
        inflater.inflate(layoutResID, rootLayout, true);
    }

    public void setContentView(View view) {
        if (rootLayout == null) {
            return;
        }
        rootLayout.removeAllViews();
        rootLayout.addView(view);
    }

    /**
     * 懒加载的根布局(内容放在其中)
     */
    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    public Context getApplicationContext() {
        // Returns null while the fragment is not attached to an Activity.
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }

    /**
     * onCreateViewLazy是否已执行
     */
    public boolean isInit() {
        return isInit;
    }

    protected ViewGroup getContainer() {
        return container;
    }

    /**
     * 返回键: 子类处理了返回true, 默认不处理返回false
     */
    public boolean onBackPressed() {
        return false;
    }
}
