/*
 * Turns a growth-task action type into either a navigation or a sign-in request. handleAction
 * picks the branch. Some branches first pass through a LoginProxyAction login gate, and most
 * simply reopen MainActivity with task extras. Sign-in goes through UserGrowthService. Its outcome
 * fans out as a toast, a posted SignInEvent, optional prize dialogs, a flag on the cached login
 * info, a statistics event and the optional SignInCallback. The callback field is read only when
 * the response arrives, so setCallback may be called any time before that.
 */
package com.brinevik.cmdm.ui.my.usergrowth.action;

import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.apiservice.my.UserGrowthService;
import com.brinevik.cmdm.event.SignInEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.groups.GroupCategoryActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.my.accost.AccostActivity;
import com.brinevik.cmdm.ui.my.usergrowth.UserGrowthMainActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.userinfomation.UserInformationActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 成长体系 任务处理
 */
public class GrowthActionHandler {

    /**
     * Used to build every Intent and start every activity, and also handed to the login proxy, the
     * prize check and the statistics manager.
     */
    private Context context;
    private UserGrowthService service;
    /**
     * Optional listener for sign-in results; while null, results are shown only as toasts.
     */
    private SignInCallback callback;


    public GrowthActionHandler(Context context) {
        this.context = context;
        // API proxy created once per handler and reused for each sign-in request.
        this.service = ApiServiceManager.create(UserGrowthService.class);
    }

    /**
     * actionCode is used only by the sign-in branch, which passes it back through SignInCallback.
     * Types without a case, such as 8, do nothing. Example: handleAction(5, x) opens MainActivity
     * with the actionCode extra set to 5.
     */
    public void handleAction(int actionType, final int actionCode) {
        switch (actionType) {
            //签到
            case 0: {
                // The login callback ignores its success flag and signs in whenever it is invoked.
                LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean success) {
                        signIn(actionCode);
                    }
                }).execute();
            } break;
            case 1:{
                openMainPage(actionType);
            } break;
            case 2:{
                openMainPage(actionType);
            } break;
            //完善个人资料
            case 3:{
                LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean success) {
                        Intent intent = new Intent(context, UserInformationActivity.class);
                        context.startActivity(intent);
                    }
                }).execute();
            } break;
            case 4:{
                GroupCategoryActivity.start(context, -1);
            } break;
            case 5:{
                openMainPage(actionType);
            }break;
            //去打招呼
            case 6:{
                LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean success) {
                        AccostActivity.start(context);
                    }
                }).execute();
            }break;
            case 7:{
                openMainPage(actionType);
            }break;
            case 9: {
                openMainPage(actionType);
            } break;
            case 10: {
                openMainPage(actionType);
            } break;
            case 11:{
                openMainPage(actionType);
            } break;
        }
    }

    /**签到*/
    private void signIn(final int actionCode) {
        // Each call sends a fresh request, and ProgressSubscriber routes the reply to onNext or
        // onError.
        service.userSignIn().subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object responseBean, int code) {
                // The emitted object is cast to ResponseBean, so the service must emit that type.
                handleSignInSuccess((ResponseBean) responseBean, code);
            }

            @Override
            protected void onError(AppException e, int id, int code) {
                // On failure the callback hears false before the error message is toasted.
                if (callback != null) {
                    callback.onResult(false, actionCode);
                }
                ToastUtils.showShort(e.getDetailMessage());
            }

            protected void handleSignInSuccess(ResponseBean responseBean, int code) {
                ToastUtils.showShort("签到成功");
                SignInEvent signInEvent = new SignInEvent();
                signInEvent.setSigned(true);
                EventBus.getDefault().post(signInEvent);

                // These are the prizes earned by this sign-in; dialogs appear only when the list
                // is non-empty and the context is set.
                List prizeList = responseBean.getUgResponseList();
                if(!ListUtil.isEmpty(prizeList)){
                    if(context != null){
                        UserGrowthDialogActivity.showPrizeDialogs(prizeList);
                    }
                }
                // Marks today as signed in on the cached login info, so later reads see it without
                // another request.
                UserInfoManager.getUserLoginInfo().getExtendInfo().todayIsSignIn = 1;
                if (callback != null){
                    callback.onResult(true, actionCode);
                }
                // The statistics event is recorded after the callback has run.
                StaticsticsManager.getInstance().checkInEvent(context);
            }
        });
    }

    /**
     * Shared target for the task types that only jump to the main screen. The extra named
     * actionCode carries the action type, so type 7 sends actionCode=7.
     */
    private void openMainPage(int actionType){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fromTask", true);
        intent.putExtra("actionCode", actionType);
        context.startActivity(intent);
    }

    /**打开成长体系主页面*/
    public void openGrowthMain() {
        // Opens the growth main page only through the login gate, like the sign-in, profile and
        // greeting branches.
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                Intent intent = new Intent(context, UserGrowthMainActivity.class);
                context.startActivity(intent);
            }
        }).execute();
    }

    public void setCallback(SignInCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the result together with the actionCode given to handleAction, so the caller can
     * tell which task finished.
     */
    public interface SignInCallback{
        void onResult(boolean success, int actionCode);
    }
}
