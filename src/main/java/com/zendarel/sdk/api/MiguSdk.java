/*
 * Forwards every call by reflection to a class loaded at run time. initializeApp loads the native
 * library once per process, then looks that class up through the activity's class loader and calls
 * its initializeApp, reporting each failure through the callback. The other methods need a
 * callback and their required arguments, answer FAILED with ERROR_VALIDATION when one is null,
 * turn null strings into "", and invoke the same-named static method, which reports through the
 * callback passed on. All of them depend on initializeApp having set mainClass; otherwise the
 * lookup throws inside the try and is only printed.
 */
package com.zendarel.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * desc   :对外类
 */
public class MiguSdk {

    /**
     * Set only after the library loads, so a failed load is retried on the next call; the class
     * lookup below runs on every call either way.
     */
    private static boolean initialized = false;

    /**
     * 反射加载的MiguSdkMain类
     */
    private static Class<?> mainClass = null;

    /**
     * 初始化sdk
     *
     * @param context  当前Activity
     * @param initBack 初始化结果回调
     */
    public static void initializeApp(Activity context, CallBack.IInitCallBack initBack) {
        if (!initialized) {
            try {
                // On failure the callback gets FAILED with the error message, and the method
                // returns before any class lookup.
                System.loadLibrary("mg20pbase");
            } catch (Throwable e) {
                e.printStackTrace();
                if (initBack != null) {
                    initBack.onResult(PayResult.FAILED, "loadsoError:" + e.getMessage());
                }
                return;
            }
            initialized = true;
        }
        try {
            // Uses the class loader that loaded the passed activity's class, so the loaded class
            // must be visible to that loader.
            mainClass = context.getClass().getClassLoader().loadClass("com.zendarel.sdk.apiiner.MiguSdkMain");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (initBack != null) {
                initBack.onResult(PayResult.FAILED, "initClassError" + e.getMessage());
            }
            return;
        }
        try {
            // getMethod needs the exact declared parameter types and finds only public methods;
            // invoke with a null target works only for a static method.
            Method method = mainClass.getMethod(
                "initializeApp",
                new Class[]{android.app.Activity.class}
            );
            method.invoke(null, context);
        } catch (InvocationTargetException e) {
            // The target exception is the one thrown inside the loaded method, so its message is
            // reported rather than the wrapper's.
            e.getTargetException().printStackTrace();
            if (initBack != null) {
                initBack.onResult(PayResult.FAILED, "ClassInnerError" + e.getTargetException().getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (initBack != null) {
                initBack.onResult(PayResult.FAILED, "execInitError" + e.getMessage());
            }
            return;
        }
        if (initBack != null) {
            initBack.onResult(PayResult.SUCCESS, "");
        }
    }

    /**
     * 查询支付策略
     *
     * @param env        Context
     * @param info       公共信息
     * @param payInfos   支付信息
     * @param policyBack 策略回调函数
     */
    public static void queryPolicy(Context env, CommonInfo info, PayInfo[] payInfos, CallBack.IPolicyCallback policyBack) {
        // Without a callback nothing is checked or forwarded, since no result could be reported.
        if (policyBack == null) return;
        // 参数合法性校验
        if (env == null) {
            // Each validation failure answers FAILED, ERROR_VALIDATION, a message naming the null
            // argument, and false, then stops.
            policyBack.onResult(PayResult.FAILED, PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空", false);
            return;
        }

        if (info == null) {
            policyBack.onResult(PayResult.FAILED, PayResult.StatusCode.ERROR_VALIDATION, "[CommonInfo]不能为空", false);
            return;
        }

        if (payInfos == null) {
            policyBack.onResult(PayResult.FAILED, PayResult.StatusCode.ERROR_VALIDATION, "[PayInfo[]]不能为空", false);
            return;
        }

        try {
            // The target declares its info, array and callback parameters as Object and Object[];
            // payInfos elements are not validated here, and a failure of the reflective call
            // reaches no callback.
            Method method = mainClass.getMethod(
                "queryPolicy",
                new Class[]{Context.class, Object.class, Object[].class, Object.class}
            );
            method.invoke(null, env, info, payInfos, policyBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询短信验证码
     *
     * @param env         Context
     * @param smsCallBack 查询短信回调
     */
    public static void querySmsCode(Context env, boolean isTry, String accessCode, String leftContent,
                                    String backContent, CallBack.ISmsCallBack smsCallBack) {
        if (smsCallBack == null) {
            return;
        }
        if (env == null) {
            smsCallBack.onResult(PayResult.FAILED, PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
            return;
        }
        try {
            // Null strings become "" so the loaded method always receives non-null text.
            String accessCodeValue = accessCode == null ? "" : accessCode;
            String leftContentValue = leftContent == null ? "" : leftContent;
            String backContentValue = backContent == null ? "" : backContent;
            Method method = mainClass.getMethod(
                "querySmsCode",
                new Class[]{Context.class, boolean.class, String.class, String.class, String.class, Object.class}
            );
            method.invoke(null, env, isTry, accessCodeValue, leftContentValue, backContentValue, smsCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询图片验证码
     *
     * @param env         Context
     * @param picCallBack 查询图片验证码回调
     */
    public static void queryPicCode(Context env, String accessCode, String leftContent, String backContent,
                                    CallBack.IPicCallBack picCallBack) {

        if (picCallBack == null) {
            return;
        }

        if (env == null) {
            // This callback takes a fourth argument, passed as "" on the validation failure.
            picCallBack.onResult(PayResult.FAILED, PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空", "");
            return;
        }
        try {
            String accessCodeValue = accessCode == null ? "" : accessCode;
            String leftContentValue = leftContent == null ? "" : leftContent;
            String backContentValue = backContent == null ? "" : backContent;
            Method method = mainClass.getMethod(
                "queryPicCode",
                new Class[]{Context.class, String.class, String.class, String.class, Object.class}
            );
            method.invoke(null, env, accessCodeValue, leftContentValue, backContentValue, picCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在线计费
     *
     * @param env          Context环境
     * @param info         验证信息，为空时使用默认值
     * @param IPayCallback 回调函数
     */
    public static void pay(Context env, boolean IsElement, String payUrl, String preSendUrl,
                           VerifyInfo info, String paramUrlBack1, String paramUrlBack2, CallBack.IPayCallback IPayCallback) {

        if (IPayCallback == null) {
            return;
        }

        if (env == null) {
            IPayCallback.onResult(PayResult.FAILED, PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
            return;
        }

        // Nulls are normalised before the call: strings to "" and a missing VerifyInfo to a new
        // default instance.
        if (payUrl == null) payUrl = "";
        if (preSendUrl == null) preSendUrl = "";
        if (paramUrlBack1 == null) paramUrlBack1 = "";
        if (paramUrlBack2 == null) paramUrlBack2 = "";

        if (info == null) {
            info = new VerifyInfo();
        }

        try {
            Method method = mainClass.getMethod(
                "pay",
                new Class[]{Context.class, boolean.class, String.class, String.class, Object.class,
                    String.class, String.class, Object.class}
            );
            method.invoke(null, env, IsElement, payUrl, preSendUrl, info, paramUrlBack1, paramUrlBack2, IPayCallback);
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the loaded pay method are printed here, not reported
            // through IPayCallback.
            System.out.println("此处接收被调用方法内部未被捕获的异常");
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 离线计费
     *
     * @param env          Context
     * @param info         公共信息
     * @param payInfo      支付信息
     * @param IPayCallback 回调函数
     */
    public static void payOffLine(Context env, CommonInfo info,
                                  PayInfo payInfo, String paramUrlBack, CallBack.IPayCallback IPayCallback) {

        if (IPayCallback == null) {
            return;
        }

        /* 参数合法性校验 */
        if (env == null) {
            IPayCallback.onResult(PayResult.FAILED, PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
            return;
        }
        if (info == null) {
            IPayCallback.onResult(PayResult.FAILED, PayResult.StatusCode.ERROR_VALIDATION, "[CommonInfo]不能为空");
            return;
        }
        if (payInfo == null) {
            IPayCallback.onResult(PayResult.FAILED, PayResult.StatusCode.ERROR_VALIDATION, "[PayInfo]不能为空");
            return;
        }
        // Only paramUrlBack may be null at this point; the other required arguments were rejected
        // above.
        if (paramUrlBack == null) paramUrlBack = "";
        try {
            Method method = mainClass.getMethod(
                "payOffLine",
                new Class[]{Context.class, Object.class, Object.class, String.class, Object.class}
            );
            method.invoke(null, env, info, payInfo, paramUrlBack, IPayCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出应用
     *
     * @param context Context
     */
    public static void exitApp(Context context) {
        try {
            // No argument is checked here; context goes straight to the loaded exitApp.
            Method method = mainClass.getMethod(
                "exitApp",
                new Class[]{Context.class}
            );
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
