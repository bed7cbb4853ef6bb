/*
 * Holds the medal wall view and supplies what the medal wall factories request: a new navigator,
 * an API service from ApiServiceManager, and a presenter built from the stored view plus the given
 * navigator and service.
 */
package com.brinevik.cmdm.di.module;

import com.brinevik.cmdm.apiservice.my.MedalWallApiService;
import com.brinevik.cmdm.navigation.MedalNavigator;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.my.medal.MedalWallPresenter;
import com.brinevik.cmdm.ui.my.medal.MedalWallPresenterImpl;
import com.brinevik.cmdm.ui.my.medal.MedalWallView;

public class MedalWallModule {
    MedalWallView view;

    /**
     * The view is stored unchecked, so a null view reaches the presenter constructor.
     */
    public MedalWallModule( MedalWallView view) {
        this.view=view;
    }

    MedalNavigator provideMedalModel(){
        return new MedalNavigator();
    }

    MedalWallApiService provideMedalWallApiService(){
        return ApiServiceManager.create(MedalWallApiService.class);
    }

    MedalWallPresenter provideMedalPresenter(MedalNavigator model,MedalWallApiService medalWallApiService ){
        return new MedalWallPresenterImpl(view,model,medalWallApiService);
    }

}
