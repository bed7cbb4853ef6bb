/*
 * Drives a phone-billing payment through an external SDK. createOrder initializes the SDK, asks
 * the server for an order, builds the SDK's order and pay parameters, and queries the verification
 * policy. The verification type from that policy decides which SMS and picture code rows the
 * confirm dialog shows. Confirming checks those inputs and calls the SDK's pay with the stored
 * tokens, and for blackUsrType 1 a successful pay starts a background poll of the server's order
 * status. Results reach the caller through PayResultCallback, while dialog views, tokens and the
 * verification type live in fields shared across these steps.
 */
package com.brinevik.cmdm.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.loginlib.loginsdk.util.RegisterUtil;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.pay.SdkPayService;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.pay.OpusSdkPayInfo;
import com.brinevik.cmdm.entity.pay.PayStatusInfo;
import com.brinevik.cmdm.entity.pay.SunPayInfo;
import com.brinevik.cmdm.entity.pay.SunPayOrderParamsInfo;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;
import com.zendarel.sdk.api.VerifyInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared through getInstance. Each createOrder replaces the callback and service, and each dialog
 * build replaces the view fields, so only the latest order's dialog is wired to these fields.
 */
public class SunPayManager {

    /**
     * Countdown timer for the SMS retry button; it is cancelled when a new countdown starts and
     * when the confirm dialog is dismissed.
     */
    private Timer timer;
    private Button smsRetryButton;
    private EditText smsCodeInput;
    private EditText imgCodeInput;
    private ImageView imgVerifyView;
    private LinearLayout smsVerifyLayout;
    private LinearLayout imgVerifyLayout;
    private AlertDialog confirmDialog;
    private Button imgRetryButton;
    private TextView tipsView;
    private TextView payItemView;
    /**
     * Set while an SMS code request is outstanding so repeated taps do not send a second request;
     * cleared in the SDK callback or when the call throws.
     */
    private boolean smsRequesting;
    /**
     * Same guard for picture code requests, cleared in the picture callback or when submission
     * throws.
     */
    private boolean imgRequesting;
    /**
     * Countdown tick period in milliseconds, also used as the delay before the first tick.
     */
    private final int retryInterval = 1 * 1000;
    /**
     * Token taken from the msg of the last picture code callback; verifyAndPay sends it together
     * with the SMS token whatever the verification type.
     */
    private static String picToken = "";
    private static String smsToken = "";
    /**
     * Seconds shown on the SMS retry button. It is static, so it is put back to 60 when a
     * countdown ends and whenever the dialog is dismissed.
     */
    private static int secondsLeft = 60;
    public static SunPayManager instance = null;
    /**
     * Verification type from the last policy query. showPayConfirm reads it to pick the visible
     * rows, and verifyAndPay reads it to pick the input checks and passes it to the SDK pay call.
     */
    private static String verifyType = "";
    private SdkPayService payService;
    /**
     * Receives the final status. createOrder sets it, and every result path reads it.
     */
    PayResultCallback callback;
    String appKeyA = "108987654345678987656456787654";
    String appKeyB = "108987654345678987656456787654";
    /**
     * Filled from the logged-in user when the server order succeeds. It is then used as the pay
     * phone number and as the first argument of the status poll.
     */
    String userMobile = "";

    public static SunPayManager getInstance() {
        if (instance == null)
            instance = new SunPayManager();
        return instance;
    }

    /**
     * Entry point: stores the callback, creates a service bound to this activity, then starts SDK
     * initialization; results arrive later through payCallback.
     */
    public void createOrder(final Activity context, PayResultCallback payCallback, SunPayOrderParamsInfo orderParamsInfo) {
        try {
            callback = payCallback;
            payService = new SdkPayService(context);
            initSdkAndCreateOrder(context, orderParamsInfo);
        } catch (Exception e) {
            LoadingDialogManager.getInstance().showDialog("createOrder");
            e.printStackTrace();
        }
    }

    /**
     * Initializes the SDK and requests the server order only when the init result code is 1. Each
     * branch that stops the flow here dismisses the 'createOrder' loading dialog so it does not
     * stay on screen.
     */
    public synchronized void initSdkAndCreateOrder(final Activity context, final SunPayOrderParamsInfo orderParamsInfo) {
        try {
            MiguSdk.initializeApp(context, new CallBack.IInitCallBack() {
                @Override
                public void onResult(int resultCode, String releaseType) {
                    if (resultCode == 1) {
                        try {
                            payService.createSdkPay(orderParamsInfo, new RequestListener() {
                                @Override
                                public void onSuccess(ResponseBean responseBean) {
                                    // The response result is cast to BaseBean<SunPayInfo> and
                                    // unwrapped to the order data used below.
                                    SunPayInfo sunPayInfo = ((BaseBean<SunPayInfo>) responseBean.getResult()).getResult();

                                    // Captured here because the pay call and the status poll read
                                    // this field rather than the login data.
                                    userMobile = UserInfoManager.getUserLoginInfo().getUserInfo().getMobile();
                                    String sdkParam = "";
                                    sdkParam = "40292000";
                                    sdkParam = "006030660000";
                                    sdkParam = "701003";
                                    sdkParam = "0402000000000000000000";
                                    sdkParam = "401";
                                    sdkParam = "1";
                                    sdkParam = "9111011106";
                                    sdkParam = "4";
                                    OpusSdkPayInfo opusSdkInfo = sunPayInfo.getOpusSdkPayInfo();
                                    // Without SDK pay info, no dialog and no callback follow; the
                                    // flow ends after the loading dialog is dismissed.
                                    if (opusSdkInfo == null) {
                                        LoadingDialogManager.getInstance().dismissDialog("createOrder");
                                    } else {
                                        CommonInfo commonInfo = new CommonInfo();
                                        // The same blackUsrType later decides the order type and
                                        // whether a status poll follows a successful pay.
                                        commonInfo.setBlackUsrType(orderParamsInfo.blackUsrType + "");
                                        commonInfo.setcType("4");
                                        commonInfo.setDesc(opusSdkInfo.getProductDesc()); //商品名称
                                        commonInfo.setMemberType(opusSdkInfo.getMemberType());//会员类型
                                        commonInfo.setOrderId(opusSdkInfo.getSerialNumber());
                                        commonInfo.setPrice(opusSdkInfo.getPrice()); //商品价格
                                        commonInfo.setTel(userMobile);

                                        PrintLog.d("MiguPay","commonInfo.BlackUsrType="+commonInfo.getBlackUsrType());
                                        PrintLog.e("MiguPay","commonInfo.cType="+commonInfo.getcType());
                                        PrintLog.e("MiguPay","commonInfo.Desc="+commonInfo.getDesc());
                                        PrintLog.e("MiguPay","commonInfo.MemberType="+commonInfo.getMemberType());
                                        PrintLog.e("MiguPay","commonInfo.OrderId="+commonInfo.getOrderId());
                                        PrintLog.e("MiguPay","commonInfo.Price="+commonInfo.getPrice());
                                        PrintLog.e("MiguPay","commonInfo.Tel="+commonInfo.getTel());


                        /*
                        * 支付参数
                        * */
                                        PayInfo payInfos[] = new PayInfo[1];
                                        payInfos[0] = new PayInfo();
                                        payInfos[0].setOrderId(opusSdkInfo.getSerialNumber());
                                        payInfos[0].setPrice(opusSdkInfo.getPrice());
                                        payInfos[0].setChannelId(UserConfig.getChannelId());//渠道号
                                        payInfos[0].setCpId(opusSdkInfo.getCpId());
                                        payInfos[0].setContentId(opusSdkInfo.getContentId());
                                        // Product id is sent only when the content id is empty, so
                                        // a non-empty content id takes precedence.
                                        if (TextUtils.isEmpty(opusSdkInfo.getContentId())){
                                            payInfos[0].setProductId(opusSdkInfo.getProductId());
                                        }
                                        // Order type is set only for blackUsrType 1; other types
                                        // leave it unset in PayInfo.
                                        if(orderParamsInfo.blackUsrType==1){
                                            payInfos[0].setOrderType("401");
                                        }

                                        payInfos[0].setVasType("4");


                                        PrintLog.e("MiguPay", "---------------------------------------------");
                                        PrintLog.e("MiguPay", "payInfos.OrderId="+payInfos[0].getOrderId());
                                        PrintLog.e("MiguPay", "payInfos.Price="+payInfos[0].getPrice());
                                        PrintLog.e("MiguPay", "payInfos.ChannelId="+payInfos[0].getChannelId());
                                        PrintLog.e("MiguPay", "payInfos.CpId="+payInfos[0].getCpId());
                                        PrintLog.e("MiguPay", "payInfos.ProductId="+payInfos[0].getProductId());
                                        PrintLog.e("MiguPay", "payInfos.ContentId="+payInfos[0].getContentId());
                                        PrintLog.e("MiguPay", "payInfos.OrderType="+payInfos[0].getOrderType());
                                        PrintLog.e("MiguPay", "payInfos.VasType="+payInfos[0].getVasType());

                        /*
                        * 发起策略查询，并告知用户验证方式后发起支付
                        * */
                                        queryPolicyAndPay(context, commonInfo, payInfos, opusSdkInfo, orderParamsInfo.blackUsrType);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    // A status-5 result is reported only with a non-empty message;
                                    // an empty message ends the flow with no callback.
                                    LoadingDialogManager.getInstance().dismissDialog("createOrder");
                                    if (!TextUtils.isEmpty(msg)){
                                        callback.payResult(5, msg);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            LoadingDialogManager.getInstance().dismissDialog("createOrder");
                            ex.printStackTrace();
                        }

                    } else {
                        // Any init result other than 1 ends the flow with a toast and no callback
                        // to the caller.
                        ToastUtils.showShort("sunPay初始化失败");
                        LoadingDialogManager.getInstance().dismissDialog("createOrder");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismissDialog("createOrder");
        }
    }

    /**
     * Maps an SDK pay result code to the caller's status. Code 2 reports status 2 with
     * translatedError, or the failure string when that is empty. Code 3 and any other code report
     * status 3 with the cancel string and ignore translatedError. For example, (2, "") sends
     * status 2 with the failure text, and (1, "") sends status 3 with the cancel text.
     */
    private void notifyPayResult(int resultCode, String translatedError) {
        String errorMsg = StringHelp.getResourcesString(R.string.ordered_cancel);
        int resultStatus = 3;
        switch (resultCode) {
            case 2:
                errorMsg = StringHelp.getResourcesString(R.string.ordered_fail);
                if (!TextUtils.isEmpty(translatedError)) {
                    errorMsg = translatedError;
                }
                resultStatus = 2;
                break;
            case 3:
                errorMsg = StringHelp.getResourcesString(R.string.ordered_cancel);
                break;
            default:
                resultStatus = 3;
                break;
        }
        callback.payResult(resultStatus, errorMsg);
    }

    /**
     * In the policy callback, the order loading dialog is dismissed and verifyType is stored
     * before branching, so showPayConfirm and verifyAndPay see the new type.
     */
    private void queryPolicyAndPay(final Context context, CommonInfo commonInfo, PayInfo[] payInfos, final OpusSdkPayInfo opusInfo, final int blackUserType) {
        queryPolicy(context, commonInfo, payInfos, new CallBack.IPolicyCallback() {
            @Override
            public void onResult(int resultCode, String resultStatus, String verification, boolean isChanged) {
                LoadingDialogManager.getInstance().dismissDialog("createOrder");
                verifyType = verification;
                if (resultCode == 1) {
                    showPayConfirm(context, opusInfo, blackUserType);
                }
                else{
                    // On failure no callback is sent; the verification argument is shown as the
                    // error text.
                    Toast.makeText(context, "获取策略失败！\n状态码：" + resultStatus + "\n" + "错误信息:" + verification, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 查询验证类型
     */
    private void queryPolicy(Context context, CommonInfo info, PayInfo[] payInfos, CallBack.IPolicyCallback callback) {
        // If the SDK call throws, the loading dialog is dismissed here and no result reaches the
        // caller.
        try {
            MiguSdk.queryPolicy(context, info, payInfos, callback);
        } catch (Exception e) {
            LoadingDialogManager.getInstance().dismissDialog("createOrder");
            e.printStackTrace();
            Toast.makeText(context, "出错了!!!" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh dialog first, because the layout fields toggled below are assigned in
     * buildConfirmDialog. It then shows only the code rows the verification type needs.
     */
    private void showPayConfirm(Context context, OpusSdkPayInfo opusInfo, int blackUserType) {
        buildConfirmDialog(context, opusInfo, new CallBack.IPayCallback() {
            @Override
            public void onResult(int resultCode, String resultStatus, String msg) {
                // The 'sunPay' loading dialog was shown by verifyAndPay just before the SDK pay
                // call.
                LoadingDialogManager.getInstance().dismissDialog("sunPay");
                switch (resultCode) {
                    case 1:
                        String successmsg = "购买道具成功！resultCode：" + resultCode + "statusCode：" + resultStatus + "message：" + msg;
                        // After a successful pay, only blackUsrType 1 starts the server status
                        // poll; types 2 and 3 send no callback here. A null opusInfo goes through
                        // notifyPayResult, whose default branch reports status 3.
                        if (opusInfo != null) {
                            switch (blackUserType) {
                                case 1:
                                    LoadingDialogManager.getInstance().createDialog(context, "queryStatus", "查询订购状态...");
                                    LoadingDialogManager.getInstance().showDialog("queryStatus");
                                    queryOrderStatus(userMobile, opusInfo.getSerialNumber(), blackUserType);
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    break;
                            }
                        } else {
                            notifyPayResult(resultCode, "");
                        }
                        break;
                    case 2:
                        String failmsg = "购买道具失败！resultCode：" + resultCode + "statusCode：" + resultStatus + "message：" + msg;
                        // The SDK message becomes the failure text when it is non-empty.
                        notifyPayResult(resultCode, msg);
                        break;
                    case 3:
                        String cancelmsg = "购买道具取消！resultCode：" + resultCode + "statusCode：" + resultStatus + "message：" + msg;
                        // Cancel always reports the cancel string; notifyPayResult does not use
                        // the text passed here for code 3.
                        notifyPayResult(resultCode, "s");
                        break;
                    default:
                        String unknownmsg = "购买道具取消！resultCode：" + resultCode + "statusCode：" + resultStatus + "message：" + msg;
                        notifyPayResult(resultCode, "");
                        break;
                }
            }
        });

        // Type 1 shows neither row, 2 the picture row, 8 the SMS row and 10 both. A picture code
        // is fetched at once when its row is shown, while the SMS code waits for the button. Any
        // other value leaves the rows as inflated.
        if (verifyType.equals("1")) {
            smsVerifyLayout.setVisibility(View.GONE);
            imgVerifyLayout.setVisibility(View.GONE);
        } else if (verifyType.equals("2")) {
            smsVerifyLayout.setVisibility(View.GONE);
            imgVerifyLayout.setVisibility(View.VISIBLE);
            refreshImgCode(context, imgVerifyView);
        } else if (verifyType.equals("8")) {
            smsVerifyLayout.setVisibility(View.VISIBLE);
            imgVerifyLayout.setVisibility(View.GONE);
        } else if (verifyType.equals("10")){
            smsVerifyLayout.setVisibility(View.VISIBLE);
            imgVerifyLayout.setVisibility(View.VISIBLE);
            refreshImgCode(context, imgVerifyView);
        }

        // The check avoids calling show on a dialog that is already visible.
        if (!confirmDialog.isShowing()){
            confirmDialog.show();
        }
    }

    /**
     * Inflates the layout and builds the dialog, storing its views in fields used by
     * showPayConfirm, the code requests and verifyAndPay.
     */
    private void buildConfirmDialog(final Context context, OpusSdkPayInfo opusInfo, final CallBack.IPayCallback payCallback) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_sun_pay_sure_layout, null);
        confirmDialog = DialogBuilder.with(context).setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                dialog.dismiss();
                // Cancel reports status 3 directly, without going through the SDK.
                callback.payResult(3, StringHelp.getResourcesString(R.string.ordered_cancel));
            }
        }).setPositiveButton(context.getResources().getString(R.string.sun_pay_sure), new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                // The positive button does not dismiss the dialog itself. verifyAndPay dismisses
                // it only after the input checks pass, so the dialog stays open when a required
                // code is missing.
                verifyAndPay(context, payCallback, dialog);
            }
        }).setContentView(layout).build(false, true);
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stopping the timer and restoring 60 on every dismissal makes the next countdown
                // start from a full minute.
                if (timer != null) {
                    timer.cancel();
                }
                secondsLeft = 60;
            }
        });
        tipsView = (TextView) layout.findViewById(R.id.tips);
        tipsView.setText(context.getResources().getString(R.string.sms_code_tips, UserInfoManager.getUserLoginInfo().getUserInfo().getMobile()));
        payItemView = (TextView) layout.findViewById(R.id.tv_pay_item_name);
        // The price text is parsed as a number and divided by 100; for example "1500" shows as
        // 15.0元. A non-numeric price throws NumberFormatException here.
        payItemView.setText(opusInfo.getProductDesc()+":"+Float.parseFloat(opusInfo.getPrice())/100 +"元");
        smsVerifyLayout = (LinearLayout) layout.findViewById(R.id.sms_verify_layout);
        imgVerifyLayout = (LinearLayout) layout.findViewById(R.id.img_verify_layout);
        imgCodeInput = (EditText) layout.findViewById(R.id.edt_img_verifycode);
        imgVerifyView = (ImageView) layout.findViewById(R.id.img_verification);
        smsCodeInput = (EditText) layout.findViewById(R.id.edt_sms_verify_code);
        imgRetryButton = (Button) layout.findViewById(R.id.btn_img_retry);
        imgRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enabled in the picture callback or on a submission exception. If the guard or
                // the mobile check skips the request, the button stays disabled.
                imgRetryButton.setEnabled(false);
                refreshImgCode(context, imgVerifyView);
            }
        });
        smsRetryButton = (Button) layout.findViewById(R.id.btn_sms_retry);
        smsRetryButton.setText(context.getString(R.string.sms_get_vcode));
        smsRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsView.setVisibility(View.GONE);
                // Stays disabled until the SDK reports a failure or the countdown finishes.
                smsRetryButton.setEnabled(false);
                sendSmsCode(context);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void sendSmsCode(final Context context) {
        if (smsRequesting) {
            return;
        }
        // The mobile is read from login data and validated before any SDK call; an invalid number
        // shows the empty or invalid toast instead.
        String mobile = UserInfoManager.getUserLoginInfo().getUserInfo().getMobile();
        if (RegisterUtil.vaildPhoneNumber(mobile)) {
            smsRequesting = true;
            CallBack.ISmsCallBack callBack = new CallBack.ISmsCallBack() {
                @Override
                public void onResult(int resultCode, String resultStatus, String msg) {
                    smsRequesting = false;
                    // The token is stored whatever the result code, so a failed request overwrites
                    // the previous SMS token.
                    smsToken = msg;
                    if (resultCode == 1) {
                        // The cast requires the dialog's context to be an Activity; createOrder
                        // takes an Activity and passes it through to here.
                        startCountdown((Activity) context);
                        tipsView.setVisibility(View.VISIBLE);
                    } else {
                        smsRetryButton.setEnabled(true);
                        ToastUtils.showShort(context.getResources().getString(R.string.vcode_get_fail));
                    }
                    ToastUtils.showShort(resultCode + ":" + resultStatus + ":"+ msg);
                }
            };
            try {
                boolean b = false;
                MiguSdk.querySmsCode(context, b, "", appKeyA, appKeyB, callBack);
            } catch (Exception e) {
                smsRequesting = false;
                smsRetryButton.setEnabled(true);
                e.printStackTrace();
                ToastUtils.showShort("出错了!!!" + e.getMessage());
            }
        } else {
            if (TextUtils.isEmpty(mobile)){
                ToastUtils.showShort(com.melvenia.loginlib.R.string.dm_toast_phone_empty);
            }else{
                ToastUtils.showShort(com.melvenia.loginlib.R.string.dm_toast_phone_invaild);
            }
        }
    }

    private void refreshImgCode(final Context context, final ImageView img) {
        if (imgRequesting) {
            return;
        }
        String mobile = UserInfoManager.getUserLoginInfo().getUserInfo().getMobile();
        if (RegisterUtil.vaildPhoneNumber(mobile)) {
            imgRequesting = true;
            imgRetryButton.setText(context.getResources().getString(R.string.vcode_retry));
            CallBack.IPicCallBack callBack = new CallBack.IPicCallBack() {
                @Override
                public void onResult(int resultCode, String resultStatus, String msg, String pic) {
                    // picToken is replaced by each callback, success or not, and the button is
                    // re-enabled for another try.
                    picToken = msg;
                    imgRequesting = false;
                    imgRetryButton.setEnabled(true);
                    if (resultCode == 1) {
                        ToastUtils.showShort("picUrl.." + pic);
                        ImageLoader.with(img).placeholder(R.drawable.default_only_img).load(pic).into();
                    } else {
                        Toast.makeText(context, "获取图验失败！\n状态码：" + resultStatus + "\n" + "错误信息:" + msg, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            try {
                // The SDK picture query is submitted to a worker executor. The catch below
                // therefore covers only submission failures, not exceptions thrown inside run.
                ExecutorServiceHelp.normalEexecute(new Runnable() {
                    @Override
                    public void run() {
                        String channelCode = "3";
                        MiguSdk.queryPicCode(context, channelCode, appKeyA, appKeyB, callBack);
                    }
                });
            } catch (Exception e) {
                imgRequesting = false;
                imgRetryButton.setEnabled(true);
                e.printStackTrace();
                Toast.makeText(context, "出错了!!!" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (TextUtils.isEmpty(mobile)){
                ToastUtils.showShort(com.melvenia.loginlib.R.string.dm_toast_phone_empty);
            }else{
                ToastUtils.showShort(com.melvenia.loginlib.R.string.dm_toast_phone_invaild);
            }
        }
    }

    private void startCountdown(final Activity activity) {
        // Cancelling first keeps a single countdown running when a code is requested again.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks once per second after a one-second delay. Starting from 60, the ticks show
                // 59 down to 1. The tick that finds 1 resets to 60, re-enables the button and
                // cancels the task, about 60 seconds in all.
                if (secondsLeft > 1) {
                    secondsLeft--;
                    // Timer threads must not touch views, so label updates are posted to the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (smsRetryButton != null) {
                                smsRetryButton.setText(activity.getResources().getString(R.string.sms_retry_with_seconds, secondsLeft));
                            }
                        }
                    });
                } else {
                    secondsLeft = 60;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (smsRetryButton != null) {
                                smsRetryButton.setEnabled(true);
                                smsRetryButton.setText(R.string.vcode_retry);
                            }
                        }
                    });
                    // This is the TimerTask's own cancel, which stops further ticks; the Timer is
                    // cancelled on dialog dismissal or at the next countdown.
                    cancel();
                }
            }
        }, retryInterval, retryInterval);
    }

    /**
     * The input checks show a hint, and payment is not started while a required code is empty.
     */
    private void verifyAndPay(final Context context, final CallBack.IPayCallback payCallback, AlertDialog authDailog) {
        // Types other than 2, 8 and 10 skip the input checks and pay directly.
        if (verifyType.equals("2")) {
            if (!checkImgCodeInput(context)) return;
        } else if (verifyType.equals("8")) {
            if (!checkSmsCodeInput(context)) return;
        } else if (verifyType.equals("10")) {
            // Both hints show when both codes are empty.
            boolean smsFilled = checkSmsCodeInput(context);
            boolean imgFilled = checkImgCodeInput(context);
            if (!smsFilled || !imgFilled) return;
        }
        try {
            Boolean b = false;
            // Pay uses the mobile captured at order time, not the current login data.
            String phoneNum = userMobile;
            VerifyInfo verifyInfo = new VerifyInfo();
            verifyInfo.setSdkSeq(appKeyA);
            verifyInfo.setFeeRequestSeq(appKeyB);

            // Both tokens and both codes are sent for every type; a hidden or unused input
            // contributes its text as typed, usually empty.
            verifyInfo.setPicToken(picToken);
            verifyInfo.setSmsToken(smsToken);
            String smsCode = smsCodeInput != null ? smsCodeInput.getText().toString() : "";
            String imgCode = imgCodeInput != null ? imgCodeInput.getText().toString() : "";
            verifyInfo.setSmsCode(smsCode); // 短信验证码
            verifyInfo.setPicCode(imgCode); // 图片验证码
            if (authDailog != null) {
                // Dismissing also fires the dismiss listener, which stops the SMS countdown.
                authDailog.dismiss();
            }
            KeyBoardUtils.hideInputMethod(smsCodeInput);
            LoadingDialogManager.getInstance().createDialog(context, "sunPay", "正在支付...");
            LoadingDialogManager.getInstance().showDialog("sunPay");
            // The outcome arrives in the IPayCallback built in showPayConfirm.
            MiguSdk.pay(context, b, phoneNum, verifyType, verifyInfo, "", "", payCallback);
        } catch (Exception e) {
            // If pay throws after the dialog is dismissed, only a toast appears and no result
            // reaches the caller.
            e.printStackTrace();
            Toast.makeText(context, "出错了!!!" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the hint and returns false when the SMS code is empty. */
    private boolean checkSmsCodeInput(Context context) {
        // Trimming makes a whitespace-only entry count as empty.
        if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
            ToastUtils.showShort(R.string.sms_code_hint);
            return false;
        }
        return true;
    }

    /** Shows the hint and returns false when the picture code is empty. */
    private boolean checkImgCodeInput(Context context) {
        // Trimming makes a whitespace-only entry count as empty.
        if (TextUtils.isEmpty(imgCodeInput.getText().toString().trim())) {
            ToastUtils.showShort(R.string.img_code_hint);
            return false;
        }
        return true;
    }

    /**
     * Background poll of the server order status, started after a successful pay for blackUsrType
     * 1. It runs until the server reports status 3 or 50 seconds pass, then reports from
     * onPostExecute on the UI thread.
     */
    class PayStatusPoller extends AsyncTask<Integer, Integer, Integer> {

        private String serialNumber;
        /**
         * Outcome handed to onStatusResult: 0 until the loop decides, then 1 for success or 4 for
         * timeout.
         */
        private int status = 0;
        private String orderId;
        private boolean polling = true;
        private int blackUserType =1;
        public PayStatusPoller(String orderId,  String serialNumber, int blackUserType) {
            this.blackUserType = blackUserType;
            this.orderId = orderId;
            this.serialNumber = serialNumber;
        }

        /**
         * A failed or null response simply waits and retries. With 5-second sleeps and quick
         * queries, requests land near 0, 5, … 50 seconds before the timeout check ends the loop.
         */
        protected Integer doInBackground(Integer... ints) {
            long startTime = System.currentTimeMillis();
            while (polling) {
                ResponseBean responseBean = payService.querySdkPayStatus(orderId, serialNumber);
                if (responseBean != null && responseBean.isSuccess()) {
                    PayStatusInfo sdkPayStatusInfo = ((BaseBean<PayStatusInfo>) responseBean.getResult()).getResult();
                    // Only a status value of 3 ends polling as paid; any other value keeps
                    // polling.
                    if (sdkPayStatusInfo != null && sdkPayStatusInfo.info.status == 3) {
                        status = 1;
                        polling = false;
                        break;
                    }
                }
                if (isTimedOut(startTime)) {
                    status = 4;
                    polling = false;
                    break;
                }
                try {
                    Thread.sleep(1000 * 5);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, and the loop goes on to the next query.
                    e.printStackTrace();
                }
            }
            // The result is carried in the status field, not in the return value.
            return null;
        }

        protected void onPostExecute(Integer integer) {
            onStatusResult(status);
        }

        /**
         * Status 1 calls onPaySuccess for blackUsrType 1, 2 or 3; status 2 reports failure and
         * status 4 reports timeout. Any other combination sends no callback.
         */
        protected void onStatusResult(Integer status) {
            LoadingDialogManager.getInstance().dismissDialog("queryStatus");
            switch (status) {
                case 1: {
                    PrintLog.d("miguSDK", "订单状态成功"+"..blackUserType."+blackUserType);
                    switch (blackUserType) {
                        case 1:
                            onPaySuccess();
                            break;
                        case 2:
                            onPaySuccess();
                            break;
                        case 3:
                            onPaySuccess();
                            break;
                    }
                    break;
                }
                case 2:
                    PrintLog.d("miguSDK", "订单状态失败");
                    onPayFailed();
                    break;
                case 4:
                    PrintLog.d("miguSDK", "订单状态超时");
                    onPayTimeout();
                    break;
            }
        }
    }


    public void queryOrderStatus(String userID, String serialNumber, int blackUserType) {
        // The first argument becomes the poller's orderId; the call from showPayConfirm passes the
        // stored mobile.
        new PayStatusPoller( userID, serialNumber, blackUserType).execute();
    }

    /**
     * These three helpers send statuses 1, 2 and 4 with their resource strings.
     */
    private void onPaySuccess() {
        callback.payResult(1, StringHelp.getResourcesString(R.string.ordered_sucess));
    }

    private void onPayFailed() {
        callback.payResult(2, StringHelp.getResourcesString(R.string.ordered_fail));
    }

    private void onPayTimeout() {
        callback.payResult(4, StringHelp.getResourcesString(R.string.ordered_time_out));
    }

    public interface PayResultCallback {
        void payResult(int status, String msg);
    }

    // 计算是否轮询超时，超过50秒 视为超时
    private static boolean isTimedOut(long startTime){
        // Elapsed milliseconds since polling began; for example, 50,000 ms returns true and 49,999
        // ms returns false.
        long intevalTime = System.currentTimeMillis() - startTime;
        PrintLog.d("migu", "..intevalTime.."+intevalTime);
        return intevalTime >= 50000; //(超过50秒视为超时)
    }
}
