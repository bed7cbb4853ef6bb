/*
 * Hosts a looping, auto-scrolling banner carousel with loading and retry states, and routes banner
 * clicks to screens and statistics. The caller sets the parent ViewGroup, the channel and column
 * ids and the list, then calls initView, which inflates the layout, wires the pager, indicator and
 * listeners, and shows bannerList. Later, showBanners replaces the list with a fresh looping
 * adapter. A shared Handler runs AutoScrollTask every five seconds. Page selection submits ad
 * impressions, and page clicks submit click records and then dispatch on the banner's link_type,
 * with some targets passing through a login proxy first.
 */
package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.channel.caiyin.CaiYinTopicActivity;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.LiveVideoActivity;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.controller.active.ActiveActivity;
import com.melvenia.android.controller.active.RedZoneActivity;
import com.melvenia.android.controller.checkin.CheckInActivity;
import com.melvenia.android.controller.hotsport.HotsportDetailActivity;
import com.melvenia.android.controller.hotsport.NewYearSportDetailActivity;
import com.melvenia.android.controller.myzone.VipCenterActivity;
import com.melvenia.android.controller.pbs.PbsActivity;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.common.stat.StatReporter;
import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.melvenia.app.task.ApkUpdateTask;
import com.melvenia.common.AdReporter;
import com.melvenia.common.ChannelType;
import com.melvenia.common.stat.ChannelKind;
import com.melvenia.common.stat.EventType;
import com.melvenia.common.stat.StatParam;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.image.NetworkImageView;
import com.brinevik.framwork.util.ActivityInitHelper;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ResourceUtil;
import com.brinevik.framwork.util.PreferenceUtil;
import com.brinevik.framwork.widget.CustomViewPager;

import java.util.ArrayList;

public class BannerContainer extends RelativeLayout implements
        View.OnClickListener {

    private BannerLayout pager;

    private LineIndicator indicator;

    private TextView titleView;

    /**
     * Replaced, not copied, by showBanners and setBannerList. The page listener divides by its
     * size, so it must not be empty while pages change.
     */
    private ArrayList<BannerInfo> bannerList = new ArrayList<BannerInfo>();

    private LayoutInflater inflater = null;

    private View rootView = null;

    private Handler handler;

    private AutoScrollTask autoScrollTask;

    private ViewGroup container;

    private View loadingView;

    private View failView;

    private View.OnClickListener reloadListener;

    private BannerPageChangeListener pageChangeListener;

    /**
     * Chooses which image URL each page shows, and whether statistics go under the home
     * recommendation kind or under channelId.
     */
    private boolean recmdBanner = false;

    /**
     * Channel 5 makes both report methods also send columnId.
     */
    private int channelId;

    private String columnId = null;

    private BannerPagerAdapter adapter = null;


    public BannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both constructors set inflater, and initView and the page adapter need it.
     */
    public BannerContainer(Context context) {
        super(context);
        if (inflater == null) {
            inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setIsRecmdBanner(boolean recmd) {
        this.recmdBanner = recmd;
    }

    /**
     * Only redraws existing pages; it does not change the list the adapter holds.
     */
    public void refresh() {
        if (pager != null && pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setReloadListener(View.OnClickListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void initView() {
        handler = new Handler();
        // Inflating against container with attachToRoot false gives the root layout params only
        // when container is not null. The size lines below need those params, so setViewGroup must
        // come before initView.
        rootView = inflater.inflate(R.layout.banner_gallery, container, false);
        pager = (BannerLayout) rootView.findViewById(R.id.fgFillGallery);
        indicator = (LineIndicator) rootView.findViewById(R.id.line_indicator);
        indicator.setSliderColor(0xFF5B656D);
        pager.setIndicator(indicator);
        titleView = (TextView) rootView.findViewById(R.id.tvName);
        int screenWidth = ActivityInitHelper.displayMetrics.widthPixels;
        // The banner is the full screen width and half as tall: a 1080 px wide screen gives a 540
        // px tall banner.
        rootView.getLayoutParams().width = screenWidth;
        rootView.getLayoutParams().height = (int) (rootView.getLayoutParams().width / 2.0f);
        pager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The position here is the virtual looped one. getItem folds it, and the listener
                // receives the real index, so 2503 with 5 banners gives 3.
                BannerInfo pictureInfo = (BannerInfo) pager.getItem(position);
                submitImpression(pictureInfo);
                titleView.setText(pictureInfo.opusName);
                Logger.d("mangou", ".onPageSelected." + position % bannerList.size());
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(position % bannerList.size());
                }
            }
        });

        pager.setOnPageClickListener(new CustomViewPager.OnPageClickListener() {

            @Override
            public void onPageClick(ViewGroup parent, View view, int position) {
                final BannerInfo pictureInfo = (BannerInfo) pager.getItem(position);
                // getItem already folds the virtual position, but the statistics need the real
                // banner index, so getRealPosition is taken separately.
                int realPosition = pager.getAdapter().getRealPosition(position);
                handleBannerClick(pictureInfo, realPosition);
                recordClick(pictureInfo);
            }
        });
        loadingView = rootView.findViewById(R.id.loading);
        failView = rootView.findViewById(R.id.fail_and_retry);
        failView.setOnClickListener(this);
        // Shows whatever list was set before initView; a null list shows the retry view instead.
        showBanners(bannerList);
    }

    /**
     * 提交图片曝光
     *
     * @param pictureInfo
     */
    private void submitImpression(BannerInfo pictureInfo) {
        // The key joins the four ad fields as strings. A submit-only-once ad is reported only
        // while the preference store holds no true flag under that key; other ads are reported on
        // every selection.
        if (pictureInfo != null) {
            //推广条的唯一标识：adInsertUrl + plug_in_code + res_id + adId
            String postRecordKey = pictureInfo.adInsertUrl + pictureInfo.plug_in_code + pictureInfo.res_id + pictureInfo.adId;
            Logger.log("qyj", "..onPageSelected.postRecordKey.." + postRecordKey);
            Logger.log("qyj", "..info.isSubmitOnlyOne().." + pictureInfo.isSubmitOnlyOne());
            Logger.log("qyj", "..是否已提交.." + PreferenceUtil.getBoolean("banner_ad_info", postRecordKey));

            if (!pictureInfo.isSubmitOnlyOne() || (!PreferenceUtil.getBoolean("banner_ad_info", postRecordKey))) {
                Logger.log("qyj", "..开始提交曝光率..");
                AdReporter.submitImpression(pictureInfo.adInsertUrl, pictureInfo.adImpressUrlList, pictureInfo.plug_in_code, pictureInfo.res_id, pictureInfo.adId, pictureInfo.adCId);
            }
        }
    }

    private void recordClick(BannerInfo pictureInfo) {
        // Unlike impressions, clicks are submitted on every click with no once-only check.
        AdReporter.submitClick(pictureInfo.adInsertUrl, pictureInfo.adClickUrlList, pictureInfo.plug_in_code, pictureInfo.res_id, pictureInfo.adId, pictureInfo.adCId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fail_and_retry:
                // Retry switches to the loading view and hides the pager before asking the owner
                // to reload. Only showBanners hides the loading view again.
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                pager.setVisibility(View.GONE);
                if (reloadListener != null) {
                    reloadListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }

    public void showBanners(ArrayList<BannerInfo> pictureList) {
        // A null list means the load failed, and the else branch shows the retry view.
        this.bannerList = pictureList;
        if (pictureList != null) {
            loadingView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            titleView.setText("");
            indicator.setTotalItems(pictureList.size());
            indicator.postInvalidate();
            // A new looping adapter is built on every call. The pager starts at the middle offset
            // for item 0 without animation, so swiping back from the first banner reaches the last
            // one.
            BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(
                    getContext(), pictureList);
            bannerAdapter.setLoop(true);
            pager.setAdapter(bannerAdapter);
            pager.setCurrentItem(bannerAdapter.getOffsetPosition(0), false);
            // The task is created once and reused, so the handler only ever sees one Runnable
            // instance.
            if (autoScrollTask == null) {
                autoScrollTask = new AutoScrollTask();
            }

            startAutoScroll();

            // A single banner never changes page, because auto scroll needs more than one, so its
            // impression is sent here once per call.
            if (bannerList.size() == 1) {
                submitImpression(pictureList.get(0));
            }

        } else {
            failView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        }

    }

    public void startAutoScroll() {
        // getItemCount is the real number of banners, not the looped page count.
        int count = pager.getAdapter() != null ? pager.getAdapter()
                .getItemCount() : 0;

        if (autoScrollTask != null && count > 1) {
            // Clearing all queued callbacks first leaves one pending scroll, so repeated calls
            // restart the five-second delay instead of stacking timers.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    public void stopAutoScroll() {
        // Does nothing until initView has created the handler and showBanners has created the
        // task.
        if (autoScrollTask != null && handler != null) {
            handler.removeCallbacks(autoScrollTask);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Advances one virtual page every five seconds and reposts itself, so it runs until
     * stopAutoScroll removes it. While a finger is down, the page stays but the timer keeps going.
     */
    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            if (!pager.isTouching()) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, 5000);
        }
    }

    private class BannerPagerAdapter extends BannerAdapter<BannerInfo> {

        public BannerPagerAdapter(Context context, ArrayList<BannerInfo> items) {
            super(context, items);
        }

        @Override
        public View createItemView(int position, View recycled, ViewGroup parent) {
            // Reuses the recycled view when one is given, or else inflates a new page. The item is
            // stored as the view's tag.
            View view = recycled;
            if (view == null) {
                view = BannerContainer.this.inflater.inflate(R.layout.recommend_gallery,
                        parent, false);
            }
            NetworkImageView imageView = (NetworkImageView) view
                    .findViewById(R.id.imgGalleryShow);
            BannerInfo item = getItem(position);
            imageView.setImageURI(recmdBanner ? item.opusUrl
                    : item.opusUrl_recmd);
            view.setTag(item);
            return view;
        }
    }

    /**
     * position is the real banner index and is used only for statistics.
     */
    private void handleBannerClick(BannerInfo item, int position) {
        //上报点击或浏览
        if (item.link_type == 0) {
            reportClick(item, position);
        } else {
            reportView(item, position);
        }
        // Each link_type opens a different target. Types 5 and 6 are not listed, so they fall to
        // the upgrade prompt like any unknown type.
        switch (item.link_type) {
            case 0://普通漫画
                // The cast throws ClassCastException unless the hosting context implements
                // ActionDispatcher. The login proxy then decides when OpusDetailAction runs.
                ActionDispatcher actionDispatcher = (ActionDispatcher) getContext();
                ActionCallback openDetailAction = LoginActionProxyFactory.createLoginAction(getContext(),
                        actionDispatcher, new OpusDetailAction(0));
                openDetailAction.action(ActionParam.create(item, true));

                break;
            case 1:
                // open web page
                String url = item.wap_url;
                // An empty wap_url does nothing. Pages that need login go through the same login
                // proxy, and others open at once.
                if (!TextUtils.isEmpty(url)) {
                    if (item.is_need_login == 1) {
                        ActionDispatcher dispatcher = (ActionDispatcher) getContext();
                        ActionCallback action = LoginActionProxyFactory.createLoginAction(getContext(), dispatcher, new WebPageAction(0));
                        action.action(ActionParam.create(item, false));
                    } else {
                        openWebPage(item);
                    }
                }
                break;
            case 2:
                // Type 2 passes the URL to ActivityUtil.openUrl instead of the in-app web screen.
                ActivityUtil.openUrl(getContext(), item.wap_url);
                break;
            case 3:
                openActivity(HotsportDetailActivity.class);
                break;
            case 4:
                // Type 4 carries a channel number in wap_url. 1 switches the main screen to one
                // named tab, and any other number switches to the channel tab, with that id in a
                // Bundle. A non-numeric value throws NumberFormatException.
                if (Integer.parseInt(item.wap_url.trim()) == 1) {
                    MainActivity.getInstance().switchTo("本地");
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("channelId", Integer.parseInt(item.wap_url.trim()));
                MainActivity.getInstance().switchTo("频道", bundle);
                break;
            case 7:
                openActivity(NewYearSportDetailActivity.class);
                break;
            case 8:
                //签到
                CheckInActivity.launch(getContext());
                break;
            case 9:
                RedZoneActivity.start(getContext());
                break;
            case 10:
                openActivity(LiveVideoActivity.class);
                break;
            case 11:
                Intent intent = new Intent();
                intent.setClass(getContext(), VipCenterActivity.class);
                getContext().startActivity(intent);
                break;
            case 101://专题
                // Topic banners pass opusId as the topic id and opusName as the title.
                Intent topicIntent = new Intent(getContext(), CaiYinTopicActivity.class);
                topicIntent.putExtra("topic_id", item.opusId);
                topicIntent.putExtra("title", item.opusName);
                getContext().startActivity(topicIntent);
                break;
            default:
                //其他类型提示升级客户端
                new ApkUpdateTask(getContext(), "查看该内容需要升级到最新客户端，确认升级新版本？").execute(new String[]{""});
                break;
        }

    }

    private void reportClick(BannerInfo item, int position) {
        // Recommendation banners report under the home recommendation kind. Channel banners report
        // under channelId, and channel 5 sends columnId in place of the first of the two fixed "1"
        // parameters.
        if (recmdBanner) {
            StatReporter.report(ChannelKind.首页推荐, EventType.pro.setChannelId(item.channelId), StatParam.of().add(item.opusId), StatParam.of("1").add(position));
        } else {
            if (5 == channelId) {
                StatReporter.report(ChannelKind.频道.setChannelId(channelId), EventType.pro.setChannelId(item.channelId), StatParam.of().add(item.opusId), StatParam.of(columnId, "1").add(position));
            } else {
                StatReporter.report(ChannelKind.频道.setChannelId(channelId), EventType.pro.setChannelId(item.channelId), StatParam.of().add(item.opusId), StatParam.of("1", "1").add(position));
            }
        }
    }

    private void reportView(BannerInfo item, int position) {
        // Same split as reportClick, but channel banners first call reportChannel. Channel 5 puts
        // columnId before the fixed "1" parameters instead of replacing one.
        if (recmdBanner) {
            StatReporter.report(ChannelKind.首页推荐, EventType.view, StatParam.of("1").add(position));
        } else {
            StatReporter.reportChannel(channelId);
            if (5 == channelId) {
                StatReporter.report(ChannelKind.频道.setChannelId(channelId), EventType.view, StatParam.of(columnId, "1", "1").add(position));
            } else {
                StatReporter.report(ChannelKind.频道.setChannelId(channelId), EventType.view, StatParam.of("1", "1").add(position));
            }
        }
    }

    private void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getContext(), clazz);
        getContext().startActivity(intent);
    }

    private void openWebPage(BannerInfo item) {
        // The title defaults to opusName but takes the active event's title when wap_url equals
        // that event's URL.
        String title = item.opusName;
        if (ActiveActivity.activeInfo != null && item.wap_url.equals(ActiveActivity.activeInfo.url)) {
            title = ActiveActivity.activeInfo.title;
        }
        Intent intent = new Intent(getContext(), PbsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", item.wap_url);
        intent.putExtra("from", 2);
        // 是否显示分享按钮
        intent.putExtra("showShare", item.hasShare());
        intent.putExtra("ssoLogin", item.isSSO());
        // shareId is added only when present, so the web screen sees no extra otherwise.
        if (!ResourceUtil.isEmpty(item.shareId)) {
            intent.putExtra("shareId", item.shareId);
        }

        // startsWith is called on the fixed string, so showMM is set when wap_url is a prefix of
        // it, including the whole string.
        if ("http://wap.portal.example/waph5/fun/index.html?clientflag=1".startsWith(item.wap_url)) {
            intent.putExtra("showMM", true);
        }

        getContext().startActivity(intent);
    }

    /**
     * Reached only through OpusDetailAction. A topic channel opens nothing, and channel 0 is
     * treated as the colored comic channel. The channel id is sent as a string extra, and the
     * channel type picks the detail screen, with OpusDetailActivity as the fallback.
     */
    private void openOpusDetail(BannerInfo item) {
        Intent intent = new Intent();
        int channelid = item.channelId;
        if (channelid != ChannelType.TOPIC.toInt()) {
            if (item.channelId == 0) {
                channelid = ChannelType.COLOREDCOMIC.toInt();
            }
            intent.putExtra("channelId", "" + channelid);
            intent.putExtra("opusId", item.opusId);
            intent.putExtra("opusName", item.opusName);
            intent.putExtra("opusUrl", item.opusUrl);
            if (item.p_id != null) {
                intent.putExtra("p_id", item.p_id);
            }
            switch (ChannelType.getChannelById(channelid)) {
                case CARTOON:
                case ANIMATION:
                case STORY:
                case QBOOK:
                    intent.setClass(getContext(), OpusDetailActivity.class);
                    break;
                case THEME:
                    intent.setClass(getContext(), ThemeDetailActivity.class);
                    break;
                case COLOREDCOMIC:
                    intent.setClass(getContext(), ColoredComicDetailActivity.class);
                    break;
                default:
                    intent.setClass(getContext(), OpusDetailActivity.class);
                    break;
            }
            getContext().startActivity(intent);
        }
    }

    /**
     * Only stores the list; the next initView displays it. showBanners both stores and displays.
     */
    public void setBannerList(ArrayList<BannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public void setViewGroup(ViewGroup group) {
        // Becomes the parent for inflation in initView, which needs it set first.
        this.container = group;
    }

    public View getView() {
        return rootView;
    }

    public void setIndicatorVisibility(int visibility) {
        // indicator exists only after initView.
        indicator.setVisibility(visibility);
    }

    public void setBannerPageChangedCallBack(BannerPageChangeListener listener) {
        pageChangeListener = listener;
    }


    /**
     * Run by the login proxy with the ActionParam built in handleBannerClick, whose data is the
     * clicked BannerInfo. actionBack is empty, so no result is handled.
     */
    private class WebPageAction extends ActionBase<Object, Object> {

        public WebPageAction(int actionType) {
            super(actionType);
        }

        @Override
        public void action(Object obj) {
            ActionParam request = (ActionParam) obj;
            BannerInfo item = (BannerInfo) request.getData();
            openWebPage(item);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
        }

    }

    /**
     * Same pattern as WebPageAction, except that it opens the detail screen for the banner's
     * channel.
     */
    private class OpusDetailAction extends ActionBase {

        public OpusDetailAction(int actionType) {
            super(actionType);
        }

        @Override
        public void actionBack(ActionResult result) {
        }

        @Override
        public void action(Object obj) {
            final ActionParam request = (ActionParam) obj;
            openDetail(request);
        }

        public void openDetail(ActionParam request) {
            BannerInfo item = (BannerInfo) request.getData();
            openOpusDetail(item);
        }
    }
}
