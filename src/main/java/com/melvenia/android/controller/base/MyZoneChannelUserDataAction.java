/*
 * Handles new user data (INIT_ACTION_2): saves the string through UserDataStore, then pushes
 * whatever the store returns to the page's view under RESPONSE_USER_DATA.
 */
package com.melvenia.android.controller.base;

import com.melvenia.android.model.data.local.UserDataStore;
import com.melvenia.android.view.MyZoneView;
import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActionResult;

/**
 * 用户数据变了（-10001，参数为新的用户数据）：存下并显示在标题栏下（与页面回到前台时相同）
 */
public class MyZoneChannelUserDataAction extends AbsAction<String, Object> {

    private final BaseMyZoneChannelActivity activity;

    public MyZoneChannelUserDataAction(BaseMyZoneChannelActivity activity) {
        super(AbsFlipperViewBaseActivity.INIT_ACTION_2);
        this.activity = activity;
    }

    @Override
    public void action(String userData) {
        UserDataStore store = new UserDataStore();
        store.saveUserData(userData);
        // The view receives the value read back from the store, not the raw parameter. If the view
        // is not created yet, the data is saved but nothing is shown.
        if (activity.baseView != null) {
            activity.baseView.response(MyZoneView.RESPONSE_USER_DATA, new ActionResult<String>(0, store.getUserData()));
        }
    }
}
