/*
 * Holds the UserCenterView2 and supplies the user center factories with a new navigator, two API
 * services created through ApiServiceManager, and a UserCenterPresenter returned under the
 * UserCenterView type.
 */
package com.brinevik.cmdm.di.module;

import com.brinevik.cmdm.apiservice.my.MyTaskApiService;
import com.brinevik.cmdm.apiservice.usercenter.UserCenterApiService;
import com.brinevik.cmdm.navigation.UserCenterNavigator;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.my.usercenter.UserCenterPresenter;
import com.brinevik.cmdm.ui.my.usercenter.UserCenterView;
import com.brinevik.cmdm.ui.my.usercenter.UserCenterView2;

public class UserCenterModule {
    UserCenterView2 view;

    public UserCenterModule( UserCenterView2 view) {
        this.view=view;
    }

    UserCenterNavigator provideUserCenterModel(){
        return new UserCenterNavigator();
    }

    UserCenterApiService provideUserCenterApiService(){
        return ApiServiceManager.create(UserCenterApiService.class);
    }

    MyTaskApiService provideMyTaskApiService(){
        return ApiServiceManager.create(MyTaskApiService.class);
    }

    /**
     * Combines the stored view with the three resolved dependencies; the parameter order here must
     * match the order in which UserCenterPresenterFactory passes them.
     */
    UserCenterView provideUserCenterPresenter(UserCenterNavigator model,UserCenterApiService userCenterApiService,MyTaskApiService taskApiService  ){
        return new UserCenterPresenter(view,model,userCenterApiService,taskApiService);
    }

}
