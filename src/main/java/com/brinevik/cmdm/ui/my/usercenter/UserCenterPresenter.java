/*
 * Drives the user center screen. On start it subscribes to the default EventBus, registers a
 * KeFuBroadcastReceiver and logs in to KFAPIs with the user's email, mobile or account, or as a
 * visitor; on stop it undoes both registrations. Login, logout, sign-in, experience and redeem
 * events redraw the view through showLoginView, and login and forced logout also fetch the state
 * again. refreshUserCenter caches the fetched UserCenterStateInfo, which getAccostCount and
 * getUserCenterState read, and posts a BarStateEvent of red-point flags, while logged-in users are
 * also checked for a VIP guide dialog.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import android.content.IntentFilter;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.brinevik.cmdm.apiservice.my.MyTaskApiService;
import com.brinevik.cmdm.apiservice.usercenter.UserCenterApiService;
import com.brinevik.cmdm.event.BarStateEvent;
import com.brinevik.cmdm.event.GainExperienceEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.event.PushNoticeEvent;
import com.brinevik.cmdm.event.RedeemCodeEvent;
import com.brinevik.cmdm.event.SignInEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.entity.my.usercenter.BarStateBean;
import com.brinevik.cmdm.entity.my.usercenter.GuideUserOrderVipInfo;
import com.brinevik.cmdm.entity.my.usercenter.UserCenterStateInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.navigation.UserCenterNavigator;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.presenter.BasePresenter;
import com.brinevik.core.log.PrintLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterPresenter extends BasePresenter<UserCenterView2, UserCenterNavigator> implements UserCenterView {

    private UserCenterApiService userCenterApi;
    private MyTaskApiService myTaskApi;
    /**
     * Bar data from the last successful logged-in refresh. It stays null until then, and a later
     * logged-out refresh leaves it unchanged.
     */
    private UserCenterStateInfo userCenterState;
    /**
     * Replaced with a fresh instance on each onStart2, and onStop unregisters whichever instance
     * is current.
     */
    private KeFuBroadcastReceiver keFuReceiver;

    public UserCenterPresenter(UserCenterView2 view,
                               UserCenterNavigator navigator,
                               UserCenterApiService userCenterApi,
                               MyTaskApiService myTaskApi) {
        super(view, navigator);
        this.userCenterApi = userCenterApi;
        this.myTaskApi = myTaskApi;
    }

    /**
     * onStart2 and onStop must alternate, because each onStart2 registers with EventBus and the
     * receiver again, and EventBus rejects a second registration of the same subscriber.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        EventBus.getDefault().register(this);
        registerKeFuReceiver();
        // Identity priority for KFAPIs is email login first, then mobile, else the account name. A
        // logged-out user gets a visitor session instead.
        UserLoginInfo.UserInfo userInfo = UserInfoManager.getUserLoginInfo().getUserInfo();
        boolean userLogin = userInfo.isUserLogin();
        if (userLogin) {
            if (userInfo.isEmailLogin()) {
                KFAPIs.loginWithUserID(userInfo.getEmail(), getActivity());
            } else if (userInfo.isMobileLogin()) {
                KFAPIs.loginWithUserID(userInfo.getMobile(), getActivity());
            } else {
                KFAPIs.loginWithUserID(userInfo.getAccount(), getActivity());
            }
        } else {
            KFAPIs.visitorLogin(getActivity());
        }
        // Only a logged-in user is asked about the VIP guide popup.
        if (userLogin) {
            loadGuideVip();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        unregisterKeFuReceiver();
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        PrintLog.e("jdoe", "onLoginEvent");
        // The login flag comes from the event's own payload, not from UserInfoManager, and the VIP
        // guide is loaded even when that flag is false.
        UserLoginInfo userLoginInfo = loginEvent.userInfo;
        boolean isLogin = userLoginInfo.getUserInfo().isUserLogin();
        view.showLoginView(isLogin);
        refreshUserCenter();
        loadGuideVip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        PrintLog.e("jdoe", "LogoutEvent");
        // Only a forced logout redraws. The login flag is then re-read from UserInfoManager, and
        // refreshUserCenter takes its logged-out branch when that reads false.
        boolean success = logoutEvent.force;
        if (success) {
            boolean isLogin = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
            view.showLoginView(isLogin);
            refreshUserCenter();
        }
    }

    /**
     * POSTING delivers on the thread that posted the event, unlike the MAIN handlers here.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void pushNoticeEvent(final PushNoticeEvent pushNoticeEvent) {
        PrintLog.e("jdoe", "pushNotifyEvent");
        // The count shown is the cached bar 3 partValue plus one, so 4 becomes 5, or 1 with no
        // cached state. The cache itself is not changed, so a second notice before a refresh shows
        // the same number.
        if (pushNoticeEvent.getPushType() == PushNoticeEvent.PushNotifyType.ACCOST) {
            view.setMakeFriendNum(getAccostCount() + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void rereshSignStatusRereshEvent(SignInEvent signInEvent) {
        PrintLog.e("jdoe", "isSign");
        // The flag is written on the shared extend info so later readers see today as signed, then
        // showLoginView redraws.
        if (signInEvent.isSigned()) {
            //签到成功之后，修改接口状态并刷新view
            UserInfoManager.getUserLoginInfo().getExtendInfo().todayIsSignIn = 1;
            boolean isLogin = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
            view.showLoginView(isLogin);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGainExperienceEvent(GainExperienceEvent gainExperienceEvent) {
        boolean isLogin = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
        view.showLoginView(isLogin);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseRedeemCodeEvent(RedeemCodeEvent redeemCodeEvent) {
        boolean isLogin = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
        view.showLoginView(isLogin);
    }

    /**
     * Reads partValue from bar key 3 of the cached state, falling back to 0 when there is no state
     * or no such bar.
     */
    private int getAccostCount() {
        int count = 0;
        if (userCenterState != null) {
            BarStateBean barStateBean = userCenterState.getBarStateBean(3);
            if (barStateBean != null) {
                count = barStateBean.partValue;
            }
        }
        return count;
    }

    @Override
    public void refreshUserCenter() {
        final boolean isLogin = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
        // When logged out, the view is cleared with a null state and no request is made.
        if (!isLogin) {
            view.showLoginView(false);
            view.showUserCenterState(null);
            view.updateMyTip();
        } else {
            userCenterApi
                    .queryUserCenterState()
                    .subscribe(new ProgressSubscriber<ResponseBean<UserCenterStateInfo>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Shown as soon as the request starts, before any data arrives.
                            view.showLoginView(true);
                        }

                        @Override
                        protected void onError(AppException ex, int requestCode, int errorType) {

                        }

                        @Override
                        protected void onNext(ResponseBean<UserCenterStateInfo> responseBean, int requestCode) {
                            // Login is checked again because the user may have logged out while
                            // the request ran. In that case the result is dropped and neither the
                            // cache nor the view changes.
                            boolean isLogin = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
                            if (isLogin) {
                                UserCenterStateInfo userCenterState = responseBean.getResult();
                                UserCenterPresenter.this.userCenterState = userCenterState;
                                view.showLoginView(true);
                                view.showUserCenterState(userCenterState);
                                view.updateMyTip();
                                // Publishing comes after caching, so the posted flags come from
                                // the same state the view now shows.
                                publishBarStates(userCenterState);
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing for a null state. Otherwise it looks up bars 71, 72, 511 and 512, has the
     * navigator turn each into a red-point flag, and posts all four together as one BarStateEvent
     * on the default bus.
     */
    private void publishBarStates(UserCenterStateInfo userCenterState) {
        if (userCenterState != null) {
            BarStateBean messageBar = userCenterState.getBarStateBean(71);
            BarStateBean accostBar = userCenterState.getBarStateBean(72);
            BarStateBean voucherBar = userCenterState.getBarStateBean(511);
            BarStateBean contributeBar = userCenterState.getBarStateBean(512);
            BarStateEvent barStateEvent = new BarStateEvent(
                    navigator.shouldShowRedPoint(messageBar),
                    navigator.shouldShowRedPoint(accostBar),
                    navigator.shouldShowRedPoint(voucherBar),
                    navigator.shouldShowRedPoint(contributeBar)
            );
            EventBus.getDefault().post(barStateEvent);
        }
    }

    @Override
    public UserCenterStateInfo getUserCenterState() {
        return userCenterState;
    }

    private void loadGuideVip() {
        userCenterApi
                .guideUserOrderVip()
                .subscribe(new ProgressSubscriber<ResponseBean<GuideUserOrderVipInfo>>() {
                    @Override
                    protected void onNext(ResponseBean<GuideUserOrderVipInfo> responseBean, int requestCode) {
                        // The dialog opens only when the response exists, reports success and
                        // carries a result that asks for a popup. Any other case shows nothing.
                        if (responseBean != null && responseBean.isSuccess()) {
                            GuideUserOrderVipInfo guideUserOrderVipInfo = responseBean.getResult();
                            if (guideUserOrderVipInfo != null) {
                                if (guideUserOrderVipInfo.isNeedPopup()) {
                                    view.showGuideVipDialog();
                                }
                            }
                        }
                    }
                });
    }

    private void registerKeFuReceiver() {
        keFuReceiver = new KeFuBroadcastReceiver();
        IntentFilter intentFilter = KeFuBroadcastReceiver.createIntentFilter();
        getContext().registerReceiver(keFuReceiver, intentFilter);
    }

    private void unregisterKeFuReceiver() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and catching it keeps onStop from failing.
        try {
            getContext().unregisterReceiver(keFuReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
