/*
 * Shows one tab of the signed-in user's prizes and lets the user act on each one. The prize list
 * is fetched from the award API into prizeList, which backs a single CommonAdapter. A tap on a
 * row's button is dispatched by receive status and prize type to one of several paths: an SMS-code
 * dialog for flow prizes, an address dialog for physical prizes, the redeem-code screen, the mall
 * browser, or the detail screen. A successful receive reloads the list and posts a RefreshEvent of
 * type 2, which every registered instance handles in onRefreshData. The fields selectedPrize,
 * flowDialog, retryButton and countdownSeconds are shared between dialogs, network callbacks and
 * the countdown timer, and a single banner ad is requested on tab 1 while
 * MainActivity.sMainVisible is true.
 */
package com.brinevik.cmdm.ui.my.award;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.loginlib.loginsdk.util.RegisterUtil;
import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.ad.AdApiService;
import com.brinevik.cmdm.apiservice.common.CommonApiService;
import com.brinevik.cmdm.apiservice.my.MyAwardApiService;
import com.brinevik.cmdm.event.RefreshEvent;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdResponseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.award.AddressInfo;
import com.brinevik.cmdm.entity.my.award.MyAwardInfo;
import com.brinevik.cmdm.entity.my.award.PrizeInfo;
import com.brinevik.cmdm.entity.my.award.ReceivePrizeInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.my.vipcenter.UseRedeemCodeActivity;
import com.brinevik.cmdm.util.ClipboardUtils;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.core.utils.CheckParamHelp;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lazy-loading fragment whose behaviour depends on tabIndex, which is read from the arguments once
 * in bindContentView and never changed afterwards.
 */
public class MyAwardListFragment extends BaseLazyFragment {

    private MaterialRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Tab number sent to the prizeList API; it also selects labels and backgrounds. Values 1 to 3
     * have their own branches, and any other value uses the tab-1 texts.
     */
    private int tabIndex = 1;
    /**
     * The adapter holds this same list instance, so clear and addAll followed by
     * notifyDataSetChanged update the rows without building a new adapter.
     */
    private List<PrizeInfo> prizeList = new CopyOnWriteArrayList<PrizeInfo>();
    /**
     * Next page to request: it is reset to 1 for a start-page load and incremented after every
     * successful response.
     */
    private int page = 1;
    /**
     * With 1000 rows per request, load-more asks for another page only when the server total is
     * larger than what has already been added.
     */
    private int pageSize = 1000;
    private CommonAdapter<PrizeInfo> adapter;
    private Context context;

    private RelativeLayout adLayout;
    private View awardProgressView, awardReloadView, awardNoDataView;
    private ImageView awardReloadImage;
    private TextView awardReloadText;
    private ImageView awardNoDataImage;
    private TextView awardNoDataText;
    /**
     * Set when a row's button is tapped; onActivityResult writes the address chosen in
     * MyAddressEditActivity back onto this object.
     */
    private PrizeInfo selectedPrize;
    /**
     * Set as soon as loadAd starts, so the start-page success path does not request a second ad.
     */
    private boolean adRequested;

    /**
     * True while an SMS code request is in flight; sendVCode ignores taps until the request
     * succeeds or fails.
     */
    private boolean smsSending;
    /**
     * Seconds left before the code can be requested again; it is reset to 60 when the countdown
     * ends and when the flow dialog is dismissed.
     */
    private int countdownSeconds = 60;
    /**
     * Replaced by a new Timer on every successful SMS request, and cancelled on dismiss of the
     * flow dialog and in onDestroyViewLazy.
     */
    private Timer countdownTimer;
    /**
     * At most one flow dialog is referenced; showFlowPrizeDialog dismisses the previous one before
     * creating the next.
     */
    private AlertDialog flowDialog;
    private TextView verifyTipText;
    private EditText vCodeEdit;
    private Button retryButton;

    private TextView tipsText;
    /**
     * Used both as the first delay and as the period of the countdown task, so the label changes
     * once per second.
     */
    private final int intervalMillis = 1 * 1000;
    private final int initialPage = 1;

    /**
     * Reassigned from each new address dialog, so bindAddressView, including the call from
     * onActivityResult, writes into the most recently shown dialog.
     */
    RelativeLayout addressLayout, emptyAddressLayout;

    TextView contactMobileText, addressText;

    /**
     * Supplies the layout resource; the lazy base fragment then calls bindContentView with the
     * inflated root.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_myaward_list;
    }

    /**
     * Looks up the views and reads the tab before initView triggers the first load, because
     * loadPrizeList needs refreshLayout, listView and the stub views.
     */
    @Override
    public void bindContentView(View fragmentRoot) {
        context = getContext();
        // Registration is paired with the unregister in onDestroyViewLazy, so onRefreshData
        // receives events only while the view exists.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, which leaves tabIndex at 0 and falls
            // into the default branches below.
            tabIndex = args.getInt("awardTabIndex");
        }
        refreshLayout = (MaterialRefreshLayout) findView(R.id.prizeListRefreshLayout);
        initRefreshListener();
        listView = (ListView) findView(R.id.myAwardCanReceiveListView);
        tipsText = (TextView) findView(R.id.txtTipsView);
        awardProgressView = findView(R.id.award_stub_progress_wait);
        awardReloadView = findView(R.id.award_stub_reload);
        awardNoDataView = findView(R.id.award_stub_no_data);
        awardReloadImage = (ImageView) findView(R.id.img_reload);
        awardReloadText = (TextView) findView(com.melvenia.loginlib.R.id.txt_reload);
        awardNoDataImage = (ImageView) findView(R.id.no_data_image);
        awardNoDataText = (TextView) findView(R.id.no_data_txt);
        // The empty-state text is fixed once per tab; showStateView(3) only toggles its
        // visibility.
        setNoDataText(getNoPrizeText(tabIndex));
    }

    @Override
    public void setNoDataText(String text) {
        awardNoDataText.setText(text);
    }

    /**
     * Maps the tab to its empty-list message, for example tab 3 to no_prize_has_expired. Unknown
     * tabs reuse the tab-1 message.
     */
    private String getNoPrizeText(int tabIndex) {
        String text;
        switch (tabIndex) {
            case 1:
                text = getString(R.string.no_prize_can_receive);
                break;
            case 2:
                text = getString(R.string.no_prize_has_receive);
                break;
            case 3:
                text = getString(R.string.no_prize_has_expired);
                break;
            default:
                text = getString(R.string.no_prize_can_receive);
        }
        return text;
    }

    /**
     * Prefix for the validity line in each row: tab 2 uses the receive-date label and every other
     * tab uses the expiry-date label.
     */
    private String getDateLabel() {
        String label;
        switch (tabIndex) {
            case 1:
                label = getString(R.string.expired_date);
                break;
            case 2:
                label = getString(R.string.receive_date);
                break;
            case 3:
                label = getString(R.string.expired_date);
                break;
            default:
                label = getString(R.string.expired_date);
        }
        return label;
    }

    /**
     * Statuses 2 and 5 get color_cccccc and every other status gets frame_color_1a1a1a. These are
     * the same two statuses for which isReceiveEnabled disables the button, so disabled buttons
     * also change colour.
     */
    private int getStatusTextColor(int receiveStatus) {
        int color = com.melvenia.loginlib.R.color.frame_color_1a1a1a;
        switch (receiveStatus) {
            case 1:
                color = com.melvenia.loginlib.R.color.frame_color_1a1a1a;
                break;
            case 2:
                color = R.color.color_cccccc;
                break;
            case 3:
                color = com.melvenia.loginlib.R.color.frame_color_1a1a1a;
                break;
            case 4:
                color = com.melvenia.loginlib.R.color.frame_color_1a1a1a;
                break;
            case 5:
                color = R.color.color_cccccc;
                break;
            default:
                color = com.melvenia.loginlib.R.color.frame_color_1a1a1a;
        }
        return color;
    }

    /**
     * Routes a button tap by receive status and then, for status 1, by prize type compared as a
     * string. For example, status 1 with type "3" opens the address dialog, and status 4 opens the
     * detail screen. Statuses 2, 5 and unknown values do nothing.
     */
    private void handlePrizeClick(final PrizeInfo prizeModel) {
        switch (prizeModel.getReceiveStatus()) {
            case 1: // 1 待领取
                // Types other than "1", "3" and "7" are received at once. They go through the
                // code-based endpoint in requestReceivePrize with no vCode set.
                if (prizeModel.getPrizeType().equals(String.valueOf(1))) {
                    // 1 流量
                    showFlowPrizeDialog(prizeModel);
                } else if (prizeModel.getPrizeType().equals(String.valueOf(3))) {
                    // 3 实物 对话框
                    showAddressPrizeDialog(prizeModel);
                } else if (prizeModel.getPrizeType().equals(String.valueOf(7))) {
                    // 7 兑换码
                    useRedeemCode(prizeModel);
                } else {
                    // 领取直接点
                    ReceivePrizeInfo receivePrizeInfo = new ReceivePrizeInfo();
                    receivePrizeInfo.setPrizeId(prizeModel.getPrizeId());
                    receivePrizeInfo.setPrizeType(prizeModel.getPrizeType());
                    requestReceivePrize(receivePrizeInfo);
                }
                break;
            case 2: // 2 不可领取
                break;
            case 3: // 打开商城
                openMall(prizeModel);
                break;
            case 4: // 查看详情
                openPrizeDetail(prizeModel);
                break;
            case 5:
                break;
            default:
                break;
        }
    }

    /**
     * Type "3" calls receivePrizeByAddress with the address id; every other type calls
     * receivePrizeByVcode with the entered code. Both requests send the passId decrypted with the
     * user key, and bindUntilEvent drops the result once the fragment is destroyed.
     */
    private void requestReceivePrize(final ReceivePrizeInfo receivePrizeInfo) {
        final MyAwardApiService service = ApiServiceManager.create(MyAwardApiService.class);
        // 领取实物
        (receivePrizeInfo.getPrizeType().equals(String.valueOf(3))
                ? service.receivePrizeByAddress(receivePrizeInfo.getPrizeId(), receivePrizeInfo.getPrizeType(),
                        receivePrizeInfo.getAddressId(), AESUtils.decrypt(EncryptManager.getUserKey(), UserInfoManager.getUserLoginInfo().getPassId()))
                : service.receivePrizeByVcode(receivePrizeInfo.getPrizeId(), receivePrizeInfo.getPrizeType(),
                        receivePrizeInfo.getvCode(), AESUtils.decrypt(EncryptManager.getUserKey(), UserInfoManager.getUserLoginInfo().getPassId())))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber<ResponseBean>() {
                    // ProgressSubscriber delivers the response here, and the handling is delegated
                    // to handleResponse below.
                    @Override
                    protected void onNext(final ResponseBean bean, int position) {
                        handleResponse(bean, position);
                    }

                    // Picks the toast text by prize type: "1" also dismisses the flow dialog, "2"
                    // uses its own message, and every other type gets receive_success.
                    protected void handleResponse(final ResponseBean responseBean, int position) {
                        int resourceId = R.string.receive_success;
                        String type = receivePrizeInfo.getPrizeType();
                        // 领取流量
                        if (type.equals(String.valueOf(1))) {
                            // Dismissing the flow dialog also runs its dismiss listener, which
                            // cancels the countdown and resets it to 60.
                            if (flowDialog != null) {
                                flowDialog.dismiss();
                            }
                            resourceId = R.string.receive_success_get_flow;
                        } else if (type.equals(String.valueOf(2))) {
                            resourceId = R.string.receive_success_get_mangou;
                        }
                        ToastUtils.showShort(getString(resourceId));
                        // Reloads from page 1 so the received prize moves to its new status.
                        loadPrizeList(true);

                        // Type 2 with needRefresh set is what onRefreshData reacts to, so each
                        // registered instance of this fragment reloads, including this one a
                        // second time.
                        RefreshEvent event = new RefreshEvent();
                        event.setRefreshType(2);
                        event.setNeedRefresh(true);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    protected void onError(AppException exception, int position, int requestType) {
                        ToastUtils.showShort(exception.getMessage());
                    }
                }.showProgress(getActivity(), "", false));
    }

    // 领取实物对话框
    private void showAddressPrizeDialog(final PrizeInfo prizeInfo) {
        // Builds the physical-prize dialog from dialog_entity_prize and fills in the activity, the
        // prize name and the current address. The confirm button reads prizeInfo's address at
        // click time, so an address picked in the edit screen and set on selectedPrize, which is
        // the same object, is used without rebuilding the dialog.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_entity_prize, null);
        // 1 创建弹出框
        AlertDialog dialog = DialogBuilder.with(context).setTitle(R.string.entity_prize_receive_title)
                .setNegativeButton(R.string.entity_prize_receive_cancel, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).setPositiveButton(TextUtils.isEmpty(prizeInfo.getButtonTxt()) ? getString(R.string.entity_prize_receive_confirm) : prizeInfo.getButtonTxt(), new DialogBuilder.DialogButtonListener() {
                    // The button label comes from the prize's own button text, or from the default
                    // resource when that text is empty.
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // Without an address the dialog stays open with a toast; the user must
                        // first pick one through the empty-address layout.
                        if (prizeInfo.getAddressInfo() == null) {
                            ToastUtils.showShort(R.string.addr_empty);
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            ReceivePrizeInfo info = new ReceivePrizeInfo();
                            info.setPrizeId(prizeInfo.getPrizeId());
                            info.setPrizeType(prizeInfo.getPrizeType());
                            info.setAddressId(prizeInfo.getAddressInfo().getAddressId());
                            requestReceivePrize(info);
                        }
                    }
                }).setView(layout).create(false, true);

        // 数据绑定
        TextView activity = (TextView) layout.findViewById(R.id.activity);
        // The name passes through fromHtml and then trim, so markup and surrounding whitespace do
        // not reach the label.
        TextView prizeName = (TextView) layout.findViewById(R.id.prize);
        activity.setText(getString(R.string.entity_activity, prizeInfo.getPrizeGetWay()));
        prizeName.setText(getString(R.string.entity_prize, StringHelp.fromHtml(prizeInfo.getPrizeName()).toString().trim()));

        // These fields must be set before bindAddressView, which writes into them.
        addressLayout = (RelativeLayout) layout.findViewById(R.id.addr_layout);
        emptyAddressLayout = (RelativeLayout) layout.findViewById(R.id.empty_layout);
        contactMobileText = (TextView) layout.findViewById(R.id.contact_mobile);
        addressText = (TextView) layout.findViewById(R.id.addr);

        bindAddressView(prizeInfo);

        // The dialog is shown only after binding, so it opens with the address section already
        // chosen.
        dialog.show();
    }

    /**
     * 使用兑换码
     */
    private void useRedeemCode(PrizeInfo prizeInfo) {
        int vipFlag = UserInfoManager.getUserLoginInfo().getUserInfo().getVipFlg();
        if (vipFlag == 1) {
            ToastUtils.showShort(R.string.redeem_code_no_supported_as_vip);
            return;
        } else if (vipFlag == 2) {
            ToastUtils.showShort(R.string.redeem_code_no_supported_as_svip);
            return;
        }

        String code = prizeInfo.getRedeemCode();
        if (!TextUtils.isEmpty(code)) {
            UseRedeemCodeActivity.startWithCode(getHostActivity(), code);
        }
    }

    /**
     * Decrypts name, mobile and address with the user key, then shows either the filled address
     * block or the empty placeholder. Both blocks open MyAddressEditActivity with request code 1,
     * which onActivityResult matches.
     */
    private void bindAddressView(final PrizeInfo prizeInfo) {
        // 检查地址信息
        if (prizeInfo.getAddressInfo() != null) {
            // The address fields are stored encrypted on the AddressInfo, so each one is decrypted
            // before it is displayed.
            String contactName = decryptField(prizeInfo.getAddressInfo().getName());
            String contactMobile = decryptField(prizeInfo.getAddressInfo().getMobile());
            String contactAddr = decryptField(prizeInfo.getAddressInfo().getAddress());

            contactMobileText.setText(getString(R.string.contact_mobile, contactName, contactMobile));
            addressText.setText(contactAddr);
            addressLayout.setVisibility(View.VISIBLE);
            emptyAddressLayout.setVisibility(View.GONE);

            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyAddressEditActivity.class);

                    AddressInfo addressInfo = prizeInfo.getAddressInfo();
                    // This marks the prize's own AddressInfo object as default before sending it
                    // as the "prizeAddressEdit" extra, so the change is also visible through
                    // prizeList.
                    addressInfo.setIsDefault(1);

                    intent.putExtra("prizeAddressEdit", prizeInfo.getAddressInfo());
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            // With no address, tapping the placeholder starts the editor with no extra, so a new
            // address is created.
            addressLayout.setVisibility(View.GONE);
            emptyAddressLayout.setVisibility(View.VISIBLE);
            emptyAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyAddressEditActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    // 流量领取对话框
    private void showFlowPrizeDialog(final PrizeInfo prizeModel) {
        // Dismissing the old dialog first stops its countdown through its dismiss listener, so
        // only one timer drives retryButton.
        if (flowDialog != null) {
            flowDialog.dismiss();
        }

        // Builds the flow-prize dialog; the negative button closes it, and the positive button
        // validates the typed code and submits it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_flow_prize, null);
        // 1 创建弹出框
        flowDialog = DialogBuilder.with(context).setTitle(R.string.flow_prize_receive_title)
                .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        if (flowDialog != null) {
                            flowDialog.dismiss();
                        }
                    }
                }).setPositiveButton(TextUtils.isEmpty(prizeModel.getButtonTxt()) ? getString(R.string.flow_prize_receive_confirm) : prizeModel.getButtonTxt(), new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // Validation order: an empty code shows the hint toast, a code shorter
                        // than 6 characters, such as "12345", shows vcode_least_six, and otherwise
                        // the receive request is sent.
                        String vCode = vCodeEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(vCode)) {
                            ToastUtils.showShort(R.string.sms_code_hint);
                        } else if (vCode.length() < 6) {
                            ToastUtils.showShort(R.string.vcode_least_six);
                        } else {
                            ReceivePrizeInfo info = new ReceivePrizeInfo();
                            info.setPrizeId(prizeModel.getPrizeId());
                            info.setPrizeType(prizeModel.getPrizeType());
                            info.setvCode(vCode);
                            requestReceivePrize(info);
                        }
                    }
                }).setView(layout).create(false, true);

        // Cancelling the timer and restoring 60 here means a later flow dialog starts a full
        // countdown again.
        flowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownSeconds = 60;// 清空
            }
        });

        // These fields point at the new layout, so sendVCode and the countdown update the dialog
        // that is currently shown.
        verifyTipText = (TextView) layout.findViewById(R.id.tips);
        verifyTipText.setText(getString(R.string.need_vcode));
        vCodeEdit = (EditText) layout.findViewById(R.id.code);
        retryButton = (Button) layout.findViewById(R.id.retry);
        // The button starts enabled with the get-code label; a tap disables it until the request
        // fails or the countdown ends.
        retryButton.setEnabled(true);
        retryButton.setText(getString(R.string.sms_get_vcode));

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request keeps a second tap from starting another SMS
                // request while one is pending.
                retryButton.setEnabled(false);
                sendVCode();
            }
        });

        flowDialog.show();// 弹出
    }

    /**
     * 发送验证码
     */
    private void sendVCode() {
        // Only one request runs at a time. An empty mobile number and an invalid one get different
        // toasts, and a valid number shows it in the tip before requesting a code for the
        // encrypted phone.
        if (smsSending == false) {
            String mobile = UserInfoManager.getUserLoginInfo().getUserInfo().getMobile();
            if (!RegisterUtil.vaildPhoneNumber(mobile)) {
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(com.melvenia.loginlib.R.string.dm_toast_phone_empty);
                } else {
                    ToastUtils.showShort(com.melvenia.loginlib.R.string.dm_toast_phone_invaild);
                }
            } else {
                // Set before the request and cleared in both callbacks, so a failed request does
                // not block later attempts.
                smsSending = true;
                verifyTipText.setText(getString(R.string.sms_code_tips, UserInfoManager.getUserLoginInfo().getUserInfo().getMobile()));
                ApiServiceManager.create(CommonApiService.class).getMobileVCode(UserInfoManager.getUserLoginInfo().getUserInfo().getEncryptedPhone())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new ProgressSubscriber<ResponseBean>() {
                            @Override
                            protected void onNext(final ResponseBean bean, int position) {
                                handleResponse(bean, position);
                            }

                            protected void handleResponse(final ResponseBean responseBean, int position) {
                                // On success the flag is cleared and the one-second countdown
                                // starts, and the countdown re-enables the button when it ends.
                                smsSending = false;
                                startCountdown();
                            }

                            @Override
                            protected void onError(AppException exception, int position, int requestType) {
                                // On failure the button is enabled again at once, because no
                                // countdown was started.
                                smsSending = false;
                                if (retryButton != null) {
                                    retryButton.setEnabled(true);
                                }
                                ToastUtils.showShort(exception.getMessage());
                            }
                        }.showProgress(getActivity(), R.string.get_mobile_vcode, false));
            }
        }
    }

    /**
     * 是否允许领取
     */
    private boolean isReceiveEnabled(int status) {
        // Only statuses 2 and 5 disable the button; statuses 1, 3, 4 and unknown values leave it
        // enabled.
        boolean enabled = true;
        switch (status) {
            case 1:// 1 待领取
                enabled = true;
                break;
            case 2:// 2 不可领取
                enabled = false;
                break;
            case 3:// 打开商城
                enabled = true;
                break;
            case 4:// 查看详情
                enabled = true;
                break;
            case 5:
                enabled = false;
                break;
            default:
                enabled = true;
        }
        return enabled;
    }

    /**
     * 奖品信息记录顶部背景
     */
    private int getPrizeTopBg(String prizeType) {
        // The result depends only on the tab: tab 3 uses the expired background and every other
        // tab uses the normal top background.
        int background;
        switch (tabIndex) {
            case 1:
                background = R.drawable.prize_info_bg_top;
                break;
            case 2:
                background = R.drawable.prize_info_bg_top;
                break;
            case 3:
                background = R.drawable.prize_info_expired_bg;
                break;
            default:
                background = R.drawable.prize_info_bg_top;
        }
        return background;
    }

    /**
     * 奖品信息记录底部背景
     */
    private int getPrizeBottomBg(String prizeType) {
        // Tab 3 always gets gray. Other tabs parse the type: 1 and 4 give blue, 2 green, 3 purple,
        // 7 orange, and anything else gray. For example, type "4" on tab 1 gives blue.
        int background = R.drawable.prize_info_bg_bottom_gray;
        if (tabIndex != 3) {
            switch (Integer.parseInt(prizeType)) {
                case 1:
                case 4:
                    background = R.drawable.prize_info_bg_bottom_blue;
                    break;
                case 2:
                    background = R.drawable.prize_info_bg_bottom_green;
                    break;
                case 3:
                    background = R.drawable.prize_info_bg_bottom_purple;
                    break;
                case 7:
                    background = R.drawable.prize_info_bg_bottom_orange;
                    break;
                default:
                    background = R.drawable.prize_info_bg_bottom_gray;
            }
        }
        return background;
    }

    /**
     * First load of the tab. The ad is requested here only for tab 1 while the main screen flag is
     * set, and loadAd then sets adRequested so the list's success path skips it.
     */
    @Override
    public void initView() {
        loadPrizeList(true);
        if (tabIndex == 1 && MainActivity.sMainVisible) {
            loadAd();
        }
    }

    /**
     * 初始化刷新事件
     */
    private void initRefreshListener() {
        // Pull-to-refresh reloads nothing here and ends at once. Only load-more fetches data,
        // continuing from the current page.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            // Pull-to-refresh is closed immediately without reloading.
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Passing false keeps the page counter and appends the next page to prizeList.
                loadPrizeList(false);
            }
        });
    }

    /**
     * The reload action restarts from page 1, which also switches the stubs back to the loading
     * state.
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrizeList(true);
            }
        };
    }

    /**
     * 显示状态列表
     */
    private void showStateView(int state) {
        // The states are -1, 1, 2 and 3, and each one shows at most one of the three stub views;
        // any other value leaves them unchanged. The failure state also refreshes the reload
        // message.
        switch (state) {
            case -1:// 加载失败
                awardReloadView.setVisibility(View.VISIBLE);
                awardNoDataView.setVisibility(View.GONE);
                awardProgressView.setVisibility(View.GONE);
                updateReloadView();
                break;
            case 1:// 加载中
                awardReloadView.setVisibility(View.GONE);
                awardNoDataView.setVisibility(View.GONE);
                awardProgressView.setVisibility(View.VISIBLE);
                break;
            case 2:// 正常
                awardReloadView.setVisibility(View.GONE);
                awardNoDataView.setVisibility(View.GONE);
                awardProgressView.setVisibility(View.GONE);
                break;
            case 3:// 没数据
                awardReloadView.setVisibility(View.GONE);
                awardNoDataView.setVisibility(View.VISIBLE);
                awardProgressView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Chooses the no-network image and text when the network is unavailable, and the generic
     * failure tips otherwise.
     */
    private void updateReloadView() {
        // Any exception, such as getContext() returning null after the fragment has been detached,
        // is ignored and leaves the reload view as it was.
        try {
            if (!NetworkUtils.isNetworkAvailable()) {
                awardReloadImage.setImageResource(R.drawable.no_net_img);
                awardReloadText.setText(getContext().getString(R.string.txt_load_fail_net_unuse));
            } else {
                awardReloadImage.setImageResource(com.melvenia.loginlib.R.drawable.loading_fail);
                awardReloadText.setText(getContext().getString(com.melvenia.loginlib.R.string.txt_load_fail_tips));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 加载我的奖品信息列表
     */
    private void loadPrizeList(final boolean isStartPage) {
        // A start-page load resets the page counter and shows the loading stub. Only start-page
        // loads switch the stubs to the failure or empty state, while load-more results just end
        // the load-more spinner.
        if (isStartPage) {
            page = 1;
            showStateView(1);
        }

        ApiServiceManager.create(MyAwardApiService.class).prizeList(tabIndex, page, pageSize)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber<ResponseBean<MyAwardInfo>>() {
                    @Override
                    protected void onNext(final ResponseBean bean, int position) {
                        handleResponse(bean, position);
                    }

                    @Override
                    protected void onError(AppException exception, int position, int requestType) {
                        // A failed load-more keeps the rows already shown and only stops the
                        // spinner.
                        if (isStartPage) {
                            showStateView(-1);
                        }
                        refreshLayout.finishRefreshLoadMore();
                    }

                    protected void handleResponse(final ResponseBean<MyAwardInfo> responseBean, int position) {
                        // The counter advances even when the result is empty. For example, a
                        // successful first page leaves page at 2 for the next load-more.
                        page++;

                        MyAwardInfo myAwardInfo = responseBean.getResult();
                        // An empty or missing result on a start page shows the no-data stub
                        // without clearing prizeList.
                        if (myAwardInfo == null || (myAwardInfo.getPrizeList() == null) || (myAwardInfo.getPrizeList().size() <= 0)) {
                            if (isStartPage) {
                                showStateView(3);
                            }
                            refreshLayout.finishRefreshLoadMore();
                            return;
                        }

                        // The tips banner is shown only on tab 1 when the server sends non-empty
                        // tips; otherwise it is hidden.
                        if (!TextUtils.isEmpty(myAwardInfo.getTips()) && tabIndex == 1) {
                            tipsText.setVisibility(View.VISIBLE);
                            tipsText.setText(myAwardInfo.getTips());
                        } else {
                            tipsText.setVisibility(View.GONE);
                        }
                        // A start page replaces the rows and a load-more appends to them.
                        if (isStartPage) {
                            prizeList.clear();
                        }
                        prizeList.addAll(myAwardInfo.getPrizeList());
                        // The adapter is created once, bound to prizeList, and attached to
                        // listView; later loads only notify it.
                        if (adapter == null) {
                            adapter = new CommonAdapter<PrizeInfo>(context, prizeList, R.layout.award_list_item) {
                                // Binds one row: backgrounds, icon, texts, button state and
                                // colour, and the click and long-press handlers. On tab 3 the name
                                // and source texts are drawn in color_cccccc.
                                @Override
                                public void convert(ViewHolder holder, final PrizeInfo prizeModel, int position) {
                                    holder.setBackgroundRes(R.id.topContentLayout, getPrizeTopBg(prizeModel.getPrizeType()));// 顶部背景
                                    holder.setBackgroundRes(R.id.bottomContentLayout, getPrizeBottomBg(prizeModel.getPrizeType()));// 底部背景

                                    ImageLoader.with((ImageView) holder.getView(R.id.imgPrizeIcon))
                                            .load(prizeModel.getPrizePicUrl())
                                            .placeholder(R.drawable.default_img)
                                            .useMemoryCache(true)
                                            .into();
                                    holder.setText(R.id.txtPrizeGetWay, StringHelp.fromHtml(prizeModel.getPrizeGetWay()));
                                    holder.setText(R.id.txtPrizeName, StringHelp.fromHtml(prizeModel.getPrizeName()));
                                    if (tabIndex == 3) {
                                        ((TextView) holder.getView(R.id.txtPrizeName)).setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
                                        ((TextView) holder.getView(R.id.txtPrizeGetWay)).setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
                                    }

                                    // The awards line is the label, then createTime, then a
                                    // trailing dash; the validity line uses the tab's date label.
                                    holder.setText(R.id.txtAwardsDate, getString(R.string.awards_date) + prizeModel.getCreateTime() + "—");
                                    holder.setText(R.id.txtValidityDate, getDateLabel() + prizeModel.getValidity());
                                    // Short button labels are padded with spaces by padText before
                                    // they are set.
                                    holder.setText(R.id.txtPrizeReceiveBtn, padText(prizeModel.getButtonTxt()));
                                    // Enabled state and text colour both come from receiveStatus,
                                    // so statuses 2 and 5 give a disabled, differently coloured
                                    // button.
                                    holder.getView(R.id.txtPrizeReceiveBtn).setEnabled(isReceiveEnabled(prizeModel.getReceiveStatus()));

                                    ((TextView) holder.getView(R.id.txtPrizeReceiveBtn)).setTextColor(getContext().getResources().getColor(getStatusTextColor(prizeModel.getReceiveStatus())));

                                    holder.getView(R.id.txtPrizeReceiveBtn).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Recording the row's prize lets onActivityResult find
                                            // it after the address editor returns.
                                            selectedPrize = prizeModel;
                                            handlePrizeClick(prizeModel);
                                        }
                                    });
                                    holder.getView(R.id.txtPrizeName).setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {
                                            boolean copySuccess = false;
                                            // Long press copies the redeem code only for type 7
                                            // prizes that have a non-empty code. It returns true
                                            // only after copying, so in every other case the long
                                            // press is not consumed.
                                            if (Integer.valueOf(prizeModel.getPrizeType()) == 7)// 兑换码的处理
                                            {
                                                String redeemCode = prizeModel.getRedeemCode();
                                                PrintLog.i("MyAwardListFragment", "prizeName:" + prizeModel.getPrizeName());
                                                if (!TextUtils.isEmpty(redeemCode)) {
                                                    ClipboardUtils.copyToClipboard(getHostActivity(), redeemCode);
                                                    ToastUtils.showShort(R.string.copy_redeem_code_success);
                                                    copySuccess = true;
                                                }
                                            }
                                            return copySuccess;
                                        }
                                    });
                                }
                            };
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // On a successful start page the list is shown, and the ad is requested if
                        // it has not been requested yet under the same tab-1 and main-screen
                        // conditions as initView.
                        if (isStartPage) {
                            showStateView(2);
                            // 加载广告图
                            if (tabIndex == 1 && MainActivity.sMainVisible && !adRequested) {
                                loadAd();
                            }
                        }

                        refreshLayout.finishRefreshLoadMore();
                        // Load-more is turned off when the server total equals the number of rows
                        // held. For example, a total of 5 with 5 rows loaded turns it off.
                        if (myAwardInfo.getTotal() == prizeList.size()) {
                            refreshLayout.setLoadMore(false);
                        }
                    }
                });
    }

    /**
     * 获取广告图
     */
    private void loadAd() {
        // The flag is set before the request, so any later call path that checks it will not issue
        // a second ad query.
        adRequested = true;
        ApiServiceManager.create(AdApiService.class).adQuery("720_01", "02")
                .subscribe(new ProgressSubscriber<ResponseBean<AdResponseBean>>() {
                    @Override
                    protected void onNext(final ResponseBean bean, int position) {
                        handleResponse(bean, position);
                    }

                    protected void handleResponse(final ResponseBean<AdResponseBean> responseBean, int position) {
                        // A missing result, a missing response or an empty ad list shows nothing;
                        // otherwise only the first ad is displayed.
                        AdResponseBean adResponseBean = responseBean.getResult();
                        if (adResponseBean == null || adResponseBean.getAdQueryResponse() == null
                                || adResponseBean.getAdQueryResponse().getAdList() == null
                                || adResponseBean.getAdQueryResponse().getAdList().size() <= 0) {
                            return;
                        }
                        AdDetailInfo detailInfo = adResponseBean.getAdQueryResponse().getAdList().get(0);
                        if (detailInfo != null) {
                            // Any exception while building the banner is printed and the list
                            // stays usable.
                            try {
                                showAd(detailInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 显示广告
     */
    private void showAd(final AdDetailInfo ad) {
        // Rebuilds the banner inside rlAdLayout: a full-width image 60dp high, a 20dp close button
        // at the top right, and a badge at the bottom left. It then shows the layout and reports
        // the impression.
        adLayout = (RelativeLayout) findView(R.id.rlAdLayout);
        // Clearing first means a repeated call replaces the banner instead of stacking a second
        // copy.
        adLayout.removeAllViews();

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, DensityUtils.dp2px(context, 60));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报广告点击
                AdReporter.reportClick(ad.getAdInsertUrl(), ad.getAdClickUrlList(),
                        ad.getAdInsertCode(), ad.getAdIndex(), ad.getAdId());
                // A click reports to the ad's click URLs and then opens the ad link according to
                // its link type.
                handleLinkClick(CheckParamHelp.parseInt(ad.getAdLinkType()), ad.getAdUrl());
            }
        });
        ImageLoader.with(imageView).load(ad.getImgUrl()).into();
        adLayout.addView(imageView, imgParams);

        // 关闭
        ImageView closeImageView = new ImageView(context);
        closeImageView.setBackgroundResource(R.drawable.ad_close_img);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The static flag is cleared, so later loads in any instance that check
                    // MainActivity.sMainVisible skip the ad.
                    MainActivity.sMainVisible = false;
                    adLayout.removeAllViews();
                    adLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                DensityUtils.dp2px(context, 20),
                DensityUtils.dp2px(context, 20));
        // The margins are raw pixels, while the button size is converted from dp.
        margin.setMargins(0, 4, 4, 0);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(margin);
        // The close button is pinned to the right edge and drawn over the banner image, which was
        // added before it.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adLayout.addView(closeImageView, closeParams);

        // 左下角广告图标
        ImageView imageView2 = new ImageView(context);
        imageView2.setBackgroundResource(R.drawable.ad_left_bottom);
        RelativeLayout.LayoutParams imgParams2 = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imgParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLayout.addView(imageView2, imgParams2);

        // The layout is made visible only after all three child views have been added.
        adLayout.setVisibility(View.VISIBLE);

        // 上报广告展示
        AdReporter.reportShow(ad.getAdInsertUrl(), ad.getAdImpressUrlList(), ad.getAdInsertCode(),
                ad.getAdIndex(), ad.getAdId());
    }

    /**
     * Link type 1 opens the in-app browser, type 2 opens the URL through AppUtils when it is
     * non-empty, and type 0 or any other value does nothing.
     */
    private void handleLinkClick(int clickParam, String clickUrl) {
        switch (clickParam) {
            case 0:
                break;
            case 1:
                PrintLog.e("dev", "..内置浏览器..");
                openInBuiltBrowser(context, clickUrl);
                break;
            case 2:
                if (!TextUtils.isEmpty(clickUrl)) {
                    AppUtils.openUrl(context, clickUrl);
                }
                break;
        }
    }

    /**
     * Starts InBuiltBrowserActivity with the url and a from value of 2, but only when the url is
     * non-empty.
     */
    private void openInBuiltBrowser(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, InBuiltBrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("from", 2);
            context.startActivity(intent);
        }
    }

    /**
     * Loading is started from initView, so nothing is needed here.
     */
    @Override
    public void initData() {
    }

    /**
     * Pads a label to four characters: length 3 gets one leading space, length 2, as in "ab",
     * becomes " ab ", and length 1 gets one leading and two trailing spaces. Labels of any other
     * length are returned unchanged.
     */
    private String padText(String text) {
        if (text.length() == 3) {
            text = " " + text;
        } else if (text.length() == 2) {
            text = " " + text + " ";
        } else if (text.length() == 1) {
            text = " " + text + "  ";
        }
        return text;
    }

    /**
     * 打开商城
     */
    private void openMall(PrizeInfo prizeInfo) {
        // Opens the mall URL in the in-app browser with an empty title, a from value of 2, and the
        // prize's SSO flag and share id.
        Intent intent = new Intent(getActivity(), InBuiltBrowserActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", prizeInfo.getMallUrl());
        intent.putExtra("from", 2);
        intent.putExtra("ssoLogin", prizeInfo.isNeedSSO());
        intent.putExtra("shareId", prizeInfo.getShareId());
        startActivity(intent);
    }

    /**
     * 打开奖品详情
     */
    private void openPrizeDetail(PrizeInfo info) {
        // Passes the whole PrizeInfo as the "prizeDetail" extra to MyAwardDetailActivity.
        Intent intent = new Intent(getActivity(), MyAwardDetailActivity.class);
        intent.putExtra("prizeDetail", info);
        startActivity(intent);
    }

    /**
     * Cancels any countdown before the views go away, then unregisters to match the register in
     * bindContentView.
     */
    @Override
    protected void onDestroyViewLazy() {
        if (countdownTimer != null) countdownTimer.cancel();
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and reloads page 1 only for events with needRefresh set and refresh
     * type 2, the kind posted after a successful receive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshEvent refreshEvent) {
        PrintLog.i("event", getClass().getSimpleName() + " " + refreshEvent.isNeedRefresh());

        if (refreshEvent.isNeedRefresh()) {
            //2 奖品中心刷新
            if (refreshEvent.getRefreshType() == 2) {
                loadPrizeList(true);
            }
        }
    }

    /**
     * Counts down on a Timer thread and posts each label change to the UI thread through the host
     * activity. Starting at 60, ticks 1 to 59 show 59 down to 1; the next tick resets the count to
     * 60, re-enables the button with the retry label, and cancels this task.
     */
    private void startCountdown() {
        countdownTimer = new Timer();

        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks are skipped while the activity is not running, so the count does not
                // advance during those ticks.
                if (AppUtils.isActivityRunning(getActivity())) {
                    if (countdownSeconds > 1) {
                        countdownSeconds--;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (retryButton != null) {
                                    retryButton.setText(getString(R.string.sms_retry_with_seconds, countdownSeconds));
                                }
                            }
                        });
                    } else {
                        countdownSeconds = 60;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (retryButton != null) {
                                    retryButton.setEnabled(true);
                                    retryButton.setText(R.string.sms_retry);
                                }
                            }
                        });
                        cancel();
                    }
                }
            }
        }, intervalMillis, intervalMillis);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the address editor, request code 1, is handled. Any
        // exception, for example from a null data intent, is ignored.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            try {
                AddressInfo selectedAddressInfo = (AddressInfo) data.getSerializableExtra("addr");
                // The address goes onto the prize that was tapped, and the address dialog's views
                // are rebound to show it.
                selectedPrize.setAddressInfo(selectedAddressInfo);
                bindAddressView(selectedPrize);

                // 更新数据
                for (int i = 0; i < prizeList.size(); i++) {
                    // On tab 1 the new address is also copied to every physical prize (type "3")
                    // that has no address or has the same address id. For example, a prize without
                    // an address and one with the same id are both updated, while a prize with a
                    // different id keeps its own address.
                    if ((prizeList.get(i).getPrizeType() != null) &&
                            (tabIndex == 1) &&
                            ((prizeList.get(i).getAddressInfo() == null) || (prizeList.get(i).getAddressInfo().getAddressId().equals(selectedPrize.getAddressInfo().getAddressId()))) &&
                            (prizeList.get(i).getPrizeType().equals(String.valueOf(3)))) {
                        prizeList.get(i).setAddressInfo(selectedAddressInfo);
                    }
                }
                // The rows are redrawn so they reflect the updated AddressInfo values.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Decrypts one stored address field with the key from EncryptManager through AESUtils.
     */
    private String decryptField(String value) {
        return AESUtils.decrypt(EncryptManager.getUserKey(), value);
    }
}
