/*
 * Runs user login for the library through one shared instance. login stores a context and
 * callback, then either opens LoginActivity or, for automatic login, decrypts the stored phone
 * number and password and starts an account login. Each login runs in a fresh LoginTask, an
 * AsyncTask that calls LoginManager off the main thread and hands the response to loginActionBack,
 * which routes it to loginSuccess or loginFail. Starting a task cancels the one before it.
 * doInBackground and loginFail read mContext, so it must be set through login before a task runs.
 */
package com.melvenia.loginlib;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melvenia.loginlib.loginsdk.bean.LoginBean;
import com.melvenia.loginlib.loginsdk.bean.RegisterBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBeanFactory;
import com.melvenia.loginlib.loginsdk.bean.UserStatusEnum;
import com.melvenia.loginlib.loginsdk.iface.ActivityFinishListener;
import com.melvenia.loginlib.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.loginsdk.util.AESUtils;
import com.melvenia.loginlib.ui.login.LoginActivity;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

/**
 * 登陆代理类< br/>
 * <p>
 * 提供接口登陆，自动登陆登陆功能，以供调用
 * </p>
 */
public class LoginProxy
{
    /**
     * 登陆对象
     */
    private static LoginProxy mInstance = null;
    /**
     * 登陆登陆请求类
     */
    private LoginTask task = null;
    /**
     * 用于跳转的UI界面的Content
     */
    public Context mContext;
    /**
     * 登陆回调接口
     */
    private ILoginCallBack mLoginCallBack;
    /**
     * Activity跳转关闭接口
     */
    private ActivityFinishListener mActivityFinishListener;

    /**
     * 登陆取消
     */
    public static final int LOGIN_BY_CANCEL = 0;
    /**
     * 账号密码登陆
     */
    public static final int LOGIN_BY_ACCOUNT = 1;
    /**
     * 快速登陆
     */
    public static final int LOGIN_BY_SMS = 2;
    /**
     * 第三方登陆
     */
    public static final int LOGIN_BY_THIRD = 3;

    /**
     * 单例创建登
     *
     * @return 登陆对象
     */
    public static LoginProxy getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new LoginProxy();
        }
        return mInstance;
    }


    /**
     * Replaces the context and callback kept from any earlier call, so results of tasks started
     * from now on go to this caller only.
     */
    public void login(Context pContext, ILoginCallBack pLoginCallBack, boolean pIsAuto)
    {
        mContext = pContext;
        mLoginCallBack = pLoginCallBack;
        loginAction(pIsAuto);
    }

    /**
     * 跳转登录页面接口
     *
     * @param pActivityFinishListener
     */
    public void setActivityFinishListener(ActivityFinishListener pActivityFinishListener)
    {
        mActivityFinishListener = pActivityFinishListener;
    }

    /**
     * 执行登陆
     * 自动登陆时从本地读取用户名密码，存在则直接进行登陆
     * 否则跳转登陆Activity进行登陆
     *
     * @param pIsAuto
     */
    private void loginAction(boolean pIsAuto)
    {
        // Cancelling first keeps an older task's result from reaching the new caller, since a
        // cancelled AsyncTask never runs onPostExecute.
        cancelLoginTask();
        // An automatic login with no stored phone number or password ends here, without starting a
        // task or calling the callback.
        if (pIsAuto)
        {
            String loginPhoneNum = LoginManager.getPhoneNumber(mContext);
            String loginPassword = LoginManager.getPassword(mContext);
            // Both stored values are kept encrypted under the user key and are decrypted here
            // before use.
            loginPhoneNum = AESUtils.decrypt(EncryptManager.getUserKey(), loginPhoneNum);
            loginPassword = AESUtils.decrypt(EncryptManager.getUserKey(), loginPassword);
            //防止本地没数据时首次进入自动登录失败
            if (!TextUtils.isEmpty(loginPhoneNum) && !TextUtils.isEmpty(loginPassword))
            {
                // Runs in background mode, so no loading dialog is shown and a failure reaches
                // neither the callback nor a toast.
                loginWithUserAndPassword(mContext, loginPhoneNum, loginPassword, true);
            }
        }
        else
        {
            jumpToLoginActivity();
        }
    }

    /**
     * 跳转登陆Activity
     */
    private void jumpToLoginActivity()
    {
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity,
        // such as the application context.
        mContext.startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 快速登陆
     *
     * @param pContext       UI context
     * @param pIsBackground  是否后台运行
     */
    public void loginWithQuickLogin(Context pContext, boolean pIsBackground)
    {
        // Passes no parameters; the SMS branch of LoginTask reads only the proxy's mContext.
        starLoginTask(pContext, LOGIN_BY_SMS, null, pIsBackground);
    }

    /**
     * 执行登陆逻辑
     *
     * @param pContext      UI context
     * @param pUserName     用户名
     * @param pPassword     用户密码
     * @param pIsBackground 是否后台运行
     */
    public void loginWithUserAndPassword(Context pContext, String pUserName, String pPassword, boolean pIsBackground)
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("phoneNum", pUserName);
        hashMap.put("password", pPassword);
        starLoginTask(pContext, LOGIN_BY_ACCOUNT, hashMap, pIsBackground);
    }

    /**
     * 起线程，执行登陆
     * @param pContext       //UI Context
     * @param pLoginType     //根据登陆方式
     * @param pParamMap      //参数
     * @param pIsBackground  //是否后台运行
     */
    private void starLoginTask(Context pContext, int pLoginType, HashMap<String, String> pParamMap, boolean pIsBackground)
    {
        cancelLoginTask();
        // An AsyncTask can execute only once, so each login builds a new task instead of reusing
        // the old one.
        task = new LoginTask(pContext, pLoginType, pParamMap, pIsBackground);
        task.execute();
    }

    /**
     * 取消线程执行
     * 下次执行的时候会新创建该task
     */
    private void cancelLoginTask()
    {
        if (task != null)
        {
            // Closes the dialog under the same "LoginTask" tag that onPreExecute opened, because a
            // cancelled task never reaches onPostExecute, which would otherwise close it.
            LoadingDialogManager.getInstance().dismissDialog("LoginTask");
            task.cancel(true);
            task = null;
        }
    }

    /**
     * 用于处理取消登陆
     */
    public void loginCancel()
    {
        // Builds a local result whose errorType -2 is the value loginFail checks to skip its
        // toast, and sends it through loginActionBack as a foreground result of type
        // LOGIN_BY_CANCEL.
        LoginBean loginBean = new LoginBean();
        loginBean.resCode = 1;
        loginBean.resMsg = "取消登录";
        loginBean.errorType = -2;
        ResponseBean<LoginBean> responseBean = ResponseBeanFactory.createResponseBean(loginBean, loginBean);
        loginActionBack(responseBean, false, LOGIN_BY_CANCEL);
    }

    public class LoginTask extends AsyncTask<Void, Void, ResponseBean<LoginBean>>
    {
        private Context context;
        /**
         * Always replaced by the constructor's value.
         */
        private int loginType = 1;
        private HashMap<String, String> paramMap;
        private boolean isBackground;

        /**
         * @param pContext       UI Content
         * @param pLoginType     登陆方式
         * @param pParamMap      登陆参数
         * @param pIsBackground  是否后台进行
         */
        public LoginTask(Context pContext, int pLoginType, HashMap<String, String> pParamMap, boolean pIsBackground)
        {
            loginType = pLoginType;
            paramMap = pParamMap;
            isBackground = pIsBackground;
            context = pContext;

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (!isBackground)
            {
                // The dialog is registered under the tag "LoginTask", which cancelLoginTask and
                // onPostExecute use to dismiss it.
                LoadingDialogManager.getInstance().createDialog(context, "LoginTask", context.getString(R.string.dm_wait_prompt_for_login));
                LoadingDialogManager.getInstance().showDialog("LoginTask");
            }
        }

        @Override
        protected ResponseBean<LoginBean> doInBackground(Void... pVoids)
        {
            ResponseBean<LoginBean> loginResponseBean = null;
            // Only account and SMS logins are handled; any other type, such as LOGIN_BY_THIRD,
            // yields null, which loginActionBack treats as a failure.
            switch (loginType)
            {
                case LOGIN_BY_ACCOUNT:
                    // Uses the proxy's mContext rather than this task's context field.
                    loginResponseBean = LoginManager.loginByAccount(mContext, paramMap.get("phoneNum"), paramMap.get("password"));
                    break;
                case LOGIN_BY_SMS:
                    loginResponseBean = LoginManager.loginBySms(mContext);
                    break;
            }
            return loginResponseBean;
        }

        @Override
        protected void onPostExecute(ResponseBean<LoginBean> resultResponseBean)
        {
            LoadingDialogManager.getInstance().dismissDialog("LoginTask");
            loginActionBack(resultResponseBean, isBackground, loginType);
            // Clearing the field stops the task from holding the UI context once the result has
            // been delivered.
            context = null;
        }
    }


    /**
     * 第三方登陆
     *
     * @param loginType
     */
    public void loginForThird(int loginType)
    {
        // Starts no task; it only tells the callback which third-party type was chosen.
        if (mLoginCallBack != null)
        {
            mLoginCallBack.onThirdLogin(loginType);
        }
    }

    /**
     * 登陆完成的后续处理
     * 如果成功，则继续下一步处理
     * 如果失败，则处理失败情况
     *
     * @param pResponseBean
     * @param pIsBackground
     * @param pLoginType
     */
    public void loginActionBack(ResponseBean<LoginBean> pResponseBean, boolean pIsBackground, int pLoginType)
    {
        // A null response, such as one from an unhandled login type, counts as a failure.
        if (pResponseBean == null || !pResponseBean.isSuccess())
        {
            //失败
            loginFail(pResponseBean, pIsBackground);
        }
        else
        {
            //成功
            loginSuccess(pResponseBean, pIsBackground, pLoginType);
        }
    }

    /**
     * 登陆成功调用
     * 处理结果
     *
     * @param pResponseBean
     * @param pIsBackground
     * @param pLoginType
     */
    private void loginSuccess(ResponseBean<LoginBean> pResponseBean, boolean pIsBackground, int pLoginType)
    {
        // result is read without a null check, so a successful response must carry a LoginBean.
        if (pResponseBean.result.userStatusEnum == UserStatusEnum.Login)
        {
            pResponseBean.result.loginType = pLoginType;
            if (!TextUtils.isEmpty(pResponseBean.result.showMsg))
            {
                ToastUtils.show(pResponseBean.result.showMsg, 5);
            }

            if (mActivityFinishListener != null)
            {
                // The listener is called once and then cleared, so a later login does not call it
                // again unless it is set anew.
                mActivityFinishListener.onFinish();
                mActivityFinishListener = null;
            }
        }
        else if (pResponseBean.result.userStatusEnum == UserStatusEnum.Anonymous)
        {
            // For an anonymous user the returned id is saved instead, and the finish listener
            // stays in place.
            LoginManager.setAnonymousId(mContext, pResponseBean.result.AnonymousId);
        }
        // The callback hears about every successful response, whatever the user status.
        if (mLoginCallBack != null)
        {
            mLoginCallBack.onLoginResponse(pResponseBean, pIsBackground);
        }
    }

    private void loginFail(ResponseBean<LoginBean> pResponseBean, boolean pIsBackground)
    {
        // A null response is replaced by one built from a LoginBean carrying the api_error text,
        // so the callback and the toast always have an object to read.
        if(pResponseBean == null)
        {
            LoginBean loginBean = new LoginBean();
            loginBean.resCode = 1;
            loginBean.resMsg = mContext.getString(R.string.api_error);

            pResponseBean = ResponseBeanFactory.createResponseBean(loginBean, loginBean);
        }

        // Background failures are silent: neither the callback nor a toast is given.
        if (!pIsBackground)
        {
            if (mLoginCallBack != null)
            {
                mLoginCallBack.onLoginResponse(pResponseBean, pIsBackground);
            }


            // errorType -2, set by loginCancel, suppresses the toast so a cancelled login shows no
            // error message.
            if (pResponseBean.result == null || pResponseBean.result.errorType != -2)
            {
                ToastUtils.showShort(pResponseBean.message);
            }
        }
    }

    public void onRegisterResponse(ResponseBean<RegisterBean> pResponseBean)
    {
        if (mLoginCallBack != null)
        {
            mLoginCallBack.onRegisterResponse(pResponseBean);
        }
    }

}
