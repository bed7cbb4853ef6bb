/*
 * Supplies the indicator-and-pager layout and a title bar labelled with the activity's title; the
 * activity fills in the tabs and pages itself.
 */
package com.melvenia.android.view;

import android.app.Activity;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.BasePresenter;

/**
 * 标签页面（AbsViewPagerIndicatorActivity，如教育频道）的视图：标题、标签指示条（R.id.indicator）
 * 和页面（R.id.pager），标签和页面由页面自己装入。标题为页面的标题。
 */
public class ActivityPresenter extends BasePresenter {

    private final Activity activity;

    public ActivityPresenter(Activity activity, ActionDispatcher dispatcher, Object host) {
        super(activity, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_indicator_pager;
    }

    @Override
    protected void initTitleBar() {
        CharSequence title = activity.getTitle();
        // A null activity title gives an empty bar title rather than "null".
        setTitleBar(title != null ? title.toString() : "", false, -1, null);
    }
}
