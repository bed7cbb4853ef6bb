/*
 * Loads the medal wall for a MedalWallView. requestMedalWall subscribes to
 * MedalWallApiService.medalWall with a ProgressSubscriber. It passes the medal list from a
 * successful response to view.showMedals and hands errors to view.showError. The view, router and
 * API service all arrive through the constructor.
 */
package com.brinevik.cmdm.ui.my.medal;

import com.brinevik.cmdm.apiservice.my.MedalWallApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.medal.MedalWall;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.navigation.MedalNavigator;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.presenter.BasePresenter;

public class MedalWallPresenterImpl extends BasePresenter<MedalWallView, MedalNavigator>
        implements  MedalWallPresenter{

    private MedalWallApiService medalWallApi ;
    public MedalWallPresenterImpl(MedalWallView view, MedalNavigator router, MedalWallApiService medalWallApi) {
        super(view, router);
        this.medalWallApi = medalWallApi;
    }

    @Override
    public void onStart2() {
        // onStart2 and onStop only delegate to BasePresenter.
        super.onStart2();

    }
    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void requestMedalWall() {

        medalWallApi.medalWall().subscribe(new ProgressSubscriber() {

            protected void handleResult(ResponseBean<MedalWall> result, int flag) {
                view.showMedals(result.getResult().getMedalList());
            }

            @Override
            protected void onNext(Object data, int flag) {
                // onNext receives an untyped value, so it is cast to ResponseBean before
                // handleResult unwraps the MedalWall and its medal list.
                handleResult((ResponseBean) data,flag);
            }

            @Override
            protected void onError(AppException error, int flag, int statusCode) {
                view.showError(error);
            }
        });
    }
}
