/*
 * Hosts the recommendation screen: a tab strip over a ViewPager with three child pages, a search
 * button and a suspend bar view. After binding, it registers with EventBus, and incoming events
 * drive server queries. A campaign event fetches active campaigns and shows a dialog, toast or SMS
 * prompt for each one according to its claim style, and otherwise falls back to a one-time
 * newer-lead dialog; login, forced logout and bar events re-query the suspend bar. Prize claims
 * run inside a LoginProxyAction callback, and the SMS path records the pending campaign so the
 * send-result broadcast can report back to the server. EventBus and the SMS receiver are released
 * in onDestroy.
 */
package com.brinevik.cmdm.ui.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.campaign.CampaignApiService;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.event.CampaignEvent;
import com.brinevik.cmdm.event.LaqiyaActiveEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.NetworkException;
import com.brinevik.cmdm.exception.NoNetworkException;
import com.brinevik.cmdm.entity.active.ProvincialActiveInfo;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.campaign.CampaignInfo;
import com.brinevik.cmdm.entity.campaign.CampaignList;
import com.brinevik.cmdm.entity.campaign.UgNewerLeadEntity;
import com.brinevik.cmdm.entity.campaign.UgSuspendBarEntity;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.adapter.TabTitleAdapter;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.find.search.SearchContentActivity;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.main.active.ActiveDialog;
import com.brinevik.cmdm.ui.my.award.MyAwardActivity;
import com.brinevik.cmdm.ui.recommend.view.LaqiyaActiveView;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.component.uikit.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinevik.component.uikit.viewpagerindicator.indicator.IndicatorPagerController;
import com.brinevik.component.uikit.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ContextUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.core.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐(主Fragment)
 */
public class RecomdMainFragment extends BaseLazyFragment {
    /**
     * Static flags consumed by setUserVisibleHint: when the fragment becomes visible with one of
     * them set, the pager moves to page 0 or page 1 and the flag is reset, so each request causes
     * one jump.
     */
    public static boolean jumpToRecommendTab = false;
    public static boolean jumpToActivityTab = false;
    @BindView(R.id.tabs)
    ScrollIndicatorView indicator;
    @BindView(R.id.laqiya_view)
    LaqiyaActiveView mLaqiyaView;
    private IndicatorPagerController indicatorPresenter;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Captured in bindContentView and used as the context for dialogs, the receiver and intents,
     * so those paths need bindContentView to have run first.
     */
    Activity activity;
    private String[] tabTitles;
    RecmdApiService recmdApiService;
    private AlertDialog awardDialog;
    private AlertDialog joinDialog;
    /**
     * The same action string goes into the sent-SMS PendingIntent and into smsFilter, which is
     * what routes the send result to smsReceiver.
     */
    private String smsAction = "SMS_SEND_ACTION";
    SmsReceiverListner smsReceiver = new SmsReceiverListner();
    IntentFilter smsFilter = new IntentFilter();
    /**
     * Guards against registering the receiver twice, and against unregistering one in onDestroy
     * that was never registered.
     */
    private boolean smsReceiverRegistered = false;
    /**
     * Campaign whose auth code submitSmsResult reports. It is set when an SMS dialog is shown, so
     * a later SMS dialog replaces it.
     */
    private CampaignInfo pendingCampaign;
    /**
     * Once the user closes the suspend bar, it stays closed for the life of this fragment.
     * loadSuspendBar stops querying for it.
     */
    private boolean suspendBarHidden = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recomd_main;
    }

    @Override
    public void bindContentView(View view) {
        // Binding must come first: indicator, viewPager and mLaqiyaView stay null until
        // ButterKnife fills them, and the lines below use them.
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below run on the
        // main thread.
        EventBus.getDefault().register(this);
        recmdApiService = ApiServiceManager.create(RecmdApiService.class);
        activity = getActivity();
        // The three titles fix the page count, which is used below for both the offscreen limit
        // and the adapter.
        tabTitles = new String[]{"漫画", "动画", "次元英雄"};
        // Starts the suspend bar with no entity; loadSuspendBar fills it in when its query
        // returns.
        mLaqiyaView.setUgSuspendBarEntity(null);
        indicator.setSplitAuto(false);
        // 设置 ViewPager 预加载的页面个数
        viewPager.setOffscreenPageLimit(tabTitles.length);
        // 导航控制器
        indicatorPresenter = new IndicatorPagerController(indicator, viewPager);
        // 设置导航条样式
        ColorBar colorBar = new ColorBar(activity, activity.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_d872cc), DensityUtils.dp2px(getActivity(), 3));
        colorBar.setWidth(DensityUtils.dp2px(activity, 20));
        indicator.setScrollBar(colorBar);
        // The adapter builds each child page on demand from its position. Positions 0, 1 and 2 map
        // to the three titles, and any other position returns null.
        indicatorPresenter.setAdapter(new TabTitleAdapter(activity, tabTitles, R.layout.tab_top_recomd, getChildFragmentManager()) {
            @Override
            public Fragment getFragmentForPage(int position) {
                BaseLazyFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new RecomdComicsFragment();
                        break;
                    case 1:
                        fragment = new RecomdAnimationFragment();
                        break;
                    case 2:
                        fragment = new HeroFragment();//跳到次元英雄
                        break;
                }
                return fragment;
            }
        });
        // Page 0 is the starting tab; setUserVisibleHint may move to another page later.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initView() {
        // Queries the suspend bar as soon as the view is initialised, in addition to the event
        // handlers that refresh it.
        loadSuspendBar();
    }

    @Override
    public void initData() {
        // Clicking the bar opens its URL after the login step. Closing it sets suspendBarHidden,
        // so later loadSuspendBar calls skip the query and the view stays gone.
        mLaqiyaView.setListener(new LaqiyaActiveView.LaqiyaActiveListener() {
            @Override
            public void onActiveClick(UgSuspendBarEntity ugSuspendBarEntity) {
                openSuspendBarUrl(ugSuspendBarEntity);
            }

            @Override
            public void onCloseClick(UgSuspendBarEntity ugSuspendBarEntity) {
                suspendBarHidden = true;
                mLaqiyaView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // activity is the one captured at bind time, which is also where the receiver was
        // registered.
        if (smsReceiverRegistered) {
            activity.unregisterReceiver(smsReceiver);
            smsReceiverRegistered = false;
        }
    }

    @OnClick
    public void onClick(View v) {
        // Tabs 0 and 1 pass their own index to search, and any higher tab falls back to 0; for
        // example, the hero tab at index 2 passes 0. The value 104 goes to
        // SearchContentActivity.start unchanged.
        int position = indicatorPresenter.getCurrentItem() > 1 ? 0 : indicatorPresenter.getCurrentItem();
        SearchContentActivity.start(getHostActivity(), "", position, 104);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampaignEvent(CampaignEvent event) {
        // guessSize is sent alongside the campaign query, and its result is not used.
        queryGuessSize();
        recmdApiService.startCampaignQuery("").subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int i) {
                _onNext((ResponseBean) o, i);
            }

            @Override
            protected void onError(AppException e, int i, int j) {
                // A failed campaign query still falls through to the newer-lead check.
                queryNewerLead();
            }

            protected void _onNext(ResponseBean<CampaignList> response, int i) {
                PrintLog.e("startCampaignQuery", "startCampaignQuery成功");
                CampaignList campaignList = response.getResult();
                // A null or empty campaign list goes straight to the newer-lead query.
                if (campaignList != null && campaignList.getCampaignList() != null && campaignList.getCampaignList().size() != 0) {
                    // Set only by claim style 2, the newer-gift dialog. If no campaign sets it,
                    // the newer-lead query runs after the loop, so a gift dialog and the
                    // newer-lead dialog never both come from one event.
                    boolean showSmsDialog = false;
                    for (CampaignInfo campaignInfo : campaignList.getCampaignList()) {
                        if (campaignInfo == null) continue;
                        final CampaignInfo info = campaignInfo;
                        if (TextUtils.isEmpty(info.getClaimStyle())) continue;
                        // Each campaign is handled on its own by claim style: 0 opens the award
                        // dialog, 1 toasts the explanation, 2 opens the newer-gift dialog and 3
                        // opens the SMS dialog; other values are skipped. Several campaigns can
                        // open several dialogs at once.
                        switch (info.getClaimStyle()) {
                            case "0":
                                showAwardDialog(info);
                                break;
                            case "1":
                                ToastUtils.showShort(info.getCampaignExplain());
                                break;
                            case "2":
                                showNewerGiftDialog(info);
                                showSmsDialog = true;
                                break;
                            case "3":
                                showSmsDialog(info);
                                break;
                        }
                    }
                    if (!showSmsDialog) queryNewerLead();
                } else {
                    queryNewerLead();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        PrintLog.e("lodz", "onLoginEvent");
        // Re-queries the suspend bar after login; nothing is sent if the user has already closed
        // the bar.
        loadSuspendBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        PrintLog.e("lodz", "onLogoutEvent");
        // Only a forced logout refreshes the bar; a normal logout leaves it as it is.
        if (event.force) {
            loadSuspendBar();
        }
    }

    /**
     * Sends a request whose reply is ignored and whose errors are only printed.
     */
    private void queryGuessSize() {
        recmdApiService.guessSize().subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int i) {
                _onNext((ResponseBean) o, i);
            }

            @Override
            protected void onError(AppException e, int i, int j) {
                e.printStackTrace();
            }

            protected void _onNext(ResponseBean response, int i) {
            }
        });
    }

    private void showAwardDialog(final CampaignInfo info) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_award_content, null, false);
        TextView titleTxt = (TextView) contentView.findViewById(R.id.title_txt);
        TextView contentTxt = (TextView) contentView.findViewById(R.id.content_txt);
        TextView tipTxt = (TextView) contentView.findViewById(R.id.tip_txt);
        // Title, body and remark each keep the layout's default when empty, and the remark line is
        // made visible only when a remark exists.
        if (!TextUtils.isEmpty(info.getCampaignTitle())) {
            titleTxt.setText(info.getCampaignTitle());
        }
        if (!TextUtils.isEmpty(info.getCampaignExplain())) {
            contentTxt.setText(info.getCampaignExplain());
        }
        if (!TextUtils.isEmpty(info.getCampaignRemark())) {
            tipTxt.setVisibility(View.VISIBLE);
            tipTxt.setText(info.getCampaignRemark());
        }
        // Kept in a field so the login callback can check it before claiming. A later award dialog
        // overwrites the field.
        awardDialog = AlertDialogBuilder.with(activity)
                .setWidth(DensityUtils.dp2px(activity, 280))
                .setTitleIcon(R.drawable.ic_award_title)
                .setContentView(contentView)
                .setPositiveButton(R.string.promotion_activity_confirm
                        , new AlertDialogBuilder.DialogButtonListener() {
                            // Allows one claim in flight per dialog: the first callback moves
                            // count from 0 to 1 and sends the claim, extra taps while it runs push
                            // count past 1 and are ignored, and count returns to 0 when the
                            // request ends either way.
                            int count = 0;

                            @Override
                            public void onClick(View v, final AlertDialog dialog) {
                                // The claim runs inside LoginProxyAction's callback; the success
                                // flag it receives is not checked here.
                                LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                                    @Override
                                    public void doAction(boolean success) {
                                        if (awardDialog != null) {
                                            count++;
                                            if (count == 1) {
                                                recmdApiService.claimCampaignPrize(info.getAuthCode()).subscribe(new ProgressSubscriber() {
                                                    @Override
                                                    protected void onNext(Object o, int i) {
                                                        _onNext((ResponseBean) o, i);
                                                    }

                                                    @Override
                                                    protected void onError(AppException e, int i, int j) {
                                                        ToastUtils.showShort(e.getDetailMessage());
                                                        // Network errors keep the dialog open so the user
                                                        // can retry, and any other error closes it. Either
                                                        // way count returns to 0.
                                                        if (!(e instanceof NoNetworkException) && !(e instanceof NetworkException)) {
                                                            dismissDialog(dialog);
                                                        }
                                                        count = 0;
                                                    }

                                                    // On success the user is taken to the awards screen,
                                                    // the server's message is toasted if present, and
                                                    // the dialog closes.
                                                    protected void _onNext(ResponseBean<ProvincialActiveInfo> response, int i) {
                                                        Intent intent = new Intent(activity, MyAwardActivity.class);
                                                        startActivity(intent);
                                                        if (!TextUtils.isEmpty(response.getShowUserMsg())) {
                                                            ToastUtils.showShort(response.getShowUserMsg());
                                                        }
                                                        dismissDialog(dialog);
                                                        count = 0;
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }).execute();
                            }
                        })
                .setNegativeButton(R.string.promotion_activity_cancel, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dismissDialog(dialog);
                    }
                }).build(false, true);
        awardDialog.show();
    }

    /**
     * Null-safe dismiss shared by the award and SMS dialogs.
     */
    private void dismissDialog(final AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showNewerGiftDialog(final CampaignInfo info) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_newer_gift, null);
        ImageView closeImg = (ImageView) view.findViewById(R.id.close_img);
        TextView contentTxt = (TextView) view.findViewById(R.id.content_txt);
        TextView getTxt = (TextView) view.findViewById(R.id.get_txt);
        if (!TextUtils.isEmpty(info.getCampaignExplain()))
            contentTxt.setText(info.getCampaignExplain());
        builder.setView(view);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog, but the back key does; closing with back
        // does not call closeCampaign.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The reply and errors of the close call are both ignored.
                recmdApiService.closeCampaign(info.getAuthCode()).subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int i) {
                        _onNext((ResponseBean) o, i);
                    }

                    @Override
                    protected void onError(AppException e, int i, int j) {
                    }

                    protected void _onNext(ResponseBean<BaseBean> response, int i) {
                    }
                });
            }
        });
        getTxt.setOnClickListener(new View.OnClickListener() {
            // Same single-claim counter as in showAwardDialog: extra taps while a claim runs are
            // ignored, and count resets when it ends.
            int count = 0;

            @Override
            public void onClick(View v) {
                LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean success) {
                        count++;
                        if (count == 1) {
                            recmdApiService.claimCampaignPrize(info.getAuthCode()).subscribe(new ProgressSubscriber() {
                                @Override
                                protected void onNext(Object o, int i) {
                                    _onNext((ResponseBean) o, i);
                                }

                                @Override
                                protected void onError(AppException e, int i, int j) {
                                    // Both branches show the failure tip. Only non-network errors
                                    // also close the gift dialog, which leaves it open for a retry
                                    // after network trouble.
                                    if (e instanceof NoNetworkException || e instanceof NetworkException) {
                                        showTipDialog(R.layout.dialog_newer_gift_fail, e.getDetailMessage());
                                    } else {
                                        dialog.dismiss();
                                        showTipDialog(R.layout.dialog_newer_gift_fail, e.getDetailMessage());
                                    }
                                    count = 0;
                                }

                                protected void _onNext(ResponseBean<ProvincialActiveInfo> response, int i) {
                                    dialog.dismiss();
                                    // On success the gift dialog is replaced by a tip holding the
                                    // server's message.
                                    showTipDialog(R.layout.dialog_newer_gift_success, response.getShowUserMsg());
                                    count = 0;
                                }
                            });
                        }
                    }
                }).execute();
            }
        });
    }

    private void showSmsDialog(final CampaignInfo info) {
        // The dialog appears only when a SIM is present and the operator type equals 1. Otherwise
        // the campaign is skipped silently and pendingCampaign is left unchanged.
        if (DeviceHelp.haveSIMCard() && DeviceHelp.getMobileOperatorType() == 1) {
            // Recorded before the dialog appears, so the send-result broadcast reports against
            // this campaign's auth code.
            pendingCampaign = info;
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_sms_dialog, null, false);
            TextView titleTxt = (TextView) contentView.findViewById(R.id.title_txt);
            TextView contentTxt = (TextView) contentView.findViewById(R.id.content_txt);
            if (!TextUtils.isEmpty(info.getCampaignTitle())) {
                titleTxt.setText(info.getCampaignTitle());
            }
            if (!TextUtils.isEmpty(info.getCampaignExplain())) {
                contentTxt.setText(info.getCampaignExplain());
            }
            joinDialog = AlertDialogBuilder.with(activity)
                    .setWidth(DensityUtils.dp2px(activity, 280))
                    .setTitleIcon(R.drawable.ic_award_title)
                    .setContentView(contentView)
                    .setPositiveButton(R.string.join_now
                            , new AlertDialogBuilder.DialogButtonListener() {
                                int count = 0;

                                @Override
                                public void onClick(View v, final AlertDialog dialog) {
                                    LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                                        @Override
                                        public void doAction(boolean success) {
                                            // The join dialog is closed and the sign-up toast
                                            // shown before the claim request returns.
                                            if (joinDialog != null) {
                                                ToastUtils.showLong(R.string.sign_up_now);
                                                dismissDialog(joinDialog);
                                                count++;
                                                if (count == 1) {
                                                    recmdApiService.claimCampaignPrize(info.getAuthCode()).subscribe(new ProgressSubscriber() {
                                                        @Override
                                                        protected void onNext(Object o, int i) {
                                                            _onNext((ResponseBean) o, i);
                                                        }

                                                        @Override
                                                        protected void onError(AppException e, int i, int j) {
                                                            try {
                                                                ToastUtils.showLong(e.getDetailMessage());
                                                            } catch (Exception e2) {
                                                                e2.printStackTrace();
                                                            }
                                                        }

                                                        // When the server returns activation details, the
                                                        // SMS is sent and its prompt toasted, and any
                                                        // exception here reports result "1" at once. A null
                                                        // result sends nothing and reports nothing.
                                                        protected void _onNext(ResponseBean<ProvincialActiveInfo> response, int i) {
                                                            try {
                                                                ProvincialActiveInfo provincialActiveInfo = response.getResult();
                                                                if (provincialActiveInfo != null) {
                                                                    sendActivationSms(provincialActiveInfo);
                                                                    ToastUtils.showLong(provincialActiveInfo.promptContentAfterSmsSend);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                submitSmsResult("1");
                                                            }
                                                            count = 0;
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }).execute();
                                }
                            })
                    .setNegativeButton(R.string.join_next_time, new AlertDialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dismissDialog(joinDialog);
                        }
                    }).build(false, true);
            joinDialog.show();
        }
    }

    private void sendActivationSms(ProvincialActiveInfo provincialActiveInfo) {
        SmsManager smsManager = SmsManager.getDefault();
        // The PendingIntent broadcasts smsAction once the send result is known, and smsReceiver
        // turns it into a result submission. FLAG_CANCEL_CURRENT replaces any earlier pending
        // broadcast with this action and request code 0.
        Intent intent = new Intent(smsAction);
        PendingIntent mPI = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        smsManager.sendTextMessage(provincialActiveInfo.destinationNumber, null,
                provincialActiveInfo.smsContent, mPI, null);
        // The receiver is registered after the first send and stays until onDestroy. addAction
        // sits inside the guard, so the filter gains the action only once.
        if (!smsReceiverRegistered) {
            smsFilter.addAction(smsAction);
            activity.registerReceiver(smsReceiver, smsFilter);
            smsReceiverRegistered = true;
        }
    }

    /**
     * Shows a tip inflated from the given layout and dismisses it after 2000 ms. Empty content
     * keeps the layout's default text.
     */
    private void showTipDialog(int layoutId, String content) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        TextView contentTxt = (TextView) view.findViewById(R.id.content_txt);
        if (!TextUtils.isEmpty(content))
            contentTxt.setText(content);
        builder.setView(view);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        // A Handler created with no arguments binds to the calling thread's looper, so the caller
        // must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If a hint arrives before bindContentView, viewPager is null and the flag is still
        // cleared, so that request is dropped. If both flags are set, both blocks run and the
        // pager ends on page 1.
        if (isVisibleToUser && jumpToRecommendTab) {
            if (viewPager != null) {
                viewPager.setCurrentItem(0, true);
            }
            jumpToRecommendTab = false;
        }
        if (isVisibleToUser && jumpToActivityTab) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1, true);
            }
            jumpToActivityTab = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A channel click is reported each time the base class triggers lazyLoad.
        reportChannelClick();
    }

    /**
     * 渠道推荐点击统计
     */
    private void reportChannelClick() {
        // Channel 1 and column (-1, 0) are set, then the date marker, and only then is the click
        // event sent.
        LogIdManager.getInstance().setChannelId(1);
        LogIdManager.getInstance().setColumnId(-1, 0);
        StaticsticsManager.getInstance().setLastDateForChannelClickEvent();
        StaticsticsManager.getInstance().channelClickEvent(getContext());
    }

    public class SmsReceiverListner extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // RESULT_OK reports "0". Any other result code, or an exception while reading it,
                // reports "1".
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        submitSmsResult("0");
                        break;
                    default:
                        //可能需要失败分两种情况处理哦
                        submitSmsResult("1");
                        break;
                }
            } catch (Exception e) {
                submitSmsResult("1");
            }
        }
    }

    private void submitSmsResult(String result) {
        // Nothing is reported unless an SMS dialog has set pendingCampaign; the server's reply is
        // ignored.
        if (pendingCampaign != null) {
            recmdApiService.claimCampaignSuccSubmit(pendingCampaign.getAuthCode(), result).subscribe(new ProgressSubscriber() {
                @Override
                protected void onNext(Object o, int i) {
                    _onNext((ResponseBean) o, i);
                }

                @Override
                protected void onError(AppException e, int i, int j) {
                }

                protected void _onNext(ResponseBean<BaseBean> response, int i) {
                }
            });
        }
    }

    private void loadSuspendBar() {
        // Skips the query once the user has closed the bar. bindToLifecycle ties the request to
        // this fragment's lifecycle, and the result, which may be null, goes straight to the view.
        if (!suspendBarHidden) {
            ApiServiceManager.create(CampaignApiService.class).queryUgSuspendBar().compose(bindToLifecycle()).subscribe(new ProgressSubscriber() {
                @Override
                protected void onNext(Object o, int i) {
                    _onNext((ResponseBean) o, i);
                }

                protected void _onNext(ResponseBean<UgSuspendBarEntity> response, int i) {
                    UgSuspendBarEntity ugSuspendBarEntity = response.getResult();
                    mLaqiyaView.setUgSuspendBarEntity(ugSuspendBarEntity);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaqiyaActiveEvent(LaqiyaActiveEvent event) {
        // A bar event refreshes the suspend bar the same way a login does.
        loadSuspendBar();
    }

    private void openSuspendBarUrl(final UgSuspendBarEntity ugSuspendBarEntity) {
        LoginProxyAction.create(getHostActivity()).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                // Opens the campaign URL in the in-app browser with its shareId query parameter,
                // or null when the URL has none; for example, a URL ending in ?shareId=7 passes
                // "7". The flag saying whether client login is needed goes along too.
                Uri uri = Uri.parse(ugSuspendBarEntity.compaignUrl);
                String shareId = uri.getQueryParameter("shareId");
                Intent intent = new Intent(activity, InBuiltBrowserActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", ugSuspendBarEntity.compaignUrl);
                intent.putExtra("from", 2);
                intent.putExtra("shareId", shareId);
                intent.putExtra("ssoLogin", ugSuspendBarEntity.isNeedClientLogin());
                ContextUtils.startActivity(activity, intent);
            }
        }).execute();
    }

    private void queryNewerLead() {
        // The preference flag makes the newer-lead dialog one-time: once showNewerLeadDialog sets
        // it, this query is skipped.
        if (!AppPreferences.hasNewerLead()) {
            ApiServiceManager.create(CampaignApiService.class).queryUgNewerLead()
                    .compose(bindToLifecycle()).subscribe(new ProgressSubscriber() {
                @Override
                protected void onNext(Object o, int i) {
                    _onNext((ResponseBean) o, i);
                }

                protected void _onNext(ResponseBean<UgNewerLeadEntity> response, int i) {
                    // The image is loaded only for a successful response that carries a body.
                    if (response != null && response.isSuccess()) {
                        UgNewerLeadEntity entity = response.getResult();
                        if (entity != null) {
                            loadNewerLeadBitmap(entity);
                        }
                    }
                }
            });
        }
    }

    private void loadNewerLeadBitmap(final UgNewerLeadEntity entity) {
        new Thread(new Runnable() {//这个只能在子线程中执行
            @Override
            public void run() {
                // intoBitmap runs on this new worker thread, and the dialog step is posted back to
                // the UI thread through the host activity.
                final Bitmap bitmap = ImageLoader.with(getHostActivity()).load(entity.picUrl).intoBitmap();
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNewerLeadDialog(entity, bitmap);
                    }
                });
            }
        }).start();
    }

    //展示拉新活动
    private void showNewerLeadDialog(final UgNewerLeadEntity entity, final Bitmap bitmap) {
        // A failed load (null bitmap) shows nothing and leaves the flag unset, so a later campaign
        // event can try again. The flag is set before the dialog shows, so it appears at most
        // once.
        if (bitmap != null) {
            AppPreferences.setHasNewerLead(true);
            ActiveDialog activeDialog = new ActiveDialog(getHostActivity());
            activeDialog.setListener(new ActiveDialog.ActiveDialogListener() {
                @Override
                public void onClose(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onGoToActive(Dialog dialog) {
                    dialog.dismiss();
                    openNewerLeadUrl(entity);
                }
            });
            activeDialog.show();
        }
    }

    //跳到拉新活动
    private void openNewerLeadUrl(final UgNewerLeadEntity entity) {
        // Same launch as openSuspendBarUrl, but using the entity's jumpUrl and its own
        // client-login flag.
        LoginProxyAction.create(getHostActivity()).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                Uri uri = Uri.parse(entity.jumpUrl);
                String shareId = uri.getQueryParameter("shareId");
                Intent intent = new Intent(activity, InBuiltBrowserActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", entity.jumpUrl);
                intent.putExtra("from", 2);
                intent.putExtra("shareId", shareId);
                intent.putExtra("ssoLogin", entity.isNeedClientLogin());
                ContextUtils.startActivity(activity, intent);
            }
        }).execute();
    }
}
