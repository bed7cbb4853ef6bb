/*
 * Runs under the activity's INIT_ACTION_2 id: with the detail as params, it asks the page to build
 * its tab fragments from firstNodeList, stores them on the page and hands them to the view. If the
 * view is not a ThemeDetailView, it does nothing.
 */
package com.melvenia.android.controller.theme;

import com.melvenia.android.view.ThemeDetailView;
import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.brinevik.framwork.AbsAction;

/**
 * 主题详情到达后建各标签的页（介绍、评论）交给视图
 */
public class ThemeDetailViewAction extends AbsAction<Object, Object> {

    public static final int ACTION_ID = AbsFlipperViewBaseActivity.INIT_ACTION_2;

    private final ThemeDetailFragmentActivity page;

    public ThemeDetailViewAction(ThemeDetailFragmentActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        if (page.baseView instanceof ThemeDetailView) {
            page.fragments = page.getFragements(page, page.firstNodeList, params);
            ((ThemeDetailView) page.baseView).setFragments(page.fragments);
        }
    }
}
