/*
 * Runs the app's login flow: a caller builds an instance with create, optionally sets a
 * LoginCallback, then calls execute for an interactive account login or autoLogin for a background
 * attempt. Results arrive through one of two listeners: mILoginCallBack for the Migu SDK, or
 * mThirdLoginCallback for ThirdPartyLoginProxy. Each listener passes a token to getUserLoginInfo
 * or getUserLoginInfoByMiguSDKToken, which verify it with the server. On success,
 * getUserInfoSuccess stores the session in UserInfoManager and AppPreferences, posts a LoginEvent
 * and starts the upgrade check, push setup and history sync. The helpers at the end forward each
 * stage to the LoginCallback.
 */
package com.brinevik.cmdm.module.login.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melvenia.loginlib.loginsdk.bean.LoginBean;
import com.melvenia.loginlib.loginsdk.bean.RegisterBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginlib.ui.miguupdate.MiguUpdateConfirmDialog;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.config.ConfigApiRequester;
import com.brinevik.cmdm.apiservice.login.LoginRequester;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.login.LoginTipsBean;
import com.brinevik.cmdm.entity.login.ThirdLoginBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.MiguLoginManager;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.push.PushService;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.dialog.LoginTipsDialog;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.upgrade.UpgradeActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.HistorySyncManager;
import com.brinevik.core.App;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginProxyAction {

    /**
     * May be null; every callback helper checks it, so a login with no callback still updates
     * state but reports nothing.
     */
    private LoginCallback mLoginCallback;
    private Context mContext;
    private LoginRequester mLoginRequest;
    /**
     * Set to true by autoLogin and to false by execute; in getUserLoginInfo it suppresses the
     * failure toast, while the SDK-token path uses its own flag instead.
     */
    private boolean mIsBackground = false; // 后台操作

    /**
     * Inner (non-static) class, so each instance belongs to a LoginProxyAction;
     * ThirdPartyLoginProxy reports the server's third-party login response through it.
     */
    public abstract class ThirdLoginCallback {
        public abstract void thirdLogin(com.brinevik.cmdm.entity.base.ResponseBean<ThirdLoginBean> bean);
    }

    /**
     * The context is kept for the whole flow; getUserLoginInfoByMiguSDKToken casts it to Activity,
     * so that path needs an Activity context.
     */
    public static LoginProxyAction create(Context context) {
        LoginProxyAction action = new LoginProxyAction();
        action.mContext = context;
        action.mLoginRequest = new LoginRequester(context);
        return action;
    }

    /**
     * Returns this so a call can chain, e.g. create(ctx).setLoginCall(cb).execute().
     */
    public LoginProxyAction setLoginCall(LoginCallback call) {
        mLoginCallback = call;
        return this;
    }

    /**
     * Replaces any earlier callback; if UserInfoManager already fetched user info in this process,
     * it reports doAction(true) at once with no network call.
     */
    public void autoLogin(LoginCallback call) {
        mIsBackground = true;
        mLoginCallback = call;
        if (UserInfoManager.hasGetInfo) {
            callbackDoAction(true);
        } else {
            // 判断当前使用的登录类型(三方登录，咪咕登录，移动)
            int autoType = AppPreferences.getAutoLoginAccountType();
            // 三方类型
            if ((autoType == 11 ||
                    autoType == 12 ||
                    autoType == 13) && !TextUtils.isEmpty(AppPreferences.getThirdLoginAccount())) {
                // Types 11, 12 and 13 are the values invokeOurApi assigns to QQ, other (Weibo) and
                // WeChat logins; getUserInfoSuccess saved them on the last login. The stored
                // account must also be non-empty.
                callbackBeforeLogin(2);
                new ThirdPartyLoginProxy(mContext, mThirdLoginCallback)
                        .autoLogin(AppPreferences.getThirdLoginAccount(), autoType);
            } else { // 咪咕登录及移动自动登录
                callbackBeforeLogin(0);
                if (!TextUtils.isEmpty(AppPreferences.getThirdLoginAccount())) {
                    // Any other stored type goes to the Migu SDK auto login with the same stored
                    // account; the "default" argument is passed as it stands.
                    MiguLoginManager.getInstance().loginAuto(mContext, "default", AppPreferences.getThirdLoginAccount(), mILoginCallBack);
                } else {
                    // With no stored account there is nothing to replay, so it is reported as a
                    // cancel, which also closes Migu screens.
                    callbackLoginCancel();
                }
            }
        }
    }

    /**
     * Checks the live login state rather than hasGetInfo; if the user is not logged in, it opens
     * the SDK account login screen and reports loginWay 1.
     */
    public void execute() {
        mIsBackground = false;
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
            callbackDoAction(true);
        } else {
            callbackBeforeLogin(1);
            MiguLoginManager.getInstance().loginByAccount(mContext, mILoginCallBack);
        }
    }

    private ILoginCallBack mILoginCallBack = new ILoginCallBack() {

        @Override
        public void onLoginResponse(ResponseBean<LoginBean> response, boolean isRelieve) {
            LoginBean loginBean = response.result;
            if (response.isSuccess()) {
                // The update dialog is wanted only when loginType is not 2 and disable_migu is 1.
                // For example, loginType 1 with disable_migu 1 gives true, and loginType 2 gives
                // false whatever disable_migu is.
                boolean isNeedShowMiguUpdateDialog = loginBean.loginType != 2
                        && loginBean.disable_migu == 1;
                getUserLoginInfo(loginBean.token, loginBean.tokenAccount, loginBean.accountType, isRelieve, isNeedShowMiguUpdateDialog, false);
            } else {
                // On failure, result may be null, so it is checked before isLoginCancel, which
                // separates a user cancel from a real error.
                if (loginBean != null && loginBean.isLoginCancel()) {
                    callbackLoginCancel();
                } else {
                    callbackLoginFail(response.errorCode, response.message);
                }
            }
        }

        @Override
        public void onRegisterResponse(ResponseBean<RegisterBean> response) {
            RegisterBean registerBean = response.result;
            if (response.isSuccess()) {
                // A new registration goes through the same verification, with no relieve flag and
                // no update dialog; isFromRegister makes the success path also send the register
                // statistics event.
                getUserLoginInfo(registerBean.token, registerBean.tokenAccount, registerBean.accountType, false, false, true);
            } else {
                callbackLoginFail(response.errorCode, response.message);
            }
        }

        @Override
        public void onThirdLogin(int type) {
            PrintLog.d("lodz", "thirdType : " + type);
            // Maps the SDK's platform code: 4 is Weibo, 1 is QQ and 2 is WeChat. Other codes are
            // ignored, and no callback fires for them.
            switch (type) {
                case 4:
                    new ThirdPartyLoginProxy(mContext, mThirdLoginCallback).loginByWeibo();
                    break;
                case 1:
                    new ThirdPartyLoginProxy(mContext, mThirdLoginCallback).loginByQQ();
                    break;
                case 2:
                    new ThirdPartyLoginProxy(mContext, mThirdLoginCallback).loginByWechat();
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onLoginByToken(String token, boolean isRelieve) {
            // The SDK receives the synchronous result: false for an empty token or a failed
            // verification, true once success handling is posted.
            return getUserLoginInfoByMiguSDKToken(token, isRelieve);
        }

        @Override
        public void loginCancel() {
            callbackLoginCancel();
        }
    };

    /**
     * 通过咪咕加密生成的token, 换取登录账户和免登密匙等信息
     *
     * @param token
     */
    private void getUserLoginInfo(String token, String tokenAccount, int accountType,
                                  boolean isRelieve, boolean isNeedShowMiguUpdateDialog, boolean isFromRegister) {
        // 解密
        String tokenAccountFinal = AESUtils.decrypt(EncryptManager.getUserKey(), tokenAccount);
        // The token is masked in the log ("***" or empty), while the decrypted account and the
        // type are logged in full.
        PrintLog.d("lodz", "token : " + (TextUtils.isEmpty(token) ? "" : "***"));
        PrintLog.d("lodz", "tokenAccount : " + tokenAccountFinal);
        PrintLog.d("lodz", "accountType : " + accountType);
        // 设置token
        UserInfoManager.setToken(token);
        // 设置登录账户
        UserInfoManager.setTokenAccount(tokenAccountFinal);
        // 设置登录账户类型
        UserInfoManager.setAccountType(accountType);

        // The login-event date is recorded before the request, so it is set even when verification
        // fails.
        StaticsticsManager.getInstance().setLastDateForLoginEvent();
        // Asynchronous verification; the token, account and type were stored in UserInfoManager
        // just before it.
        mLoginRequest.verifyAndGetUserInfo(isRelieve, new RequestListener() {
            @Override
            public void onSuccess(com.brinevik.cmdm.entity.base.ResponseBean responseBean) {
                PrintLog.d("lodz", "responseBean : " + responseBean);
                // 处理规则引擎的返回值
                List ugResponses = responseBean.getUgResponseList();
                // Prize dialogs are shown only for a non-empty rule-engine list and a non-null
                // context.
                if (!ListUtil.isEmpty(ugResponses) && mContext != null) {// 显示
                    UserGrowthDialogActivity.showPrizeDialogs(ugResponses);
                }

                // The result is unwrapped twice (ResponseBean to BaseBean to UserLoginInfo);
                // another type throws ClassCastException. The fields are decrypted next, before
                // getUserInfoSuccess stores them and uses userId for push and account for auto
                // login.
                UserLoginInfo userLoginInfo = (UserLoginInfo) ((BaseBean) responseBean.getResult()).getResult();

                // 解密
                userLoginInfo.getUserInfo().setUserId(
                        AESUtils.decrypt(EncryptManager.getUserKey(), userLoginInfo.getUserInfo().getUserId()));
                userLoginInfo.getUserInfo().setMobile(
                        AESUtils.decrypt(EncryptManager.getUserKey(), userLoginInfo.getUserInfo().getMobile()));
                userLoginInfo.getUserInfo().setEmail(
                        AESUtils.decrypt(EncryptManager.getUserKey(), userLoginInfo.getUserInfo().getEmail()));
                userLoginInfo.getUserInfo().setAccount(
                        AESUtils.decrypt(EncryptManager.getUserKey(), userLoginInfo.getUserInfo().getAccount()));

                // Runs before the session is stored, and only when the flag computed in
                // onLoginResponse is set.
                showMiguUpdateConfirmDialog(userLoginInfo, isNeedShowMiguUpdateDialog);

                // Order matters: the session is stored and the event posted first, then
                // afterLogin, then doAction(false), where false marks a fresh login rather than an
                // existing one.
                getUserInfoSuccess(userLoginInfo);
                callbackAfterLogin(userLoginInfo);
                callbackDoAction(false);

                if (isFromRegister) {// 注册统计事件
                    StaticsticsManager.getInstance().userRegisterEvent(mContext);
                }
                StaticsticsManager.getInstance().loginEvent(mContext);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The failure toast is skipped for a relieve login or a background attempt; the
                // callback is still told, with the server's code.
                getUserInfoFail(errorCode, msg, isRelieve || mIsBackground);
                callbackLoginFail(errorCode, msg);
            }
        });
    }

    /*
        通过咪咕SDK返回的加密Token请求我们鉴权
     */
    private boolean getUserLoginInfoByMiguSDKToken(String token, boolean isBackground) {
        // An empty token returns false at once, with no callback and no toast.
        if (TextUtils.isEmpty(token)) return false;
        StaticsticsManager.getInstance().setLastDateForLoginEvent();
        // Returns the response directly instead of through a listener; the UI work below is posted
        // to the main thread with runOnUiThread.
        com.brinevik.cmdm.entity.base.ResponseBean responseBean = mLoginRequest.verifyAndGetUserInfoByHy(token, isBackground);
        if (responseBean == null || !responseBean.isSuccess()) {
            // A null response gives a null message, so getUserInfoFail shows no toast. The
            // callback always gets error type 1 on this path.
            String msg = responseBean == null ? null : responseBean.getShowUserMsg();
            getUserInfoFail(0, msg, isBackground);
            callbackLoginFail(1, msg);
            return false;
        }
        final UserLoginInfo userLoginInfo = (UserLoginInfo) ((BaseBean) responseBean.getResult()).getResult();
        // A success response that carries no user info is treated as a failure, with the same
        // reporting.
        if (userLoginInfo == null || userLoginInfo.getUserInfo() == null) {
            getUserInfoFail(0, responseBean.getShowUserMsg(), isBackground);
            callbackLoginFail(1, responseBean.getShowUserMsg());
            return false;
        }
        //解密
        String tokenAccount = AESUtils.decrypt(EncryptManager.getUserKey(), userLoginInfo.getUserInfo().getAccount());
        PrintLog.d("lodz", "token : " + (TextUtils.isEmpty(userLoginInfo.getToken()) ? "" : "***"));
        PrintLog.d("lodz", "tokenAccount : " + tokenAccount);
        PrintLog.d("lodz", "accountType : " + userLoginInfo.getUserInfo().getAccountType());
        // 设置登录账户
        UserInfoManager.setTokenAccount(tokenAccount);

        // Unlike getUserLoginInfo, only the decrypted account is stored before success. The token
        // and type are stored later by getUserInfoSuccess. The remaining fields are then decrypted
        // in place.
        userLoginInfo.getUserInfo().setUserId(AESUtils.decrypt(EncryptManager.getUserKey(), userLoginInfo.getUserInfo().getUserId()));
        userLoginInfo.getUserInfo().setMobile(AESUtils.decrypt(EncryptManager.getUserKey(), userLoginInfo.getUserInfo().getMobile()));
        userLoginInfo.getUserInfo().setEmail(AESUtils.decrypt(EncryptManager.getUserKey(), userLoginInfo.getUserInfo().getEmail()));
        userLoginInfo.getUserInfo().setAccount(AESUtils.decrypt(EncryptManager.getUserKey(), userLoginInfo.getUserInfo().getAccount()));
        // Migu screens are closed before success is reported.
        MiguLoginManager.getInstance().finishAllMiguActivitys();
        ((Activity) mContext).runOnUiThread(new Runnable() {
                                                // Same order as the asynchronous path, but with no
                                                // update dialog and no register event.
                                                @Override
                                                public void run() {
                                                    // 处理规则引擎的返回值
                                                    List ugResponses = responseBean.getUgResponseList();
                                                    if (!ListUtil.isEmpty(ugResponses) && mContext != null) {// 显示
                                                        UserGrowthDialogActivity.showPrizeDialogs(ugResponses);
                                                    }
                                                    getUserInfoSuccess(userLoginInfo);
                                                    callbackAfterLogin(userLoginInfo);
                                                    callbackDoAction(false);
                                                    StaticsticsManager.getInstance().loginEvent(mContext);
                                                }
                                            }
        );
        // Returns as soon as the Runnable is posted, before it runs.
        return true;
    }

    /*
        是否需要弹出咪咕升级Dialog
     */
    private void showMiguUpdateConfirmDialog(UserLoginInfo userLoginInfo, boolean isNeedShowMiguUpdateDialog) {
        // For a mobile login, the account goes to the first slot and the email to the third. For
        // an email login, the account goes to the second slot and the mobile to the third. Any
        // other login type leaves all three empty.
        if (isNeedShowMiguUpdateDialog) {
            String account = "";
            String account1 = "";
            String account2 = "";
            if (userLoginInfo.getUserInfo().isMobileLogin()) {
                account = userLoginInfo.getUserInfo().getAccount();
                account2 = userLoginInfo.getUserInfo().getEmail();
            } else if (userLoginInfo.getUserInfo().isEmailLogin()) {
                account1 = userLoginInfo.getUserInfo().getAccount();
                account2 = userLoginInfo.getUserInfo().getMobile();
            }
            MiguUpdateConfirmDialog dialog = new MiguUpdateConfirmDialog(mContext, 1, account, account1, account2, "", "", null);
            dialog.showDialog();
        }
    }

    /**
     * Holds the steps shared by both verification paths; the userId and account must already be
     * decrypted.
     */
    private void getUserInfoSuccess(UserLoginInfo userLoginInfo) {
        UserInfoManager.setUserLoginInfo(userLoginInfo);
        UserInfoManager.setToken(userLoginInfo.getToken());
        // 设置登录账户类型
        UserInfoManager.setAccountType(userLoginInfo.getUserInfo().getAccountType());
        // autoLogin reads these two saved values on the next start to pick its route.
        AppPreferences.setAutoLoginAccountType(userLoginInfo.getUserInfo().getAccountType());
        AppPreferences.setThirdLoginAccount(userLoginInfo.getUserInfo().getAccount());
        EventBus.getDefault().post(new LoginEvent(userLoginInfo));

        // Both run asynchronously and do not delay the callbacks that follow.
        configUpgrade();
        configPush(userLoginInfo);
        // Once set, later autoLogin calls in this process skip the network and report
        // doAction(true).
        UserInfoManager.hasGetInfo = true;
        UserInfoManager.saveUserInfo();

        // The sync receives the same LoginCallback; a NullPointerException from it is caught and
        // printed, so login still completes.
        try {
            // 发起同步历史记录的请求
            HistorySyncManager.getInstance().syncHistoryToServer(mLoginCallback);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * errorCode is not used; a toast appears only in the foreground and only with a non-empty
     * message.
     */
    private void getUserInfoFail(int errorCode, String msg, boolean isBackground) {
        //后台鉴权失败不做处理，不给出提示
        if (isBackground) {
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    // 升级
    private void configUpgrade() {
        // Checks for a new version after each login; failures are ignored.
        ConfigApiRequester requester = new ConfigApiRequester(mContext);
        requester.checkNewVersionWithProgress(false, new RequestListener() {
            @Override
            public void onSuccess(com.brinevik.cmdm.entity.base.ResponseBean responseBean) {
                CheckNewVersion checkNewVersion = (CheckNewVersion) ((BaseBean) responseBean.getResult()).getResult();
                if (checkNewVersion != null) {
                    if (checkNewVersion.upgradeInfo != null) {
                        int updateType = checkNewVersion.updateType;
                        // Both default to false, so updateType 0 or any unknown value launches
                        // nothing.
                        boolean showUpgrade = false;
                        boolean noConfirm = false;
                        MgdmApplication myApp = (MgdmApplication) App.getApplication();
                        // updateType 升级模式 0不提示，1可选升级，2强制升级
                        switch (updateType) {
                            case 1:// 可选升级
                                // For an optional upgrade, the screen opens only if the
                                // per-version setting is off and the app state flag is false.
                                // Example: updateType 1, setting off, flag false launches
                                // UpgradeActivity.
                                noConfirm = AppPreferences.isAppSettingOn(checkNewVersion.upgradeInfo.version);
                                showUpgrade = !noConfirm && !myApp.getStateFlag();
                                break;
                            case 2:// 强制升级
                                showUpgrade = true;
                                break;
                        }
                        if (showUpgrade) {
                            UpgradeActivity.launch(checkNewVersion);
                        }
                    }
                    // Login tips are fetched for every type except a forced upgrade, even when
                    // upgradeInfo is null; a null CheckNewVersion skips both steps.
                    if (checkNewVersion.updateType != 2) {
                        configTips();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    // 首页提示
    private void configTips() {
        mLoginRequest.getTipsAfterLogin(new RequestListener() {
            @Override
            public void onSuccess(com.brinevik.cmdm.entity.base.ResponseBean responseBean) {
                LoginTipsBean tipsInfo = (LoginTipsBean) ((BaseBean) responseBean.getResult()).getResult();
                // A dialog appears only when the response holds tipsInfo; failures are ignored.
                if (tipsInfo != null && tipsInfo.tipsInfo != null) {
                    LoginTipsDialog dialog = new LoginTipsDialog();
                    dialog.showTips(mContext, tipsInfo.tipsInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    /**
     * mqtt推送
     *
     * @param userLoginInfo
     * @description: 登陆后，根据之前是否登陆过来初始化mqtt推送
     * 1、若之前userID没有登陆过，则启动服务，并将userId设置为推送服务的唯一独立标识
     * 2、若之前userId登陆过，且当前登陆的userid和之前相等，则仅断开连接，重新连接服务器
     * 3、若之前userId登陆过，且当前登陆的userid和之前不相等，则杀死服务重新启动服务，并将userId设置为推送服务的唯一独立标识
     */
    private void configPush(UserLoginInfo userLoginInfo) {
        // 检测收通知设置是否打开，若打开则连接push服务器
        if (AppPreferences.isReceiveNotice()) {// receive notice是否打开
            // An empty userId leaves push untouched; otherwise a new or different id is saved
            // before the service restarts.
            String userId = userLoginInfo.getUserInfo().getUserId();
            String prePushUserId = AppPreferences.getPushUserId();
            if (!TextUtils.isEmpty(userId)) {// 不能为空
                // 之前有push登陆过
                if (!TextUtils.isEmpty(prePushUserId) && prePushUserId.equals(userId)) {// 与本地之前登陆的一致，只要重连接就好了
                    PrintLog.i("MqttPushService", "登陆后，新的userID和本地userId一致，无需重连连接push，保持原有连接即可");
                    PushService.actionReconnect(MgdmApplication.getAppContext());
                } else {// 之前有push登陆过，但和当前登陆的不同，需要先停掉之前的，重新启动新的
                    AppPreferences.setPushUserId(userId);
                    PushService.actionStop(MgdmApplication.getAppContext());
                    PushService.actionStart(MgdmApplication.getAppContext());
                }
            }
        }
    }

    /**
     * 第三方登录
     */
    private ThirdLoginCallback mThirdLoginCallback = new ThirdLoginCallback() {

        @Override
        public void thirdLogin(com.brinevik.cmdm.entity.base.ResponseBean<ThirdLoginBean> bean) {
            // Success closes Migu screens and sends the server's token, account and type through
            // getUserLoginInfo, which decrypts the account as on the SDK path; relieve, dialog and
            // register are all false.
            if (bean.isSuccess()) {
                MiguLoginManager.getInstance().finishAllMiguActivitys();
                ThirdLoginBean loginBean = bean.getResult();
                getUserLoginInfo(loginBean.userInfo.token, loginBean.userInfo.account, loginBean.userInfo.accountType, false, false, false);
            } else {
                // Failure uses error type 1 and the server's display message.
                callbackLoginFail(1, bean.getShowUserMsg());
            }
        }
    };

    //全局回调
    private void callbackBeforeLogin(int loginWay) {
        if (mLoginCallback != null) {
            mLoginCallback.beforeLogin(loginWay);
        }
        // The log line is written even when no callback is set.
        PrintLog.e("lodz", "beforeLogin ---> loginWay: " + loginWay);
    }

    private void callbackAfterLogin(UserLoginInfo userLoginInfo) {
        if (mLoginCallback != null) {
            mLoginCallback.afterLogin(userLoginInfo);
        }
        PrintLog.e("lodz", "afterLogin");
    }

    private void callbackDoAction(boolean hasSigned) {
        if (mLoginCallback != null) {
            mLoginCallback.doAction(hasSigned);
        }
        PrintLog.e("lodz", "doAction ---> hasSigned: " + hasSigned);
    }

    /**
     * Migu screens are closed on every cancel, whether or not a callback is set.
     */
    private void callbackLoginCancel() {
        if (mLoginCallback != null) {
            mLoginCallback.loginCancel();
        }
        MiguLoginManager.getInstance().finishAllMiguActivitys();
        PrintLog.e("lodz", "loginCancel");
    }

    /**
     * The caller picks errorType; some paths pass the server code, others a fixed 1.
     */
    private void callbackLoginFail(int errorType, String failMsg) {
        if (mLoginCallback != null) {
            mLoginCallback.loginFail(errorType, failMsg);
        }
        PrintLog.e("lodz", "loginFail ---> errorType: " + errorType + " ; failMsg: " + failMsg);
    }
}
