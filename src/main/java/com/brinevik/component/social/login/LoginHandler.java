/*
 * Builds a third-party login action for one platform. The action's work step reports an error at
 * once instead of contacting a platform, so the Observable from login() is driven to onError with
 * a SocialAuthException.
 */
package com.brinevik.component.social.login;

import android.content.Context;
import android.content.Intent;

import com.brinevik.component.social.SocialPlatform;
import com.brinevik.component.social.delegate.SocialActivity;
import com.brinevik.component.social.exception.SocialAuthException;
import com.brinevik.component.social.internal.ActionBuilder;
import com.brinevik.component.social.internal.SocialAction;

import rx.Observable;

/**
 * 第三方登录的构建器: build()得到登录动作, login()以Observable返回SocialLoginResult.
 * 第三方账号登录服务在本构建中不可用(平台SDK为替身), 登录动作总是以错误结束.
 */
public class LoginHandler extends ActionBuilder<LoginHandler.LoginAction> {

    public LoginHandler(Context context, SocialPlatform platform) {
        super(context, platform);
    }

    /**
     * Each call returns a new action made from this builder.
     */
    public LoginAction build() {
        return new LoginAction(this);
    }

    /**
     * 登录动作
     */
    public static class LoginAction extends SocialAction<LoginHandler, SocialActivity, SocialLoginResult> {

        LoginAction(LoginHandler builder) {
            super(builder);
        }

        /**
         * 执行登录, 结果为onNext, 失败为onError
         */
        public Observable<SocialLoginResult> login() {
            return asObservable();
        }

        /**
         * There is nothing to prepare, as no platform SDK is called.
         */
        @Override
        protected void onAttach(SocialActivity delegate) {
        }

        @Override
        protected void doAction() {
            // The error carries the builder's platform, code 100 and a fixed message.
            notifyError(new SocialAuthException(getPlatform(), 100, "第三方登录不可用"));
        }

        @Override
        protected void cleanup() {
        }

        /**
         * Results are ignored because the action never starts another activity.
         */
        @Override
        public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
