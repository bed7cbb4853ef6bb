/*
 * Wraps the SSO SDK in a lazily created singleton. setMiguUIParams builds the shared AuthnHelper,
 * styles its pages and installs the cancel, third-party and TokenProcess handlers, which forward
 * to mLoginCallBack. loginAuto and startAccessToken request a token silently, and
 * parseResponseFromGetToken logs in with it on a background thread. getToken hands a token to a
 * caller, and callMyMiguView chains getToken into goToMyMigu on the UI handler. Most failure paths
 * clear SSO state through cleanSSO. mContext, miguToken, passId, userName and accountType are
 * fields shared across these calls.
 */
package com.brinevik.cmdm.module.login;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cmcc.migupaysdk.chargemigu.InvokeMyMigu;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.melvenia.loginlib.loginsdk.iface.ActivityFinishListener;
import com.melvenia.loginlib.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginlib.loginsdk.util.RegisterUtil;
import com.brinevik.android.R;
import com.brinevik.cmdm.config.PayConfig;
import com.brinevik.cmdm.module.pay.IMiguTokenGetCallback;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.core.utils.UiHandler;
import com.brinevik.encryptlib.EncryptManager;

import org.json.JSONObject;

/**
 * 咪咕单点登录的管理接口
 */

public class MiguLoginManager {

    public static final int LOGIN_BY_CANCEL = 0;//咪咕登陆，用户手动取消
    public static final int LOGIN_BY_ACCOUNT = 1;// 咪咕登陆，账号密码
    public static final int LOGIN_BY_SMS = 2;//咪咕登陆，短信验证码
    public static final int LOGIN_BY_THIRD = 3;//咪咕登陆，第三方登陆



    /**
     * Each entry point assigns this before use. AuthnHelper is constructed only once, with
     * whatever context is present on the first setMiguUIParams call. finishAllMiguActivitys sets
     * it back to null.
     */
    public Context mContext;
    /**
     * Created by setMiguUIParams on first need and reused after that.
     */
    private AuthnHelper mAuthnHelper;
    private static String TAG = "LoginManager";
    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static MiguLoginManager instance = null;
    ThirdEventListener mThirdEventListener;
    private TokenProcess mTokenProcess;
    private ActivityFinishListener mActivityFinishListener;

    /**
     * 咪咕单点登陆回调接口
     */
    private ILoginCallBack mLoginCallBack;
    //咪咕token
    private String miguToken = "";

    private String passId;//用户Id
    private String userName;//登录账号
    /**
     * callMyMiguView sets 0 when the account is neither a valid phone number nor a valid email
     * address.
     */
    int accountType;//1表示手机号 3表示Email
    /**
     * Becomes true in goToMyMigu before the SDK page is constructed.
     */
    private boolean hasInvokeMyMigu = false;


    public static MiguLoginManager getInstance() {
        if (instance == null) {
            instance = new MiguLoginManager();
        }
        return instance;
    }

    /**
     * 自动登录
     * @param context 用于初始化MiguUI
     * @param phone 登录类型
     * @param suggestedAccount 账号
     */
    public void loginAuto(Context context,String phone,String suggestedAccount,ILoginCallBack callBack) {
        // The context and callback must be stored first, because setMiguUIParams uses both. phone
        // goes into the same getAccessToken slot that getToken fills with its Type argument.
        this.mContext = context;
        this.mLoginCallBack=callBack;
        setMiguUIParams();
        PrintLog.i(TAG, "..loginType." + phone);
       startAccessToken(phone,suggestedAccount);
    }

    /**
     * 唤醒登录页面，直接登录账名账号
     * @param context 用于初始化MiguUI
     */
    public void loginByAccount(Context context, ILoginCallBack callBack) {
        this.mContext = context;
        this.mLoginCallBack=callBack;

        setMiguUIParams();
        // No listener is passed, so this call site does not receive the result. Only the cancel,
        // third-party and TokenProcess handlers set up just above are wired to the page.
        mAuthnHelper.getAccessTokenByCondition(PayConfig.payAppId, PayConfig.payAppKey, 2, null, null, null);
    }



    /**
     * 结束当前开启的所有咪咕相关的Activity
     */
    public void finishAllMiguActivitys() {
        try {
            if (mAuthnHelper != null) {
                mAuthnHelper.finishAllMiguActivitys();
            }
            // Any later entry point must assign a context again before setMiguUIParams reads it
            // for the theme color.
            mContext = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置单点登录页面的参数，用于初始化MiguUI
     */
    private void setMiguUIParams() {
        // The helper is built once. Every later call still reapplies the logo, theme and protocol
        // and replaces the cancel, third-party and token handlers.
        if (mAuthnHelper == null) {
            mAuthnHelper = new AuthnHelper(mContext);
        }
        mAuthnHelper.setLogo(R.drawable.migu);
        // Resolves the color through mContext, so mContext must not be null here.
        mAuthnHelper.setThemeColor(ContextCompat.getColor(mContext, com.melvenia.loginlib.R.color.colorPrimary));
        mAuthnHelper.setUserProtocol(R.string.protocol);
        mAuthnHelper.setLoginPageCancelBack(new ICallBack() {
            @Override
            public void callback() {
                mLoginCallBack.loginCancel();
            }
        });


        mThirdEventListener = new ThirdEventListener() {
            @Override
            public void onCallBack(int eventCode, Context context) {
                PrintLog.e(TAG,"mThirdEventListener..onCallBack");
                mLoginCallBack.onThirdLogin(eventCode);
            }
        };

        // One listener serves third-party types 1, 4 and 2. The type reaches onThirdLogin as eventCode.
        mAuthnHelper.setThirdAuthn(1, mThirdEventListener);
        mAuthnHelper.setThirdAuthn(4, mThirdEventListener);
        mAuthnHelper.setThirdAuthn(2, mThirdEventListener);

        // parseToken logs in synchronously with the token and returns {"result": true} or
        // {"result": false}. A failed login and any exception both call cleanSSO.
        mTokenProcess = new TokenProcess() {
            @Override
            public JSONObject parseToken(final String token) {
                JSONObject mJsonTmp = new JSONObject();
                try {
                    if (TextUtils.isEmpty(token)) {
                        mJsonTmp.put("result", false);
                    }
                    PrintLog.i(TAG, "..parseToken..");

                    // The second argument is false here and true in parseResponseFromGetToken,
                    // which are the only two callers shown.
                    boolean isLoginSuccess = mLoginCallBack.onLoginByToken(token,false);
                    PrintLog.i(TAG, ".isLoginSuccess.." +  isLoginSuccess);
                    if (isLoginSuccess) {
                        PrintLog.i(TAG, ".parseToken.loginByToken.isLoginSuccess.");
                        mJsonTmp.put("result", true);
                    } else {
                        // 应对登录失败的情况
                        PrintLog.i(TAG, ".parseToken.loginByToken.isLoginFail.");
                        mJsonTmp.put("result", false);
                        cleanSSO();
                    }

                } catch (Exception e) {
                    cleanSSO();
                    e.printStackTrace();
                }
                return mJsonTmp;
            }

            @Override
            public void afterLogin(JSONObject result) {
            }
        };
        //将tokenProcess设置给MiguUI
        MiguUI.getInstance().setTokenProcess(mTokenProcess);
    }




    /**登录回调**/
    private void noticeMessage(int type, Object object) {
        // Types -1 and LOGIN_BY_ACCOUNT both reopen the login page with condition 2. Any other
        // type does nothing, and object is not read.
        switch (type) {
            case -1:
                mAuthnHelper.getAccessTokenByCondition(PayConfig.payAppId, PayConfig.payAppKey, 2, null, null, null);
                break;
            case LOGIN_BY_ACCOUNT:
                //账号密码登陆
                mAuthnHelper.getAccessTokenByCondition(PayConfig.payAppId, PayConfig.payAppKey, 2, null, null, null);
                break;
            default:
                break;
        }
    }


    /**
     * 自动免密码登录账户接口
     */
    public void startAccessToken(String phone,String suggestedAccount) {
        // Lets startAccessToken be called without loginAuto, since setMiguUIParams builds the
        // helper. mLoginCallBack must still have been set before the response arrives.
        if (mAuthnHelper == null) {
            setMiguUIParams();
        }
        PrintLog.i(TAG, "..getAccessToken." + phone);
        try {
            // Argument order is appId, appKey, account, type, listener. The response arrives
            // asynchronously in parseResponseFromGetToken.
            mAuthnHelper.getAccessToken(
                    PayConfig.payAppId,
                    PayConfig.payAppKey,
                    suggestedAccount,
                    phone, new TokenListener() {
                        @Override
                        public void onGetTokenComplete(JSONObject result) {
                            PrintLog.e(TAG, "getAccessTokenByTest : " + String.valueOf(1));
                            parseResponseFromGetToken(result);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.i(TAG, "..getAccessToken..Exception.");
        }

    }

    /**解析tokenresponse*/
    private void parseResponseFromGetToken(JSONObject result) {
        PrintLog.e(TAG,"json : " + (result == null ? null : result.optInt("resultCode", -1)));
        if (result == null) {
            cleanSSO();
        } else {
            int resultCode = result.optInt("resultCode", -1);
            // Only code 102000 with a non-empty token leads to login. For example,
            // {"resultCode":102000,"token":""} or any other code falls through to cleanSSO, and so
            // does a null result.
            if (resultCode == 102000) {
                String token = result.optString("token", null);
                if (!TextUtils.isEmpty(token)) {
                    // onLoginByToken runs through ExecutorServiceHelp.executeBackground instead of
                    // on the listener's thread.
                    ExecutorServiceHelp.executeBackground(new Runnable() {
                        @Override
                        public void run() {
                            mLoginCallBack.onLoginByToken(token,true);
                        }
                    });
                    // Returning here skips the cleanSSO call at the end of the method.
                    return;
                }
            }
            cleanSSO();
        }
    }

    /**
     * 清除单点登录状态
     */
    public void cleanSSO() {
        // Does nothing if no helper exists yet. The SDK result is only logged, and exceptions are
        // swallowed.
        try {
            if (mAuthnHelper != null) {
                mAuthnHelper.cleanSSO(new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject result) {
                        PrintLog.e(TAG,"cleanSSO result json = " + result);
                    }
                });
            }
        } catch (Exception e) {
        }
    }



    /**
     * 获取咪咕token
     * @param  Type 登录类型
     * @param  userName 账号
     * @param iMiguTokenGetCallback 异步回调需要传入的接口
     */
    public void getToken(String Type, String userName, final IMiguTokenGetCallback iMiguTokenGetCallback) {
        // Like startAccessToken, this builds the helper lazily. The reply goes to
        // iMiguTokenGetCallback instead of to a login.
        if (mAuthnHelper == null) {
            setMiguUIParams();
        }
        miguToken = "";
        PrintLog.e(TAG,"..getAccessToken.loginType." + Type + "..userName." + userName);
        try {
            mAuthnHelper.getAccessToken(PayConfig.payAppId, PayConfig.payAppKey, userName, Type, new TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject result) {
                    PrintLog.e(TAG, "getAccessTokenByTest : " + String.valueOf(1));
                    // A null result reports "" with code -1. If getAccessToken itself throws, the
                    // callback is never called.
                    if (result == null) {
                        cleanSSO();
                        iMiguTokenGetCallback.onMiguGetFinish(miguToken, -1);
                    } else {
                        int resultCode = result.optInt("resultCode", -1);
                        PrintLog.i(TAG, "..getToken.resultCode." + resultCode);
                        if (resultCode == 102000) {
                            // optString yields null when the key is missing, so the callback can
                            // receive null with code 102000.
                            miguToken = result.optString("token", null);
                        } else {
                            // Any other code clears SSO and reports "" together with that code.
                            cleanSSO();
                        }
                        PrintLog.e(TAG, ".miguToken.isEmpty." + TextUtils.isEmpty(miguToken));
                        iMiguTokenGetCallback.onMiguGetFinish(miguToken, resultCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.i(TAG, "..getAccessToken..Exception.");
        }
    }

    /**
     * 业务接口：进入我的咪咕界面
     *
     * @param context 调用该接口的context
     */

    public void callMyMiguView(Context context) {
        // Stores the context for goToMyMigu. It requests a token of type "default" for the saved
        // third-party login account.
        this.mContext = context;
        getInstance().getToken("default", AppPreferences.getThirdLoginAccount(), new IMiguTokenGetCallback() {
            @Override
            public void onMiguGetFinish(String token, int resultCode) {
                PrintLog.e(TAG, ".onMiguGetFinish.token.isEmpty." + TextUtils.isEmpty(token));
                // With no token, only a toast showing the result code appears, and the page does
                // not open.
                if (TextUtils.isEmpty(token)) {
                    ToastUtils.showLong("token is null,resultCode" + resultCode);
                } else {
                    miguToken = token;
                    // passId is stored encrypted in the user login info and is decrypted here with
                    // the user key.
                    passId = AESUtils.decrypt(EncryptManager.getUserKey(), UserInfoManager.getUserLoginInfo().getPassId());
                    userName = AppPreferences.getThirdLoginAccount();
                    // The phone check runs first, so an account that passes both checks gets type
                    // 1.
                    if (RegisterUtil.vaildPhoneNumber(userName)) {
                        accountType = 1;//表示手机号
                    } else if(RegisterUtil.vaildEmailAddress(userName)){
                        accountType = 3;
                    }else {
                        accountType=0;
                    }
                    try {
                        PrintLog.e(TAG, ".token.isEmpty." + TextUtils.isEmpty(miguToken));
                        PrintLog.e(TAG, ".passId.isEmpty." + TextUtils.isEmpty(passId));
                        PrintLog.e(TAG, ".userName." + userName);
                        PrintLog.e(TAG, ".accountType." + accountType);
                        // Posts goToMyMigu through UiHandler instead of running it on the token
                        // listener's thread.
                        UiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                goToMyMigu();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Reads the mContext, miguToken, passId, userName and accountType values that callMyMiguView
     * filled in.
     */
    private void goToMyMigu() {
        try {
            // The flag is set before the SDK call, so it stays true even if InvokeMyMigu throws.
            setHasInvokeMyMigu(true);
            new InvokeMyMigu(mContext, new MyMiGuError(), miguToken, passId, userName, accountType, PayConfig.payUrl).goToMyMigu();
        } catch (Exception e) {
            ToastUtils.showShort("..InvokeMyMigu.Exception.");
            e.printStackTrace();
        }
    }


    /**
     * 设置是否调取了我的咪咕
     */
    public void setHasInvokeMyMigu(boolean hasInvokeMyMigu) {
        this.hasInvokeMyMigu = hasInvokeMyMigu;
    }

    /**
     * 获取是否调取了我的咪咕
     */
    public boolean getHasInvokeMyMigu() {
        return hasInvokeMyMigu;
    }

    /**
     * Logs the SDK's error text and shows it to the user as a long toast.
     */
    class MyMiGuError implements InvokeMyMigu.ErrorCallback {
        @Override
        public void handleErrorInfo(String errorInfo) {
            PrintLog.e(TAG, ".handleErrorInfo." + errorInfo);
            ToastUtils.showLong(errorInfo);
        }
    }



}
