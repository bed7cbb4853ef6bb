/*
 * Turns each login, registration, verification-code and password operation into one blocking
 * remote call through a LoginDao, and wraps the result in a ResponseBean. Every public method
 * follows the same path. It encrypts the sensitive arguments with the key from
 * EncryptManager.getUserKey() and builds the parameter map with a ParamConfig helper. It then
 * calls LoginDao.execute with a server method name and the bean class to parse into, and hands the
 * parsed bean to ResponseBeanFactory. A successful login is marked with a UserStatusEnum, and some
 * methods also store it through UserInfoDPLoginSDK. Exceptions are printed and mapped to a
 * ResponseBean by ExceptionManage, so callers get a result object instead of a throw, except where
 * a method returns null.
 */
package com.melvenia.loginlib.loginsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.ImageVerification;
import com.melvenia.loginlib.loginsdk.bean.LoginBean;
import com.melvenia.loginlib.loginsdk.bean.MiguUpgradeInfo;
import com.melvenia.loginlib.loginsdk.bean.RegisterBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBeanFactory;
import com.melvenia.loginlib.loginsdk.bean.TipsResponse;
import com.melvenia.loginlib.loginsdk.bean.UserStatusEnum;
import com.melvenia.loginlib.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginlib.loginsdk.bean.slideVerify.SlideVerifyDataBean;
import com.melvenia.loginlib.loginsdk.bean.slideVerify.SlideVerifyResultBean;
import com.melvenia.loginlib.loginsdk.exception.ExceptionManage;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.loginsdk.sdk.UserInfoDPLoginSDK;
import com.melvenia.loginlib.loginsdk.util.AESUtils;
import com.melvenia.loginlib.loginsdk.util.ParamConfig;
import com.melvenia.loginlib.loginsdk.util.Utils;
import com.brinevik.core.log.PrintLog;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

public class LoginBiz {
    /**
     * Used for the SIM and device-flag lookups, for saving credentials through LoginManager and
     * for turning exceptions into responses.
     */
    private Context mContext;
    /**
     * One LoginDao per instance; it owns the JSON mapper that parses every reply this class
     * receives.
     */
    private LoginDao mLoginDao;

    public LoginBiz(Context context) {
        mContext = context;
        mLoginDao = new LoginDao();
    }

    /**
     * wap自动登录
     */
    public ResponseBean<LoginBean> loginByCmwap() {
        try {
            // An empty map makes execute send only the authentication fields that LoginDao adds to
            // every call.
            HashMap params = new HashMap();
            // LoginDao adds the auth fields, calls the server and parses the reply into a
            // LoginBean; a network or parse failure throws into the catch below.
            LoginBean loginBean = mLoginDao.execute(ParamConfig.LOGIN_CMWAP, params, LoginBean.class);
            // Only a non-null successful bean is marked logged in, and unlike account login it is
            // not stored through UserInfoDPLoginSDK.
            if (loginBean != null && loginBean.isSuccess()) {
                loginBean.userStatusEnum = UserStatusEnum.Login;
            }
            return ResponseBeanFactory.createResponseBean(loginBean, loginBean);
        } catch (Exception e) {
            e.printStackTrace();
            // Every method in this class ends this way: the exception is printed and
            // ExceptionManage builds the error response from the context.
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 用户名/手机号/邮箱登陆
     */
    public ResponseBean<LoginBean> loginByAccount(String user, String pwd) {
        try {
            // Both credentials are replaced by their AES ciphertext before the params are built,
            // so the request carries only encrypted values.
            user = AESUtils.encrypt(EncryptManager.getUserKey(), user);
            pwd = AESUtils.encrypt(EncryptManager.getUserKey(), pwd);
            String method = ParamConfig.LOGIN_USER_PWD;
            HashMap params = ParamConfig.getParamsForUserAndPwd(user, pwd, true);
            LoginBean loginBean = mLoginDao.execute(method, params, LoginBean.class);
            if (loginBean != null && loginBean.isSuccess()) {
                loginBean.userStatusEnum = UserStatusEnum.Login;
                // user now holds ciphertext, so it is decrypted back with the same key to put the
                // plain name on the bean.
                loginBean.setUserName(AESUtils.decrypt(EncryptManager.getUserKey(), user));
                UserInfoDPLoginSDK.setUserInfo(loginBean);
                // Both variables were overwritten at the top, so LoginManager receives the
                // encrypted user and password, not the plain ones.
                LoginManager.setPhoneNumber(mContext, user);
                LoginManager.setPassword(mContext, pwd);
            }
            return ResponseBeanFactory.createResponseBean(loginBean, loginBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 自定义渠道账号登陆
     */
    public ResponseBean<LoginBean> loginByCustomAccount(String customAccount, String pwd) {
        try {
            // Only the password is encrypted; the custom account is sent as given and later used
            // directly as the user name.
            pwd = AESUtils.encrypt(EncryptManager.getUserKey(), pwd);
            String method = ParamConfig.LOGIN_CUSTOM_USER;
            HashMap params = ParamConfig.getParamsForCustomAccount(customAccount, pwd);
            LoginBean loginBean = mLoginDao.execute(method, params, LoginBean.class);
            if (loginBean != null && loginBean.isSuccess()) {
                loginBean.userStatusEnum = UserStatusEnum.Login;
                loginBean.setUserName(customAccount);
                UserInfoDPLoginSDK.setUserInfo(loginBean);
            }
            return ResponseBeanFactory.createResponseBean(loginBean, loginBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 一键注册
     */
    public ResponseBean<LoginBean> loginByQuickRegister() {
        try {
            HashMap params = ParamConfig.getParamsForQuickRegister();
            String method = ParamConfig.LOGIN_QUICK_REGISTER;
            LoginBean loginBean = mLoginDao.execute(method, params, LoginBean.class);
            if (loginBean != null && loginBean.isSuccess()) {
                // Marked logged in, but nothing is stored through UserInfoDPLoginSDK or
                // LoginManager.
                loginBean.userStatusEnum = UserStatusEnum.Login;
            }
            return ResponseBeanFactory.createResponseBean(loginBean, loginBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 发送短信自动登陆
     */
    public ResponseBean<LoginBean> loginBySms() {
        try {
            Context context = mContext;
            // Without a SIM card no request is made and a response with status 1 and a message is
            // returned.
            if (!Utils.haveSIMCard(context)) {
                return new ResponseBean(1, "没有SIM卡", null);
            }
            HashMap params = null;
            // When the device flag is empty the method returns null rather than a ResponseBean, so
            // callers must check for null.
            String onlyFlag = Utils.getOnlyFlag(context);
            if (!TextUtils.isEmpty(onlyFlag)) {
                try {
                    // Waits six seconds before the first attempt; an interrupt is swallowed, which
                    // only ends the wait early, and the attempts still run.
                    Thread.sleep(6*1000);
                } catch (Exception e) {

                }
                // i counts the retries left, so there are at most three calls with no pause
                // between them. Trace: call 1 fails, i goes 2 to 1; call 2 fails, i goes 1 to 0;
                // call 3 fails with i at 0, so the else branch returns that failed result.
                int i = 2;
                while (true) {
                    String method = ParamConfig.LOGIN_AUTO;
                    params = ParamConfig.getParamsForOnlyFlag(onlyFlag);
                    LoginBean loginBean = mLoginDao.execute(method, params, LoginBean.class);
                    // A null or unsuccessful bean is retried while retries remain; a success
                    // leaves the loop at once.
                    if ((loginBean == null || !loginBean.isSuccess()) && i > 0) {
                        i--;
                    } else {
                        if (loginBean != null && loginBean.isSuccess()) {
                            loginBean.userStatusEnum = UserStatusEnum.Login;
                            // The user is stored only when the reply carries a phone number, which
                            // becomes the user name; a success without one is marked logged in but
                            // not stored.
                            if (!TextUtils.isEmpty(loginBean.phoneNum)) {
                                loginBean.setUserName(loginBean.phoneNum);
                                UserInfoDPLoginSDK.setUserInfo(loginBean);
                            }
                        }
                        return ResponseBeanFactory.createResponseBean(loginBean, loginBean);
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 发起wap登录
     */
    public ResponseBean<LoginBean> loginBySmsForWap() {
        try {
            Context context = mContext;
            ResponseBean result = null;

            PrintLog.i("resultValue", "login_start：" + ParamConfig.URL);
            // Same SIM check as loginBySms, returning a status-1 response without any request.
            if (!Utils.haveSIMCard(context)) {
                return new ResponseBean(1, "没有SIM卡", null);
            }
            HashMap params = null;
            // An empty flag returns result, which is still null at this point.
            String onlyFlag = Utils.getOnlyFlag(context);
            if (!TextUtils.isEmpty(onlyFlag)) {
                PrintLog.i("resultValue", "login_really_start：" + ParamConfig.URL);
                // This sleep sits in the outer try, so an interrupt is turned into an error
                // response by the catch below instead of being ignored.
                Thread.sleep(2 * 1000);
                PrintLog.i("resultValue", "login_really_start2：" + ParamConfig.URL);
                // The five-second retry window is measured from after the initial two-second wait.
                long startTime = System.currentTimeMillis();
                while (true) {
                    String method = ParamConfig.LOGIN_AUTO_WAP;
                    params = ParamConfig.getParamsForOnlyFlag(onlyFlag);
                    LoginBean loginBean = mLoginDao.execute(method, params, LoginBean.class);
                    // Retries only when the bean is null or failed, is not an SSO error, and fewer
                    // than five whole seconds have passed; integer division truncates, so 4999 ms
                    // counts as 4. Example: call 1 fails at 1 s, so it sleeps 5 s; call 2 comes at
                    // about 6 s, the window is over, and that result is returned whatever it is.
                    if ((loginBean == null || !loginBean.isSuccess()) && (loginBean == null || !loginBean.isSsoError()) && ((System.currentTimeMillis() - startTime) / 1000) < 5) {
                        Thread.sleep(5*1000);
                    } else {
                        // Unlike loginBySms, a success here is marked logged in but not stored
                        // through UserInfoDPLoginSDK.
                        if (loginBean != null && loginBean.isSuccess()) {
                            loginBean.userStatusEnum = UserStatusEnum.Login;
                        }
                        return ResponseBeanFactory.createResponseBean(loginBean, loginBean);
                    }
                }
            } else {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 密钥登陆
     */
    public ResponseBean<LoginBean> loginByKey(String secret, String checkCode) {
        try {
            // Uses the same server method and parameter builder as loginByAccount, but the secret
            // and check code are sent without AES encryption and nothing goes to LoginManager.
            String method = ParamConfig.LOGIN_USER_PWD;
            HashMap params = ParamConfig.getParamsForUserAndPwd(secret, checkCode, true);
            LoginBean loginBean = mLoginDao.execute(method, params, LoginBean.class);
            if (loginBean != null && loginBean.isSuccess()) {
                loginBean.userStatusEnum = UserStatusEnum.Login;
                // The secret itself is used as the user name.
                loginBean.setUserName(secret);
                UserInfoDPLoginSDK.setUserInfo(loginBean);
            }
            return ResponseBeanFactory.createResponseBean(loginBean, loginBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 用户没有登陆
     */
    public ResponseBean<LoginBean> loginByVisitor(String cid) {
        try {
            String method = ParamConfig.LOGIN_VISITOR;
            HashMap params = ParamConfig.getParamsForVisitor(cid);
            LoginBean loginBean = mLoginDao.execute(method, params, LoginBean.class);
            if (loginBean != null && loginBean.isSuccess()) {
                // A visitor success is marked Anonymous rather than Login and is not stored
                // through UserInfoDPLoginSDK.
                loginBean.userStatusEnum = UserStatusEnum.Anonymous;
            }
            return ResponseBeanFactory.createResponseBean(loginBean, loginBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 获得手机验证码
     */
    public ResponseBean<VertifyCodeInfoBean> getCAPTCHA(String number, int codeType) {
        try {
            // Only the number is encrypted; codeType is passed through as an int.
            number = AESUtils.encrypt(EncryptManager.getUserKey(), number);
            String method = ParamConfig.LOGIN_GET_VER_CODE;
            HashMap params = ParamConfig.getParamsForGetVerCode(number, codeType);
            VertifyCodeInfoBean vertifyCodeInfoBean = mLoginDao.execute(method, params, VertifyCodeInfoBean.class);
            return ResponseBeanFactory.createResponseBean(vertifyCodeInfoBean, vertifyCodeInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 验证验证码是否正确
     */
    public ResponseBean<BaseBean> checkMobileCAPTCHA(String mobile, String verCode) {
        try {
            // The mobile is encrypted but the verification code is sent as given.
            mobile = AESUtils.encrypt(EncryptManager.getUserKey(), mobile);
            String method = ParamConfig.LOGIN_CHECK_MOBILE_VER_CODE;
            HashMap params = ParamConfig.getParamsForCheckMobileVerCode(mobile, verCode);
            BaseBean baseBean = mLoginDao.execute(method, params, BaseBean.class);
            return ResponseBeanFactory.createResponseBean(baseBean, baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 获得流量手机验证码
     */
    public ResponseBean<VertifyCodeInfoBean> getFlowCAPTCHA(String number, int codeType) {
        try {
            number = AESUtils.encrypt(EncryptManager.getUserKey(), number);
            // Same parameter builder as getCAPTCHA; only the server method name differs.
            String method = ParamConfig.FLOW_GET_VER_CODE;
            HashMap params = ParamConfig.getParamsForGetVerCode(number, codeType);
            VertifyCodeInfoBean vertifyCodeInfoBean = mLoginDao.execute(method, params, VertifyCodeInfoBean.class);
            return ResponseBeanFactory.createResponseBean(vertifyCodeInfoBean, vertifyCodeInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 验证验证码是否正确
     */
    public ResponseBean<BaseBean> checkCAPTCHA(String number, String codeType) {
        try {
            // Neither argument is encrypted here, unlike in checkMobileCAPTCHA.
            String method = ParamConfig.LOGIN_CHECK_VER_CODE;
            HashMap params = ParamConfig.getParamsForCheckVerCode(number, codeType);
            BaseBean baseBean = mLoginDao.execute(method, params, BaseBean.class);
            // Uses the single-argument factory overload, as changePassword and getBackPassword
            // also do, instead of passing the bean twice.
            return ResponseBeanFactory.createResponseBean(baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }


    /**
     * 根据旧的密码修改新密码
     */
    public ResponseBean<BaseBean> changePassword(String oldPwd, String pwd, String rePwd) {
        try {
            // All three passwords are encrypted with the same key before they go into the params.
            oldPwd = AESUtils.encrypt(EncryptManager.getUserKey(), oldPwd);
            pwd = AESUtils.encrypt(EncryptManager.getUserKey(), pwd);
            rePwd = AESUtils.encrypt(EncryptManager.getUserKey(), rePwd);
            String method = ParamConfig.LOGIN_MODIFY_PWD;
            HashMap params = ParamConfig.getParamsForModifyPwd(oldPwd, pwd, rePwd, true);
            BaseBean baseBean = mLoginDao.execute(method, params, BaseBean.class);
            return ResponseBeanFactory.createResponseBean(baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 用户注册
     */
    public ResponseBean<RegisterBean> register(String phoneNum, String pwd, String verCode, String followMiGu) {
        try {
            // Phone number and password are encrypted; verCode and followMiGu are sent as given.
            phoneNum = AESUtils.encrypt(EncryptManager.getUserKey(), phoneNum);
            pwd = AESUtils.encrypt(EncryptManager.getUserKey(), pwd);
            String method = ParamConfig.LOGIN_REGISTER;
            HashMap params = ParamConfig.getParamsForRegister(phoneNum, pwd, verCode, followMiGu,true);
            RegisterBean registerBean = mLoginDao.execute(method, params, RegisterBean.class);
            // The plain phone number is set on any non-null reply, whether or not the registration
            // succeeded.
            if (registerBean != null) {
                registerBean.setUserName(AESUtils.decrypt(EncryptManager.getUserKey(), phoneNum));
            }
            return ResponseBeanFactory.createResponseBean(registerBean, registerBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }

    }

    /**
     * 邮箱注册
     */
    public ResponseBean<TipsResponse> registerByEmail(String email, String pwd) {
        try {
            String method = ParamConfig.REGISTER_BY_EMAIL;
            // Email and password are encrypted; the email is decrypted again below to label the
            // reply.
            email = AESUtils.encrypt(EncryptManager.getUserKey(), email);
            pwd = AESUtils.encrypt(EncryptManager.getUserKey(), pwd);
            HashMap params = ParamConfig.getEmailRegisterParams(email, pwd);
            TipsResponse response = mLoginDao.execute(method, params, TipsResponse.class);
            // The decrypted email is set on any non-null reply, success or not.
            if (response != null) {
                response.setUserName(AESUtils.decrypt(EncryptManager.getUserKey(), email));
            }
            return ResponseBeanFactory.createResponseBean(response, response);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 通过手机取回密码
     */
    public ResponseBean<BaseBean> getBackPassword(String num, String pwd, String verCode, String followMiGu) {
        try {
            num = AESUtils.encrypt(EncryptManager.getUserKey(), num);
            pwd = AESUtils.encrypt(EncryptManager.getUserKey(), pwd);
            String method = ParamConfig.LOGIN_GETBACK_PWD;
            HashMap params = ParamConfig.getParamsForGetBackPwdByMobile(num, pwd, verCode, followMiGu,true);
            BaseBean baseBean = mLoginDao.execute(method, params, BaseBean.class);
            return ResponseBeanFactory.createResponseBean(baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 取回用户密码
     */
    public ResponseBean<BaseBean> getBackEmailPassword(String email, String pwd) {
        try {
            email = AESUtils.encrypt(EncryptManager.getUserKey(), email);
            pwd = AESUtils.encrypt(EncryptManager.getUserKey(), pwd);
            HashMap params = ParamConfig.getParamsForGetBackPwdByEmail(email, pwd);
            // The reply is parsed as a TipsResponse but returned through the BaseBean type, so
            // callers see a BaseBean unless they cast.
            BaseBean baseBean = mLoginDao.execute(ParamConfig.LOGIN_GETBACK_EMAIL_PWD,
                    params, TipsResponse.class);

            return ResponseBeanFactory.createResponseBean(baseBean, baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 用户找回密码邮箱
     */
    public ResponseBean<BaseBean> getBackEmailPswdBySendEmail(String email) {
        try {
            email = AESUtils.encrypt(EncryptManager.getUserKey(), email);
            // The one-argument overload of getParamsForGetBackPwdByEmail is used, since no new
            // password is sent in this request.
            HashMap params = ParamConfig.getParamsForGetBackPwdByEmail(email);
            BaseBean baseBean = mLoginDao.execute(ParamConfig.LOGIN_GETBACK_EMAIL_PWD_BY_SEND_EMAIL,
                    params, TipsResponse.class);

            return ResponseBeanFactory.createResponseBean(baseBean, baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 获取图形验证码字符串
     */
    public ResponseBean<BaseBean> getImageVerification() {
        try {
            // The server method name is a literal here; null params make execute send only its
            // auth fields.
            String method = "getImgVerificationCode";
            HashMap params = null;
            BaseBean baseBean = mLoginDao.execute(method, params, ImageVerification.class);

            return ResponseBeanFactory.createResponseBean(baseBean, baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 绑定咪咕，一键绑定
     */
    public ResponseBean<MiguUpgradeInfo> resetEmailUpgrade(String email, String pwd) {
        try {
            String method = ParamConfig.EMAIL_UPGRADE_URL;
            // Email and password are encrypted before the upgrade request is built.
            email = AESUtils.encrypt(EncryptManager.getUserKey(), email);
            pwd = AESUtils.encrypt(EncryptManager.getUserKey(), pwd);
            HashMap params = ParamConfig.getParamsForEmailUpgrade(email, pwd);
            MiguUpgradeInfo miguUpgradeInfo = mLoginDao.execute(method, params, MiguUpgradeInfo.class);
            return ResponseBeanFactory.createResponseBean(miguUpgradeInfo, miguUpgradeInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }


    /**
     * 升级咪咕
     *
     * @param mobile       手机号
     * @param backupMobile 为空时传空串
     * @param verCode      验证码
     * @param password     密码
     * @param nickname     昵称
     * @param gender       性别
     */
    public ResponseBean<MiguUpgradeInfo> upgradeMiGuByPhoneNumber(String mobile,
                                                                  String backupMobile, String verCode,
                                                                  String password, String nickname, String gender) {
        try {
            String method = ParamConfig.UPGRADE_TO_MIGU;
            mobile = AESUtils.encrypt(EncryptManager.getUserKey(), mobile);
            // A null or empty backup mobile is sent as an empty string instead of being encrypted.
            if(!TextUtils.isEmpty(backupMobile)){
                backupMobile = AESUtils.encrypt(EncryptManager.getUserKey(), backupMobile);
            }else{
                backupMobile = "";
            }
            // The verification code is encrypted here, unlike in checkMobileCAPTCHA; nickname and
            // gender are sent as given.
            verCode = AESUtils.encrypt(EncryptManager.getUserKey(), verCode);
            password = AESUtils.encrypt(EncryptManager.getUserKey(), password);
            HashMap prams = ParamConfig.getParamsForUpgradeMiGu(mobile, backupMobile, verCode, password, nickname, gender);
            MiguUpgradeInfo miguUpgradeInfo = mLoginDao.execute(method, prams, MiguUpgradeInfo.class);
            return ResponseBeanFactory.createResponseBean(miguUpgradeInfo, miguUpgradeInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }


    /***
     * 校验滑动验证码
     */
    public ResponseBean<SlideVerifyResultBean> checkDrapimgCode(int xDistant, long components, String apiToken) {
        try {
            String method = "checkDrapimgCode";
            // The slide distance, components value and apiToken are passed unencrypted.
            HashMap params = ParamConfig.getParamsForCheckDrapimgCode(xDistant, components, apiToken);
            SlideVerifyResultBean baseBean = mLoginDao.execute(method, params, SlideVerifyResultBean.class);

            return ResponseBeanFactory.createResponseBean(baseBean, baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }

    /**
     * 获取滑动验证码数据
     */
    public ResponseBean<SlideVerifyDataBean> queryDrapimgCode() {
        try {
            String method = "queryDrapimgCode";
            // Only the params from getParamsForQueryDrapimgCode plus the auth fields are sent.
            HashMap params = ParamConfig.getParamsForQueryDrapimgCode();
            SlideVerifyDataBean baseBean = mLoginDao.execute(method, params, SlideVerifyDataBean.class);

            return ResponseBeanFactory.createResponseBean(baseBean, baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            return ExceptionManage.getResponseBean(mContext, e);
        }
    }
}
