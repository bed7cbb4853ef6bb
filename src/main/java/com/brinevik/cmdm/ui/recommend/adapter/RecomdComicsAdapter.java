/*
 * Builds and shows the comic recommendation feed as one flat RecyclerView list. loadRecomd turns a
 * Recomd response into the inherited items list of mixed row objects: banner, watch history,
 * titles, content rows, bottoms, show-time and spacer rows. It also records in itemRanges where
 * each section's content rows sit. getItemViewType maps each row object's class, or a content
 * row's recomType, to an integer view type; onCreateViewHolder inflates the layout for that type,
 * and onBindViewHolder picks a bind method by holder class. Most work-row click handlers report a
 * column id and a 1-based index through LogIdManager and StaticsticsManager before opening the
 * work.
 */
package com.brinevik.cmdm.ui.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.history.OpusContentInfo;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.banner.Banner;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;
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
import com.brinevik.cmdm.ui.recommend.viewHolder.comics.ActivityViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.comics.ComicsCustomViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.comics.ComicsExclusiveViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.comics.ComicsLastestViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.comics.ComicsRecomdViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.comics.ComicsSViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.comics.ComicsUpViewHolder;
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
import com.brinevik.component.uikit.widgets.FlowLayout;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;

/**
 * Description: 漫画推荐适配器
 */
public class RecomdComicsAdapter extends BaseRecmdAdapter {
    public RecomdComicsAdapter(Context context) {
        super(context);
    }

    /**
     * Rebuilds the whole list from a response; a null response leaves the current items and ranges
     * untouched. idx is the insertion point and, after each step, points just past the last row
     * added, so sections appear in the order of getRecomList. Example: with a banner, a watch
     * history and one type-24 section of three works with a title, the rows are banner 0, history
     * 1, title 2 and works 3 to 5 (range 3..5, count 3). Then come bottom 6, show-time 7 and
     * spacer 8, and idx ends at 9.
     */
    public void loadRecomd(Recomd recomd) {
        if (recomd != null) {
            // Both collections are cleared together so that no range points at a row from a
            // previous load.
            items.clear();
            itemRanges.clear();
            int idx = 0;
            // The banner row is added only when there is at least one banner, and it gets no
            // itemRanges entry; when it is present, later rows start at 1 instead of 0.
            if (recomd.getBanner() != null && recomd.getBanner().size() > 0) {
                items.add(0, new Banner(recomd.getBanner()));
                idx = 1;
            }
            // The watch history row is registered as a one-row range under key 103, the same
            // number getItemViewType returns for an OpusContentInfo row.
            if (recomd.getLastWatchHistoryBean() != null) {
                items.add(idx, recomd.getLastWatchHistoryBean());
                itemRanges.put(103, new ItemRange(idx, idx, 1));
                idx++;
            }
            if (recomd.getRecomList() != null && recomd.getRecomList().size() > 0) {
                for (RecomInfo recomInfo : recomd.getRecomList()) {
                    // Sections with a null or empty content list are skipped entirely, so no title
                    // or bottom row is emitted for them.
                    if (recomInfo.getContentList() == null || recomInfo.getContentList().size() == 0)
                        continue;
                    // Template types not listed here match no case and add nothing; idx changes
                    // only in the cases that add rows.
                    switch (recomInfo.getRecomTempletType()) {
                        case 21://独家作品
                            // addRecomSection returns the next insertion index, which must be
                            // stored back in idx so the following sections come after this one.
                            idx = addRecomSection(recomInfo, idx, 2, false);
                            break;
                        case 22://S级作品
                            idx = addRecomSection(recomInfo, idx, 2, false);
                            break;
                        // Comic space slot, as labelled in onCreateViewHolder: an optional title,
                        // the content rows, then one NoValueBottomInfo spacer row built with 12.
                        case 23:
                            TitleInfo titleInfo = null;
                            // createTitleInfo may return null; then no title row is inserted and
                            // idx is not advanced, so the content starts right at the current
                            // position.
                            if ((titleInfo = createTitleInfo(recomInfo, recomInfo.getRecomType(), 2, false)) != null) {
                                items.add(idx, titleInfo);
                                idx++;
                            }
                            // applyRecomType supplies the rows inserted here, while the range
                            // below is sized from getContentList, so both counts are taken to be
                            // equal.
                            items.addAll(idx, applyRecomType(recomInfo.getContentList(), recomInfo.getRecomType()));
                            // The range is put after the title, so it covers only the content
                            // rows, from idx to idx + size - 1, keyed by the section's recomType.
                            itemRanges.put(recomInfo.getRecomType(), new ItemRange(idx, idx + recomInfo.getContentList().size() - 1, recomInfo.getContentList().size()));
                            idx += recomInfo.getContentList().size();
                            items.add(idx, new NoValueBottomInfo(12));
                            idx++;
                            break;
                        // Latest updates add three rows after the works: a BottomInfo built from
                        // the bouy type and value, the recomType and the title, then a
                        // ShowTimeBean built with 0 and 0, then a spacer.
                        case 24://最新更新
                            {
                                TitleInfo title = null;
                                if ((title = createTitleInfo(recomInfo, recomInfo.getRecomType(), 2, false)) != null) {
                                    items.add(idx, title);
                                    idx++;
                                }
                                items.addAll(idx, applyRecomType(recomInfo.getContentList(), recomInfo.getRecomType()));
                                itemRanges.put(recomInfo.getRecomType(), new ItemRange(idx, idx + recomInfo.getContentList().size() - 1, recomInfo.getContentList().size()));
                                idx += recomInfo.getContentList().size();
                                // This BottomInfo carries recomType 24, not 34, so getItemViewType
                                // gives it view type 101 and it binds through bindBottom.
                                items.add(idx, new BottomInfo(recomInfo.getBouyType(), recomInfo.getBouyValue(), recomInfo.getRecomType(), 2, recomInfo.getTitle(), false));
                                idx++;
                                // The show-time row follows the bottom link; bindShowTime turns
                                // the bean's margins into pixel margins for the show-time image.
                                items.add(idx, new ShowTimeBean(0, 0));
                                idx++;
                                items.add(idx, new NoValueBottomInfo(16));
                                idx++;
                            }
                            break;
                        // Recommended works: an optional title, the content rows and a spacer
                        // built with 3, with no bottom link.
                        case 26://推荐作品
                            {
                                TitleInfo title = null;
                                if ((title = createTitleInfo(recomInfo, recomInfo.getRecomType(), 2, false)) != null) {
                                    items.add(idx, title);
                                    idx++;
                                }
                                items.addAll(idx, applyRecomType(recomInfo.getContentList(), recomInfo.getRecomType()));
                                itemRanges.put(recomInfo.getRecomType(), new ItemRange(idx, idx + recomInfo.getContentList().size() - 1, recomInfo.getContentList().size()));
                                idx += recomInfo.getContentList().size();
                                items.add(idx, new NoValueBottomInfo(3));
                                idx++;
                            }
                            break;
                        // Activity rows get neither a title, an itemRanges entry nor a trailing
                        // row; their clicks go through handleSpecZoneClick, not a position-based
                        // report.
                        case 27://活动
                            items.addAll(idx, applyRecomType(recomInfo.getContentList(), recomInfo.getRecomType()));
                            idx += recomInfo.getContentList().size();
                            break;
                        case 28://排行榜
                            {
                                TitleInfo title = null;
                                // The last argument is true only here; a TitleInfo whose recomType
                                // is 28 maps to view type 106, the separate ranking title layout.
                                if ((title = createTitleInfo(recomInfo, recomInfo.getRecomType(), 2, true)) != null) {
                                    items.add(idx, title);
                                    idx++;
                                }
                                // Each work is stamped with its 0-based place in the ranking
                                // before insertion; bindComicsUp reads it to choose a rank badge,
                                // so the first five works get badges 1 to 5 and later ones none.
                                for (int i = 0; i < recomInfo.getContentList().size(); i++) {
                                    recomInfo.getContentList().get(i).setWorksPos(i);
                                }
                                items.addAll(idx, applyRecomType(recomInfo.getContentList(), recomInfo.getRecomType()));
                                itemRanges.put(recomInfo.getRecomType(), new ItemRange(idx, idx + recomInfo.getContentList().size() - 1, recomInfo.getContentList().size()));
                                idx += recomInfo.getContentList().size();
                            }
                            break;
                        case 34://猜你喜欢
                            {
                                TitleInfo title = null;
                                if ((title = createTitleInfo(recomInfo, recomInfo.getRecomType(), 2, false)) != null) {
                                    items.add(idx, title);
                                    idx++;
                                }
                                // Guess-you-like wraps all its works in a single MyRecomdBean row
                                // shown as a horizontal list, so its range is one row with count 1
                                // however many works there are.
                                items.add(idx, new MyRecomdBean(applyRecomType(recomInfo.getContentList(), recomInfo.getRecomType())));
                                itemRanges.put(recomInfo.getRecomType(), new ItemRange(idx, idx, 1));
                                idx += 1;
                                // This bottom uses getBottomType rather than getBouyType, and its
                                // recomType 34 yields view type 104, so it binds through
                                // bindBottomWithRecomd.
                                items.add(idx, new BottomInfo(recomInfo.getBottomType(), recomInfo.getBouyValue(), recomInfo.getRecomType(), 2));
                                idx++;
                            }
                            break;
                        case 36:
                            // The fourth argument is the negation of isHasChange and the fifth is
                            // isHasChange itself; the returned index continues the list.
                            idx = addRecomList(recomInfo, idx, 2, !recomInfo.isHasChange(), recomInfo.isHasChange());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout for a view type from getItemViewType. Types 101 and 104 both build a
     * BottomViewHolder with different layouts, so onBindViewHolder checks the view type again for
     * that holder. Any other positive type falls to the custom layout, for example a content row
     * whose recomType has no case. A type of 0 or below leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (viewType) {
            case 23://漫画空间仓位
                itemView = inflater.inflate(R.layout.item_remd_space_zone, parent, false);
                holder = new SpaceZoneViewHolder(itemView);
                break;
            case 21://独家作品
                itemView = inflater.inflate(R.layout.item_comics_exclusive_works, parent, false);
                holder = new ComicsExclusiveViewHolder(itemView);
                break;
            case 22:
                itemView = inflater.inflate(R.layout.item_comics_s_works, parent, false);
                holder = new ComicsSViewHolder(itemView);
                break;
            case 24://最新更新
                itemView = inflater.inflate(R.layout.item_comics_lastest_works, parent, false);
                holder = new ComicsLastestViewHolder(itemView);
                break;

            case 26:
                itemView = inflater.inflate(R.layout.item_comics_recomd_works, parent, false);
                holder = new ComicsRecomdViewHolder(itemView);
                break;
            case 27://活动
                itemView = inflater.inflate(R.layout.item_remd_activity, parent, false);
                holder = new ActivityViewHolder(itemView);
                break;
            case 101://底部区域
                itemView = inflater.inflate(R.layout.item_remd_bottom, parent, false);
                holder = new BottomViewHolder(itemView);
                break;
            case 28://排行榜
                itemView = inflater.inflate(R.layout.item_remd_comics_up, parent, false);
                holder = new ComicsUpViewHolder(itemView);
                break;
            case 100:
                itemView = inflater.inflate(R.layout.listview_remd_header, parent, false);
                // The inflated root is cast to BannerView, so this layout's root view must be a
                // BannerView.
                holder = new BannerViewHolder((BannerView) itemView);
                break;
            case 102:
                itemView = inflater.inflate(R.layout.item_remd_common_title, parent, false);
                holder = new TitleViewHolder(itemView);
                break;
            case 105:
                itemView = inflater.inflate(R.layout.item_remd_line_bottom, parent, false);
                holder = new LineBottomViewHolder(itemView);
                break;
            case 103:
                itemView = inflater.inflate(R.layout.listview_head_watch_history, parent, false);
                // Same pattern as the banner: the layout's root is cast to WatchHistoryView.
                holder = new WatchHistoryViewHolder((WatchHistoryView) itemView);
                break;
            case 106:
                itemView = inflater.inflate(R.layout.item_remd_up_title, parent, false);
                holder = new RecomdUpTitleViewHolder(itemView);
                break;
            case 104:
                itemView = inflater.inflate(R.layout.item_my_recomd_bottom, parent, false);
                holder = new BottomViewHolder(itemView);
                break;
            case 107:
                itemView = inflater.inflate(R.layout.item_recmd_show_time, parent, false);
                holder = new ShowTimeViewHolder(itemView);
                break;
            case 34:
                itemView = inflater.inflate(R.layout.item_comics_my_recomd, parent, false);
                holder = new HRecyclerviewViewHolder(itemView);
                break;
            default:
                if (viewType > 0) {//自定义仓位
                    itemView = inflater.inflate(R.layout.item_remd_comics_custom, parent, false);
                    holder = new ComicsCustomViewHolder(itemView);
                }
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            bindBanner((BannerViewHolder) holder, position, 101);
        } else if (holder instanceof WatchHistoryViewHolder) {
            bindWatchHistory((WatchHistoryViewHolder) holder, position);
        } else if (holder instanceof ShowTimeViewHolder) {
            bindShowTime((ShowTimeViewHolder) holder, position);
        } else if (holder instanceof TitleViewHolder) {
            bindTitle((TitleViewHolder) holder, position);
        } else if (holder instanceof BottomViewHolder) {
            // BottomViewHolder serves two view types, so the row's type decides between the
            // guess-you-like bottom (104) and the ordinary bottom (101).
            if (getItemViewType(position) == 104) {
                bindBottomWithRecomd((BottomViewHolder) holder, position);
            }else {
                bindBottom((BottomViewHolder) holder, position);
            }
        } else if (holder instanceof ComicsExclusiveViewHolder) {
            bindComicsExclusive((ComicsExclusiveViewHolder) holder, position);
        } else if (holder instanceof HRecyclerviewViewHolder) {
            // The guess-you-like row hands its whole content list to the horizontal list; a click
            // inside reports column 10103 with the index within that inner list, not the adapter
            // position.
            final MyRecomdBean bean = (MyRecomdBean) items.get(position);
            HRecyclerviewViewHolder hRecyclerHolder = (HRecyclerviewViewHolder) holder;
            hRecyclerHolder.hRecyclerView.setData(bean.getContentList());
            hRecyclerHolder.hRecyclerView.setOnRecyclerViewItemClickLitener(new HRecyclerView.RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    setColumnIdAndReport(10103, pos);
                }
            });
        } else if (holder instanceof ComicsSViewHolder) {
            bindComicsS((ComicsSViewHolder) holder, position);
        } else if (holder instanceof SpaceZoneViewHolder) {
            final ContentInfo contentInfo = (ContentInfo) items.get(position);
            SpaceZoneViewHolder spaceZoneViewHolder = (SpaceZoneViewHolder) holder;
            // A null or empty picture URL falls back to the default image, which also replaces any
            // picture left by a recycled holder.
            if (!TextUtils.isEmpty(contentInfo.getSpecZonePicUrl())) {
                loadRoundedImage(contentInfo.getSpecZonePicUrl(), spaceZoneViewHolder.showImg);
            } else {
                spaceZoneViewHolder.showImg.setImageResource(R.drawable.default_only_img);
            }
            spaceZoneViewHolder.showImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSpecZoneClick(contentInfo);
                }
            });
        } else if (holder instanceof LineBottomViewHolder) {
            bindLineBottom((LineBottomViewHolder) holder, position);

        } else if (holder instanceof ComicsLastestViewHolder) {
            bindComicsLastest((ComicsLastestViewHolder) holder, position);
        } else if (holder instanceof ComicsRecomdViewHolder) {
            bindComicsRecomd((ComicsRecomdViewHolder) holder, position);
        } else if (holder instanceof ActivityViewHolder) {
            bindActivity((ActivityViewHolder) holder, position);
        } else if (holder instanceof ComicsCustomViewHolder) {
            bindComicsCustom((ComicsCustomViewHolder) holder, position);
        } else if (holder instanceof RecomdUpTitleViewHolder) {
            bindUpTitle((RecomdUpTitleViewHolder) holder, position);
        } else if (holder instanceof ComicsUpViewHolder) {
            bindComicsUp((ComicsUpViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);
        if (obj instanceof Banner) {
            return 100;
        } else if (obj instanceof OpusContentInfo) {
            return 103;
        } else if (obj instanceof ShowTimeBean) {
            return 107;
        } else if (obj instanceof TitleInfo) {
            // Only a title whose recomType is 28 uses the ranking title layout; every other title
            // is 102.
            if (((TitleInfo) obj).recomType == 28) {
                return 106;
            } else {
                return 102;
            }
        } else if (obj instanceof BottomInfo) {
            // Only the guess-you-like bottom uses 104; every other BottomInfo is 101.
            if (((BottomInfo) obj).recomType == 34) {
                return 104;
            }
            return 101;
        } else if (obj instanceof MyRecomdBean) {
            return 34;
        } else if (obj instanceof ContentInfo) {
            return ((ContentInfo) obj).getRecomType();
        } else if (obj instanceof NoValueBottomInfo) {
            return 105;
        }
        return 0;
    }

    /**
     * Binds the ranking title: fixed background and more-button images, and a click that opens a
     * screen chosen by the title's bouyType. A bouyType other than 1, 5 or 99 does nothing on
     * click.
     */
    private void bindUpTitle(RecomdUpTitleViewHolder holder, int position) {
        final TitleInfo titleInfo = (TitleInfo) items.get(position);
        holder.bg_title_img.setBackgroundResource(R.drawable.bg_up_title);
        holder.more_img.setBackgroundResource(R.drawable.selector_btn_remd_up_more);
        holder.more_img.setOnClickListener(new View.OnClickListener() {
            // The counter belongs to this listener; it is raised to 1 and reset to 0 within the
            // same click, so every click passes the check and acts.
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                ++clickCount;
                if (clickCount == 1) {
                    switch (titleInfo.bouyType) {
                        case 1: //漫画空间
                            Intent intent = new Intent(context, SpecZoneActivity.class);
                            intent.putExtra("specZoneName", titleInfo.title);
                            try {
                                // If bouyValue is not an integer, the exception is only printed
                                // and the space screen is still started, without a specZoneId
                                // extra.
                                intent.putExtra("specZoneId", Integer.parseInt(titleInfo.bouyValue));
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            context.startActivity(intent);
                            break;
                        case 5://排行榜
                            OpusPlayRankActivity.start(context);
                            break;
                        case 99://找画
                            Intent intent1 = new Intent(context, FindCartoonActivity.class);
                            // TAB_NUM is 0 when the title's channelTpye is 2 and 1 for any other
                            // channel; CONDITION passes bouyValue through unchanged.
                            intent1.putExtra("TAB_NUM", titleInfo.channelTpye == 2 ? 0 : 1);
                            intent1.putExtra("CONDITION", titleInfo.bouyValue);
                            context.startActivity(intent1);

                            break;
                    }
                    clickCount = 0;
                }
            }
        });
    }

    /**
     * The image's layout params are cast to LinearLayout.LayoutParams, so its parent must be a
     * LinearLayout. The bean's margins are in dp and converted to pixels; the bean added for
     * latest updates is built with 0 and 0.
     */
    private void bindShowTime(ShowTimeViewHolder holder, int position) {
        final ShowTimeBean bean = (ShowTimeBean) items.get(position);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.show_time_img.getLayoutParams();
        lp.topMargin = DensityUtils.dp2px(context, bean.marginTop);
        lp.bottomMargin = DensityUtils.dp2px(context, bean.marginBottom);
        holder.show_time_img.setImageResource(R.drawable.bg_comics_show_time);
        holder.show_time_img.setOnClickListener(new View.OnClickListener() {
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount == 1) {
                    // Column 10107 is reported with index 0 before ShowTimeActivity is started
                    // with 2.
                    LogIdManager.getInstance().setColumnId(10107, 0);
                    StaticsticsManager.getInstance().columnClickEvent(context);
                    ShowTimeActivity.start(context, 2);
                    clickCount = 0;
                }
            }
        });
    }

    /**
     * Binds an exclusive-work row. The click reports column 10102 with the row's 1-based index in
     * its section: the position, minus getStartPos for the recomType, plus 1. Example: if
     * getStartPos returns 3, the row at position 5 reports 3.
     */
    private void bindComicsExclusive(ComicsExclusiveViewHolder holder, final int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);
        holder.worksMarkView.setCovers(contentInfo.getOpusUrl(), contentInfo.getCoverList());
        holder.opusName_txt.setText(contentInfo.getOpusName());
        if (!TextUtils.isEmpty(contentInfo.getOpusDesc())) {
            holder.opusDesc_txt.setText(contentInfo.getOpusDesc());
        } else {
            // A null or empty description shows the placeholder text, so a recycled holder never
            // keeps the previous row's text.
            holder.opusDesc_txt.setText("暂无");
        }
        holder.left_lilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the reported index is the one
                // from this holder's last bind.
                LogIdManager.getInstance().setColumnId(10102, position - getStartPos(contentInfo.getRecomType()) + 1);
                StaticsticsManager.getInstance().columnClickEvent(context);
                openOpusDetail(contentInfo);
            }
        });
    }


    /**
     * S-grade rows show the attention count through NumberUtil.formatNumber and report column
     * 10104 with the same 1-based index formula as exclusive rows.
     */
    private void bindComicsS(ComicsSViewHolder holder, final int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);
        holder.worksMarkView.setCovers(contentInfo.getOpusUrl(), contentInfo.getCoverList());
        holder.opusName_txt.setText(contentInfo.getOpusName());
        holder.attention_txt.setText(NumberUtil.formatNumber(contentInfo.getAttention()));
        holder.left_lilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(10104, position - getStartPos(contentInfo.getRecomType()) + 1);
                StaticsticsManager.getInstance().columnClickEvent(context);
                openOpusDetail(contentInfo);
            }
        });
    }

    /**
     * Latest-update rows also show the last item's name and report column 10106 with the same
     * index formula.
     */
    private void bindComicsLastest(ComicsLastestViewHolder holder, final int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);
        holder.worksMarkView.setCovers(contentInfo.getOpusUrl(), contentInfo.getCoverList());
        holder.opusName_txt.setText(contentInfo.getOpusName());
        holder.lastItemName_txt.setText(contentInfo.getLastItemName());
        holder.left_lilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(10106, position - getStartPos(contentInfo.getRecomType()) + 1);
                StaticsticsManager.getInstance().columnClickEvent(context);
                openOpusDetail(contentInfo);
            }
        });
    }

    /**
     * Recommended-work rows show author and description, report column 10108, and rebuild up to
     * three theme tags in the flow layout.
     */
    private void bindComicsRecomd(ComicsRecomdViewHolder holder, final int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);
        holder.worksMarkView.setCovers(contentInfo.getOpusUrl(), contentInfo.getCoverList());
        holder.opusName_txt.setText(contentInfo.getOpusName());
        holder.authorName_txt.setText(contentInfo.getAuthorName());
        holder.opusDesc_txt.setText(contentInfo.getOpusDesc());
        holder.left_lilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(10108, position - getStartPos(contentInfo.getRecomType()) + 1);
                StaticsticsManager.getInstance().columnClickEvent(context);
                openOpusDetail(contentInfo);
            }
        });
        FlowLayout ticai_flowLayout = holder.ticai_flowLayout;
        // Holders are recycled, so old tags are removed before this row's are added; without this,
        // tags from earlier rows would pile up.
        ticai_flowLayout.removeAllViews();
        if (contentInfo.getThemeList() != null && contentInfo.getThemeList().size() > 0) {
            // Caps the tags at three: a list of five gives 3, a list of two gives 2.
            int themeSize = contentInfo.getThemeList().size() > 3 ? 3 : contentInfo.getThemeList().size();
            for (int i = 0; i < themeSize; i++) {
                Theme theme = contentInfo.getThemeList().get(i);
                TextView textView = new TextView(context);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // Each tag gets a 6 dp right margin, converted to pixels, to space it from the
                // next tag in the flow.
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 6.0F), 0);
                textView.setLayoutParams(layoutParams);
                textView.setText(theme.getThemeName());
                textView.setTextSize(10.0F);
                // The first tag stands out with a leading icon, icon padding, its own color and
                // the first box background; later tags use the second color and box.
                if (i == 0) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_label_type, 0, 0, 0);
                    textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 5.0F));
                    textView.setTextColor(context.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_d064c3));
                    textView.setBackgroundResource(R.drawable.ic_label_box_1);
                } else {
                    textView.setTextColor(context.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_66c1f0));
                    textView.setBackgroundResource(R.drawable.ic_label_box_2);
                }
                // Padding is 16 dp left and right and 4 dp top and bottom, converted to pixels for
                // the current density.
                textView.setPadding(DensityUtils.dp2px(context, 16.0F), DensityUtils.dp2px(context, 4.0F), DensityUtils.dp2px(context, 16.0F), DensityUtils.dp2px(context, 4.0F));
                textView.setGravity(Gravity.CENTER);
                ticai_flowLayout.addView(textView);
            }
        }
    }

    /**
     * Activity rows load the picture with loadImage, not the rounded loader used for space-zone
     * rows, and share handleSpecZoneClick for clicks.
     */
    private void bindActivity(ActivityViewHolder holder, int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);
        if (!TextUtils.isEmpty(contentInfo.getSpecZonePicUrl())) {
            loadImage(contentInfo.getSpecZonePicUrl(), holder.show_img);
        } else {
            holder.show_img.setImageResource(R.drawable.default_only_img);
        }
        holder.show_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSpecZoneClick(contentInfo);
            }
        });
    }


    /**
     * Custom rows list every theme, each followed by two spaces, so the text ends with trailing
     * spaces. A null theme list makes the text INVISIBLE, which keeps its space in the layout; an
     * empty list shows it with empty text. Clicks open the detail without reporting a column.
     */
    private void bindComicsCustom(ComicsCustomViewHolder holder, int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);
        holder.worksMarkView.setCovers(contentInfo.getOpusUrl(), contentInfo.getCoverList());
        holder.opusName_txt.setText(contentInfo.getOpusName());
        if (contentInfo.getThemeList() != null) {
            StringBuffer ticaiStr = new StringBuffer();
            for (Theme theme : contentInfo.getThemeList()) {
                ticaiStr.append(theme.getThemeName()).append("  ");
            }
            holder.ticai_txt.setText(ticaiStr.toString());
            holder.ticai_txt.setVisibility(View.VISIBLE);
        } else {
            holder.ticai_txt.setVisibility(View.INVISIBLE);
        }
        holder.left_lilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOpusDetail(contentInfo);
            }
        });
    }

    /**
     * Ranking rows show at most three themes separated by single spaces, the attention and
     * favourite counts, and the average score followed by 分.
     */
    private void bindComicsUp(ComicsUpViewHolder holder, final int position) {
        final ContentInfo contentInfo = (ContentInfo) items.get(position);
        holder.worksMarkView.setCovers(contentInfo.getOpusUrl(), contentInfo.getCoverList());
        holder.opusName_txt.setText(contentInfo.getOpusName());
        if (contentInfo.getThemeList() != null) {
            int themeSize = contentInfo.getThemeList().size() > 3 ? 3 : contentInfo.getThemeList().size();
            StringBuffer ticaiStr = new StringBuffer();
            for (int i = 0; i < themeSize; i++) {
                Theme theme = contentInfo.getThemeList().get(i);
                ticaiStr.append(theme.getThemeName()).append(" ");
            }
            holder.ticai_txt.setText(ticaiStr.toString());
        } else {
            // A null theme list sets empty text, so a recycled holder loses the previous row's
            // themes.
            holder.ticai_txt.setText("");
        }

        holder.attention_txt.setText(NumberUtil.formatNumber(contentInfo.getAttention()));
        holder.fav_txt.setText(NumberUtil.formatNumber(contentInfo.getFavoriteCount()));
        holder.score_txt.setText(contentInfo.getAveScore() + "分");
        // worksPos is set in the ranking case of loadRecomd. Positions 0 to 4 map to badges no_01
        // to no_05; any other value clears the image so a recycled holder loses its old badge.
        switch (contentInfo.getWorksPos()) {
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
                // Reports column 10110 with the same 1-based in-section index as the other work
                // rows, then opens the work.
                LogIdManager.getInstance().setColumnId(10110, position - getStartPos(contentInfo.getRecomType()) + 1);
                StaticsticsManager.getInstance().columnClickEvent(context);
                openOpusDetail(contentInfo);
            }
        });
    }
}
