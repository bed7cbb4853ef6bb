package com.melvenia.android.controller.theme;

import com.melvenia.android.view.ThemeDetailView;
import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;

/**
 * 主题详情到达后建各标签的页（介绍、评论）交给视图
 */
public class ThemeDetailViewAction implements Action<Object, Object> {

    public static final int ACTION_ID = AbsFlipperViewBaseActivity.INIT_ACTION_2;

    private final ThemeDetailFragmentActivity page;

    public ThemeDetailViewAction(ThemeDetailFragmentActivity page) {
        this.page = page;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        if (page.baseView instanceof ThemeDetailView) {
            page.fragments = page.getFragements(page, page.firstNodeList, params);
            ((ThemeDetailView) page.baseView).setFragments(page.fragments);
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
