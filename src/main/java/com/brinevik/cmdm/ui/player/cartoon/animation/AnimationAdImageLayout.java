/*
 * Inline image ad for the animation player. loadAd queries the ad service while the layout is
 * hidden, takes the first ad of the response, loads its image and reports the impression. It shows
 * the layout unless hideAd has run since loadAd started. Tapping the image hides the layout,
 * reports the click and opens the ad URL according to its link type, and tapping close hides the
 * layout. Both taps are passed to the registered AnimationAdListener, and setScreenMode resizes
 * the ad area for full or normal screen.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.ad.AdApiService;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdResponseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.CheckParamHelp;

import java.util.List;

/**
 * 漫画内页广告布局
 */
public class AnimationAdImageLayout extends LinearLayout {


    private ImageView adImageView;
    private ImageView closeView;
    private RelativeLayout adLayout;

    /**
     * Set whenever hideAd is called; loadAd clears it. A response shows the ad only
     * while it is false.
     */
    private boolean closedByUser = false; // 标记广告是否被用户操作关闭

    /**
     * The constructor's context, used to start activities in handleLinkType.
     */
    private Context context;

    public AnimationAdImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // Listeners are attached after initView because they need the views it looks up.
        bindClickListeners();
    }


    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.activity_animation_ad_image_layout, this);
        adImageView = (ImageView) findViewById(R.id.adImageView);
        closeView = (ImageView) findViewById(R.id.closeButton);
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
    }

    private void bindClickListeners() {
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears about the close before hideAd, which also marks the ad as
                // closed so a pending response will not show it again.
                if (adListener != null)
                    adListener.onCloseClick(v);
                hideAd();
            }
        });
        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, a tap on the image does nothing: no report and no
                // link. With a listener but no ad loaded yet, only onAdClick runs.
                if(adListener != null){
                    if(adInfo != null){
                        // Hiding first also sets closedByUser, so a response still in flight keeps
                        // the layout hidden.
                        hideAd();
                        //上报广告被点击
                        AdReporter.reportClick(adInfo.getAdInsertUrl(),//adUrl
                                adInfo.getAdClickUrlList(),//click上报Url,广告
                                adInfo.getAdInsertCode(),//广告位
                                adInfo.getAdIndex(),
                                adInfo.getAdId());
                        // The link type must be an integer string, with surrounding spaces
                        // allowed. Anything else opens nothing.
                        handleLinkType(CheckParamHelp.parseInt(adInfo.getAdLinkType()), adInfo.getAdUrl());
                    }
                    adListener.onAdClick(v);
                }
            }
        });
    }

    /**
     * Both sizes keep a 2.4:1 ratio: 300x125dp in full screen and 180x75dp otherwise, converted to
     * pixels for the current density. Only the inner ad area is resized, and its existing params
     * object is reused.
     */
    public void setScreenMode(boolean isFullScreen) {
        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
        int width = 0;
        int height = 0;
        if (isFullScreen) {
            width = DensityUtils.dp2px(getContext(), 300);
            height = DensityUtils.dp2px(getContext(), 125);
        } else {
            width = DensityUtils.dp2px(getContext(), 180);
            height = DensityUtils.dp2px(getContext(), 75);
        }
        params.width = width;
        params.height = height;
        adLayout.setLayoutParams(params);
    }

    /**
     * 大图广告是否显示
     */
    public boolean isAdShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏大图广告
     */
    public void hideAd() {
        // The flag is set even when the layout is already hidden, so calling hideAd before a
        // response arrives keeps that response from showing the ad.
        closedByUser = true;
        if (isAdShowing()) {
            setVisibility(View.GONE);
        }
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        closedByUser = false;

        // No request is made while the ad is visible, so a second loadAd does not replace the ad
        // on screen.
        if (!isAdShowing()) {
            ApiServiceManager.create(AdApiService.class)
                    .adQuery("950_01",
                            "02")
                    .subscribe(new ProgressSubscriber() {
                        @Override
                        protected void onNext(Object o, int id) {
                            handleAdResponse((ResponseBean) o,id);
                        }

                        protected void handleAdResponse(ResponseBean<AdResponseBean> result, int responseCode) {
                            AdResponseBean adResponseBean = result.getResult();
                            List<AdDetailInfo> adList = null;
                            if (adResponseBean != null && adResponseBean.getAdQueryResponse() != null) {
                                adList = adResponseBean.getAdQueryResponse().getAdList();
                            }
                            // Only the first ad of a non-empty list is used. If any level of the
                            // response is missing, the layout stays as it is.
                            if (adResponseBean != null && adResponseBean.getAdQueryResponse() != null && adList != null && adList.size() > 0)
                            {
                                adInfo = adResponseBean.getAdQueryResponse().getAdList().get(0);
                                if (adInfo != null)
                                {
                                    ImageLoader.with(adImageView)
                                            .load(adInfo.getImgUrl())
                                            .into();

                                    //上报广告的展示
                                    AdReporter.reportShow(adInfo.getAdInsertUrl(),//adUrl
                                            adInfo.getAdImpressUrlList(),//impress上报Url,广告
                                            adInfo.getAdInsertCode(),//广告位
                                            adInfo.getAdIndex(),
                                            adInfo.getAdId());
                                    // The impression report above runs before this check, so it is
                                    // sent even when hideAd has kept the layout hidden.
                                    if (!closedByUser) {
                                        setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }.checkNullData());
        }
    }

    private AnimationAdListener adListener;

    public void setOnAnimationAdImageLayoutListener(AnimationAdListener adListener) {
        this.adListener = adListener;
    }

    public interface AnimationAdListener {

        void onCloseClick(View closeView);

        void onAdClick(View adView);
    }

    /**
     * The ad from the latest response. Click handling reads it, and hiding the ad does not clear
     * it.
     */
    private AdDetailInfo adInfo;

    // 1：内置浏览器打开，2：外部打开
    private void handleLinkType(int linkType, String url) {
        // An empty or null URL opens nothing for either type; type 1 still writes its log line
        // first.
        switch (linkType) {
            case 1:
                PrintLog.e("AdLog","..内置浏览器..");
                openInBuiltBrowser(context, url);
                break;
            case 2:
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.openUrl(context, url);
                }
                break;

            default:
                break;
        }
    }

    private void openInBuiltBrowser(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, InBuiltBrowserActivity.class);
            intent.putExtra("url", url);
            // The activity receives the URL and a "from" extra set to 2.
            intent.putExtra("from", 2);
            context.startActivity(intent);
        }
    }


}
