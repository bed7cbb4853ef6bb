/*
 * Lists the payment types the server offers for a purchase and starts payment with the one the
 * user taps. initContent copies the purchase details from intent extras into fields and fills the
 * header. onViewsReady fetches the types through getPayTypePage and binds them to a ListView, and
 * onLoadData handles taps. Type 99 goes through a confirmation dialog that calls subscribeVip, and
 * the other types go to PayManager according to spendType. The subscribe success, a RESULT_OK
 * child result and payResult code 0 all store vipType as the user's VIP flag, post
 * AuthRefreshEvent, return result code 1 with the original intent and finish.
 */
package com.brinevik.cmdm.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.event.AuthRefreshEvent;
import com.brinevik.cmdm.event.VipOpenFinishEvent;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.pay.PayType;
import com.brinevik.cmdm.entity.pay.PayTypeList;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.pay.PayManager;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends BaseFragmentActivity {
    private TextView priceView;
    private TextView messageView;
    private TextView explainView;
    private ListView payListView;
    private CommonAdapter payAdapter;
    /**
     * Set to -1 when the extra is missing. Value 1 means an M-coin recharge and 7, 8 or 9 mean
     * opening a VIP, as the inline comments say; any other value starts no PayManager payment.
     */
    private int spendType;
    /**
     * Passed to migupayForOrderVip, and -1 when absent.
     */
    private int payId;
    /**
     * The same list backs the adapter and is indexed by tap position, so its order must match the
     * rows shown.
     */
    private List<PayType> payTypes;
    private int vipType;
    private boolean isReOpen;
    /**
     * The recharge quantity sent when spendType is 1, and -1 when absent.
     */
    private int manbiNum;
    /**
     * The initial 0 is replaced in initContent, with -1 when the extra is missing; only the value
     * 1 combined with spendType 7 changes the request.
     */
    private int vipMonth = 0;
    @Override
    protected void onPrepare(Bundle savedInstanceState) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The extras are read here rather than in onPrepare, which does nothing in this class.
        setTitleText(getIntent().getStringExtra("title"));
        spendType = getIntent().getIntExtra("spendType", -1);
        vipMonth = getIntent().getIntExtra("vipMonth", -1);
        payId = getIntent().getIntExtra("payId", -1);
        vipType = getIntent().getIntExtra("vipType", 0);
        isReOpen = getIntent().getBooleanExtra("isReOpen", false);
        manbiNum = getIntent().getIntExtra("manbiNum", -1);
        setTopBarVisible(true);

        priceView = (TextView) findViewById(R.id.pay_price);
        messageView = (TextView) findViewById(R.id.pay_message);
        payListView = (ListView) findViewById(R.id.pay_listView);

        priceView.setText(getIntent().getStringExtra("price"));
        messageView.setText(getIntent().getStringExtra("message"));
        // The explain extra is rendered as HTML; when it is absent or empty, the whole explain
        // layout is hidden and explainView is never assigned.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("explain"))) {
            explainView = (TextView) findViewById(R.id.explain);
            explainView.setText(Html.fromHtml(getIntent().getStringExtra("explain")));
        }else {
            findViewById(R.id.explainLayout).setVisibility(View.GONE);
        }
        // The list is created here so that it already exists before the first load finishes.
        payTypes = new ArrayList<>();
    }

    @Override
    public void onViewsReady() {
        showProgress2();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("spendType", spendType);
        // isMobilePay is 1 only for spendType 7 with vipMonth 1; spendType 7 with vipMonth 3 sends
        // 0, and so does spendType 8 with vipMonth 1.
        if(spendType == 7 && vipMonth == 1) {
            map.put("isMobilePay", 1);
        }else {
            map.put("isMobilePay" , 0);
        }
            PostRequestBuild.create(this)
                .setApiName("getPayTypePage")
                .setParamMap(map)
                .setParamClass(PayTypeList.class)
                .setNeedProgress(false)
                .build(new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        // setParamClass makes the result a BaseBean that wraps a PayTypeList, and
                        // its isSuccess flag chooses between the list and the API error view.
                        BaseBean resultBean = (BaseBean) response.getResult();
                        if (resultBean != null && resultBean.isSuccess()) {
                            showContent();
                            PayTypeList payTypeList = (PayTypeList) resultBean.getResult();
                            // Clearing before addAll keeps a reload through createReloadListener
                            // from duplicating entries.
                            payTypes.clear();
                            payTypes.addAll(payTypeList.payTypeList);
                            payAdapter = new CommonAdapter<PayType>(PayActivity.this, payTypes, R.layout.pay_listview_item) {
                                @Override
                                public void convert(ViewHolder holder, PayType payType, int position) {
                                    // Logos exist only for payTypeId 1, 2, 4 and 99; for any other
                                    // id this method sets no image and only the name text.
                                    if (payType.payTypeId == 1) {
                                        holder.setImageResource(R.id.pay_logo, R.drawable.hepay_logo);
                                    } else if (payType.payTypeId == 2) {
                                        holder.setImageResource(R.id.pay_logo, R.drawable.alipay_logo);
                                    } else if(payType.payTypeId == 4) {
                                        holder.setImageResource(R.id.pay_logo, R.drawable.wechatpay_logo);
                                    } else if (payType.payTypeId == 99) {
                                        holder.setImageResource(R.id.pay_logo, R.drawable.phonepay_logo);
                                    }
                                    holder.setText(R.id.pay_name, payType.payTypeName);
                                }
                            };
                            payListView.setAdapter(payAdapter);
                        } else {
                            showApiError();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // A network failure shows the error view, whose reload listener runs
                        // onViewsReady and so this whole request again.
                        showErrorMessage(R.string.exception_fail_net_msg);
                    }
                });
    }

    @Override
    public void onLoadData() {
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // payTypeId 99 never reaches PayManager and uses the subscription dialog instead.
                if(payTypes.get(position). payTypeId == 99) {
                    showSubscribeConfirmDialog();
                } else {
                    // Each tap creates a new PayManager, and its result listener is attached only
                    // after the payment call has been issued.
                    PayManager payManager = new PayManager(PayActivity.this);
                    if (spendType == 1) {//充值M币
                        int amount = (int) (Double.valueOf(getIntent().getStringExtra("price")) * 100);
                        // A recharge sends manbiNum and the logged-in account, with the last
                        // argument fixed at 0.
                        payManager.migupayForRechargeMB(payTypes.get(position).payTypeId, manbiNum,
                                UserInfoManager.getUserLoginInfo().getUserInfo().getAccount(), 0);
                    } else if (spendType == 7 || spendType == 8 || spendType == 9) {//开通会员
                        // payTypeId 4 on a VIP purchase requires isWeChatAvilible; otherwise a
                        // toast appears and the method returns before any payment starts or any
                        // listener is attached.
                        if(((payTypes.get(position).payTypeId) == 4)
                            && !AppUtils.isWeChatAvilible(MgdmApplication.getAppContext())) {
                            ToastUtils.showShort(R.string.please_install_wechat);
                            return;
                        }
                        payManager.migupayForOrderVip(spendType, payTypes.get(position).payTypeId, payId);
                    }
                    // This line is reached for every tap that is not 99, including spendType
                    // values for which no payment call was made.
                    payManager.setOnPayResultListener(payResultListener);
                }
            }
        });
    }

    private void showSubscribeConfirmDialog() {
        // Shows the same dialog and subscribeVip request as OtherPayActivity, but a success also
        // posts the events, updates the stored VIP flag and returns code 1.
        AlertDialogBuilder.create(activity)
                .setNegativeButton(R.string.cancel, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(R.string.vipcenter_open_now, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("vipType", vipType);
                        map.put("payType", 99);
                        PostRequestBuild.create(activity)
                                .setApiName("subscribeVip")
                                .setParamMap(map)
                                .build(new RequestListener() {
                                    @Override
                                    public void onSuccess(ResponseBean responseBean) {
                                        ToastUtils.showShort(responseBean.getShowUserMsg());
                                        EventBus.getDefault().post(new VipOpenFinishEvent());
                                        // Updating the stored user info makes the new VIP level
                                        // visible in the app without reloading the profile.
                                        UserInfoManager.getUserLoginInfo().getUserInfo().setVipFlg(vipType);
                                        // Returns result code 1, not RESULT_OK, and hands back the
                                        // original intent as the data.
                                        setResult(1, getIntent());
                                        EventBus.getDefault().post(new AuthRefreshEvent(true, false));
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int errCode, String errMsg) {
                                        ToastUtils.showShort(errMsg);
                                    }
                                });
                        // The dialog closes as soon as the request is sent, so a failure toast
                        // appears over this screen.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }

                })
                .setMessage((vipType == 2) ? getString(!isReOpen ? R.string.open_vip : R.string.reOpen_vip, getString(R.string.vipcenter_svip)) :
                        getString(!isReOpen ? R.string.open_vip : R.string.reOpen_vip, getString(R.string.vipcenter_vip)))
                .setCancelable(false, true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK counts as a completed VIP opening whatever the
        // requestCode; this path posts no VipOpenFinishEvent.
        if (resultCode == RESULT_OK) {
            UserInfoManager.getUserLoginInfo().getUserInfo().setVipFlg(vipType);
            setResult(1, getIntent());
            EventBus.getDefault().post(new AuthRefreshEvent(true, false));
            finish();
        }
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // The error view's reload reruns the whole pay-type request.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewsReady();
            }
        };
    }

    private PayManager.OnPayResultListener payResultListener = new PayManager.OnPayResultListener() {
        @Override
        public void payResult(int code, String msg, String info) {
            // Only code 0 counts as success, but every result shows msg and closes the screen, so
            // a failed payment ends this activity as well.
            if (code == 0) {
                EventBus.getDefault().post(new VipOpenFinishEvent());
                UserInfoManager.getUserLoginInfo().getUserInfo().setVipFlg(vipType);
                setResult(1, getIntent());
                EventBus.getDefault().post(new AuthRefreshEvent(true, false));
            }
            ToastUtils.showShort(msg);
            finish();
        }
    };
}
