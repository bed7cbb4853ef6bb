/*
 * Display callbacks the user center presenter drives: login state, state info (null when logged
 * out), accost count, tip refresh and the VIP guide dialog.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import com.brinevik.cmdm.entity.my.usercenter.UserCenterStateInfo;
import com.brinevik.component.mvp.base.BaseView;

public interface UserCenterView2 extends BaseView {

    void showUserCenterState(UserCenterStateInfo userCenterState);

    void showLoginView(boolean isLogin);

    /**
     * The presenter passes an accost count here.
     */
    void setMakeFriendNum(int count);

    void updateMyTip();

    void showGuideVipDialog();
}
