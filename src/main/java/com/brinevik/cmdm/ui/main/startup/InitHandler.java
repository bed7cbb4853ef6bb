/*
 * Runs startup work. It first starts automatic login. Then, when
 * AppPreferences.hasStartedInterest() is true, it requests the device's interest list and opens
 * InterestActivity if the server returns none. The AutoLoginLogic is built in the constructor and
 * stopped in release, so init and release belong together. Request errors are only printed.
 */
package com.brinevik.cmdm.ui.main.startup;

import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.apiservice.interest.InterestApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.interest.InterestList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.AutoLoginLogic;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.main.InterestActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ContextUtils;

import rx.Observable;

public class InitHandler {
    private Context context;
    private AutoLoginLogic loginLogic;

    public InitHandler(Context context) {
        this.context = context;
        loginLogic = new AutoLoginLogic(context);
    }

    public void init() {
        loginLogic.autoLogin();
        // If the preference is false, init does nothing beyond starting the login.
        if(AppPreferences.hasStartedInterest()){
            loadInterestData();
        }
    }

    /**
     * 获取兴趣列表
     */
    private void loadInterestData() {
        PrintLog.e("InitHandleHelper", ".getDeviceInterestDataThread.");
        InterestApiService service = ApiServiceManager.create(InterestApiService.class);
        Observable<ResponseBean<InterestList>> observable = service.getInterestIMEIList();
        // The subscriber delivers the response as Object, and onNext casts it back to the interest
        // list response type.
        observable.subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int retryCount) {
                handleInterestList((ResponseBean<InterestList>) o, retryCount);
            }

            @Override
            protected void onError(AppException exception, int retryCount, int retryConfig) {
                exception.printStackTrace();
            }

            /**
             * 处理兴趣列表返回，列表为空时跳转到InterestActivity
             */
            protected void handleInterestList(ResponseBean<InterestList> interestList, int retryCount) {
                // A missing result, a null list and an empty list all count as having no interests
                // and open InterestActivity. A list with at least one entry leaves the user where
                // they are.
                boolean isGoToInterest = false;
                InterestList interest = interestList.getResult();
                if(interest == null) {
                    isGoToInterest = true;
                } else if(interest.interestList == null || interest.interestList.size() <= 0){
                    isGoToInterest = true;
                }
                if(isGoToInterest){
                    PrintLog.e("InitHandleHelper", "onNext .startInterestActivity.");
                    ContextUtils.startActivity(context, new Intent(context, InterestActivity.class));
                }
            }
        });
    }

    public void release() {
        // Stops the login logic created by the constructor; call this when the startup work is no
        // longer needed.
        if(loginLogic != null) {
            loginLogic.stop();
        }
    }
}
