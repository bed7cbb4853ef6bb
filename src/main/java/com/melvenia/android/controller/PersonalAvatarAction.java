/*
 * Action for changing the avatar, with id -10002. It only opens MyAccountActivity through
 * OpenPageAction; the photo or picture choice happens there.
 */
package com.melvenia.android.controller;

import com.melvenia.android.controller.myzone.MyAccountActivity;
import com.brinevik.framwork.BaseActivity;

/**
 * 个人设置：更换头像（业务-10002），在我的帐号页面拍照或选图
 */
public class PersonalAvatarAction extends OpenPageAction {

    public static final int ACTION_ID = -10002;

    public PersonalAvatarAction(BaseActivity activity) {
        super(activity, ACTION_ID, MyAccountActivity.class);
    }
}
