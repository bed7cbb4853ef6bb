/*
 * Records which tab of the detail activity was selected. Each constant's ordinal is used as the
 * tab position, so the declaration order must match the tab order. On selection it stores the
 * ordinal as the page's fragmentIndex. When that fragment exists, it also becomes the static
 * current fragment and the cached fragment for the page class. Results are ignored.
 */
package com.melvenia.android.controller;

import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情（OpusDetailFragmentActivity）的标签被选中（标签节点的id，与标签同序：简介、目录、已下载、评论）：
 * 记下当前的页
 */
public enum OpusDetailLogAction implements Action<Object, Object> {

    INTRO(4097),

    CATALOG(4098),

    DOWNLOADED(4099),

    COMMENT(4100);

    private final int actionId;

    OpusDetailLogAction(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public void action(Object params) {
        // Uses the static currentContext, not a passed page. Nothing happens when the current
        // context is another activity.
        if (!(OpusDetailFragmentActivity.currentContext instanceof OpusDetailFragmentActivity)) {
            return;
        }
        OpusDetailFragmentActivity page = (OpusDetailFragmentActivity) OpusDetailFragmentActivity.currentContext;
        page.fragmentIndex = ordinal();
        // fragmentIndex is set even when the list is missing or too short. For example, COMMENT
        // (ordinal 3) with three fragments updates the index but leaves currentFragment unchanged.
        if (page.fragments != null && ordinal() < page.fragments.size()) {
            AbsFragementBase fragment = page.fragments.get(ordinal());
            OpusDetailFragmentActivity.currentFragment = fragment;
            OpusDetailFragmentActivity.fragmentCache.put(page.getClass(), fragment);
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
