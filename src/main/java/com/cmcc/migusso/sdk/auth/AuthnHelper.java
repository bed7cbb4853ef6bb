/*
 * Every public command builds its parameters with newCommand, which remembers the app id and key
 * in statics and routes all commands except logout through the signature check first. sendCommand
 * then binds the service anew for that command, sends the Bundle with a callback that unbinds, and
 * posts the result as JSON to the main thread. getAccessTokenByCondition adds a second stage: a
 * manual-login result opens LoginActivity and parks this instance and its listener in static
 * fields until onLoginPageResult takes them back. Only one page owner is held at a time, so a
 * second showLoginPage replaces the first owner and listener.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.migusso.auth.store.AccountStore;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.ThirdEventHolder;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.service.AuthServiceCallback;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.util.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一认证客户端入口：绑定 SsoService，把命令交给认证线程，并把结果转成 JSON 回调给调用方
 */
public class AuthnHelper {

    public static final String SDK_VERSION = "UnionSDK-20AndriodV2.2.1";

    /** 命令号，与认证线程一致 */
    private static final int COMMAND_CHECK_APP = 2;
    private static final int COMMAND_AUTO_LOGIN = 3;
    private static final int COMMAND_STORED_USER_LOGIN = 4;
    private static final int COMMAND_PASSWORD_LOGIN = 5;
    private static final int COMMAND_LOGOUT = 9;
    private static final int COMMAND_RESET_PASSWORD = 11;
    private static final int COMMAND_GET_VERIFY_CODE = 13;
    private static final int COMMAND_QUERY_USER = 17;

    /** 成功 */
    public static final int RESULT_SUCCESS = 102000;
    /** 自动登录不成，需要手工登录（结果带本机保存的账号 userlist） */
    public static final int RESULT_MANUAL_LOGIN = 102201;
    /** 服务不可用等其它错误 */
    public static final int RESULT_UNKNOWN_ERROR = 102299;

    private static final String SSO_SERVICE = "com.cmcc.migusso.service.SsoService";
    private static final String LOGIN_ACTIVITY = "com.cmcc.migusso.sdk.activity.LoginActivity";
    /** 手工登录（登录页） */
    private static final String LOGIN_TYPE_MANUAL = "mannal";
    /** 当前打开的登录页的发起者与其回调 */
    private static AuthnHelper sLoginPageOwner;
    private static TokenListener sLoginPageListener;

    private final Context mContext;
    /**
     * Results from the service callback and from the token thread are posted through this handler,
     * so listeners and afterLogin run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private int mLogo;
    private int mThemeColor;
    private int mUserProtocol;
    private ICallBack mLoginPageCancelBack;
    /** 最近一次命令所用的 appid/appkey，供 SDK 自己的页面（找回密码、用户管理）发命令 */
    private static String sLastAppId;
    /**
     * Static and shared by all instances; newCommand overwrites them only with non-null values, so
     * a logout (null id and key) leaves them unchanged.
     */
    private static String sLastAppKey;
    /**
     * Keyed by event code; registering the same code again replaces the earlier listener.
     */
    private final Map<Integer, ThirdEventHolder> mThirdEvents = new HashMap<Integer, ThirdEventHolder>();

    public AuthnHelper(Context context) {
        // The application context is kept when there is one; this instance may sit in a static
        // field as the login page owner, where an activity reference would outlive its activity.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLogo(int logo) {
        this.mLogo = logo;
    }

    public int getLogo() {
        return mLogo;
    }

    public void setThemeColor(int themeColor) {
        this.mThemeColor = themeColor;
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public void setUserProtocol(int userProtocol) {
        this.mUserProtocol = userProtocol;
    }

    public int getUserProtocol() {
        return mUserProtocol;
    }

    /** 用户关闭登录页（未登录）时回调 */
    public void setLoginPageCancelBack(ICallBack callBack) {
        this.mLoginPageCancelBack = callBack;
    }

    /** 登记第三方登录入口 */
    public void setThirdAuthn(int eventCode, ThirdEventListener listener) {
        mThirdEvents.put(eventCode, new ThirdEventHolder(eventCode, listener));
    }

    /** 第三方登录入口被选中时通知调用方 */
    public void onThirdAuthnSelected(int eventCode, Context context) {
        // An unregistered code, or a holder without a listener, is ignored without notice.
        ThirdEventHolder holder = mThirdEvents.get(eventCode);
        if (holder != null && holder.getListener() != null) {
            holder.getListener().onCallBack(eventCode, context);
        }
    }

    /**
     * 免密码取 token（校验调用方签名后自动登录）
     */
    public void getAccessToken(String appId, String appKey, String userName, String loginType,
                               TokenListener listener) {
        // An empty username or login type is left out of the Bundle rather than sent as an empty
        // string.
        Bundle params = newCommand(appId, appKey, COMMAND_AUTO_LOGIN);
        if (!TextUtils.isEmpty(userName)) {
            params.putString("username", userName);
        }
        if (!TextUtils.isEmpty(loginType)) {
            params.putString("logintype", loginType);
        }
        sendCommand(params, listener);
    }

    /**
     * 按条件取 token：先尝试自动登录（命令 3）；未指定登录方式时按手工登录（mannal）处理。
     * 自动登录不成而要手工登录时（102201，结果带本机保存的账号 userlist），打开本 SDK 的登录页
     * LoginActivity，由用户选一个保存的账号（命令 4）或输入账号密码（命令 5）。
     * 取得的 token 交给 listener，没有 listener 时交给 MiguUI 的 TokenProcess 完成业务登录；
     * 其它失败或用户关闭登录页时回调 setLoginPageCancelBack 设置的对象。
     */
    public void getAccessTokenByCondition(final String appId, final String appKey, int condition, String userName,
                                          String loginType, final TokenListener listener) {
        Bundle params = newCommand(appId, appKey, COMMAND_AUTO_LOGIN);
        params.putInt("condition", condition);
        if (!TextUtils.isEmpty(userName)) {
            params.putString("username", userName);
        }
        // Unlike getAccessToken, a login type is always sent here, defaulting to the manual value.
        params.putString("logintype", TextUtils.isEmpty(loginType) ? LOGIN_TYPE_MANUAL : loginType);
        sendCommand(params, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                // Only the manual-login code opens the page. Every other result, success or
                // failure, goes straight to completeLogin, which may fire the cancel callback.
                if (result != null && result.optInt("resultCode", -1) == RESULT_MANUAL_LOGIN) {
                    showLoginPage(appId, appKey, result.optString("userlist", null), listener);
                } else {
                    completeLogin(result, listener);
                }
            }
        });
    }

    /** 登录页的结果：成功时交出 token，否则按取消处理 */
    private void completeLogin(JSONObject result, TokenListener listener) {
        String token = result == null ? null : result.optString("token", null);
        // Success needs both the success code and a non-empty token; e.g. code 102000 with no
        // token counts as failure and fires the cancel callback.
        boolean success = result != null && result.optInt("resultCode", -1) == RESULT_SUCCESS
                && !TextUtils.isEmpty(token);
        // When there is a listener it receives the raw result in every case, and the token process
        // is not run; without one, only a success starts processToken.
        if (listener != null) {
            listener.onGetTokenComplete(result);
        } else if (success) {
            processToken(token);
        }
        // Runs on every non-success, even when a listener has already received the same result.
        if (!success && mLoginPageCancelBack != null) {
            mLoginPageCancelBack.callback();
        }
    }

    private void showLoginPage(String appId, String appKey, String userList, TokenListener listener) {
        // The lock pairs these writes with the read-and-clear in onLoginPageResult, so the owner
        // and listener are always taken together.
        synchronized (AuthnHelper.class) {
            sLoginPageOwner = this;
            sLoginPageListener = listener;
        }
        Intent intent = new Intent();
        intent.setClassName(mContext, LOGIN_ACTIVITY);
        // NEW_TASK is required because mContext may be the application context, which cannot start
        // an activity without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appid", appId);
        intent.putExtra("appkey", appKey);
        intent.putExtra("userlist", userList);
        mContext.startActivity(intent);
    }

    /** 登录页登录成功（结果含 token），或被用户关闭（null） */
    public static void onLoginPageResult(JSONObject result) {
        AuthnHelper owner;
        TokenListener listener;
        // Both are cleared under the lock before use, so each page result is delivered at most
        // once; a later call finds both null and does nothing.
        synchronized (AuthnHelper.class) {
            owner = sLoginPageOwner;
            listener = sLoginPageListener;
            sLoginPageOwner = null;
            sLoginPageListener = null;
        }
        // A null result reaches completeLogin as a failure, which is how closing the page becomes
        // a cancel callback.
        if (owner != null) {
            owner.completeLogin(result, listener);
        }
        if (listener != null) {
            // 结果交给了调用方的 listener：登录页随即关闭（TokenProcess 的调用方自己关闭）
            MiguUI.getInstance().finishAllActivitys();
        }
    }

    /** 打开登录页的那个 AuthnHelper（带着调用方设置的 logo、主题色、协议与第三方登录入口） */
    public static AuthnHelper getLoginPageOwner() {
        synchronized (AuthnHelper.class) {
            return sLoginPageOwner;
        }
    }

    /** 用本机保存的账号登录（命令 4），不需要密码 */
    public void loginByStoredUser(String appId, String appKey, String userName, TokenListener listener) {
        Bundle params = newCommand(appId, appKey, COMMAND_STORED_USER_LOGIN);
        params.putString("username", userName);
        sendCommand(params, listener);
    }

    /**
     * 账号密码登录（命令 5）：成功时结果含 token、passid、username，账号存为本机账号，
     * 之后 getAccessToken 可凭该账号免密取 token
     */
    public void loginByPassword(String appId, String appKey, String userName, String password,
                                TokenListener listener) {
        Bundle params = newCommand(appId, appKey, COMMAND_PASSWORD_LOGIN);
        params.putString("username", userName);
        params.putString("password", password);
        // Password logins are always tagged with the manual login type.
        params.putString("logintype", LOGIN_TYPE_MANUAL);
        sendCommand(params, listener);
    }

    /** 向手机号下发短信验证码（命令 13）；busiType 为业务类型，如找回密码 */
    public void getVerifyCode(String appId, String appKey, String phoneNumber, String busiType,
                              TokenListener listener) {
        Bundle params = newCommand(appId, appKey, COMMAND_GET_VERIFY_CODE);
        // The phone number is sent under the username key, as resetPassword and the login commands
        // do.
        params.putString("username", phoneNumber);
        params.putString("busitype", busiType);
        sendCommand(params, listener);
    }

    /** 凭短信验证码重设密码（命令 11） */
    public void resetPassword(String appId, String appKey, String phoneNumber, String newPassword,
                              String validCode, TokenListener listener) {
        Bundle params = newCommand(appId, appKey, COMMAND_RESET_PASSWORD);
        params.putString("username", phoneNumber);
        params.putString("password", newPassword);
        params.putString("validcode", validCode);
        sendCommand(params, listener);
    }

    /** 查询用户信息（命令 17）：结果含 nickname、avatar、msisdn、email */
    public void queryUserInfo(String appId, String appKey, String userName, TokenListener listener) {
        Bundle params = newCommand(appId, appKey, COMMAND_QUERY_USER);
        params.putString("username", userName);
        sendCommand(params, listener);
    }

    public static String getLastAppId() {
        return sLastAppId;
    }

    public static String getLastAppKey() {
        return sLastAppKey;
    }

    /**
     * 注销本机保存的主账号；没有主账号（账号密码登录的用户不是主账号）时注销最后登录的账号
     */
    public void cleanSSO(TokenListener listener) {
        // Logout passes no app id or key, so newCommand neither sends them nor changes the
        // remembered ones, and commandid stays 9, which skips the signature check.
        Bundle params = newCommand(null, null, COMMAND_LOGOUT);
        String passid = AccountStore.getMasterPassid(mContext);
        if (TextUtils.isEmpty(passid)) {
            // Falls back to the passid stored for the last username; if that is empty too, the
            // logout is sent without a passid.
            passid = AccountStore.getPassidByUsername(mContext, ConfigStore.getEncryptedString(mContext, "lastusername", ""));
        }
        if (!TextUtils.isEmpty(passid)) {
            params.putString("passid", passid);
        }
        sendCommand(params, listener);
    }

    /** 关闭所有打开的咪咕页面 */
    public void finishAllMiguActivitys() {
        MiguUI.getInstance().finishAllActivitys();
    }

    // token 在后台线程交给业务方登录，结果回主线程
    private void processToken(final String token) {
        final TokenProcess process = MiguUI.getInstance().getTokenProcess();
        // With no TokenProcess registered, the token is dropped without notice.
        if (process == null) {
            return;
        }
        // parseToken runs on a separate thread and afterLogin is posted back to the main thread,
        // so the two always run in that order on different threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = process.parseToken(token);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        process.afterLogin(result);
                    }
                });
            }
        }, "migu-token").start();
    }

    // 每条命令先校验调用方签名（命令 2），通过后认证线程执行 nextcommandid
    private Bundle newCommand(String appId, String appKey, int nextCommand) {
        Bundle params = new Bundle();
        // Every command except logout is sent as command 2 with the real command in nextcommandid;
        // e.g. queryUserInfo sends 2 and 17, while logout sends 9 and 9.
        params.putInt("commandid", nextCommand == COMMAND_LOGOUT ? COMMAND_LOGOUT : COMMAND_CHECK_APP);
        params.putInt("nextcommandid", nextCommand);
        params.putString("sdkVersion", SDK_VERSION);
        params.putString("packagename", mContext.getPackageName());
        if (appId != null) {
            params.putString("appid", appId);
            // Recorded as soon as the command is built, so even a command that later fails changes
            // what getLastAppId returns to the SDK's own pages.
            sLastAppId = appId;
        }
        if (appKey != null) {
            params.putString("appkey", appKey);
            sLastAppKey = appKey;
        }
        return params;
    }

    private void sendCommand(final Bundle params, final TokenListener listener) {
        // A one-element array lets the callback, which is created before the connection, reach the
        // connection to unbind it.
        final ServiceConnection[] holder = new ServiceConnection[1];
        final AuthServiceCallback callback = new AuthServiceCallback.Stub() {
            @Override
            public void onResult(Bundle result) throws RemoteException {
                // Unbinding before delivery ends this command's own binding; each command binds
                // with its own connection, so other commands stay connected.
                unbind(holder[0]);
                deliver(listener, toJson(result));
            }
        };
        holder[0] = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // The command is sent only once the bind has completed; the service answers
                    // through callback.
                    ISsoService.Stub.asInterface(service).sendCommand(params, callback);
                } catch (Exception e) {
                    // A failed send unbinds and reports the generic error, so the listener still
                    // receives a result.
                    unbind(this);
                    deliver(listener, errorJson(RESULT_UNKNOWN_ERROR));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent();
        intent.setClassName(mContext, SSO_SERVICE);
        boolean bound;
        try {
            // bindService may throw SecurityException when binding is not permitted; that is
            // treated like a failed bind.
            bound = mContext.bindService(intent, holder[0], Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            // The error is posted through deliver, so even this immediate failure reaches the
            // listener on the main thread.
            deliver(listener, errorJson(RESULT_UNKNOWN_ERROR));
        }
    }

    private void unbind(ServiceConnection connection) {
        try {
            mContext.unbindService(connection);
        } catch (Exception e) {
            // already unbound
        }
    }

    private void deliver(final TokenListener listener, final JSONObject result) {
        // A command sent with a null listener has its result dropped here.
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result);
            }
        });
    }

    /**
     * Error results carry only resultCode, so callers reading resultString or token fall back to
     * their own defaults.
     */
    private static JSONObject errorJson(int resultCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
        } catch (JSONException e) {
            // not reached
        }
        return json;
    }

    private static JSONObject toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            // A null Bundle becomes the generic error result rather than an empty object.
            return errorJson(RESULT_UNKNOWN_ERROR);
        }
        for (String key : bundle.keySet()) {
            try {
                Object value = bundle.get(key);
                // A null Bundle value becomes JSONObject.NULL so its key stays present; values
                // JSONObject.put rejects, such as non-finite doubles, throw and are skipped while
                // the other keys are kept.
                json.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                // skip values JSON cannot hold
            }
        }
        return json;
    }
}
