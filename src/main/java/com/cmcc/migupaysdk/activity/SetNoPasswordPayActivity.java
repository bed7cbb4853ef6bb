/*
 * Shows the screen where a user turns password-free payment on or off and sees the current limit.
 * onCreate sends a signed query carrying a random nonce. The Handler receives the XML reply and
 * checks the code, the nonce and the signature before it sets the switch, the limit row and the
 * hint text. Touching the switch opens a PasswordDialog. A correct password sends a
 * FreeLimitRequest, and the shared noPasswordEnabled flag is flipped only when that request
 * succeeds. The limit row opens NoPasswordPayLimitActivity, and the chosen amount comes back
 * through onNewIntent, which redraws it with showLimitAmount.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.exception.RequestException;
import com.cmcc.migupaysdk.bean.QueryPayUserInfo;
import com.cmcc.migupaysdk.widget.PasswordDialog;
import com.cmcc.migupaysdk.widget.SlideSwitch;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.CipherUtil;
import com.cmcc.util.FreeLimitRequest;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.RandomUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtils;
import com.cmcc.util.UrlUtil;
import com.cmcc.util.XmlBuilder;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 设置免密支付限额页面
 */
public class SetNoPasswordPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SetNoPasswordPayActivity";
    private final String payTypeMethod = "getUserPayType";
    /**
     * Passed to HttpUtil.sendWithProgress together with the handler that receives the reply.
     */
    private final int requestType = 1;
    private Handler handler;

    Context context;
    /**
     * Mirrors the server-side setting. It changes only after a query reply passes its checks or a
     * FreeLimitRequest reports success, so the switch never gets ahead of the server.
     */
    Boolean noPasswordEnabled = false;  // 是否开启免密支付
    /**
     * -1 means unlimited and is set when the reply's isInfinite is "true". showLimitAmount renders
     * only 500, 1000, 5000, 10000 and -1, and onNewIntent also falls back to 500.
     */
    int limitAmount = 500;// 当前限额
    String passId;
    /**
     * Generated fresh for each query and compared with the nonce echoed in the reply, so a reply
     * that does not carry this value changes nothing.
     */
    String nonce;
    PasswordDialog dialog;
    public SlideSwitch switchButton;
    /**
     * Set by a network error, a system error or an XML parse failure. Once it is true, touching
     * the switch no longer opens the password dialog and the touch is consumed.
     */
    Boolean requestFailed = false;
    TextView hintView;
    View dividerLine;
    RelativeLayout limitLayout;   //限额选择布局
    private LinearLayout successLayout;
    private Button confirmButton;  //确认按钮
    private TextView titleView;
    private ImageView backButton;
    private TextView amountView;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(ResourceUtil.getLayoutId(context, "activity_set_password_success"));
        successLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_set_password_success"));
        confirmButton = (Button) findViewById(ResourceUtil.getId(context, "btn_confirm"));
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        backButton = (ImageView)findViewById(ResourceUtil.getId(context, "iv_title_back"));
        limitLayout = (RelativeLayout)findViewById(ResourceUtil.getId(context, "rl_no_password_pay_limit"));
        amountView = (TextView)findViewById(ResourceUtil.getId(context, "tv_no_password_pay_amount"));
        switchButton = (SlideSwitch)findViewById(ResourceUtil.getId(context, "switchbutton"));
        dividerLine = findViewById(ResourceUtil.getId(context, "v_divider_line"));
        hintView  = (TextView)findViewById(ResourceUtil.getId(context, "tv_no_password_pay_hint"));
        loadingDialog = new LoadingDialog(context);
        // Shown before the query starts; every message the handler receives dismisses it, whatever
        // its code.
        loadingDialog.showLoading(ResourceUtil.getStringId(context, "app_progress_msg"));
        passId = getIntent().getStringExtra("passId");
        // Created without a Looper, so it is bound to the thread running onCreate and can safely
        // update views from the network callback.
        handler = new Handler(){
            @Override
            public final void handleMessage(Message message){
                loadingDialog.dismissLoading();
                // what 1 carries the reply XML in obj, and 9999 and 9998 report a network error
                // and a system error. Any other value only dismisses the loading dialog.
                switch (message.what){
                    case 1:
                        String responseXml = (String) message.obj;
                        try {
                            Map<String, String> code = SignUtils.parseXmlResponse(responseXml);
                            // The state changes only when all of these hold: code is "200", the
                            // nonce matches and the signature verifies with the sign key. If any
                            // check fails, the defaults stay in place and the switch is simply
                            // revealed.
                            if ("200".equals(code.get("code"))) {
                                Map<String, String> data = SignUtils.parseXmlResponse(responseXml);
                                String responseNonce = data.get("nonce");
                                // nonce was assigned before the request was sent, so it is
                                // non-null here. A reply with no nonce fails this test.
                                if (nonce.equals(responseNonce)) {
                                    if(SignUtils.verifySign(data, KeyProvider.getSignKey())) {
                                        if("1".equals(data.get("type"))){//免密
                                            noPasswordEnabled = true;
                                            // The switch always receives the inverse of the flag;
                                            // every other call in this class uses the same
                                            // inversion.
                                            switchButton.setSwitchState(!noPasswordEnabled);
                                            if("true".equals(data.get("isInfinite"))){
                                                limitAmount = -1;
                                            }else{
                                                limitAmount = Integer.parseInt(data.get("limitAmount"));
                                            }
                                            showLimitAmount(limitAmount);
                                            limitLayout.setVisibility(View.VISIBLE);
                                            dividerLine.setVisibility(View.VISIBLE);
                                            hintView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv3"));
                                        }else if("2".equals(data.get("type"))){//非免密
                                            noPasswordEnabled = false;
                                            switchButton.setSwitchState(!noPasswordEnabled);
                                            limitLayout.setVisibility(View.GONE);
                                            dividerLine.setVisibility(View.GONE);
                                            hintView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv1"));
                                        }
                                        switchButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // Reached after every parse that completes, so the switch becomes
                            // usable even when the checks fail.
                            switchButton.setVisibility(View.VISIBLE);


                        } catch (XmlPullParserException e) {
                            Log.e(TAG, e.getLocalizedMessage(), e);
                            switchButton.setVisibility(View.VISIBLE);
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), 0).show();
                            requestFailed = true;
                        } catch (IOException e) {
                            Log.e(TAG, e.getLocalizedMessage(), e);
                        }
                        break;
                    case 9999:
                        switchButton.setVisibility(View.VISIBLE);
                        Toast.makeText(context, ResourceUtil.getStringId(context,"net_error"), 0).show();
                        requestFailed = true;
                        break;
                    case 9998:
                        switchButton.setVisibility(View.VISIBLE);
                        Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), 0).show();
                        requestFailed = true;
                        break;
                }
            }
        };
        // The layout also holds a success panel and a confirm button, which this screen does not
        // use.
        successLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        try{
            QueryPayUserInfo queryPayUserInfo = new QueryPayUserInfo();
            queryPayUserInfo.setDigestAlg("MD5");
            // Stored in the field before sending so that the handler can compare it with the
            // reply.
            nonce = RandomUtil.randomString(20);
            queryPayUserInfo.setNonce(nonce);
            queryPayUserInfo.setIDValue(CipherUtil.encrypt(passId.getBytes(), KeyProvider.getEncryptKey()));
            // The sign is computed over the bean's fields before setSign, so the sign itself is
            // not part of the signed map.
            Map<String, String> data = BeanMapper.toMap(queryPayUserInfo);
            String sign = SignUtils.signParams(data, KeyProvider.getSignKey());
            queryPayUserInfo.setSign(sign);
            new StringBuilder().append("send to ").append(UrlUtil.getServerUrl(context)).append("/query/queryFreeLimit.do");
            XmlBuilder.toXml(queryPayUserInfo);
            // Posts "xml=" followed by the request XML to queryFreeLimit.do. The result arrives
            // asynchronously as a message to the handler.
            HttpUtil.sendWithProgress(context, 1, "xml=" + XmlBuilder.toXml(queryPayUserInfo), UrlUtil.getServerUrl(context) + "/query/queryFreeLimit.do", requestType, handler);
        }catch(RequestException e){
            Log.e(TAG, e.getLocalizedMessage(), e);
        }catch(Exception e){
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        titleView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_title"));
        backButton.setOnClickListener(this);
        // 4 is View.INVISIBLE, so the switch stays hidden until the query reply or an error
        // reaches the handler.
        switchButton.setVisibility(4);
        switchButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The dialog opens on ACTION_DOWN, as long as the
                        // query did not fail. In every other case the touch is consumed.
                        if(event.getAction()==MotionEvent.ACTION_DOWN) {
                            if (!requestFailed) {
                                // A new dialog is built on every touch. Only a true result sends a
                                // request, and the current limitAmount goes with it.
                                dialog = new PasswordDialog(context, passId, new PasswordDialog.ResultListener() {
                                    public void onResult(boolean success) {
                                        if (success) {
                                            if (!noPasswordEnabled) {
                                                // "1" is sent while the flag is off. For example,
                                                // with the flag false, success flips it to true,
                                                // calls setSwitchState(false) and shows the limit
                                                // row, divider and tv3 hint.
                                                new FreeLimitRequest(context, passId, limitAmount, "1", new FreeLimitRequest.FreeLimitCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // The flip happens only after the server accepts the
                                                        // change, so a failure leaves the switch as it was.
                                                        noPasswordEnabled = !noPasswordEnabled;
                                                        switchButton.setSwitchState(!noPasswordEnabled);
                                                        if (noPasswordEnabled) {
                                                            limitLayout.setVisibility(View.VISIBLE);
                                                            hintView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv3"));
                                                            dividerLine.setVisibility(View.VISIBLE);
                                                        } else {
                                                            limitLayout.setVisibility(View.GONE);
                                                            hintView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv1"));
                                                            dividerLine.setVisibility(View.GONE);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        // The flag and the switch are not changed on
                                                        // failure.
                                                        Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }).send();
                                            } else {

                                                // "2" is sent while the flag is on. Success flips it
                                                // to false, calls setSwitchState(true) and hides the
                                                // limit row and divider.
                                                new FreeLimitRequest(context, passId, limitAmount, "2", new FreeLimitRequest.FreeLimitCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        noPasswordEnabled = !noPasswordEnabled;
                                                        switchButton.setSwitchState(!noPasswordEnabled);
                                                        if (noPasswordEnabled) {
                                                            limitLayout.setVisibility(View.VISIBLE);
                                                            hintView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv3"));
                                                            dividerLine.setVisibility(View.VISIBLE);
                                                        } else {
                                                            limitLayout.setVisibility(View.GONE);
                                                            hintView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv1"));
                                                            dividerLine.setVisibility(View.GONE);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }).send();
                                            }
                                        }
                                    }
                                });

                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                dialog.show();
                                // Returning false leaves the event unconsumed, so the
                                // SlideSwitch's own touch handling still runs after the dialog
                                // opens.
                                return false;
                            }
                        }
                        return true;
                    }
                });

        // Opens the limit picker with the current limit and passId.
        limitLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,NoPasswordPayLimitActivity.class);
                intent.putExtra("passId", getIntent().getStringExtra("passId"));
                intent.putExtra("limitamount",limitAmount);
                // This put replaces the one above under the same key, so the field value is the
                // one sent.
                intent.putExtra("passId", passId);
                startActivity(intent);

            }

        });

    }

    /**
     * The amount picked in the limit screen arrives here. If the extra is absent, the amount
     * resets to 500 before it is redrawn.
     */
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        limitAmount = intent.getIntExtra("limitamount",500);
        new StringBuilder().append("limitamount = ").append(limitAmount);
        showLimitAmount(limitAmount);
    }

    /**
     * Maps a limit to its string resource. For example, 5000 shows no_password_pay_amount_5000,
     * while an unlisted value such as 2000 leaves the current text as it is.
     */
    public final void showLimitAmount(int limitamount){
        switch(limitamount){
            case 500:
                amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_500"));
                break;
            case 1000:
                amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_1000"));
                break;
            case 5000:
                amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_5000"));
                break;
            case 10000:
                amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_10000"));
                break;
            case -1:
                amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_unlimited"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        if(v.getId() == ResourceUtil.getId(context, "iv_title_back")){
            finish();
        }
    }
}
