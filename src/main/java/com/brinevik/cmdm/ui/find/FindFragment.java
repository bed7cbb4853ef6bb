/*
 * Builds the find tab: a search entry, a block of hot-word chips, shortcut links to other screens
 * and, for users who are not VIP, one advertising banner. bindContentView looks up the views,
 * initData attaches the click listeners, initView fetches the hot words and hands them to
 * showHotWords, and lazyLoad records a channel click and decides whether to fetch the ad.
 * showHotWords and the see-more toggle share the expanded flag and the rule that rows at index 3
 * and above of peopleSearchLayout are the collapsible ones. loadAd fills adInfo, which the banner
 * click then reads to report the click and open the ad link.
 */
package com.brinevik.cmdm.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.ad.AdApiService;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdResponseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.FindHotWordBean;
import com.brinevik.cmdm.entity.find.HotWord;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.search.HintHotwordRepository;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.contest.ContestListActivity;
import com.brinevik.cmdm.ui.find.apphall.AppHallActivity;
import com.brinevik.cmdm.ui.find.search.SearchActivity;
import com.brinevik.cmdm.ui.find.search.SearchContentActivity;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.rank.RankActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ContextUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.CheckParamHelp;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

public class FindFragment extends BaseLazyFragment
{

    /**
     * Container that showHotWords refills with one horizontal row per line of hot words; rows from
     * index 3 on are the part that collapses.
     */
    private LinearLayout searchLayout;

    private LinearLayout peopleSearchLayout;

    private TextView seeMoreView;

    private TextView comicView;

    private TextView animationView;

    private TextView activityView;

    private TextView contestView;

    private TextView rankView;

    private TextView appView;

    /**
     * Whether all hot-word rows are shown; flipped by the see-more click and read by showHotWords,
     * so a reload keeps the current expanded or collapsed state.
     */
    private boolean expanded = false;

    private final String hintHotwordKey = "hintHotword";

    private LinearLayout appMarketLayout;

    private RelativeLayout adLayout;

    private ImageView bannerImage;

    /**
     * First ad from the last successful loadAd; it stays null until then, and the banner click
     * does nothing while it is null.
     */
    private AdDetailInfo adInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void bindContentView(View mContentLayout) {
        searchLayout = (LinearLayout) findView(R.id.find_search_layout_id);
        peopleSearchLayout = (LinearLayout) findView(R.id.find_people_search_layout_id);

        seeMoreView = (TextView) findView(R.id.find_see_more_id);
        comicView = (TextView) findView(R.id.find_comic);
        animationView = (TextView) findView(R.id.find_animation);
        activityView = (TextView) findView(R.id.find_activity);
        contestView = (TextView) findView(R.id.contest_activity);
        rankView = (TextView) findView(R.id.rank_activity);
        adLayout = (RelativeLayout)findView(R.id.ad_layout);
        bannerImage = (ImageView) findView(R.id.img_banner);

        // The app market row is shown only when UserConfig enables the feature; the listener on
        // appView is still attached in initData either way.
        appMarketLayout = (LinearLayout) findView(R.id.llAppMarket);
        appView = (TextView) findView(R.id.find_app);
        if (UserConfig.isFeatureEnabled()) {
            appMarketLayout.setVisibility(View.VISIBLE);
        } else {
            appMarketLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lays the words out left to right in rows that fit the screen width minus 16dp, starting a
     * new row when the next word would reach that width. An empty list leaves the container empty,
     * since the old rows are removed first.
     */
    private void showHotWords(List<HotWord> hotWords) {
        final List<HotWord> wordList = hotWords ;
        peopleSearchLayout.removeAllViews();
        // Example: a 1080 px wide screen at density 3 gives 1080 - 48 = 1032 px of usable width
        // per row.
        int allW =  ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px( getContext(),16) ;
        int length = 0 ;
        int index = 0  ;
        while ( index < wordList.size() ) {
            LinearLayout linearLayout = new LinearLayout(getContext()) ;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(DensityUtils.dp2px(getContext(),12), DensityUtils.dp2px(getContext(),13), 0, 0 ) ;
            linearLayout.setLayoutParams(linearParams);
            // length is the running width of the current row; it is reset to 0 after each row is
            // finished, so the next row starts its count afresh.
            while (length < allW ) {
                if(index >= wordList.size()){
                    break ;
                }
                final TextView hotwordView = new TextView(getContext());
                hotwordView.setBackgroundResource(R.drawable.selector_bg_hotword);
                hotwordView.setPadding( DensityUtils.dp2px( getContext(),10), DensityUtils.dp2px( getContext(),5), DensityUtils.dp2px( getContext(),10), DensityUtils.dp2px( getContext(),5));
                hotwordView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px( getContext(),28));
                linearParams1.setMargins( 0, 0, DensityUtils.dp2px( getContext(),8), 0 );
                hotwordView.setLayoutParams(linearParams1);
                hotwordView.setText( wordList.get(index).getHintKey() );
                hotwordView.setTag(wordList.get(index).getSearchType());
                hotwordView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 13 );
                hotwordView.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_1a1a1a));
                hotwordView.setEnabled(true);
                hotwordView.setOnClickListener( new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The tag holds the word's search type; a missing tag gives 1, otherwise
                        // one is subtracted, so a type of 3 opens the search with 2. A tag that is
                        // not numeric text throws from Integer.valueOf.
                        int searchType = hotwordView.getTag() == null ? 1 :Integer.valueOf(hotwordView.getTag().toString())-1 ;
                        SearchActivity.start(getHostActivity(), hotwordView.getText().toString(), searchType ,  201 , "02");

                    }
                });
                // Each word costs its measured text width plus 28dp, which matches the 10dp left
                // and right padding plus the 8dp right margin; at density 3 a 100 px word adds 184
                // px.
                length = length + (int)hotwordView.getPaint().measureText(wordList.get(index).getHintKey()) + DensityUtils.dp2px(getContext(),28);
                // the word that does not fit starts the next line
                if( length >= allW && linearLayout.getChildCount() > 0 ) {
                    break;
                }
                // A row that is still empty takes the word even when it alone is wider than the
                // row, so an overlong word cannot stall the loop; the word that broke a non-empty
                // row is rebuilt as a fresh view for the next row.
                linearLayout.addView( hotwordView );
                index++ ;
            }
            length = 0 ;
            // While collapsed, a row added once the container already holds three rows is hidden,
            // so only rows 0 to 2 stay visible; this matches the see-more toggle, which works from
            // index 3 upward.
            if(!expanded) {
                if(peopleSearchLayout.getChildCount()>2){
                    linearLayout.setVisibility(View.GONE);
                }
            }
            peopleSearchLayout.addView( linearLayout );
        }
    }

    @Override
    public void initView() {
        // Fetches the hot words and renders them; bindUntilEvent unsubscribes at DESTROY so a late
        // result is not delivered to showHotWords. The reload listener calls this method again.
        new HintHotwordRepository()
                .loadHintHotwords(getActivity())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber<ResponseBean<FindHotWordBean>>(){

                    @Override
                    protected void onNext(ResponseBean<FindHotWordBean> result, int id) {
                        PrintLog.d("jdoe:FindHotWordBean" , "成功") ;
                        FindHotWordBean findHotWordBean = result.getResult() ;
                        showHotWords( findHotWordBean.getHotwordList() );
                    }
                });
    }

    @Override
    public void initData() {
        // The search field and the whole search layout both open the search content screen with an
        // empty query.
        findView(R.id.find_search_et_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchContentActivity.start( getHostActivity() , "", 0  , 201);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchContentActivity.start( getHostActivity() , "", 0  , 201);
            }
        });

        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling shows or hides the rows from index 3 on and swaps the label and the
                // right-side arrow to match the new state.
                expanded = !expanded;
                Drawable drawable;
                if (expanded){
                    for (int i = 3; i < peopleSearchLayout.getChildCount(); i++) {
                        View view1 = peopleSearchLayout.getChildAt(i);
                        view1.setVisibility(View.VISIBLE);
                    }
                    drawable = getResources().getDrawable(R.drawable.find_see_more_close);
                    seeMoreView.setText(getResources().getString(R.string.find_colse));
                } else{

                    for (int i = 3; i < peopleSearchLayout.getChildCount(); i++) {
                        View view1 = peopleSearchLayout.getChildAt(i);
                        view1.setVisibility(View.GONE);
                    }
                    drawable = getResources().getDrawable(R.drawable.find_see_more_open);
                    seeMoreView.setText(getResources().getString(R.string.find_see_more_str));
                }
                // 此为必须写的内容,否则图片无法显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 在TextView右侧添加图片
                seeMoreView.setCompoundDrawables(null, null, drawable, null);

            }
        });
        // Comic and animation open the same screen and differ only in the TAB_NUM extra, 0 or 1.
        comicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("TAB_NUM", 0);
                intent.setClass(getActivity(), FindCartoonActivity.class);
                ContextUtils.startActivity(getActivity(),intent);
            }
        });

        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("TAB_NUM", 1);
                intent.setClass(getActivity(), FindCartoonActivity.class);
                ContextUtils.startActivity(getActivity(), intent);
            }
        });

        activityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HotActivity.class);
                ContextUtils.startActivity(getActivity(), intent);
            }
        });

        contestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContestListActivity.class);
                ContextUtils.startActivity(getActivity(), intent);
            }
        });

        rankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), RankActivity.class);
                ContextUtils.startActivity(getActivity(), intent);
            }
        });

        appView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AppHallActivity.class);
                ContextUtils.startActivity(getActivity(), intent);
            }
        });

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before an ad has loaded does nothing; otherwise the click is reported
                // before the link is opened.
                if (adInfo != null) {
                    AdReporter.reportClick(adInfo.getAdInsertUrl(), adInfo.getAdClickUrlList(),adInfo.getAdInsertCode(), adInfo.getAdIndex(),adInfo.getAdId());
                    // The link type must be numeric text. Surrounding spaces are trimmed, and any
                    // other text opens nothing.
                    handleAdLink(CheckParamHelp.parseInt(adInfo.getAdLinkType()), adInfo.getAdUrl());
                }
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // Retrying reruns only the hot-word request; the ad request and the channel statistics are
        // not repeated here.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }

    @Override
    protected void lazyLoad() {
        // The channel click is recorded first in both cases; VIP users get the ad layout hidden
        // and no ad request, everyone else gets a fresh loadAd.
        super.lazyLoad();
        reportChannelClick();
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        } else {
            loadAd();
        }
    }

    /**
     * 记录频道点击统计
     */
    private void reportChannelClick() {
        // Sets fixed channel and column ids on the shared LogIdManager, stamps the time of the
        // channel click, and then sends the click event for this context.
        LogIdManager.getInstance().setChannelId(2);
        LogIdManager.getInstance().setColumnId(-1, 0);
        StaticsticsManager.getInstance().setLastDateForChannelClickEvent();
        StaticsticsManager.getInstance().channelClickEvent(getContext());

    }

    private void loadAd(){
        // Requests ads for a fixed slot and keeps only the first entry of the returned list.
        ApiServiceManager.create(AdApiService.class).adQuery("600_01", "02").subscribe(new ProgressSubscriber<ResponseBean<AdResponseBean>>() {
            @Override
            protected void onNext(ResponseBean<AdResponseBean> result, int id) {
                AdResponseBean adResponseBean = result.getResult();
                List<AdDetailInfo> adList = adResponseBean != null && adResponseBean.getAdQueryResponse() != null ? adResponseBean.getAdQueryResponse().getAdList() : null;
                // A missing result, a missing query response or an empty list leaves adInfo and
                // the banner as they were.
                if (adResponseBean != null && adResponseBean.getAdQueryResponse() != null && adList != null && adList.size()>0) {
                    adInfo = adResponseBean.getAdQueryResponse().getAdList().get(0);
                    if (adInfo != null) {
                        if (adLayout != null) {
                            adLayout.setVisibility(View.VISIBLE);
                            // The banner image is loaded only when adLayout exists, but the
                            // impression is reported whenever a non-null ad was found.
                            ImageLoader.with(bannerImage).load(adInfo.getAdMaterialUrl()).centerCrop().into();
                        }
                        AdReporter.reportShow(adInfo.getAdInsertUrl(), adInfo.getAdImpressUrlList(), adInfo.getAdInsertCode(), adInfo.getAdIndex(),adInfo.getAdId());
                    }
                }
            }

            // Errors are ignored, so the ad layout keeps whatever visibility it already had.
            @Override
            protected void onError(AppException e, int errorCode, int id) {
            }
        });
    }

    /**
     * Type 1 opens the in-app browser, type 2 hands the URL to AppUtils.openUrl, and any other
     * value does nothing.
     */
    private void handleAdLink(int type, String url) {
        switch (type) {
            case 1:
                openBrowser(getActivity(), url);
                break;
            case 2:
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.openUrl(getActivity(), url);
                }
                break;
        }
    }

    private void openBrowser(Context context, String url) {
        // An empty or null URL opens nothing; otherwise the in-app browser gets the URL and a from
        // value of 2.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, InBuiltBrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("from", 2 );
            ContextUtils.startActivity(context, intent);
        }
    }

}
