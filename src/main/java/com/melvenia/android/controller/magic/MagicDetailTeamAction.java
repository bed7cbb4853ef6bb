/*
 * Opens the contact page with the activity's currently checked contacts under checkItemsSimple,
 * started for a result.
 */
package com.melvenia.android.controller.magic;

import android.content.Intent;

import com.melvenia.android.view.MagicDetailView;
import com.brinevik.framwork.AbsAction;

/**
 * 选择联系人：打开填写联系人页面（带上已选中的），选好后由页面的onActivityResult交给视图
 */
public class MagicDetailTeamAction extends AbsAction<Object, Object> {

    private final MagicDetailActivity activity;

    public MagicDetailTeamAction(MagicDetailActivity activity) {
        super(MagicDetailView.ACTION_TEAM);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        Intent intent = new Intent(activity, MagicDetailContactActivity.class);
        intent.putParcelableArrayListExtra("checkItemsSimple", activity.checkedItems);
        // The action id doubles as the request code, so the returned list can be matched to this
        // action.
        activity.startActivityForResult(intent, getActionId());
    }
}
