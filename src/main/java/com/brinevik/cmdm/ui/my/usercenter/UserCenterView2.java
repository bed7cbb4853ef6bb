package com.brinevik.cmdm.ui.my.usercenter;

import com.brinevik.cmdm.entity.my.usercenter.UserCenterStateInfo;
import com.brinevik.component.mvp.base.BaseView;

public interface UserCenterView2 extends BaseView {

    void showUserCenterState(UserCenterStateInfo userCenterState);

    void dispatchVisibleHint(boolean isVisibleToUser);

    /**
     * The presenter passes an accost count here, not an error code.
     */
    void setErrorText(int errorCode);

    void initReloadListener();

    void initContentView();
}
