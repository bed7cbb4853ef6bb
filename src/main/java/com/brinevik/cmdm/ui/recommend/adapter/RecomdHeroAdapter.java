/*
 * Turns a Recomd response into one flat list of mixed rows for a RecyclerView and renders each
 * row. loadRecomd fills the inherited items list in display order and records an ItemRange per
 * section in itemRanges and each section's template type in positions. getItemViewType derives a
 * view type from each item's class, or from a content item's recomType. onCreateViewHolder maps
 * that type to a layout and holder, and onBindViewHolder dispatches on the holder's class to a
 * bind method. Click handlers send statistics with an index computed via getStartPos before
 * opening the target screen.
 */
package com.brinevik.cmdm.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.banner.Banner;
import com.brinevik.cmdm.entity.recommend.hero.BannerButtomInfo;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.entity.recommend.recomd.common.BottomInfo;
import com.brinevik.cmdm.entity.recommend.recomd.common.NoValueBottomInfo;
import com.brinevik.cmdm.entity.recommend.recomd.common.TitleInfo;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.recommend.hero.ContestZoneActivity;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.BannerViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.LineBottomViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.TitleViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.hero.BannerButtomViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.hero.CompetitorZoneViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.hero.ContestViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.hero.RecomdViewHolder;
import com.brinevik.cmdm.ui.widget.BannerView;

import java.util.List;

public class RecomdHeroAdapter extends BaseRecmdAdapter {

    public RecomdHeroAdapter(Context context) {
        super(context);
    }

    /**
     * Rebuilds the list from scratch, so items and itemRanges are cleared first. scale always
     * holds the index of the next insertion, which equals the current list size, so each add
     * appends. data must be non-null. A null or empty recomList ends the method after the banner
     * part has been added.
     */
    public void loadRecomd(Recomd data){
        items.clear();
        itemRanges.clear();
        int scale = 0;
        //第一个位置加banner
        if(data.getBanner()!=null&&data.getBanner().size()>0){
            // All banner entries are wrapped in a single Banner item, which becomes one row at
            // index 0.
            items.add(0, new Banner(data.getBanner()));
            scale = scale + 1;
        }
        //判断banner后面是否有下面布局
        if(data.getBannerButtomList()!=null&&data.getBannerButtomList().size()>0){
            items.addAll(scale, data.getBannerButtomList());
            // Keyed by 108, the view type getItemViewType returns for BannerButtomInfo; start and
            // end are inclusive. Example: with a banner and four bottom entries the range is (1,
            // 4, 4), the spacer NoValueBottomInfo(24) goes to index 5, and scale becomes 6.
            itemRanges.put(108, new ItemRange(scale, scale + data.getBannerButtomList().size() - 1, data.getBannerButtomList().size()));
            scale = scale + data.getBannerButtomList().size();
            items.add(scale, new NoValueBottomInfo(24));
            scale = scale + 1;
        }

        if (data.getRecomList() == null || data.getRecomList().size() == 0) return;
        List<RecomInfo> datas = data.getRecomList();
        // 遍历推荐列表
        for (RecomInfo info : datas) {
            List<ContentInfo> contentInfoList = info.getContentList();
            //跳过没有内容的推荐
            if (contentInfoList == null || contentInfoList.size() == 0) continue;

            // Only templet types 38, 39 and 40 produce rows; a section of any other type adds
            // nothing. Each case appends an optional title, then the content items, then either a
            // BottomInfo when the section has a change option or a NoValueBottomInfo spacer.
            switch (info.getRecomTempletType()){
                case 38://热血英雄
                    // createTitleInfo may return null, in which case the section starts directly
                    // with its content.
                    TitleInfo homeHead = createTitleInfo(info, info.getRecomType(), 5, true);
                    if (homeHead != null) {
                        items.add(scale, homeHead);
                        scale = scale + 1;
                    }

                    items.addAll(scale, applyRecomType(contentInfoList, info.getRecomType()));
                    // The range uses contentInfoList.size(), so it matches the inserted rows only
                    // if applyRecomType returns one entry per content item. Example: starting at
                    // scale 7 with 6 items gives (7, 12, 6).
                    itemRanges.put(info.getRecomType(), new ItemRange(scale, scale + contentInfoList.size() - 1, contentInfoList.size()));
                    scale = scale + contentInfoList.size();

                    // Records which template the section's recomType belongs to.
                    positions.put(info.getRecomType(), info.getRecomTempletType());
                    if(info.isHasChange()){
                        items.add(scale, new BottomInfo(info.getBouyType(), info.getBouyValue(), info.getRecomType(), 5, info.getTitle()));
                        scale = scale + 1;
                    }else{
                        // Sections without a change option end with a spacer of 12 here; case 40
                        // uses 8 instead.
                        items.add(scale, new NoValueBottomInfo(12));
                        scale = scale + 1;
                    }
                    break;

                case 39://选手空间
                    // Same sequence of rows as case 38, under this section's own recomType.
                    TitleInfo recomdHead = createTitleInfo(info, info.getRecomType(), 5, true);
                    if (recomdHead != null) {
                        items.add(scale, recomdHead);
                        scale = scale + 1;
                    }

                    items.addAll(scale, applyRecomType(contentInfoList, info.getRecomType()));
                    itemRanges.put(info.getRecomType(), new ItemRange(scale, scale + contentInfoList.size() - 1, contentInfoList.size()));
                    scale = scale + contentInfoList.size();

                    positions.put(info.getRecomType(), info.getRecomTempletType());
                    if(info.isHasChange()){
                        items.add(scale, new BottomInfo(info.getBouyType(), info.getBouyValue(), info.getRecomType(), 5, info.getTitle()));
                        scale = scale + 1;
                    }else{
                        items.add(scale, new NoValueBottomInfo(12));
                        scale = scale + 1;
                    }
                    break;

                case 40://活动推荐
                    TitleInfo title = createTitleInfo(info, info.getRecomType(), 5, true);
                    if (title != null) {
                        items.add(scale, title);
                        scale = scale + 1;
                    }

                    items.addAll(scale, applyRecomType(contentInfoList, info.getRecomType()));
                    itemRanges.put(info.getRecomType(), new ItemRange(scale, scale + contentInfoList.size() - 1, contentInfoList.size()));
                    scale = scale + contentInfoList.size();

                    positions.put(info.getRecomType(), info.getRecomTempletType());
                    if(info.isHasChange()){
                        items.add(scale, new BottomInfo(info.getBouyType(), info.getBouyValue(), info.getRecomType(), 5, info.getTitle()));
                        scale = scale + 1;
                    }else{
                        items.add(scale, new NoValueBottomInfo(8));
                        scale = scale + 1;
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Fixed types 42, 43 and 44 and the default branch build the same three holders. 38 and 42
        // give ContestViewHolder, and 39 and 43 give CompetitorZoneViewHolder, both on
        // item_hero_contest. 40 and 44 give RecomdViewHolder on item_hero_recmd.
        switch (viewType) {
            case 42:
                View contest_view = inflater.inflate(R.layout.item_hero_contest, parent, false);
                viewHolder = new ContestViewHolder(contest_view);
                break;

            case 43:
                View zone_view = inflater.inflate(R.layout.item_hero_contest, parent, false);
                viewHolder = new CompetitorZoneViewHolder(zone_view);
                break;

            case 44:
                View recmd_view = inflater.inflate(R.layout.item_hero_recmd, parent, false);
                viewHolder = new RecomdViewHolder(recmd_view);
                break;

            case 100:// banner
                BannerView header = (BannerView)inflater.inflate(R.layout.listview_remd_header, parent, false);
                viewHolder = new BannerViewHolder(header);
                break;

            case 102://标题
                View commontitle_view = inflater.inflate(R.layout.item_remd_common_title, parent, false);
                viewHolder = new TitleViewHolder(commontitle_view);
                break;

            case 105: //底部
                View commonlinebuttom_view = inflater.inflate(R.layout.item_remd_line_bottom, parent, false);
                viewHolder = new LineBottomViewHolder(commonlinebuttom_view);
                break;

            case 108://banner底部热血酷玩
                View banner_buttom_view = inflater.inflate(R.layout.item_hero_banner_buttom,parent,false);
                viewHolder = new BannerButtomViewHolder(banner_buttom_view);
                break;

            default://按推荐模板类型创建
                // Content rows arrive here with their recomType as view type, and the holder is
                // chosen from the value getLastIndex returns for it.
                switch (getLastIndex(viewType)) {
                    case 38://热血英雄
                        View hero_view = inflater.inflate(R.layout.item_hero_contest, parent, false);
                        viewHolder = new ContestViewHolder(hero_view);
                        break;

                    case 39://选手空间
                        View competitor_view = inflater.inflate(R.layout.item_hero_contest, parent, false);
                        viewHolder = new CompetitorZoneViewHolder(competitor_view);
                        break;

                    case 40://活动推荐
                        View recomd_viewview = inflater.inflate(R.layout.item_hero_recmd, parent, false);
                        viewHolder = new RecomdViewHolder(recomd_viewview);
                        break;
                }
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch follows the holder's class rather than the view type, so each holder kind
        // reaches the binder written for it. The value 103 is passed through to bindBanner
        // unchanged.
        if (holder instanceof BannerViewHolder) {
            bindBanner((BannerViewHolder) holder, position, 103);
        } else if (holder instanceof TitleViewHolder) {
            bindTitle((TitleViewHolder) holder, position);
        } else if (holder instanceof LineBottomViewHolder) {
            bindLineBottom((LineBottomViewHolder) holder, position);
        } else if (holder instanceof BannerButtomViewHolder) {
            bindBannerButtom((BannerButtomViewHolder) holder, position);
        } else if (holder instanceof ContestViewHolder) {
            bindContest((ContestViewHolder) holder, position);
        } else if (holder instanceof CompetitorZoneViewHolder) {
            bindCompetitorZone((CompetitorZoneViewHolder) holder, position);
        } else if (holder instanceof RecomdViewHolder) {
            bindRecomd((RecomdViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class decides the view type, checked in this order. Content items use their
        // recomType, which lands in the default branch of onCreateViewHolder unless it equals one
        // of the fixed values there. Any other item class yields 0.
        Object item = items.get(position);

        if (item instanceof Banner) {
            return 100;
        } else if (item instanceof TitleInfo) {
            return 102;
        }else if(item instanceof NoValueBottomInfo){
            return 105;
        } else if(item instanceof BannerButtomInfo){
            return 108;
        }else if(item instanceof ContentInfo){
            ContentInfo contentinfo = (ContentInfo)item;
            return contentinfo.getRecomType();
        }

        return 0;
    }

    /**
     * 绑定BannerButtom
     */
    private void bindBannerButtom(BannerButtomViewHolder viewHolder, int position) {
        // The listener captures this bannerInfo. A click first records the column statistics and
        // then routes by linkType.
        final BannerButtomInfo bannerInfo = (BannerButtomInfo) items.get(position);

        this.loadImage(bannerInfo.getIconUrl(), viewHolder.show_img);
        viewHolder.title_txt.setText(bannerInfo.getName());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logColumnClick(bannerInfo);
                // linkType 1 opens the contest zone with linkValue, opusType, name and id.
                // linkType 2 parses linkValue as an int group id; a non-numeric value is caught
                // and printed, and nothing opens. Other link types are only logged.
                switch (bannerInfo.getLinkType()){
                    case 1://打开赛区
                        try {
                            ContestZoneActivity.start(context, bannerInfo.getLinkValue(), bannerInfo.getOpusType(), bannerInfo.getName(), bannerInfo.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 2://打开片场或群
                        try {
                            GroupDetailActivity.start(context, Integer.parseInt(bannerInfo.getLinkValue()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            private void logColumnClick(BannerButtomInfo bannerInfo){
                // Sets the column id before columnClickEvent, so the event is sent with this
                // entry's id and index 0.
                LogIdManager.getInstance().setColumnId(bannerInfo.getId(), 0);
                StaticsticsManager.getInstance().columnClickEvent(context);
            }
        });
    }

    /**
     *绑定英雄
     */
    private void bindContest(final ContestViewHolder viewHolder, final int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);
        this.loadImage(contentInfo.getCommonIconUrl(), viewHolder.show_img);
        viewHolder.title_txt.setText(contentInfo.getCommonName());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
            /*数据统计*/
                    LogIdManager.getInstance().setColumnId(10306, position - getStartPos(contentInfo.getRecomType()) + 1);
                    StaticsticsManager.getInstance().columnClickEvent(context);
                    GroupDetailActivity.start(context, Integer.parseInt(contentInfo.getCommonId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定竞技
     */
    private void bindCompetitorZone(final CompetitorZoneViewHolder viewHolder, final int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);
        this.loadImage(contentInfo.getCommonIconUrl(), viewHolder.show_img);
        viewHolder.title_txt.setText(contentInfo.getCommonName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            /*数据统计*/
                if(!contentInfo.isCanJoinZone())return;

                // Same 1-based in-section index as in bindContest. commonId goes to SpaceActivity
                // as a string, without parsing.
                LogIdManager.getInstance().setColumnId(10307, position - getStartPos(contentInfo.getRecomType()) + 1);
                StaticsticsManager.getInstance().columnClickEvent(context);

                SpaceActivity.launch(context, contentInfo.getCommonId());
            }
        });
    }

    /**
     *绑定推荐活动
     */
    private void bindRecomd(final RecomdViewHolder viewHolder, final int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);

        // setCovers receives both the single opus image and the cover list.
        viewHolder.worksMarkView.setCovers(contentInfo.getOpusUrl(), contentInfo.getCoverList());
        viewHolder.opusName_txt.setText(contentInfo.getOpusName());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            /*数据统计*/
                LogIdManager.getInstance().setColumnId(10308, position - getStartPos(contentInfo.getRecomType()) + 1);
                StaticsticsManager.getInstance().columnClickEvent(context);

                // opusType 2 opens the comics detail; every other value opens the cartoon detail,
                // both with opusId and hwOpusId.
                if(contentInfo.getOpusType() == 2) {
                    ComicsDetailActivity.start(context, contentInfo.getOpusId(), contentInfo.getHwOpusId());
                } else {
                    CartoonDetailActivity.launch(context, contentInfo.getOpusId(), contentInfo.getHwOpusId());
                }
            }
        });
    }
}
