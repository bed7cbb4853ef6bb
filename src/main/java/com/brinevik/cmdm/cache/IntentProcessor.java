/*
 * Routes an Activity's launch Intent to the screen it asks for. process copies the Intent, and
 * classifyIntent sorts it into one of six sources: notification, external URI, task action, ad,
 * launch campaign or download notice. A plain launch gets 0 instead, and only a nonzero type hands
 * this object to ExecutorServiceHelp.executeBackground. run then switches on the stored type to
 * one handler, which reads extras or URI query parameters and ends in a helper that starts an
 * Activity, often by posting to the UI thread through runOnUiThread or UiHandler. The copied
 * intent and intentType fields carry the state from process to run.
 */
package com.brinevik.cmdm.cache;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brinevik.cmdm.apiservice.push.PushRequestHelper;
import com.brinevik.cmdm.entity.active.LaunchActiveInfo;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.push.other.LinkTypeEnum;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.bookshelf.DownloadManagerActivity;
import com.brinevik.cmdm.ui.contest.ContestDetailActivity;
import com.brinevik.cmdm.ui.contest.ContestListActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.GroupCategoryActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.groups.GroupFragment;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.my.accost.AccostActivity;
import com.brinevik.cmdm.ui.my.award.MyAwardActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.recommend.RecomdMainFragment;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.push.client.PushManager;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ContextUtils;
import com.brinevik.core.utils.UiHandler;
import com.brinevik.core.utils.CheckParamHelp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class IntentProcessor implements Runnable {
    /**
     * Host Activity, set once in the constructor, used as the Context for every started Intent and
     * cast to MainActivity for tab switches.
     */
    private Activity activity;
    private Intent intent;
    /**
     * 0 means a plain launch and nothing is scheduled; 1 to 6 select the handler in run. Written
     * by classifyIntent and read later by run.
     */
    private int intentType;

    public IntentProcessor(Activity activity) {
        this.activity = activity;
    }

    public void process(Intent intent) {
        // Works on a copy, so later changes the caller makes to its own Intent do not reach the
        // scheduled run; classifyIntent and every handler read this copy.
        this.intent = new Intent(intent);
        classifyIntent();
        if (intentType != 0) {
            ExecutorServiceHelp.executeBackground(this);
        }
    }

    /**
     * Checks sources in a fixed priority order and keeps the first match, so an Intent flagged
     * from_notification is type 1 even if it also carries a data URI or an AdInfo extra. Handlers
     * rely on this: type 4 and 5 are chosen only when their Serializable extra is non-null, and
     * type 2 only when getData is non-null, so those handlers use them without further null
     * checks.
     */
    private void classifyIntent() {
        if (intent.getBooleanExtra("from_notification", false)) {
            intentType = 1;   // 来自通知栏
        } else if (intent.getBooleanExtra("fromTask", false)) {
            intentType = 3;
        } else if ((AdDetailInfo) intent.getSerializableExtra("AdInfo") != null) {
            intentType = 4;  // 来自广告
        } else if ((LaunchActiveInfo) intent.getSerializableExtra("LaunchActiveInfo") != null) {
            intentType = 5;  // 来自启动页活动
        } else if (intent.getBooleanExtra("from_download_notice", false)) {          // 来自下载通知栏
            PrintLog.e("IntentProcessor", "从下载通知栏点击过来");
            intentType = 6;
        } else if (intent.getData() != null) {
            intentType = 2;   // 来自浏览器或其它外部应用拉起
        } else {
            intentType = 0;   // 直接启动进入
        }
    }

    @Override
    public void run() {
        // Each type from 1 to 6 reaches exactly one handler; any other value does nothing.
        switch (intentType) {
            case 1: {
                handleNotification(intent);
                break;
            }
            case 2: {
                handleWapUrl(intent);
                break;
            }
            case 3: {
                handleTaskAction(intent);
                break;
            }
            case 4: {
                handleAdIntent(intent);
                break;
            }
            case 5: {
                handleLaunchActive(intent);
                break;
            }
            case 6: {
                handleDownloadNotice(intent);
                break;
            }
        }
    }

    /**
     * Reports the click first when noticeJobId is present. It then either opens a native page
     * chosen by noticeType, when linkType equals LinkTypeEnum.intoApp, or opens linkUrl in the
     * in-built browser. A missing linkType extra reads as -1.
     */
    private void handleNotification(Intent intent) {
        int linkType = intent.getIntExtra("linkType", -1);
        String opusId = intent.getStringExtra("opusId");
        String hwOpusId = intent.getStringExtra("hwOpusId");
        int opusType = intent.getIntExtra("opusType", -1);
        String noticeJobId = intent.getStringExtra("noticeJobId");
        String noticeTitle = intent.getStringExtra("noticeTitle");
        // The click-count upload only logs in both callbacks, and navigation below goes ahead
        // without waiting for it.
        if (!TextUtils.isEmpty(noticeJobId)) {
            new PushRequestHelper(activity)
                    .countPushInfo(noticeJobId, PushManager.getInstance(this.activity).getClientId(AppPreferences.getPushUserId()), 1, new RequestListener() {

                        @Override
                        public void onFailure(int errorCode, String mes) {
                            PrintLog.i("push IntentProcessor", "push信息点击统计上传失败");
                        }

                        @Override
                        public void onSuccess(ResponseBean responseBean) {
                            PrintLog.i("push IntentProcessor", "push信息点击统计上传成功");
                        }

                    });
        }
        if (linkType == LinkTypeEnum.intoApp.toInt()) {
            int noticeType = intent.getIntExtra("noticeType", -1);
            // Unknown noticeType values, including the -1 default for a missing extra, open
            // nothing.
            switch (noticeType) {
                case 5:
                    intent.getStringExtra("userId");
                    openAccost();
                    break;
                case 6:
                    OpusDetail opusDetail = new OpusDetail();
                    opusDetail.opusId = opusId;
                    opusDetail.hwOpusId = hwOpusId;
                    opusDetail.opusType = opusType;
                    openOpusDetail(opusDetail);
                    break;
                case 8:
                    // The ids arrive as ints and are concatenated into strings, so a missing extra
                    // becomes "-1", which openTopicDetail rejects. isReply is empty here, so the
                    // topic opens with its reply flag false.
                    int circleId = intent.getIntExtra("circleId", -1);
                    int topicId = intent.getIntExtra("topicId", -1);
                    String isReply = "";
                    openTopicDetail(circleId + "", topicId + "", isReply, "");
                    break;
                case 9:   //VIP充值中心
                    openVipCenter();
                    break;
                default:
                    break;
            }
        } else {
            final String linkUrl = intent.getStringExtra("linkUrl");
            final int isNeedClientLogin = intent.getIntExtra("isNeedClientLogin", 0);
            final int ssoLogin = intent.getIntExtra("isSsoLogin", 0);
            final String shareId = intent.getStringExtra("shareId");
            // 0 opens the page directly; any other value runs LoginProxyAction first, and its
            // callback opens the page whatever isLogined reports.
            if (isNeedClientLogin == 0) {
                openInBuiltBrowser(ssoLogin, noticeTitle, linkUrl, shareId);
            } else {
                LoginProxyAction.create(this.activity).setLoginCall(new LoginCallback() {

                    @Override
                    public void doAction(boolean isLogined) {
                        openInBuiltBrowser(ssoLogin, noticeTitle, linkUrl, shareId);
                    }

                }).execute();
            }
        }
    }

    /**
     * Maps actionCode to a tab of the host. Some codes set a static flag on GroupFragment or
     * RecomdMainFragment before selecting the tab, so the flag is already in place when the tab is
     * selected. The cast to MainActivity throws ClassCastException when the host is another
     * Activity; the catch prints that and anything else thrown. Codes 2 and 11 share a branch, as
     * do 9 and 10; -1 and unlisted codes do nothing.
     */
    private void handleTaskAction(Intent intent) {
        try {
            int actionCode = intent.getIntExtra("actionCode", -1);
            switch (actionCode) {
                case 1:
                    ((MainActivity) this.activity).selectRecommendTab();
                    break;
                // 进入分组动态
                case 2:
                case 11:
                    GroupFragment.pendingSelectHot = true;
                    ((MainActivity) this.activity).selectGroupTab();
                    break;
                // 进入分组动态分类
                case 4:
                    GroupCategoryActivity.start(this.activity, -1);
                    break;
                case 5:
                    GroupFragment.pendingSelectRecommend = true;
                    ((MainActivity) this.activity).selectGroupTab();
                    break;
                case 7:
                    RecomdMainFragment.jumpToRecommendTab = true;
                    ((MainActivity) this.activity).selectRecommendTab();
                    break;
                case 9:
                case 10:
                    RecomdMainFragment.jumpToActivityTab = true;
                    ((MainActivity) this.activity).selectRecommendTab();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAdIntent(Intent intent) {
        // adInfo is non-null here because classifyIntent picks type 4 only for a non-null AdInfo
        // extra. The click is reported before navigating, and the link type string goes through
        // CheckParamHelp.parseInt so openLinkByType can switch on it.
        AdDetailInfo adInfo = (AdDetailInfo) intent.getSerializableExtra("AdInfo");
        AdReporter.reportClick(adInfo.getAdInsertUrl(), adInfo.getAdClickUrlList(), adInfo.getAdInsertCode(), adInfo.getAdIndex(), adInfo.getAdId());
        openLinkByType(CheckParamHelp.parseInt(adInfo.getAdLinkType()), adInfo.getAdUrl());
    }

    private void handleLaunchActive(Intent intent) {
        // launchInfo is non-null by the same rule as AdInfo. Each linkType reads linkValue in its
        // own format: a URL for 1 and 2, a group id for 13, and a "first,second" pair for 3, 10,
        // 11 and 14.
        final LaunchActiveInfo launchInfo = (LaunchActiveInfo) intent.getSerializableExtra("LaunchActiveInfo");
        switch (launchInfo.linkType) {
            case 1: {
                // 内置浏览器
                if (!TextUtils.isEmpty(launchInfo.linkValue)) {
                    if (launchInfo.isNeedClientLogin()) {
                        LoginProxyAction.create(this.activity).setLoginCall(new LoginCallback() {

                            @Override
                            public void doAction(boolean isLogined) {
                                openInBuiltBrowser(launchInfo.isSsoLogin, launchInfo.campaignName, launchInfo.linkValue, launchInfo.shareId);
                            }

                        }).execute();
                    } else {
                        openInBuiltBrowser(launchInfo.isSsoLogin, launchInfo.campaignName, launchInfo.linkValue, launchInfo.shareId);
                    }
                }
                break;
            }
            case 2: {
                // 系统浏览器打开
                String url = launchInfo.linkValue;
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.openUrl(this.activity, url);
                }
                break;
            }
            case 3: {
                // 圈子话题详情
                if (!TextUtils.isEmpty(launchInfo.linkValue) && launchInfo.linkValue.indexOf(",") > 0) {
                    String[] values = launchInfo.linkValue.split(",");
                    if (values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                        openTopicDetail(values[0], values[1], "", "");
                    }
                }
                break;
            }
            case 10: {
                // 动画
                if (!TextUtils.isEmpty(launchInfo.linkValue) && launchInfo.linkValue.indexOf(",") > 0) {
                    String[] values = launchInfo.linkValue.split(",");
                    if (values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                        openCartoonDetail(values[0], values[1]);
                    }
                }
                break;
            }
            case 11: {
                // 漫画
                if (!TextUtils.isEmpty(launchInfo.linkValue) && launchInfo.linkValue.indexOf(",") > 0) {
                    String[] values = launchInfo.linkValue.split(",");
                    if (values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                        openComicsDetail(values[0], values[1]);
                    }
                }
                break;
            }
            case 13: {
                // 进入分组
                if (!TextUtils.isEmpty(launchInfo.linkValue)) {
                    // Only emptiness is checked here; linkValue is parsed as the group id when the
                    // posted Runnable runs.
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GroupDetailActivity.start(activity, Integer.parseInt(launchInfo.linkValue));
                        }
                    });
                }
                break;
            }
            case 14: {
                // 赛事详情
                if (!TextUtils.isEmpty(launchInfo.linkValue) && launchInfo.linkValue.indexOf(",") > 0) {
                    String[] values = launchInfo.linkValue.split(",");
                    if (values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                        final String contestId = values[0];
                        UiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ContestDetailActivity.start(activity, contestId);
                            }
                        });
                    }
                } else {   // 赛事列表
                    openActivityClass(ContestListActivity.class);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private void handleDownloadNotice(Intent intent) {
        int channelId = intent.getIntExtra("channel_id", -1);
        String opusId = intent.getStringExtra("opus_id");
        String opusName = intent.getStringExtra("opus_name");
        PrintLog.d("DownloadNotice", "channelId:" + channelId + " opusId:" + opusId + " opusName:" + opusName);
        // All three extras must be present, with channel_id not the -1 default and both strings
        // non-empty, before the download manager opens. They are copied onto the new Intent along
        // with show_download_more set to true.
        if (channelId != -1 && !TextUtils.isEmpty(opusId) && !TextUtils.isEmpty(opusName)) {
            Intent downloadIntent = new Intent(activity, DownloadManagerActivity.class);
            downloadIntent.putExtra("channel_id", channelId);
            downloadIntent.putExtra("opus_id", opusId);
            downloadIntent.putExtra("opus_name", opusName);
            downloadIntent.putExtra("show_download_more", true);
            startOnUiThread(downloadIntent);
        }
    }

    private void openLinkByType(int linkType, String linkValue) {
        // Only types 1 and 2 are handled; any other value opens nothing. Type 1 passes even an
        // empty value on, since openBrowserUrl does not check it, while type 2 skips empty URLs.
        switch (linkType) {
            case 1: { // 内置浏览器
                PrintLog.e("AdLink", "..内置浏览器..");
                openBrowserUrl(linkValue, "");
                break;
            }
            case 2: { // 外置浏览器
                String openUrl = linkValue;
                if (!TextUtils.isEmpty(openUrl)) {
                    AppUtils.openUrl(this.activity, openUrl);
                }
                break;
            }
        }
    }

    /**
     * Does nothing for an empty URL. ssoLogin is an int flag turned into a boolean: 0 gives false,
     * any other value true. shareId is attached only when non-empty, and from is always 2. The
     * Activity starts through ContextUtils.startActivity, not startOnUiThread.
     */
    private void openInBuiltBrowser(int ssoLogin, String shareTitle, String shareUrl, String shareId) {
        if (!TextUtils.isEmpty(shareUrl)) {
            Intent browserIntent = new Intent(this.activity, InBuiltBrowserActivity.class);
            browserIntent.putExtra("title", shareTitle);
            browserIntent.putExtra("url", shareUrl);
            browserIntent.putExtra("from", 2); // 来自处理intent的内置浏览器
            if (!TextUtils.isEmpty(shareId)) {
                browserIntent.putExtra("shareId", shareId);
            }
            browserIntent.putExtra("ssoLogin", ssoLogin == 0 ? false : true);
            ContextUtils.startActivity(activity, browserIntent);
        }
    }

    /**
     * Opens only when both ids are non-empty and not "-1". The two string flags become true only
     * for the exact text "0", so null, "" or "1" all give false. A non-numeric id makes parseInt
     * throw, which is caught and printed, and nothing opens.
     */
    public void openTopicDetail(String circleId, String topicId, String isReply, String showCir) {
        if (!TextUtils.isEmpty(circleId) && !circleId.equals("-1") && !TextUtils.isEmpty(topicId) && !topicId.equals("-1")) {
            boolean isReplyZ = !TextUtils.isEmpty(isReply) && isReply.equals("0") ? true : false;
            boolean isShowCirZ = !TextUtils.isEmpty(showCir) && showCir.equals("0") ? true : false;
            try {
                TopicDetailActivity.start(activity, Integer.parseInt(circleId), Integer.parseInt(topicId), isReplyZ, isShowCirZ);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openVipCenter() {
        Intent intent = new Intent(activity, VipCenterActivity.class);
        ContextUtils.startActivity(activity, intent);
    }

    private void openAccost() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AccostActivity.start(activity);
            }
        });
    }

    private void openOpusDetail(OpusDetail opusDetail) {
        // opusType 2 opens the comics page; every other value, including the -1 default from a
        // missing notification extra, opens the cartoon page.
        if (opusDetail.opusType == 2) {
            Intent intent = new Intent(activity, ComicsDetailActivity.class);
            intent.putExtra("opusId", opusDetail.opusId);
            intent.putExtra("hwOpusId", opusDetail.hwOpusId);
            ContextUtils.startActivity(activity, intent);
        } else {
            Intent intent = new Intent(activity, CartoonDetailActivity.class);
            intent.putExtra("opusId", opusDetail.opusId);
            intent.putExtra("hwOpusId", opusDetail.hwOpusId);
            ContextUtils.startActivity(activity, intent);
        }
    }

    /**
     * The full URI string goes to StaticsticsManager before any routing. For a URI containing one
     * of four fixed URL prefixes, o_t is required: if it is absent or empty nothing opens, and a
     * non-numeric value throws in parseInt and is caught. Any other URI reads o_t through
     * getIntParam with -1 as the default, which reaches the default branch of dispatchWapAction
     * and opens the URI in the in-built browser. In both branches, exceptions from
     * dispatchWapAction are caught and printed.
     */
    private void handleWapUrl(Intent intent) {
        Uri uri = intent.getData();
        String urlStr = uri.toString();
        StaticsticsManager.getInstance().wapPushEvent(activity, urlStr);
        PrintLog.e("wapUrl", urlStr);
        if (urlStr.indexOf("http://wap.comicportal.example/comic") != -1 || urlStr.indexOf("comic://wap.comicportal.example/comic") != -1 || urlStr.indexOf("http://m.comicsite.example/comic") != -1 || urlStr.indexOf("comic://m.comicsite.example/comic") != -1) {
            String oType = uri.getQueryParameter("o_t");
            PrintLog.e("wapUrl", "..url.o_t.." + oType);
            String typeId = uri.getQueryParameter("tab_id");
            String opusId = uri.getQueryParameter("o_id");
            String hwOpusId = uri.getQueryParameter("hw_o_id");
            String catId = uri.getQueryParameter("ct_id");
            String pId = uri.getQueryParameter("p_id");
            String circleId = uri.getQueryParameter("cir_id");
            String topicId = uri.getQueryParameter("tp_id");
            String isReply = uri.getQueryParameter("is_reply");
            String showCir = uri.getQueryParameter("show_cir");
            if (!TextUtils.isEmpty(oType)) {
                try {
                    dispatchWapAction(uri, urlStr, Integer.parseInt(oType), typeId, opusId, hwOpusId, catId, pId, circleId, topicId, isReply, showCir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            int oType = getIntParam(uri, "o_t", -1);
            String typeId = uri.getQueryParameter("tab_id");
            String opusId = uri.getQueryParameter("o_id");
            String hwOpusId = uri.getQueryParameter("hw_o_id");
            String catId = uri.getQueryParameter("ct_id");
            String pId = uri.getQueryParameter("p_id");
            String circleId = uri.getQueryParameter("cir_id");
            String topicId = uri.getQueryParameter("tp_id");
            String isReply = uri.getQueryParameter("is_reply");
            String showCir = uri.getQueryParameter("show_cir");
            try {
                dispatchWapAction(uri, urlStr, oType, typeId, opusId, hwOpusId, catId, pId, circleId, topicId, isReply, showCir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches on the o_t value. Branches 1 and 18 parse tab_id and cir_id with Integer.parseInt
     * and have no catch of their own, so a missing or bad value throws to handleWapUrl, which
     * prints it. 0 opens nothing, while unknown values open a browser.
     */
    private void dispatchWapAction(Uri uri, String urlStr, int oType, String typeId, String opusId, String hwOpusId, final String catId, final String pId, final String circleId, String topicId,
                                   String isReply, String showCir) {
        switch (oType) {
            case 0:
                break;
            case 1:  // 切换主页标签
                switchMainTab(Integer.parseInt(typeId), true);
                break;
            case 2:  // 漫画详情页
                openComicsDetail(opusId, hwOpusId);
                break;
            case 4:  // 动画详情页
                openCartoonDetail(opusId, hwOpusId);
                break;
            case 8:  // 社区话题详情
                openTopicDetail(circleId, topicId, isReply, showCir);
                break;
            case 15:  // 我的奖励
                openMyAward();
                break;
            case 16:  // VIP中心
                openActivityClass(VipCenterActivity.class);
                break;
            case 17:  // 赛事详情
                // p_id is optional: if it is absent or cannot be parsed, it stays 0. ct_id is
                // passed on as the contest id.
                int pIdInt = 0;
                try {
                    if (!TextUtils.isEmpty(pId)) {
                        pIdInt = Integer.parseInt(pId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openContestDetail(catId, pIdInt);
                break;
            case 18:  // 分组详情
                final int circleIdInt = Integer.parseInt(circleId);
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GroupDetailActivity.start(activity, circleIdInt);
                    }
                });
                break;
            default:
                // For a URI whose host equals the first prefix's host, a non-empty url query
                // parameter is URL-decoded as UTF-8 and opened instead of the whole URI; without
                // it the whole URI string is used. URIs on other hosts open urlStr unchanged.
                if (uri.getHost().equals("wap.comicportal.example")) {
                    String mUrl = uri.getQueryParameter("url");
                    if (mUrl != null && !"".equals(mUrl)) {
                        try {
                            mUrl = URLDecoder.decode(mUrl, "utf-8");
                            urlStr = mUrl;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        urlStr = uri.toString();
                    }
                }
                openBrowserUrl(urlStr, "");
                break;
        }
    }

    /**
     * The tab is selected on the UI thread, and the host is cast to MainActivity there.
     */
    private void switchMainTab(int tab, boolean isSwitch) {
        final int tabIndex = tab;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) activity).selectTab(tabIndex, isSwitch);
            }
        });
    }

    private void openMyAward() {
        // Runs the login proxy first; the award page opens in its callback whatever isLogined
        // reports.
        LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {

            @Override
            public void doAction(boolean isLogined) {
                openActivityClass(MyAwardActivity.class);
            }

        }).execute();
    }

    private void openContestDetail(final String contestId, final int reward) {
        UiHandler.post(new Runnable() {

            @Override
            public void run() {
                ContestDetailActivity.start(activity, contestId, reward);
            }

        });
    }

    /**
     * Unlike openInBuiltBrowser, this does not check the URL for emptiness and does not set
     * shareId or ssoLogin, and it starts the Activity through startOnUiThread.
     */
    private void openBrowserUrl(String urlStr, String t) {
        Intent browserIntent = new Intent(this.activity, InBuiltBrowserActivity.class);
        browserIntent.putExtra("title", t);
        browserIntent.putExtra("url", urlStr);
        browserIntent.putExtra("from", 2); // 来自处理intent的内置浏览器
        startOnUiThread(browserIntent);
    }

    private void openComicsDetail(String opusId, String hwOpusId) {
        Intent intent = new Intent(activity, ComicsDetailActivity.class);
        intent.putExtra("opusId", opusId);
        intent.putExtra("hwOpusId", hwOpusId);
        startOnUiThread(intent);
    }

    private void openCartoonDetail(String opusId, String hwOpusId) {
        Intent intent = new Intent(activity, CartoonDetailActivity.class);
        intent.putExtra("opusId", opusId);
        intent.putExtra("hwOpusId", hwOpusId);
        startOnUiThread(intent);
    }

    private void openActivityClass(Class<?> clazz) {
        // Builds an explicit Intent with no extras for the given class and starts it on the UI
        // thread.
        Intent intent = new Intent();
        intent.setClass(this.activity, clazz);
        startOnUiThread(intent);
    }

    /**
     * Most helpers go through here so startActivity runs on the UI thread, since handlers are
     * called from run, which process hands to executeBackground.
     */
    private void startOnUiThread(final Intent intent) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Returns defValue when the parameter is absent or not a valid int. For o_t=abc the parse
     * fails, the stack trace is printed, and handleWapUrl gets -1.
     */
    private int getIntParam(Uri uri, String param, int defValue) {
        int returnVal = defValue;
        String paramStr = uri.getQueryParameter(param);
        if (paramStr != null) {
            try {
                returnVal = Integer.parseInt(paramStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnVal;
    }
}
