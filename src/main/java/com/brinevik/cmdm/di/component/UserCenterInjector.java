/*
 * Contract through which a built user center component injects a MyFragment.
 */
package com.brinevik.cmdm.di.component;

import com.brinevik.cmdm.ui.my.usercenter.MyFragment;

public interface UserCenterInjector {
    void inject(MyFragment fragment);

}
