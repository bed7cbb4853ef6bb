/*
 * Wraps a ConvenientBanner that pages through BannerInfo items and turns automatically. Each tap
 * is routed by link type to an in-app screen, a URL, a login-gated page or a server version check.
 * setBannerData refills the shared bannerList, rebinds the pages, starts turning if stopped and
 * reports an impression for every item that carries ad info. A tap reports an ad click for ad
 * items and passes a one-based position to the optional listener. A page change shows the ad badge
 * only while an ad item is selected.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.config.ConfigApiRequester;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.contest.ContestDetailActivity;
import com.brinevik.cmdm.ui.contest.ContestListActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.my.award.MyAwardActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.upgrade.UpgradeActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.uikit.widgets.convenientbanner.ConvenientBanner;
import com.brinevik.component.uikit.widgets.convenientbanner.holder.HolderCreator;
import com.brinevik.component.uikit.widgets.convenientbanner.listener.OnPageItemClickListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {

    /**
     * The construction context, used for inflation and to start every activity that a tap opens.
     */
    private Context context;

    private ConvenientBanner banner;

    /**
     * Created once in initView and handed to the banner as its page list. setBannerData clears and
     * refills this same list rather than replacing it, so it is never null after construction.
     */
    private List<BannerInfo> bannerList;

    private OnBannerItemClickListener itemClickListener;

    /**
     * Receives the one-based position of the page that was tapped.
     */
    public interface OnBannerItemClickListener {
        public void onItemClick(int position);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_banner, this);
        bannerList = new ArrayList<>();
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        banner.setOnItemClickListener(new OnPageItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An empty list ignores taps. The position indexes bannerList directly, and the
                // listener gets it plus one, so the first page reports 1. Link handling runs
                // before the ad click is reported.
                if (bannerList != null && bannerList.size() > 0) {
                    handleLinkClick(bannerList.get(position).getLinkType(), bannerList.get(position));

                    BannerInfo bannerInfo = bannerList.get(position);
                    if (hasAdInfo(bannerInfo)) {
                        AdReporter.reportClick(bannerInfo.getAdInsertUrl(), bannerInfo.getAdClickUrlList(),
                                bannerInfo.getAdInsertCode(), bannerInfo.getAdIndex(), bannerInfo.getAdId());
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position + 1);
                    }
                }
            }
        });
        // The first bind uses the still-empty list. Pages appear once setBannerData fills it.
        banner.setPages(new HolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerHolder();
                    }
                }
                , bannerList);
        // The first indicator drawable is for unselected dots and the second for the selected one.
        banner.setPageIndicator(new int[]{R.drawable.banner_page_indicator, R.drawable.banner_page_indicator_sel})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        banner.setAdImage(R.drawable.ad_small);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // The ad badge id comes from the com.melvenia.loginlib R class. The badge is visible
                // only while the selected page carries ad info.
                ImageView adView = (ImageView) findViewById(com.melvenia.loginlib.R.id.ad_imgv);
                if (adView != null) {
                    if (hasAdInfo(bannerList.get(page))) {
                        adView.setVisibility(VISIBLE);
                    } else {
                        adView.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Dispatches on the link type. Several types expect linkValue as two comma-separated parts
     * with the comma after the first character. For example, "12,34" splits into 12 and 34, while
     * "12,34,56" gives three parts and opens nothing. "12,34," still yields two parts, because
     * split drops trailing empty strings.
     */
    private void handleLinkClick(int type, BannerInfo bannerInfo) {
        switch (type) {
            case 1:
                //h5
                if (bannerInfo.isNeedClientLogin()) {
                    // When the item needs a client login, the browser opens from the login
                    // callback whatever success value that callback receives.
                    final BannerInfo finalBannerInfo = bannerInfo;
                    LoginProxyAction.create(context)
                            .setLoginCall(new LoginCallback() {
                                @Override
                                public void doAction(boolean success) {
                                    openBrowser(context, finalBannerInfo);
                                }
                            }).execute();
                } else {
                    openBrowser(context, bannerInfo);
                }
                break;
            case 2:
                //url
                if (!TextUtils.isEmpty(bannerInfo.getLinkValue())) {
                    AppUtils.openUrl(context, bannerInfo.getLinkValue());
                }
                break;
            case 3:
                //话题详情
                if (!TextUtils.isEmpty(bannerInfo.getLinkValue()) && bannerInfo.getLinkValue().indexOf(",") > 0) {
                    String[] values = bannerInfo.getLinkValue().split(",");
                    if (values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                        // Both parts go through Integer.valueOf, so they must be decimal integers
                        // or it throws NumberFormatException.
                        TopicDetailActivity.start(context, Integer.valueOf(values[0]), Integer.valueOf(values[1]), false, false);
                    }
                }
                break;
            case 10:
                if (!TextUtils.isEmpty(bannerInfo.getLinkValue()) && bannerInfo.getLinkValue().indexOf(",") > 0) {
                    String[] values = bannerInfo.getLinkValue().split(",");
                    if (values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                        // Both parts are passed as String extras, opusId and hwOpusId, without
                        // being parsed as numbers.
                        Intent intent = new Intent(context, CartoonDetailActivity.class);
                        intent.putExtra("opusId", values[0]);
                        intent.putExtra("hwOpusId", values[1]);
                        context.startActivity(intent);
                    }
                }
                break;
            case 11:
                //漫画
                if (!TextUtils.isEmpty(bannerInfo.getLinkValue()) && bannerInfo.getLinkValue().indexOf(",") > 0) {
                    String[] values = bannerInfo.getLinkValue().split(",");
                    if (values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                        // Follows the same two-part rule as the cartoon case but opens the comics
                        // detail screen.
                        Intent intent = new Intent(context, ComicsDetailActivity.class);
                        intent.putExtra("opusId", values[0]);
                        intent.putExtra("hwOpusId", values[1]);
                        context.startActivity(intent);
                    }
                }
                break;
            case 13:
                //圈子详情
                if (!TextUtils.isEmpty(bannerInfo.getLinkValue())) {
                    // linkValue must be a single decimal integer, because Integer.parseInt throws
                    // on anything else.
                    GroupDetailActivity.start(context, Integer.parseInt(bannerInfo.getLinkValue()));
                }
                break;
            case 14:
                //征稿详情
                if (!TextUtils.isEmpty(bannerInfo.getLinkValue()) && bannerInfo.getLinkValue().indexOf(",") > 0) {
                    String[] values = bannerInfo.getLinkValue().split(",");
                    if (values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                        // Only the first part is passed on as the contest URL. The second part
                        // must be non-empty but is not used.
                        String url = values[0];
                        ContestDetailActivity.start(context, url);
                    }
                } else {
                    // Reached when linkValue is empty or has no comma after its first character. A
                    // value with a comma but the wrong number of parts opens nothing at all.
                    Intent intent = new Intent(context, ContestListActivity.class);
                    context.startActivity(intent);
                }
                break;
            case 15:
                //VIP充值页
                boolean isFree = false;
                UserLoginInfo.UserInfo mUserInfo = UserInfoManager.getUserLoginInfo().getUserInfo();
                // isFree is true only when linkValue is exactly "0" and there is either no user
                // info or a VIP flag of 0. A VIP user, or any other linkValue, opens the page with
                // isFree false.
                if (TextUtils.isEmpty(bannerInfo.getLinkValue()) == false && bannerInfo.getLinkValue().equals("0")) {
                    if ((mUserInfo == null) || (mUserInfo != null && mUserInfo.getVipFlg() == 0)) {
                        isFree = true;
                    }
                }

                VipCenterActivity.startVipCenterWithOrder(context, isFree);
                break;
            case 16:
                //我的奖励
                LoginProxyAction.create(context)
                        .setLoginCall(new LoginCallback() {
                            @Override
                            public void doAction(boolean success) {
                                // The award screen opens from the login callback, whatever success
                                // value it receives.
                                Intent intent = new Intent();
                                intent.setClass(context, MyAwardActivity.class);
                                context.startActivity(intent);
                            }
                        }).execute();
                break;
            // Link type 99 takes no action.
            case 99:
                break;
            // Every type not listed above, such as 0 or 12, starts a server version check instead
            // of navigating.
            default:
                requestUpgradeCheck();
                break;
        }
    }

    /**
     * Asks the server for a newer version. The CheckNewVersion sits inside the BaseBean that is
     * the response result. A failure is dropped without any feedback.
     */
    private void requestUpgradeCheck() {
        new ConfigApiRequester(context)
                .checkNewVersion(new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        CheckNewVersion newVersion = (CheckNewVersion) ((BaseBean) response.getResult()).getResult();
                        if (newVersion != null) {
                            if (newVersion.updateType == 2
                                    || newVersion.updateType == 1) {
                                // 清除上次保存的忽略版本信息
                                AppPreferences.setAppSettingOn(newVersion.upgradeInfo.version, false);
                                // Clearing the ignored flag first lets UpgradeDialog show an
                                // optional update even if the user ignored this version before. A
                                // null result, or any other update type, launches nothing.
                                UpgradeActivity.launch(newVersion);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int failed, String msg) {
                    }
                });
    }

    /**
     * An empty link opens nothing. The in-app browser receives the title, the URL, a source value
     * of 2 and the SSO flag. shareId is added only when it is non-empty, so otherwise the extra is
     * absent.
     */
    private void openBrowser(Context context, BannerInfo bannerInfo) {
        if (!TextUtils.isEmpty(bannerInfo.getLinkValue())) {
            Intent intent = new Intent(context, InBuiltBrowserActivity.class);
            intent.putExtra("title", bannerInfo.getTitle());
            intent.putExtra("url", bannerInfo.getLinkValue());
            intent.putExtra("from", 2);
            intent.putExtra("ssoLogin", bannerInfo.isNeedSSO());
            if (!TextUtils.isEmpty(bannerInfo.getShareId())) {
                intent.putExtra("shareId", bannerInfo.getShareId());
            }
            context.startActivity(intent);
        }
    }

    /**
     * An item counts as an ad when any one of ad index, ad id or material URL is non-empty. Only
     * such items get show and click reports and the ad badge.
     */
    private boolean hasAdInfo(BannerInfo bannerInfo) {
        if (!TextUtils.isEmpty(bannerInfo.getAdIndex()) || !TextUtils.isEmpty(bannerInfo.getAdId())
                || !TextUtils.isEmpty(bannerInfo.getAdMaterialUrl())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null list empties the banner. Turning starts only when the banner is stopped, so repeated
     * updates do not restart it. Impressions are reported for all ad items at once here, not as
     * each page comes into view.
     */
    public void setBannerData(List<BannerInfo> bannerData) {
        bannerList.clear();

        if (bannerData != null) {
            bannerList.addAll(bannerData);
        }
        PrintLog.e("lodz", "mConvenientBanner");
        banner.setPages(new HolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerHolder();
                    }
                }
                , bannerList);
        banner.notifyDataSetChanged();

        if (!banner.isTurning()) {
            banner.startTurning(5000L);
        }

        //上报展现
        for (int i = 0; i < bannerList.size(); i++) {
            BannerInfo bannerInfo = bannerList.get(i);
            if (hasAdInfo(bannerInfo)) {
                AdReporter.reportShow(bannerInfo.getAdInsertUrl(), bannerInfo.getAdImpressUrlList(),
                        bannerInfo.getAdInsertCode(), bannerInfo.getAdIndex(), bannerInfo.getAdId());
            }
        }
    }

    public void stopAutoScroll() {
        // Checks the banner and its turning state first, so repeated calls have no further effect.
        if (banner != null && banner.isTurning()) {
            banner.stopTurning();
        }
    }

    public void startAutoScroll() {
        // Uses the same 5000 argument as setBannerData and does nothing while the banner is
        // already turning.
        if (banner != null && !banner.isTurning()) {
            banner.startTurning(5000L);
        }
    }


    /**
     * Only one listener is kept. A later call replaces it, and null stops the callbacks.
     */
    public void setOnBannerItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
