/*
 * Callback contract for a login flow: a token login that returns a boolean, plus hooks for cancel,
 * for register and login responses with an isSaveToSP flag, and for third-party login chosen by an
 * int type.
 */
package com.melvenia.loginlib.loginsdk.iface;

import com.melvenia.loginlib.loginsdk.bean.LoginBean;
import com.melvenia.loginlib.loginsdk.bean.RegisterBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;

public interface ILoginCallBack {
	boolean onLoginByToken(String token,boolean isRegister);
	void loginCancel();
	void onRegisterResponse(ResponseBean<RegisterBean> responseBean);

	void onLoginResponse(ResponseBean<LoginBean> responseBean, boolean isSaveToSP);

	void onThirdLogin(int loginType);
}
