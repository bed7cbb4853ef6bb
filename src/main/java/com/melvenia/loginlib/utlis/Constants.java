/*
 * Groups keys and codes shared between the login screens: bundle extra keys for the user's phone,
 * password, bound phone and email, and for the flow that opened a screen. It also holds the
 * request code and result codes of the register screen.
 */
package com.melvenia.loginlib.utlis;

/**
 * 常量值类
 */
public class Constants
{

    public interface MiguUpdateConstant
    {
        public static final String BUNDLE = "bundle";
        public static final String FROM_TYPE = "bundle_type";

        public static final String USER_PHONE = "user_phone";
        public static final String USER_PSWD = "user_pswd";
        public static final String USER_PSWD_CONFIRM = "user_pswd_confirm";
        public static final String USER_BIND_PHONE = "user_bind_phone";
        public static final String USER_EMAIL = "user_email";

        public static final int FROM_TYPE_GET_PHONE_PSWD = 0X02;
        public static final int FROM_TYPE_LOGIN_SUCCESS = 0X01;
        public static final int FROM_TYPE_GET_EMAIL_PSWD = 0X03;
        public static final int FROM_TYPE_MODIFY_PSWD = 0X04;
    }

    /**
     * 注册界面请求响应码： resultcode
     */
    public interface RegisterResultCode
    {
        /**
         * Interface fields are implicitly public static final, so this bare declaration is a
         * constant just like the two below it.
         */
        int REQUEST_REGISTER = 0x000a;
        public static final int RESULT_REGISTER_SUCCESS = 0X000b;
        public static final int RESULT_REGISTER_CANCEL = 0X000C;
    }

}
