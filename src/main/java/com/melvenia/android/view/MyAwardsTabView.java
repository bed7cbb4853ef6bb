/*
 * Shows the user's awards in three tabs (claimable, claimed, expired), each a MyAwardsFragement
 * told its list by a type argument, under a title bar with a back action and an address-management
 * button. An ad banner can appear above the pager: a result for action 400000 with a non-empty ad
 * list is converted to banners and shown, building the banner container on first use and reusing
 * it afterwards. Closing the banner hides it, drops the pager's bottom margin and turns banners
 * off through ThemeManager. showBanner relies on the layout that initViews finds, so initViews has
 * to run first.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;

import com.melvenia.android.controller.myzone.AddressManagerActivity;
import com.melvenia.android.controller.myzone.awards.MyAwardsFragement;
import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.brinevik.ad.AdConverter;
import com.brinevik.ad.entity.AdResponse;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ResourceUtil;
import com.brinevik.framwork.util.ThemeManager;
import com.brinevik.framwork.widget.banner.BannerContainer;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;

public class MyAwardsTabView extends BaseTabFragmentActivity.BaseTabFragmentView {

    public MyAwardsTabView(BaseTabFragmentActivity activity, ActionDispatcher dispatcher) {
        super(activity, dispatcher);
        context = activity;
    }

    private Context context;

    @Override
    public void onActionResult(int actionId, ActionResult result) {
        // Only action id 400000 is handled; every other id is ignored.
        switch(actionId){
            case 400000:
                handleAdResponse(result);
                break;
        }
    }

    /**
     * Null until the first banner is shown; showBanner uses that to choose between building and
     * refreshing.
     */
    public BannerContainer bannerContainer;

    /**
     * Needs code 0 and at least one ad: a null result or non-zero code only logs, and an empty ad
     * list leaves the screen as it was. Any exception in conversion or display is printed and the
     * previous banner state stays.
     */
    private void handleAdResponse(ActionResult<AdResponse> result) {
        if (result != null && result.code == 0) {
            try {
                AdResponse adInfo = (AdResponse) result.data;
                if (adInfo != null && adInfo.getAdList() != null && adInfo.getAdList().size() > 0) {
                    bannerList = AdConverter.toBannerList(adInfo.getAdList());
                    showBanner(bannerList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.e("!!!", ".广告获取失败.error..");
        }
    }

    private void showBanner(ArrayList<BannerInfo> bannerList) {
        // The first call builds the container, shows the banner layout and sets a 60dp bottom
        // margin on the pager so the banner does not cover it (180px at density 3). The banner
        // view is added at index 0, below the layout's other children such as the close view.
        // Later calls only pass the new list.
        if (bannerContainer == null) {
            bannerContainer = new BannerContainer(context);
            bannerContainer.setBannerList(bannerList);
            bannerContainer.setViewGroup(bannerLayout);
            bannerContainer.setIsRecmdBanner(false);
            bannerContainer.initView();
            bannerContainer.setIndicatorVisibility(View.GONE);
            bannerLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pager.getLayoutParams();
            lp.bottomMargin = DensityUtils.dp2px(context, 60.0F);
            pager.setLayoutParams(lp);
            bannerLayout.addView(bannerContainer.getView(), 0);
        } else {
            bannerContainer.showBanners(this.bannerList);
        }
    }

    @Override
    protected void setupTabs() {
        addTextTab("awards_unreceive", "可领取", MyAwardsFragement.class, buildArguments(1));
        addTextTab("awards_received", "已领取", MyAwardsFragement.class, buildArguments(2));
        addTextTab("awards_expired", "已过期", MyAwardsFragement.class, buildArguments(3));
        // Opens on the claimable tab.
        selectTab("awards_unreceive");
    }

    @Override
    protected void initViews() {
        super.initViews();
        TabWidget tw = (TabWidget) findViewById(android.R.id.tabs);
        tw.setBackgroundResource(R.drawable.bar_tab);
        bannerLayout = (RelativeLayout) findViewById(R.id.layout_banner);
        bannerCloseView = findViewById(R.id.banner_close);
        // Undoes what the first showBanner call set up: hides the layout and puts the pager's
        // bottom margin back to 0.
        bannerCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerLayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pager.getLayoutParams();
                lp.bottomMargin = 0;
                pager.setLayoutParams(lp);
                ThemeManager.setBannerEnabled(false);
            }
        });
    }

    /**
     * The list type goes under the key type: 1 claimable, 2 claimed, 3 expired, matching
     * setupTabs.
     */
    private Bundle buildArguments(int soft_type) {
        Bundle buldle = new Bundle();
        buldle.putInt("type", soft_type);
        return buldle;
    }

    private View bannerCloseView;
    private RelativeLayout bannerLayout;
    private int currentIndex = 0;
    /**
     * Starts empty and is replaced by the converted list of each successful ad response.
     */
    private ArrayList<BannerInfo> bannerList = new ArrayList<BannerInfo>();

    @Override
    protected void initTitleBar() {
        // The back action returns result code 101 to the caller before finishing; the right-hand
        // text button opens address management.
        this.initTitleBar(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHostActivity().setResult(101);
                        getHostActivity().finish();
                    }
                }, ResourceUtil.getString(R.string.title_my_awards)
                , new Object[]{titleSeparator
                , createTitleButton().setText(Integer.valueOf(R.string.addr_management))
                .setTextColor(getResources().getColor(R.color.text_primary))
                .setTextSize(18.0F)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAddressManager();
                    }
                })
        });
    }

    /**
     * Passes 201 under from_jump to AddressManagerActivity.
     */
    private void openAddressManager() {
        Intent intent = new Intent(getHostActivity(), AddressManagerActivity.class);
        intent.putExtra("from_jump", 201);
        getHostActivity().startActivity(intent);
    }
}
