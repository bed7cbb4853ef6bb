/*
 * Runs a QQ, WeChat or Weibo login through the social SDK, or replays a stored third-party
 * account. It sends the result to the app's thirdLogin API and hands the server response to
 * LoginProxyAction's ThirdLoginCallback. Interactive logins chain the SDK result into invokeOurApi
 * with flatMap. autoLogin calls the API directly. Both paths use IoMainTransformer and a
 * LoginSubscriber, whose toasts appear only when mForAutoLogin is false.
 */
package com.brinevik.cmdm.module.login.proxy;

import android.content.Context;

import com.brinevik.cmdm.apiservice.login.LoginApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.login.ThirdLoginBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.cmdm.util.schedule.IoMainTransformer;
import com.brinevik.component.social.SocialFactory;
import com.brinevik.component.social.SocialPlatform;
import com.brinevik.component.social.exception.SocialAuthException;
import com.brinevik.component.social.login.SocialLoginResult;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;

import rx.Observable;
import rx.functions.Func1;

public class ThirdPartyLoginProxy {

    private Context mContext;
    private LoginProxyAction.ThirdLoginCallback mCallback;
    /**
     * False by default, and set only by autoLogin; LoginProxyAction creates a new instance for
     * each login, so the flag does not carry over.
     */
    private boolean mForAutoLogin;//用于区别是不是QQ微信微博(手动)与后台(自动)

    public ThirdPartyLoginProxy(Context context, LoginProxyAction.ThirdLoginCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void loginByQQ() {
        go(SocialFactory.createLogin(mContext, SocialPlatform.QQ).build().login());
    }

    public void loginByWechat() {
        go(SocialFactory.createLogin(mContext, SocialPlatform.WeChat).build().login());
    }

    public void loginByWeibo() {
        go(SocialFactory.createLogin(mContext, SocialPlatform.SinaWeiBo).build().login());
    }

    /**
     * The account is the one getUserInfoSuccess saved after decryption, so it is encrypted again
     * here; the stored type is sent unchanged.
     */
    public void autoLogin(String account, int accountType) {
        mForAutoLogin = true;
        String accountEncrypt = AESUtils.encrypt(EncryptManager.getUserKey(), account);
        ApiServiceManager.create(LoginApiService.class).thirdLogin(accountEncrypt, accountType)
                .compose(new IoMainTransformer<ResponseBean<ThirdLoginBean>>())
                .subscribe(new LoginSubscriber());
    }

    /**
     * flatMap turns the SDK's login result into the API call, so the API is called only after the
     * SDK succeeds; an SDK error skips it and goes to onError.
     */
    private void go(Observable<SocialLoginResult> observable) {
        observable
                .flatMap(new Func1<SocialLoginResult, Observable<ResponseBean<ThirdLoginBean>>>() {
                    @Override
                    public Observable<ResponseBean<ThirdLoginBean>> call(SocialLoginResult socialLoginResult) {
                        return invokeOurApi(socialLoginResult);
                    }
                })
                .compose(new IoMainTransformer<ResponseBean<ThirdLoginBean>>())
                .subscribe(new LoginSubscriber());
    }

    private Observable invokeOurApi(SocialLoginResult socialLoginResult) {
        int accountType;
        // QQ maps to 11, WeChat to 13, and any other platform (Weibo) to 12.
        if (SocialPlatform.QQ == socialLoginResult.platform) {
            accountType = 11;
        } else if (SocialPlatform.WeChat == socialLoginResult.platform) {
            accountType = 13;
        } else {
            accountType = 12;
        }
        // The type digits are appended to the openId before encryption, e.g. openId "abc" from QQ
        // becomes "abc11".
        String accountEncrypt = AESUtils.encrypt(EncryptManager.getUserKey(), socialLoginResult.token.openId + accountType);

        // Unknown or unset gender is sent as 0, man as 1 and woman as 2.
        int gender = 0;
        if (SocialLoginResult.SocialGender.Man == socialLoginResult.gender) {
            gender = 1;
        } else if (SocialLoginResult.SocialGender.Women == socialLoginResult.gender) {
            gender = 2;
        }
        return ApiServiceManager.create(LoginApiService.class).thirdLogin(
                accountEncrypt,
                accountType,
                socialLoginResult.nickname,
                socialLoginResult.avatar,
                socialLoginResult.extraInfo,
                gender
        );
    }

    private class LoginSubscriber extends ProgressSubscriber<ResponseBean<ThirdLoginBean>> {

        @Override
        public void onStart() {
        }

        @Override
        protected void onNext(ResponseBean<ThirdLoginBean> bean, int type) {
            // The toast needs an interactive login and a usable context; the callback gets every
            // response, successful or not.
            if (!mForAutoLogin && AppUtils.checkContext(mContext)) {
                ToastUtils.showShort("授权完成");
            }
            if (mCallback != null) {
                mCallback.thirdLogin(bean);
            }
        }

        @Override
        protected void onError(AppException e, int type, int authored) {
            // In auto mode, errors are silent and the callback is not called, so no result reaches
            // the LoginCallback.
            if (!mForAutoLogin) {
                handleError(e);
            }
        }

        @Override
        public void onCompleted() {
        }
    }

    private void handleError(AppException e) {
        Throwable cause = e.getCause();
        // Any error other than a SocialAuthException shows the failure text with the exception
        // message appended.
        if (cause == null || !(cause instanceof SocialAuthException)) {
            ToastUtils.showShort("授权失败，" + e.getMessage());
        } else {
            SocialAuthException ex = (SocialAuthException) cause;
            int code = ex.getErrCode();
            // Code 4 shows cancel, codes 1 and 2 show version too low, 3 shows app not installed,
            // 100 shows a plain failure, and any other code appends the platform's own error code.
            if (4 == code) {// 授权取消
                ToastUtils.showShort("授权取消");
            } else if (2 == code
                    || 1 == code) {
                ToastUtils.showShort("版本过低");
            } else if (3 == code) {
                ToastUtils.showShort("未安装App");
            } else if (100 == code) {
                ToastUtils.showShort("授权失败");
            } else {
                ToastUtils.showShort("授权失败" + ex.getPlatformErrCode());
            }
        }
    }
}
