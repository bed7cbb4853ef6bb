/*
 * Shows the signed-in user's membership status, sells VIP and SVIP packages and hands a chosen
 * package to PayActivity. onViewsReady fetches queryVipInfo and fills a summary view: a top card,
 * a banner and two tabs of VipRightsFragment pages. The open button then branches on the returned
 * button status: it can log in, confirm cancelling, show a pending-membership notice or call
 * initTopBar, which loads subscribeVipPage and switches to the price view. The package toggles,
 * the list click and the pay button share priceList, selectedPriceIndex, payId and spendType, so
 * the price view only works after initTopBar has succeeded. A payment result, a redeem-code event,
 * a login or a cancellation re-runs onViewsReady, and a static callback reports success or failure
 * once per registration.
 */
package com.brinevik.cmdm.ui.my.vipcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.event.RedeemCodeEvent;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.vipcenter.GetSubscribeVipPage;
import com.brinevik.cmdm.entity.my.vipcenter.GetVipInfo;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.pay.PayActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.component.uikit.dialog.DialogBuilder.DialogButtonListener;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipCenterActivity extends BaseFragmentActivity {

    private TextView vipTypeText, leftDaysText;
    private TextView openButton;
    private ImageView vipLogoImage;
    private ImageView bannerImage;
    private RelativeLayout topLayout;
    private LinearLayout priceLayout;
    private TabLayout tabLayout;
    private SViewPager viewPager;
    /**
     * Holds the two tab labels built in initContent; the pager adapter takes its page count and
     * titles from this array.
     */
    private String[] tabTitles = null;
    private TextView vipPackageText, svipPackageText;
    private ListView priceListView;

    private TextView upgradeText, upgradePriceText;
    private TextView payText, openNowText;

    /**
     * Created in initTopBar over the same priceList instance, so refilling the list and calling
     * notifyDataSetChanged redraws the rows.
     */
    private CommonAdapter<GetSubscribeVipPage.Price> priceAdapter;

    /**
     * Stores the last successful queryVipInfo result. Every handler except the banner's reads it
     * without a null check, so they expect a load to have succeeded first.
     */
    private GetVipInfo vipInfo;
    /**
     * Holds the subscribeVipPage response, which supplies the VIP and SVIP price lists used when
     * the package toggles are switched.
     */
    private GetSubscribeVipPage subscribeVipPage;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog willEffectDialog;
    private AlertDialog unsubscribeDialog;
    private RelativeLayout upgradeLayout;
    /**
     * Redeem-code entry, shown or hidden on each refresh depending on login and VIP type.
     */
    private View redeemCodeLayout;

    /**
     * Backs priceAdapter. The package toggles refill it in place with clear and addAll and never
     * reassign it, so the adapter keeps seeing the same list.
     */
    private List<GetSubscribeVipPage.Price> priceList;
    /**
     * Index of the highlighted row. The adapter's convert reads it to draw the check mark, and the
     * pay button reads it for the month count; it is reset to 0 whenever the list is refilled.
     */
    private int selectedPriceIndex = 0;
    private int spendType;//开通会员方式
    private int payId;//开通会员方式id
    private boolean orderVip;//进入后是否自动点击开通按钮
    /**
     * Static, so it outlives this activity. It is set before launch and cleared after either
     * openVipSucess or openVipFail, so each registration is notified at most once.
     */
    public static VipOpenCallback openVipCallback;

    /**
     * Registers the listener that this activity notifies when a payment result returns or when it
     * is destroyed.
     */
    public static void setOpenVipCallback(VipOpenCallback callback){
        openVipCallback=callback;
    }

    /**
     * Opens the page without the automatic click on the open button.
     */
    public static void startVipCenter(Context context) {
        startVipCenterWithOrder(context, false);
    }


    /**
     * The "isOrderVip" key must match the one read in onPrepare; when true, the first successful
     * load clicks the open button automatically.
     */
    public static void startVipCenterWithOrder(Context context, boolean isOrderVip) {
        Intent intent = new Intent(context, VipCenterActivity.class);
        intent.putExtra("isOrderVip", isOrderVip);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Missing extra defaults to false, so a plain launch never auto-clicks.
        orderVip = getIntent().getBooleanExtra("isOrderVip", false);

        // Registration is paired with the unregister in onDestroy; it lets onUseRedeemCodeEvent
        // refresh the page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_vipcenter_layout;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getResources().getString(R.string.vipcenter_tite));
        setTopBarVisible(true);
        vipLogoImage = (ImageView)findViewById(R.id.vipCenter_vipLogo);
        vipTypeText = (TextView)findViewById(R.id.vipCenter_vipType);
        leftDaysText = (TextView)findViewById(R.id.vipCenter_left);
        openButton = (TextView)findViewById(R.id.vipCenter_open);
        bannerImage = (ImageView)findViewById(R.id.vipCenter_banner);
        topLayout = (RelativeLayout)findViewById(R.id.vipCenter_topLayout);

        priceLayout = (LinearLayout)findViewById(R.id.vipCenter_priceLayout);
        vipPackageText = (TextView)findViewById(R.id.vipCenter_vipPackage);
        svipPackageText = (TextView)findViewById(R.id.vipCenter_svipPackage);
        priceListView = (ListView) findViewById(R.id.vipCenter_priceListView);

        upgradeLayout=(RelativeLayout)findViewById(R.id.vipCenter_upgradeLayout);
        upgradePriceText =(TextView)findViewById(R.id.vipCenter_upgradePrice);
        upgradeText=(TextView)findViewById(R.id.vipCenter_upgradeText);

        payText = (TextView)findViewById(R.id.vipCenter_pay);
        openNowText = (TextView)findViewById(R.id.vipCenter_openNow);
        redeemCodeLayout = findViewById(R.id.useRedeemCodeLayout);

        // Two fixed titles, so the pager below always has two pages: normal rights and super
        // rights.
        tabTitles = new String[] { getResources().getString(R.string.vipcenter_normal_rights),
                getResources().getString(R.string.vipcenter_super_rights)};
        tabLayout = (TabLayout)findViewById(R.id.vipCenter_tabLayout);
        viewPager = (SViewPager)findViewById(R.id.vipCenter_viewPager);
        // Allows swiping between the two rights pages.
        viewPager.setCanScroll(true);


        // The tabs added here are replaced when setupWithViewPager repopulates the TabLayout from
        // the adapter's page titles, which come from the same tabTitles.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        viewPager.setAdapter(new VipPagerAdapter(getSupportFragmentManager()));
        // A limit of 2 keeps both rights fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onViewsReady() {
        // Uses the page-level loading state instead of the request's own progress dialog, which is
        // why setNeedProgress is false below.
        showProgress2();
        ((PostRequestBuild)PostRequestBuild.create(this)
                .setApiName("queryVipInfo"))
                .setParamClass(GetVipInfo.class)
                .setNeedProgress(false)
                .build(new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean responeBean) {
                        BaseBean bean = (BaseBean) responeBean.getResult();

                        // A null or unsuccessful result shows the API error state; the page
                        // content is shown only on success.
                        if (bean != null && bean.isSuccess()) {
                            showContent();
                            topLayout.setVisibility(View.VISIBLE);
                            bannerImage.setVisibility(View.VISIBLE);
                            // Each refresh returns to the summary view, so a payment result or a
                            // login also closes the price panel.
                            priceLayout.setVisibility(View.GONE);
                            vipInfo = (GetVipInfo) bean.getResult();

                            // The banner picture loads only when welfare data is present; the
                            // banner stays visible but empty otherwise.
                            if (vipInfo.getVipWelfare() != null) {
                                ImageLoader.with(bannerImage)
                                        .load(vipInfo.getVipWelfare().getPicUrl())
                                        .centerCrop()
                                        .roundedCorners().into();
                            }

                            GetVipInfo.VipInfo vipInfomation = vipInfo.getVipInfo();

                            // Maps the button status to a label. A status outside 0 to 4 leaves
                            // the previous label unchanged.
                            if (vipInfomation.getBtnStatus() == 0) {
                                //UnLogin
                                openButton.setText(getString(R.string.vipcenter_login));
                            } else if (vipInfomation.getBtnStatus() == 1) {
                                //开通会员
                                openButton.setText(getString(R.string.vipcenter_open_now));
                            } else if (vipInfomation.getBtnStatus() == 2) {
                                //续费
                                openButton.setText(getString(R.string.vipcenter_open_continue));
                            } else if (vipInfomation.getBtnStatus() == 3) {
                                //再次开通
                                openButton.setText(getString(R.string.vipcenter_open_again));
                            } else if (vipInfomation.getBtnStatus() == 4) {
                                //解约
                                openButton.setText(getString(R.string.vipcenter_colse));
                            }

                            // A logged-out user is treated as a non-member even if vipType is
                            // nonzero.
                            if (vipInfomation.getVipType() == 0 || UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin() == false) {
                                //非VIP
                                vipLogoImage.setImageResource(R.drawable.vip_no);
                                vipTypeText.setText(R.string.vipcenter_vip);

                                // Logged-out and logged-in non-members share the VIP label but get
                                // different hint texts and logos.
                                if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin() == false) {
                                    leftDaysText.setText(R.string.vipcenter_not_login);
                                    vipLogoImage.setImageResource(R.drawable.vip_logo);
                                } else {
                                    leftDaysText.setText(R.string.vipcenter_not_vip);
                                }
                            } else {
                                if (vipInfomation.getVipType() == 1) {
                                    //VIP
                                    vipLogoImage.setImageResource(R.drawable.vip_logo);
                                    vipTypeText.setText(R.string.vipcenter_vip);
                                    // The remaining-days line shows only for a positive count; for
                                    // example 30 with its unit is formatted into vipcenter_left as
                                    // HTML, and 0 hides the line.
                                    if (vipInfomation.getFailureDays() > 0) {
                                        leftDaysText.setVisibility(View.VISIBLE);
                                        leftDaysText.setText(Html.fromHtml(getString(R.string.vipcenter_left,
                                                vipInfomation.getFailureDays(), vipInfomation.getFailureDaysUnit())));
                                    } else {
                                        leftDaysText.setVisibility(View.GONE);
                                    }
                                } else if (vipInfomation.getVipType() == 2) {
                                    //SVIP
                                    vipLogoImage.setImageResource(R.drawable.svip_logo);
                                    vipTypeText.setText(R.string.vipcenter_svip);
                                    if (vipInfomation.getFailureDays() > 0) {
                                        leftDaysText.setVisibility(View.VISIBLE);
                                        leftDaysText.setText(Html.fromHtml(getString(R.string.vipcenter_left,
                                                vipInfomation.getFailureDays(), vipInfomation.getFailureDaysUnit())));
                                    } else {
                                        leftDaysText.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Appends the trial suffix to whatever type label was set above, for
                            // example the SVIP label followed by the experience string.
                            if (vipInfomation.getIsVipExp() == 1) {
                                vipTypeText.setText(vipTypeText.getText() + getString(R.string.vipcenter_experience));
                            }

                            // redeem code entry is shown only when the user is not logged in or not a vip
                            boolean isVisible = vipInfomation.getBtnStatus() == 0 || vipInfomation.getVipType() == 0;
                            redeemCodeLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

                            // Cleared before the click so that later refreshes from login, payment
                            // or redeem events do not trigger the open flow again.
                            if(orderVip){
                                orderVip=false;
                                openButton.performClick();
                            }
                        } else {
                            // The body reached the app but reported failure, as opposed to the
                            // network failure handled in onFailure.
                            showApiError();
                        }
                    }
                    @Override
                    public void onFailure(int errCode, String msg) {
                        showErrorMessage(R.string.exception_fail_net_msg);
                    }
                });
    }

    @Override
    public void onLoadData() {
        // Dispatches on the button status from the last load: 0 logs in, 4 asks to cancel, and any
        // other status shows a pending-membership notice or opens the price panel.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipInfo.getVipInfo().getBtnStatus() == 0) {
                    LoginProxyAction.create(VipCenterActivity.this).setLoginCall(new LoginCallback() {
                        @Override
                        public void doAction(boolean isLogin) {
                            // Checks the stored login state rather than the isLogin argument, and
                            // reloads only when the user is now signed in.
                            if(UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()){
                                //登录成功
                                onViewsReady();
                            }
                        }
                    }).execute();//登录
                } else if(vipInfo.getVipInfo().getBtnStatus()==4){
                    showUnsubscribeDialog(vipInfo.getVipInfo().getVipType());
                } else {
                    // With no pending membership the price panel is fetched; otherwise a notice
                    // with the pending description is shown instead.
                    if(vipInfo.getWillEffectVipInfo()==null){
                        initTopBar();
                    } else if(vipInfo.getWillEffectVipInfo().getIsMobilePay()==1) {
                        willEffectDialog = AlertDialogBuilder.create(VipCenterActivity.this)
                                .setMessage(vipInfo.getWillEffectVipInfo().getWillEffectDesc())
                                .setNegativeButton(R.string.vipcenter_colse, new DialogButtonListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        if (willEffectDialog != null){
                                            willEffectDialog.dismiss();
                                        }
                                        // Uses the pending membership's type, so the cancel
                                        // request targets that subscription.
                                        showUnsubscribeDialog(vipInfo.getWillEffectVipInfo().getVipType());
                                    }
                                })
                                .setPositiveButton(R.string.confirm, new DialogButtonListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        if(willEffectDialog!=null){
                                            willEffectDialog.dismiss();
                                        }
                                    }
                                }).build(false, true);
                        willEffectDialog.show();

                    } else {
                        // Other pending memberships get a notice with only a confirm button.
                        willEffectDialog = AlertDialogBuilder.create(VipCenterActivity.this).setMessage(vipInfo.getWillEffectVipInfo().getWillEffectDesc()).setPositiveButton(R.string.confirm, new DialogButtonListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                willEffectDialog.dismiss();
                            }
                        }).build(false, true);
                        willEffectDialog.show();
                    }
                }
            }
        });

        // Switches the price panel to the normal VIP list and recomputes spendType and the pay
        // button label from the current membership.
        vipPackageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipPackageText.setSelected(true);
                svipPackageText.setSelected(false);
                priceListView.setVisibility(View.VISIBLE);
                upgradeLayout.setVisibility(View.GONE);
                // Clears the list in place and resets the selection, so the first row becomes the
                // default choice.
                priceList.clear();
                selectedPriceIndex = 0;
                priceList.addAll(subscribeVipPage.getNormalVipPriceList());
                // Prices are stored in cents; 1500 is shown as "15.0". An empty list leaves
                // payText and payId at their previous values.
                if (priceList.size()>0){
                    payText.setText(priceList.get(0).getDiscountPrice()/100.0 + "");
                    payId=priceList.get(0).getId();
                }
                priceAdapter.notifyDataSetChanged();

                // A current VIP gets renew (9) unless expired (button status 3) or on trial, which
                // gets open (7); every other user gets open (7).
                if (vipInfo.getVipInfo().getVipType() == 1) {
                    if (vipInfo.getVipInfo().getBtnStatus() == 3 || vipInfo.getVipInfo().getIsVipExp()==1){
                        openNowText.setText(getString(R.string.vipcenter_open_now));
                        spendType=7;
                    } else {
                        openNowText.setText(getString(R.string.vipcenter_open_continue));
                        spendType=9;
                    }
                } else {
                    openNowText.setText(getString(R.string.vipcenter_open_now));
                    spendType=7;
                }
                // Re-enables the pay button, which the SVIP branch may have disabled.
                openNowText.setEnabled(true);
            }
        });

        // Switches to the SVIP list. For a current VIP, upgrade details may replace the list with
        // a single price difference.
        svipPackageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipPackageText.setSelected(false);
                svipPackageText.setSelected(true);
                priceList.clear();
                selectedPriceIndex = 0;
                priceList.addAll(subscribeVipPage.getSuperVipPriceList());
                if (priceList.size()>0){
                    payText.setText(priceList.get(0).getDiscountPrice()/100.0 + "");
                    payId=priceList.get(0).getId();
                }
                priceAdapter.notifyDataSetChanged();
                // A VIP that is neither expired nor on trial moves to upgrade (8); an expired or
                // trial VIP opens (7) instead.
                if (vipInfo.getVipInfo().getVipType() == 1) {
                    if (vipInfo.getVipInfo().getBtnStatus() == 3 || vipInfo.getVipInfo().getIsVipExp()==1) {
                        openNowText.setText(getString(R.string.vipcenter_open_now));
                        spendType = 7;
                    } else {
                        openNowText.setText(getString(R.string.vipcenter_upgrade_now));
                        spendType = 8;
                    }
                    // With a price difference, the list is hidden and payText shows that
                    // difference, for example 2500 as "25.0", while payId keeps the first SVIP
                    // row's id set above.
                    if (vipInfo.getVipInfo().getDiffprice()!=null){
                        priceListView.setVisibility(View.GONE);
                        upgradeLayout.setVisibility(View.VISIBLE);
                        upgradePriceText.setVisibility(View.VISIBLE);
                        upgradePriceText.setText(StringHelp.fromHtml(vipInfo.getVipInfo().getVipUpDesc()));
                        upgradeText.setText(StringHelp.fromHtml(getString(R.string.vipcenter_upgradeText,vipInfo.getVipInfo().getFailureDays(),vipInfo.getVipInfo().getFailureDaysUnit())));
                        payText.setText(vipInfo.getVipInfo().getDiffprice().intValue() / 100.0+"");
                        openNowText.setEnabled(true);
                    } else if (!TextUtils.isEmpty(vipInfo.getVipInfo().getVipUpDesc())){
                        priceListView.setVisibility(View.GONE);
                        upgradeLayout.setVisibility(View.VISIBLE);
                        upgradePriceText.setVisibility(View.GONE);
                        upgradeText.setText(Html.fromHtml(vipInfo.getVipInfo().getVipUpDesc()));
                        payText.setText("0");
                        openNowText.setEnabled(false);
                    } else {
                        // With neither value, the ordinary SVIP price list is used.
                        priceListView.setVisibility(View.VISIBLE);
                        upgradeLayout.setVisibility(View.GONE);
                        openNowText.setEnabled(true);
                    }
                } else if (vipInfo.getVipInfo().getVipType() == 2) {
                    if (vipInfo.getVipInfo().getBtnStatus() == 3 || vipInfo.getVipInfo().getIsVipExp()==1){
                        openNowText.setText(getString(R.string.vipcenter_open_now));
                        spendType=7;
                    } else {
                        openNowText.setText(getString(R.string.vipcenter_open_continue));
                        spendType=9;
                    }
                } else {
                    openNowText.setText(getString(R.string.vipcenter_open_now));
                    spendType=7;
                }
            }
        });

        // Moves the highlight to the tapped row and takes its price and id; the redraw moves the
        // check mark in convert.
        priceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPriceIndex = position;
                payText.setText(priceList.get(position).getDiscountPrice()/100.0 + "");
                payId=priceList.get(position).getId();
                priceAdapter.notifyDataSetChanged();
            }
        });

        // Builds the PayActivity request from spendType, payId, the displayed price text and the
        // selected package (2 for SVIP, 1 otherwise).
        openNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(VipCenterActivity.this, PayActivity.class);
                intent.putExtra("spendType",spendType);
                intent.putExtra("payId",payId);
                intent.putExtra("price",payText.getText().toString());
                intent.putExtra("vipType",svipPackageText.isSelected()?2:1);
                String title="";
                String message="";
                String explain="";
                // Only the open path (7) carries an explanation, and it differs for trial members
                // and for expired members who switch package type.
                if(spendType==7) {
                    title+=getString(R.string.vipcenter_open);
                    message+=getString(R.string.vipcenter_open);
                    // Trial members get experience_explain filled with their trial type, remaining
                    // days with unit, the chosen package type and the trial type again.
                    if(vipInfo.getVipInfo().getIsVipExp() == 1){//会员体验
                        if(vipInfo.getVipInfo().getVipType()==2){//超级会员体验
                            explain+=getString(R.string.experience_explain,
                                    getString(R.string.vipcenter_svip),vipInfo.getVipInfo().getFailureDays(),vipInfo.getVipInfo().getFailureDaysUnit(),
                                    svipPackageText.isSelected()?getString(R.string.vipcenter_svip):getString(R.string.vipcenter_vip),
                                    getString(R.string.vipcenter_svip));
                        } else if(vipInfo.getVipInfo().getVipType()==1){//会员体验
                            explain+=getString(R.string.experience_explain,
                                    getString(R.string.vipcenter_vip),vipInfo.getVipInfo().getFailureDays(),vipInfo.getVipInfo().getFailureDaysUnit(),
                                    svipPackageText.isSelected()?getString(R.string.vipcenter_svip):getString(R.string.vipcenter_vip),
                                    getString(R.string.vipcenter_vip));
                        }
                    } else {
                        // For an expired member, only a change of package type gets an
                        // explanation: SVIP to VIP uses explain_svip2vip and VIP to SVIP uses
                        // explain_vip2svip, each with the remaining days.
                        if(vipInfo.getVipInfo().getBtnStatus() == 3){//会员过期
                            if(vipInfo.getVipInfo().getVipType()==2&&!svipPackageText.isSelected()){//超级会员开通普通会员
                                explain+=getString(R.string.explain_svip2vip,
                                        vipInfo.getVipInfo().getFailureDays(),vipInfo.getVipInfo().getFailureDaysUnit());
                            } else {
                                if(vipInfo.getVipInfo().getVipType()==1&&svipPackageText.isSelected()){//会员开通超级会员
                                    explain+=getString(R.string.explain_vip2svip,
                                            vipInfo.getVipInfo().getFailureDays(),vipInfo.getVipInfo().getFailureDaysUnit());
                                }
                            }
                        }
                    }
                    // Added on every open path, possibly as an empty string when no case above
                    // applied.
                    intent.putExtra("explain",explain);
                } else if(spendType==8){
                    title+=getString(R.string.vipcenter_upgrade);
                    message+=getString(R.string.vipcenter_upgrade);
                } else if(spendType==9){
                    title+=getString(R.string.vipcenter_renew);
                    message+=getString(R.string.vipcenter_renew);
                }
                // The upgrade path (8) always ends its title with the VIP label, even though the
                // SVIP toggle is selected there.
                if(svipPackageText.isSelected()&&spendType!=8){
                    intent.putExtra("title", title+getString(R.string.vipcenter_svip));
                } else {
                    intent.putExtra("title", title+getString(R.string.vipcenter_vip));
                }
                // For open and renew, the message and vipMonth come from the selected row, so
                // priceList must hold a row at selectedPriceIndex; upgrade uses the remaining days
                // instead.
                if(spendType!=8){
                    if(svipPackageText.isSelected()){
                        intent.putExtra("message", message+getString(R.string.vipcenter_svip)+ priceList.get(selectedPriceIndex).getMonthCount() + "个月" );
                    } else {
                        intent.putExtra("message", message+getString(R.string.vipcenter_vip)+ priceList.get(selectedPriceIndex).getMonthCount() + "个月" );
                    }
                    intent.putExtra("vipMonth",priceList.get(selectedPriceIndex).getMonthCount());
                } else {
                    // The upgrade message is the upgrade word, a connecting literal, the SVIP
                    // label and the remaining days with their unit.
                    intent.putExtra("message", message+"为"+ getString(R.string.vipcenter_svip) + vipInfo.getVipInfo().getFailureDays()+vipInfo.getVipInfo().getFailureDaysUnit());
                }
                // True only for the expired status 3.
                intent.putExtra("isReOpen",vipInfo.getVipInfo().getBtnStatus() == 3);
                // onActivityResult does not check this request code; it reacts only to result code
                // 1.
                startActivityForResult(intent,100);
            }
        });

        // Does nothing until welfare data has loaded; it opens the welfare page directly or after
        // a login when the welfare requires it.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipInfo != null && vipInfo.getVipWelfare() != null) {

                    //需要登录
                    if (vipInfo.getVipWelfare().isNeedClientLogin()) {
                        LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                            @Override
                            public void doAction(boolean isLogin) {
                                // Runs whatever the login outcome; openVipWelfare still does
                                // nothing without a page address.
                                openVipWelfare(activity, vipInfo);
                            }
                        }).execute();
                    } else {
                        openVipWelfare(activity, vipInfo);
                    }
                }
            }
        });

        redeemCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redeeming goes through login first, then refreshes and decides from the locally
                // stored VIP flag.
                LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        //refresh page
                        onViewsReady();

                        // Flag 1 (VIP) and flag 2 (SVIP) block redeeming with a toast; any other
                        // value opens the redeem screen.
                        int userVipFlag = UserInfoManager.getUserLoginInfo().getUserInfo().getVipFlg();
                        if (userVipFlag == 1) {
                            ToastUtils.showShort(R.string.redeem_code_no_supported_as_vip);
                        } else if (userVipFlag == 2) {
                            ToastUtils.showShort(R.string.redeem_code_no_supported_as_svip);
                        } else {
                            UseRedeemCodeActivity.start(activity);
                        }
                    }
                }).execute();
            }
        });
    }

    /**
     * Loads the package prices and switches from the summary view to the price panel, preselecting
     * a package that fits the current membership.
     */
    private void initTopBar() {
        ((PostRequestBuild)PostRequestBuild.create(this)
                .setApiName("subscribeVipPage").setNeedProgress(true))
                .setParamClass(GetSubscribeVipPage.class)
                .build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responeBean) {
                BaseBean bean = (BaseBean) responeBean.getResult();
                // A non-null failed result only shows its message; any other result goes on to
                // build the price panel.
                if (bean!=null && !bean.isSuccess()) {
                    ToastUtils.showShort(bean.getMsg());
                } else {
                    priceLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    bannerImage.setVisibility(View.GONE);
                    priceListView.setVisibility(View.VISIBLE);
                    upgradeLayout.setVisibility(View.GONE);

                    subscribeVipPage = (GetSubscribeVipPage)bean.getResult();
                    // A new list is created here and the adapter below is rebuilt around it, so
                    // the toggles' in-place updates reach the new adapter.
                    priceList = new ArrayList<GetSubscribeVipPage.Price>();
                    selectedPriceIndex = 0;
                    // Active SVIP members start on the SVIP list; while renewing, the VIP toggle
                    // is disabled so they cannot switch down.
                    if (vipInfo.getVipInfo().getVipType() == 2) {
                        vipPackageText.setSelected(false);
                        svipPackageText.setSelected(true);
                        priceList.addAll(subscribeVipPage.getSuperVipPriceList());
                        if (vipInfo.getVipInfo().getBtnStatus() == 3 || vipInfo.getVipInfo().getIsVipExp()==1){
                            vipPackageText.setEnabled(true);
                            openNowText.setText(getString(R.string.vipcenter_open_now));
                            spendType=7;
                        } else {
                            vipPackageText.setEnabled(false);
                            openNowText.setText(getString(R.string.vipcenter_open_continue));
                            spendType=9;
                        }
                    } else {
                        vipPackageText.setSelected(true);
                        svipPackageText.setSelected(false);
                        priceList.addAll(subscribeVipPage.getNormalVipPriceList());
                        // VIP members and non-members start on the VIP list, using the same 7 or 9
                        // rule as the VIP toggle.
                        if (vipInfo.getVipInfo().getVipType() == 1){
                            if (vipInfo.getVipInfo().getBtnStatus() == 3 || vipInfo.getVipInfo().getIsVipExp()==1){
                                openNowText.setText(getString(R.string.vipcenter_open_now));
                                spendType=7;
                            } else {
                                openNowText.setText(getString(R.string.vipcenter_open_continue));
                                spendType=9;
                            }
                        } else {
                            openNowText.setText(getString(R.string.vipcenter_open_now));
                            spendType=7;
                        }
                        vipPackageText.setEnabled(true);
                    }
                    // Preselects the first row's price and id, matching selectedPriceIndex 0.
                    if (priceList.size()>0){
                        payText.setText(priceList.get(0).getDiscountPrice()/100.0 + "");
                        payId=priceList.get(0).getId();
                    }

                    // Binds each price row: description, check mark for the selected index, a
                    // discount badge by position and a struck-through original price.
                    priceAdapter = new CommonAdapter<GetSubscribeVipPage.Price>(VipCenterActivity.this,priceList,R.layout.vipcenter_price_listview_item) {
                        @Override
                        public void convert(ViewHolder holder, GetSubscribeVipPage.Price item, int position) {
                            holder.setText(R.id.vipCenter_priceDesc, StringHelp.fromHtml(item.getPriceDesc()));
                            if (position == selectedPriceIndex) {
                                holder.getView(R.id.vipCenter_select).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(R.id.vipCenter_select).setVisibility(View.INVISIBLE);
                            }
                            // Row 0 hides the badge; rows 1 and 2 get discount0 and discount1, and
                            // every later row gets discount2.
                            if (position == 0) {
                                holder.getView(R.id.vipCenter_discountImg).setVisibility(View.INVISIBLE);
                            } else if (position == 1) {
                                ((ImageView)holder.getView(R.id.vipCenter_discountImg)).setImageResource(R.drawable.discount0);
                            } else if (position == 2) {
                                ((ImageView)holder.getView(R.id.vipCenter_discountImg)).setImageResource(R.drawable.discount1);
                            } else {
                                ((ImageView)holder.getView(R.id.vipCenter_discountImg)).setImageResource(R.drawable.discount2);
                            }
                            // An original price of 0 hides the struck-through price; otherwise
                            // 3000 cents shows as "30.0" followed by the currency string.
                            if (item.getOriginalPrice() == 0) {
                                holder.getView(R.id.vipCenter_originalPrice).setVisibility(View.INVISIBLE);
                            } else {
                                holder.setText(R.id.vipCenter_originalPrice,item.getOriginalPrice()/100.0+getString(R.string.vipcenter_yuan));
                                ((TextView) holder.getView(R.id.vipCenter_originalPrice)).getPaint().setStrikeThruText(true);
                            }
                        }
                    };

                    // The adapter is replaced on every successful load, so the list always
                    // reflects the newest response.
                    priceListView.setAdapter(priceAdapter);
                    priceAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(int errCode, String msg) {
                //网络异常
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Asks to confirm cancelling the given membership type; confirming posts unSubscribeVip with
     * that vipType and reloads the page on success.
     */
    private void showUnsubscribeDialog(final int vipType){
        unsubscribeDialog = AlertDialogBuilder.create(VipCenterActivity.this)
                .setNegativeButton(R.string.cancel, new DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(R.string.vipcenter_colse, new DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("vipType", vipType);
                        ((PostRequestBuild) PostRequestBuild.create(VipCenterActivity.this).setApiName("unSubscribeVip"))
                                .setParamMap(params)
                                .setNeedProgress(true)
                                .build(new RequestListener() {
                                    @Override
                                    public void onSuccess(ResponseBean responeBean) {
                                        // 正确
                                        ToastUtils.showShort(responeBean.getShowUserMsg());
                                        // Reloads so the button status and type reflect the
                                        // cancellation.
                                        onViewsReady();
                                    }
                                    @Override
                                    public void onFailure(int errCode, String msg) {
                                        ToastUtils.showShort(msg);
                                    }
                                });
                        // Dismisses right after sending the request, without waiting for its
                        // result; success or failure appears only as a toast.
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }
                })
                .setMessage(vipType == 2 ? R.string.colse_svip : R.string.colse_vip).build(false, true);
        unsubscribeDialog.show();
    }

    /**
     * Opens the welfare page in the built-in browser only when it has a page address; otherwise it
     * does nothing.
     */
    private void openVipWelfare(Context context, GetVipInfo vipInfoBean) {
        if (!TextUtils.isEmpty(vipInfoBean.getVipWelfare().getWapUrl())) {
            Intent intent = new Intent(context, InBuiltBrowserActivity.class);
            intent.putExtra("title", vipInfoBean.getVipWelfare().getTitle());
            intent.putExtra("url", vipInfoBean.getVipWelfare().getWapUrl());
            intent.putExtra("from", 2);

            // Passes whether the welfare page asks for SSO login, for the browser activity to
            // handle.
            intent.putExtra("ssoLogin", vipInfoBean.getVipWelfare().isNeedSSO());

            // The share id is added only when present, so the browser sees a missing extra rather
            // than an empty one.
            if (!TextUtils.isEmpty(vipInfoBean.getVipWelfare().getShareId())) {
                intent.putExtra("shareId", vipInfoBean.getVipWelfare().getShareId());
            }

            startActivity(intent);
        }
    }

    /**
     * The error state's retry button repeats the full queryVipInfo load.
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewsReady();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 reloads the page and notifies the registered callback once; any other
        // result leaves the callback for onDestroy to report as failure.
        if(resultCode==1){
            orderVip=false;
            onViewsReady();
            if(openVipCallback!=null){
                openVipCallback.openVipSucess();
                openVipCallback=null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity from the summary view; from the price panel it returns to the
        // summary instead.
        if (topLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            topLayout.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Serves one VipRightsFragment per tab, telling each through the "isSuperVip" argument whether
     * to show normal or super rights.
     */
    private class VipPagerAdapter extends FragmentPagerAdapter {

        public VipPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is the only super page; position 0 and any other position get the normal
            // rights page.
            LazyFragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new VipRightsFragment();
                    bundle.putBoolean("isSuperVip", false);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new VipRightsFragment();
                    bundle.putBoolean("isSuperVip", true);
                    fragment.setArguments(bundle);
                    break;
                default:
                    fragment = new VipRightsFragment();
                    bundle.putBoolean("isSuperVip", false);
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two titles built in initContent.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array for any position; with two titles,
            // position 3 maps to 1.
            return tabTitles[position % tabTitles.length];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onPrepare.
        EventBus.getDefault().unregister(this);
        // A callback still set here was not cleared by a successful payment result, so it is
        // reported as a failure and cleared.
        if(openVipCallback!=null){//开通失败
            openVipCallback.openVipFail();
            openVipCallback=null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseRedeemCodeEvent(RedeemCodeEvent event) {
        onViewsReady();
    }

    /**
     * Listener notified once per registration: openVipSucess after a payment result of 1,
     * openVipFail when the activity is destroyed without one.
     */
    public interface VipOpenCallback {

        public void openVipSucess();

        public void openVipFail();
    }
}
