/*
 * Sends the current work to chosen contacts, using the contacts passed in or else the activity's
 * checked list. When both are empty, it opens the contact picker instead of sending a request.
 */
package com.melvenia.android.controller.magic;

import com.melvenia.android.model.bean.coloredComic.PeopleSimple;

import java.util.ArrayList;

import com.melvenia.android.view.MagicDetailView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;

/**
 * 发送彩绘给选中的联系人（参数）：没有联系人时先去填写联系人；结果交给视图。页面注册时包上登录代理
 */
public class MagicDetailOrderAction extends ActionBase<ArrayList<PeopleSimple>, Object> {

    private final MagicDetailActivity activity;

    public MagicDetailOrderAction(MagicDetailActivity activity) {
        super(MagicDetailView.ACTION_ORDER);
        this.activity = activity;
    }

    @Override
    public void action(ArrayList<PeopleSimple> params) {
        // A non-empty parameter list wins. For example, null or empty params with two checked
        // contacts sends to those two.
        ArrayList<PeopleSimple> people = params != null && !params.isEmpty() ? params : activity.checkedItems;
        if (people == null || people.isEmpty()) {
            activity.viewAction(MagicDetailView.ACTION_TEAM, null);
            return;
        }
        // Parameters are positional: the static opus id first, then the contact list.
        activity.request(getActionId(), new Object[] {MagicDetailActivity.opusId, people});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        activity.showResult(getActionId(), result);
    }
}
