/*
 * Turns a Recomd response into a flat list of row objects for a recommendation RecyclerView, and
 * binds each row to the holder built for it. loadRecomd fills the inherited items list and the
 * itemRanges map. getItemViewType maps each row's class to an int, and for plain content rows it
 * uses the row's recomType. onCreateViewHolder inflates the layout for that int, and
 * onBindViewHolder picks a bind method by the holder's class. Most click listeners set a column id
 * through LogIdManager, report a column click through StaticsticsManager, then open a screen or
 * the opus detail, so loadRecomd has to run before the rows are bound.
 */
package com.brinevik.cmdm.ui.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.history.OpusContentInfo;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.banner.Banner;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.entity.recommend.recomd.anim.AnimOnlyBean;
import com.brinevik.cmdm.entity.recommend.recomd.common.BottomInfo;
import com.brinevik.cmdm.entity.recommend.recomd.common.MyRecomdBean;
import com.brinevik.cmdm.entity.recommend.recomd.common.NoValueBottomInfo;
import com.brinevik.cmdm.entity.recommend.recomd.common.ShowTimeBean;
import com.brinevik.cmdm.entity.recommend.recomd.common.TitleInfo;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.find.FindCartoonActivity;
import com.brinevik.cmdm.ui.rank.OpusPlayRankActivity;
import com.brinevik.cmdm.ui.recommend.ShowTimeActivity;
import com.brinevik.cmdm.ui.recommend.specZone.SpecZoneActivity;
import com.brinevik.cmdm.ui.recommend.view.HRecyclerView;
import com.brinevik.cmdm.ui.recommend.view.WatchHistoryView;
import com.brinevik.cmdm.ui.recommend.viewHolder.anim.AnimCustomViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.anim.AnimRecomdViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.anim.AnimUpViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.BannerViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.BottomViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.HRecyclerviewViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.LineBottomViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.RecomdUpTitleViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.ShowTimeViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.SpaceZoneViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.TitleViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.WatchHistoryViewHolder;
import com.brinevik.cmdm.ui.widget.BannerView;
import com.brinevik.core.utils.NumberUtil;

import java.util.List;

/**
 * The row objects loadRecomd inserts and the view types must stay in step: each new row class
 * needs a branch in getItemViewType, a case in onCreateViewHolder and a holder branch in
 * onBindViewHolder, or it ends up with view type 0 and no holder.
 */
public class RecomdAnimAdapter extends BaseRecmdAdapter {


    public RecomdAnimAdapter(Context context) {
        super(context);
    }



    /**
     * Rebuilds the feed from scratch. A null argument leaves the current rows and ranges
     * untouched; otherwise both are cleared first. layoutIndex is where the next row is inserted,
     * and every branch adds its rows at layoutIndex and then moves it past them, so sections keep
     * the server's order after the optional banner and watch-history rows. itemRanges keeps, per
     * key, the first row, the last row and the row count of a section.
     */
    public void loadRecomd(Recomd recmdData) {
        if (null != recmdData) {
            //初始化数据
            items.clear();
            itemRanges.clear();
            int layoutIndex = 0;
            //banner
            if (recmdData.getBanner() != null && recmdData.getBanner().size() > 0) {
                items.add(layoutIndex, new Banner(recmdData.getBanner()));
                layoutIndex++;
            }

            if (recmdData.getLastWatchHistoryBean() != null) {
                items.add(layoutIndex, recmdData.getLastWatchHistoryBean());
                // Watch history is a single-row range stored under key 103, the same number
                // getItemViewType returns for an OpusContentInfo row.
                itemRanges.put(103, new ItemRange(layoutIndex, layoutIndex, 1));
                layoutIndex++;
            }

            if (recmdData.getRecomList() != null && recmdData.getRecomList().size() > 0) {
                // Templates are handled in list order; a template type with no case below is
                // skipped and adds no rows.
                for (RecomInfo recomInfo : recmdData.getRecomList()) {
                    // only the show-time template may come without content
                    if (recomInfo.getRecomTempletType() != 29 && (recomInfo.getContentList() == null || recomInfo.getContentList().size() == 0)) {
                        continue;
                    }
                    switch (recomInfo.getRecomTempletType()) {
                        case 32:
                            // Template 32 is handed to a helper. Its return value is the next
                            // insert position and must be assigned back, or the following sections
                            // would be inserted inside its rows.
                            layoutIndex = addRecomSection(recomInfo, layoutIndex, 4, false);
                            break;
                        case 31: {
                            // Template 31: an optional title, one row per content entry, then a
                            // spacer row.
                            TitleInfo spaceZoneTitle = createTitleInfo(recomInfo, recomInfo.getRecomType(), 4, false);
                            if (null != spaceZoneTitle) {
                                items.add(layoutIndex, spaceZoneTitle);
                                layoutIndex++;
                            }
                            items.addAll(layoutIndex, applyRecomType(recomInfo.getContentList(), recomInfo.getRecomType()));
                            // Example: with layoutIndex 5 and three entries the range covers rows
                            // 5 to 7 with count 3, layoutIndex becomes 8, and the spacer takes row
                            // 8. The range and the advance both use the content list size, so they
                            // only match the rows if applyRecomType returns one row per entry.
                            itemRanges.put(recomInfo.getRecomType(), new ItemRange(layoutIndex, layoutIndex + recomInfo.getContentList().size() - 1, recomInfo.getContentList().size()));
                            layoutIndex += recomInfo.getContentList().size();
                            NoValueBottomInfo bottomVal = new NoValueBottomInfo(12);
                            items.add(layoutIndex, bottomVal);
                            layoutIndex++;
                        }
                        break;
                        case 37:
                            // Template 37 is also handed to a helper. Its two flags come from
                            // hasChange and are always the inverse of each other.
                            layoutIndex = addRecomList(recomInfo, layoutIndex, 4, !recomInfo.isHasChange(), recomInfo.isHasChange());
                            break;
                        case 33:
                            //标题
                            TitleInfo upListTitle = createTitleInfo(recomInfo, recomInfo.getRecomType(), 4, true);
                            if (null != upListTitle) {
                                items.add(layoutIndex, upListTitle);
                                layoutIndex++;
                            }

                            // Each entry's index within this block is stored as worksPos before
                            // the rows are added. bindUp reads it to choose the rank badge, and
                            // the numbering restarts at 0 for every template 33 block.
                            for (int i = 0; i < recomInfo.getContentList().size(); i++) {
                                recomInfo.getContentList().get(i).setWorksPos(i);
                            }

                            //填充数据
                            items.addAll(layoutIndex, applyRecomType(recomInfo.getContentList(), recomInfo.getRecomType()));


                            // Unlike template 31, no spacer or bottom row follows these rows.
                            itemRanges.put(recomInfo.getRecomType(), new ItemRange(layoutIndex, layoutIndex + recomInfo.getContentList().size() - 1, recomInfo.getContentList().size()));

                            layoutIndex += recomInfo.getContentList().size();

                            break;
                        case 29:
                            // Template 29 always adds exactly two rows, a show-time row and a
                            // spacer, whatever its content list holds; this is why the
                            // empty-content filter above exempts it.
                            items.add(layoutIndex, new ShowTimeBean());
                            layoutIndex++;

                            //添加底部
                            NoValueBottomInfo bottomInfo = new NoValueBottomInfo(6);
                            items.add(layoutIndex, bottomInfo);
                            layoutIndex++;
                            break;
                        case 30: {
                            //标题
                            TitleInfo recomListTitle = createTitleInfo(recomInfo, recomInfo.getRecomType(), 4, false);
                            if (null != recomListTitle) {
                                items.add(layoutIndex, recomListTitle);
                                layoutIndex++;
                            }
                            //填充数据
                            List<ContentInfo> contentList = recomInfo.getContentList();
                            //填充数据
                            items.add(layoutIndex, new AnimOnlyBean(applyRecomType(contentList, recomInfo.getRecomType())));
                            layoutIndex++;
                        }
                        break;
                        case 35: {
                            //标题
                            TitleInfo recomListTitle = createTitleInfo(recomInfo, recomInfo.getRecomType(), 4, false);
                            if (null != recomListTitle) {
                                items.add(layoutIndex, recomListTitle);
                                layoutIndex++;
                            }
                            List<ContentInfo> contentList = recomInfo.getContentList();
                            //填充数据
                            items.add(layoutIndex, new MyRecomdBean(applyRecomType(contentList, recomInfo.getRecomType())));
                            itemRanges.put(recomInfo.getRecomType(), new ItemRange(layoutIndex, layoutIndex, 1));
                            layoutIndex++;
                            //底部
                            BottomInfo bouy = new BottomInfo(recomInfo.getBottomType(), recomInfo.getBouyValue(), recomInfo.getRecomType(), 4);
                            items.add(layoutIndex, bouy);
                            layoutIndex++;
                        }
                        break;
                    }

                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (viewType) {
            case 100://banner
                itemView = inflater.inflate(R.layout.listview_remd_header, parent, false);
                // The cast requires the root view of the inflated header layout to be a
                // BannerView; the watch-history case likewise needs a WatchHistoryView root.
                holder = new BannerViewHolder((BannerView) itemView);
                break;
            case 103://观看历史
                itemView = inflater.inflate(R.layout.listview_head_watch_history, parent, false);
                holder = new WatchHistoryViewHolder((WatchHistoryView) itemView);
                break;
            case 101:
                // Types 101 and 104 share the BottomViewHolder class with different layouts, which
                // is why onBindViewHolder checks the view type again to choose the bind method.
                itemView = inflater.inflate(R.layout.item_remd_bottom, parent, false);
                holder = new BottomViewHolder(itemView);
                break;
            case 102: {
                itemView = inflater.inflate(R.layout.item_remd_common_title, parent, false);
                holder = new TitleViewHolder(itemView);
            }
            break;
            case 31: {
                itemView = inflater.inflate(R.layout.item_remd_space_zone, parent, false);
                holder = new SpaceZoneViewHolder(itemView);
            }
            break;
            case 105: {
                itemView = inflater.inflate(R.layout.item_remd_line_bottom, parent, false);
                holder = new LineBottomViewHolder(itemView);
            }
            break;
            case 107: {
                itemView = inflater.inflate(R.layout.item_recmd_show_time, parent, false);
                holder = new ShowTimeViewHolder(itemView);
            }
            break;
            case 104:
                itemView = inflater.inflate(R.layout.item_my_recomd_bottom, parent, false);
                holder = new BottomViewHolder(itemView);
                break;
            case 30: {
                // Both bean rows, 30 here and 35 below, use HRecyclerviewViewHolder with different
                // layouts; binding tells them apart by view type.
                itemView = inflater.inflate(R.layout.item_anim_only, parent, false);
                holder = new HRecyclerviewViewHolder(itemView);
            }
            break;
            case 35: {
                itemView = inflater.inflate(R.layout.item_anim_my_recomd, parent, false);
                holder = new HRecyclerviewViewHolder(itemView);
            }
            break;
            case 32: {
                itemView = inflater.inflate(R.layout.item_remd_anim_recomd, parent, false);
                holder = new AnimRecomdViewHolder(itemView);
            }
            break;
            case 106: {
                itemView = inflater.inflate(R.layout.item_remd_up_title, parent, false);
                holder = new RecomdUpTitleViewHolder(itemView);
            }
            break;
            case 33: {
                itemView = inflater.inflate(R.layout.item_remd_anim_up, parent, false);
                holder = new AnimUpViewHolder(itemView);
            }
            break;
            default: {
                if (viewType > 0) {//自定义
                    itemView = inflater.inflate(R.layout.item_remd_anim_custom, parent, false);
                    holder = new AnimCustomViewHolder(itemView);
                }
            }
            break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bindBanner(bannerViewHolder, position, 102);
        } else if (holder instanceof WatchHistoryViewHolder) {
            WatchHistoryViewHolder watchHistoryViewHolder = (WatchHistoryViewHolder) holder;
            bindWatchHistory(watchHistoryViewHolder, position);
        } else if (holder instanceof ShowTimeViewHolder) {
            ShowTimeViewHolder showTimeViewHolder = (ShowTimeViewHolder) holder;
            bindShowTime(showTimeViewHolder, position);
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            bindTitle(titleViewHolder, position);
        } else if (holder instanceof BottomViewHolder) {
            if (getItemViewType(position) == 104) {
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                bindBottomWithRecomd(bottomViewHolder, position);
            } else {
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                bindBottom(bottomViewHolder, position);
            }
        } else if (holder instanceof HRecyclerviewViewHolder) {
            // The row is read once and kept final. The click listener is set again on every bind,
            // so a recycled holder reports the column of the row it currently shows.
            final Object objData = items.get(position);
            final HRecyclerviewViewHolder hRecyclerviewViewHolder = (HRecyclerviewViewHolder) holder;
            switch (getItemViewType(position)) {
                case 30:
                    AnimOnlyBean animOnlyBean = (AnimOnlyBean) objData;
                    hRecyclerviewViewHolder.hRecyclerView.setData(animOnlyBean.getContentList());
                    hRecyclerviewViewHolder.hRecyclerView.setOnRecyclerViewItemClickLitener(new HRecyclerView.RecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            // pos is the index inside the nested list, reported under column
                            // 10203; the MyRecomdBean branch reports under 10204 instead.
                            setColumnIdAndReport(10203, pos);
                        }
                    });
                    break;
                case 35:
                    MyRecomdBean myRecomdBean = (MyRecomdBean) objData;
                    hRecyclerviewViewHolder.hRecyclerView.setData(myRecomdBean.getContentList());
                    hRecyclerviewViewHolder.hRecyclerView.setOnRecyclerViewItemClickLitener(new HRecyclerView.RecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            setColumnIdAndReport(10204, pos);
                        }
                    });
                    break;
            }
        }else if (holder instanceof LineBottomViewHolder) {
            bindLineBottom((LineBottomViewHolder) holder, position);

        } else if (holder instanceof SpaceZoneViewHolder) {

            // Space-zone rows are plain ContentInfo entries whose recomType is 31. A missing
            // picture URL shows the bundled default image instead of loading one.
            final ContentInfo content = (ContentInfo) items.get(position);
            SpaceZoneViewHolder zoneViewHolder = (SpaceZoneViewHolder) holder;

            if (!TextUtils.isEmpty(content.getSpecZonePicUrl())) {
                loadRoundedImage(content.getSpecZonePicUrl(), zoneViewHolder.showImg);
            } else {
                zoneViewHolder.showImg.setImageResource(R.drawable.default_only_img);
            }

            zoneViewHolder.showImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSpecZoneClick(content);
                }
            });

        } else if (holder instanceof AnimRecomdViewHolder) {

            bindRecomd((AnimRecomdViewHolder) holder, position);
        } else if (holder instanceof AnimCustomViewHolder) {
            bindCustom((AnimCustomViewHolder) holder, position);
        } else if (holder instanceof RecomdUpTitleViewHolder) {
            RecomdUpTitleViewHolder upTitleViewHolder = (RecomdUpTitleViewHolder) holder;
            bindUpTitle(upTitleViewHolder, position);
        } else if (holder instanceof AnimUpViewHolder) {
            bindUp((AnimUpViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        Object objData = items.get(position);
        if (objData instanceof Banner) {
            viewType = 100;
        } else if (objData instanceof OpusContentInfo) {
            viewType = 103;
        } else if (objData instanceof ShowTimeBean) {
            viewType = 107;
        } else if (objData instanceof TitleInfo) {
            TitleInfo titleInfo = (TitleInfo) objData;
            viewType = titleInfo.recomType == 33 ? 106 : 102;
        } else if (objData instanceof BottomInfo) {
            BottomInfo bouyInfo = (BottomInfo) objData;
            viewType = bouyInfo.recomType == 35 ? 104 : 101;
        } else if (objData instanceof AnimOnlyBean) {
            viewType = 30;
        } else if (objData instanceof MyRecomdBean) {
            viewType = 35;
        } else if (objData instanceof ContentInfo) {
            viewType = ((ContentInfo) objData).getRecomType();
        } else if (objData instanceof NoValueBottomInfo) {
            viewType = 105;
        }


        return viewType;
    }

    /**
     * Sets fixed backgrounds on the up-title row and makes its more button open a screen chosen by
     * the title's bouyType; any bouyType other than 1, 5 or 99 makes the click do nothing.
     */
    private void bindUpTitle(RecomdUpTitleViewHolder upTitleViewHolder, int position) {
        final TitleInfo titleInfo = (TitleInfo) items.get(position);
        upTitleViewHolder.bg_title_img.setBackgroundResource(R.drawable.bg_anim_up_title);
        upTitleViewHolder.more_img.setBackgroundResource(R.drawable.selector_btn_remd_anim_up_more);
        upTitleViewHolder.more_img.setOnClickListener(new View.OnClickListener() {
            // clickCount starts at 0 and becomes 1 on each click. The action runs and the count is
            // reset to 0 in the same call, so every click runs the action.
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount == 1) {
                    switch (titleInfo.bouyType) {
                        case 1://专区
                            Intent newIntent = new Intent(context, SpecZoneActivity.class);
                            newIntent.putExtra("specZoneName", titleInfo.title);
                            try {
                                // If bouyValue does not parse as an int, the exception is printed
                                // and the activity still starts, just without a specZoneId extra.
                                newIntent.putExtra("specZoneId", Integer.parseInt(titleInfo.bouyValue));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            context.startActivity(newIntent);
                            break;
                        case 5://人气榜
                            OpusPlayRankActivity.start(context, 1);
                            break;
                        case 99: {//标签
                            Intent intent = new Intent(context, FindCartoonActivity.class);
                            // TAB_NUM is 0 when channelTpye is 2, and 1 for any other value.
                            intent.putExtra("TAB_NUM", (titleInfo.channelTpye == 2 ? 0 : 1));
                            intent.putExtra("CONDITION", titleInfo.bouyValue);
                            context.startActivity(intent);
                        }
                        break;
                    }
                    clickCount = 0;
                }
            }
        });

    }

    /**
     * 剧场展示
     */
    private void bindShowTime(ShowTimeViewHolder holder, int position) {
        // The image is fixed, and every click records column 10202 with index 0, reports the
        // click, then opens ShowTimeActivity with the value 4. The counter works as in
        // bindUpTitle.
        holder.show_time_img.setImageResource(R.drawable.bg_anim_show_time);
        holder.show_time_img.setOnClickListener(new View.OnClickListener() {
            int clickCount = 0;
            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount == 1) {
                    LogIdManager.getInstance().setColumnId(10202, 0);
                    StaticsticsManager.getInstance().columnClickEvent(context);
                    ShowTimeActivity.start(context,4);
                    clickCount = 0;
                }
            }
        });
    }

    private void bindRecomd(AnimRecomdViewHolder holder, final int position) {
        // The reported index is 1-based within the row's section: position minus getStartPos for
        // the row's recomType, plus 1. If getStartPos returns 6, the row at position 8 reports 3.
        // position is the value captured when the row was bound.
        final ContentInfo content = (ContentInfo) items.get(position);


        holder.opusName_txt.setText(content.getOpusName());
        holder.opusDesc_txt.setText(content.getOpusDesc());
        holder.worksMarkView.setCovers(content.getOpusUrl(),content.getCoverList());
        holder.left_lilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(10206,position-getStartPos(content.getRecomType())+1);
                StaticsticsManager.getInstance().columnClickEvent(context);
                openOpusDetail(content);
            }
        });
    }


    private void bindCustom(AnimCustomViewHolder holder, final int position) {
        // Works like bindRecomd but sets no description text, and reports clicks under column
        // 10208.
        final ContentInfo content = (ContentInfo) items.get(position);

        holder.opusName_txt.setText(content.getOpusName());
        holder.worksMarkView.setCovers(content.getOpusUrl(),content.getCoverList());

        holder.left_lilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(10208,position-getStartPos(content.getRecomType())+1);
                StaticsticsManager.getInstance().columnClickEvent(context);
                openOpusDetail(content);
            }
        });
    }

    private void bindUp(AnimUpViewHolder holder, final int position) {
        // Covers are set with a third argument of false. Attention and favourite counts go through
        // NumberUtil.formatNumber before display.
        final ContentInfo content = (ContentInfo) items.get(position);
        holder.worksMarkView.setCovers(content.getOpusUrl(),content.getCoverList(),false);
        holder.opusName_txt.setText(content.getOpusName());
        holder.lastItemName_txt.setText(content.getLastItemName());
        holder.attention_txt.setText(NumberUtil.formatNumber(content.getAttention()));
        holder.fav_txt.setText(NumberUtil.formatNumber(content.getFavoriteCount()));

        // Only ranks 0–4 have a badge drawable, and other values clear the image. worksPos is set
        // only for template 33 rows.
        switch (content.getWorksPos()) {
            case 0:
                holder.no_img.setImageResource(R.drawable.no_01);
                break;
            case 1:
                holder.no_img.setImageResource(R.drawable.no_02);
                break;
            case 2:
                holder.no_img.setImageResource(R.drawable.no_03);
                break;
            case 3:
                holder.no_img.setImageResource(R.drawable.no_04);
                break;
            case 4:
                holder.no_img.setImageResource(R.drawable.no_05);
                break;
            default:
                holder.no_img.setImageDrawable(null);
                break;
        }

        holder.left_lilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports under column 10207 with the same 1-based section index as bindRecomd,
                // then opens the opus detail.
                LogIdManager.getInstance().setColumnId(10207,position-getStartPos(content.getRecomType())+1);
                StaticsticsManager.getInstance().columnClickEvent(context);
                openOpusDetail(content);
            }
        });
    }


}
