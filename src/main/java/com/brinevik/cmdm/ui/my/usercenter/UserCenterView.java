/*
 * Declares what the injected presenter offers beyond PresenterLifecycle: reading the user center
 * state and requesting a refresh.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import com.brinevik.cmdm.entity.my.usercenter.UserCenterStateInfo;
import com.brinevik.component.presenter.PresenterLifecycle;

public interface UserCenterView extends PresenterLifecycle {

    /**
     * get user center State
     */
    UserCenterStateInfo getUserCenterState();

    /**
     * refresh user center
     */
    void refreshUserCenter();

}
