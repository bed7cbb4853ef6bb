/*
 * Shows one list row holding a BannerView fed by the list given through setBanners. The adapter
 * inflates the row from layoutResId and wraps it in onCreateViewHolder. On each bind,
 * onBindViewHolder hands the current list to the banner view and installs a click listener.
 * setBanners must be called before the row is bound, since binding reads the field as it is at
 * that moment. A banner tap records a column id with the tapped index, then reports a column click
 * statistic for the host activity.
 */
package com.brinevik.cmdm.ui.groups.binder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.widget.BannerView;

import java.util.List;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 圈子热门帖子版块中的banner
 *
 */
public class HotBannerBinder extends RecyclerBinder
{
    /**
     * Held by reference and read on every bind, so a later setBanners shows only after the row is
     * bound again.
     */
    private List<BannerInfo> banners;

    /**
     * 构造函数
     *
     * @param activity activity
     * @param viewType type
     */
    public HotBannerBinder(Activity activity, ViewType viewType)
    {
        super(activity, viewType);
    }

    /**
     * 设置banner数据
     *
     * @param banners banner列表
     */
    public void setBanners(List<BannerInfo> banners)
    {
        this.banners = banners;
    }

    @Override
    public int layoutResId()
    {
        return R.layout.item_group_hot_banner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view)
    {
        return new HotBannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position)
    {
        bindData((RecyclerView.ViewHolder) holder, position);
    }

    public void bindData(RecyclerView.ViewHolder holder, int position)
    {
        bindBanners((HotBannerViewHolder) holder, banners);
    }

    private void bindBanners(HotBannerViewHolder viewHolder, List<BannerInfo> banners)
    {
        viewHolder.bannerView.setBannerData(banners);
        viewHolder.bannerView.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // The position here is the tapped banner's index, not the row's adapter position,
                // and it is recorded before the click statistic is sent.
                LogIdManager.getInstance().setColumnId(30201, position);
                StaticsticsManager.getInstance().columnClickEvent(getActivity());
            }
        });
    }

    private class HotBannerViewHolder extends RecyclerView.ViewHolder
    {
        BannerView bannerView;

        public HotBannerViewHolder(View itemView)
        {
            super(itemView);
            bannerView = (BannerView) itemView.findViewById(R.id.banner_view);
        }
    }
}
