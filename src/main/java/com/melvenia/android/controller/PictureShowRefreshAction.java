/*
 * Refreshes the gallery tabs. It sends the refresh request to the activity's logic. On a
 * successful reply it labels one tab per category and passes the category list to INIT_ACTION,
 * where the activity builds a page for each category.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.bean.pictureShow.PictureShowListBean;
import com.melvenia.android.model.bean.pictureShow.PictureShowTabItem;
import com.melvenia.android.model.logic.PictureShowLogic;
import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;

/**
 * 图赏页面的"刷新"按钮：重新取分类标签；取到后每个分类一个标签，分类的作品交给页面建子频道页面
 * （页面打开的业务，参数为分类列表）
 */
public class PictureShowRefreshAction extends ActionBase<Object, PictureShowListBean> {

    private final PictureShowActivityByCS activity;

    public PictureShowRefreshAction(PictureShowActivityByCS activity) {
        super(PictureShowLogic.ACTION_REFRESH);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        // With no logic attached, the request is dropped.
        if (activity.logicBase != null) {
            activity.logicBase.request(getActionId(), params);
        }
    }

    @Override
    public void actionBack(ActionResult<PictureShowListBean> result) {
        // A failed or empty reply, or a reply with no tab list, leaves the current tabs as they
        // are.
        if (result == null || !result.isSuccess() || result.getData() == null) {
            return;
        }
        ArrayList<PictureShowTabItem> tabs = result.getData().tabList;
        if (tabs == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (PictureShowTabItem tab : tabs) {
            names.add(tab.tabName);
        }
        // Names are collected in the same order as tabs and set before INIT_ACTION, so each label
        // matches its category's page.
        if (activity.zoneView != null) {
            activity.zoneView.setTabNames(names);
        }
        activity.viewAction(AbsFlipperViewBaseActivity.INIT_ACTION, tabs);
    }
}
