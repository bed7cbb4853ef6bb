/*
 * Backs a RecyclerView of recommendation sections with one flat list of mixed row objects (titles,
 * content items, bottom rows, banners, watch history) and a SparseArray of ItemRange, keyed by
 * recommendation type, that records where each section's content rows sit in that list. Subclasses
 * fill the list through addRecomList or addRecomSection, and the bind helpers read rows back by
 * adapter position and cast them to the expected type. Adding or removing the watch-history row at
 * index 1 shifts every stored range by one, so the ranges stay aligned with the list. Refresh
 * clicks on bottom rows fetch the next page through the API service and overwrite rows inside the
 * stored range. Title, banner and special-zone clicks start activities and set statistics column
 * ids.
 */
package com.brinevik.cmdm.ui.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.event.WatchHistoryCloseEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.history.OpusContentInfo;
import com.brinevik.cmdm.entity.recommend.banner.Banner;
import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.entity.recommend.recomd.common.BottomInfo;
import com.brinevik.cmdm.entity.recommend.recomd.common.MyRecomdBean;
import com.brinevik.cmdm.entity.recommend.recomd.common.NoValueBottomInfo;
import com.brinevik.cmdm.entity.recommend.recomd.common.TitleInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.find.FindCartoonActivity;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.recommend.hero.ContestAreaCircleActivity;
import com.brinevik.cmdm.ui.recommend.hero.ContestPlayerActivity;
import com.brinevik.cmdm.ui.recommend.hero.ContestRecomdActivity;
import com.brinevik.cmdm.ui.recommend.specZone.SpecZoneActivity;
import com.brinevik.cmdm.ui.recommend.specZone.SpecZoneNewActivity;
import com.brinevik.cmdm.ui.recommend.view.SwitchGetMoreView;
import com.brinevik.cmdm.ui.recommend.view.WatchHistoryView;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.BannerViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.BottomViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.LineBottomViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.TitleViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.WatchHistoryViewHolder;
import com.brinevik.cmdm.ui.widget.BannerView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.DensityUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract base: only getItemCount of the adapter contract is implemented here, so subclasses
 * create and bind view holders and call the protected bind helpers with matching holders and
 * positions.
 */
public abstract class BaseRecmdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once in the constructor and shared by both refresh handlers, which call getRecmd on
     * it.
     */
    protected RecmdApiService apiService;
    /**
     * Keyed by recomType. Each ItemRange covers only a section's content rows, with startPos and
     * endPos inclusive; the title and bottom rows around them are outside the range.
     */
    protected SparseArray<ItemRange> itemRanges;
    /**
     * A LinkedList of heterogeneous rows whose index is the adapter position. Every bind helper
     * casts the row at its position, so the row type must match the holder the subclass chose for
     * that position.
     */
    protected List<Object> items;
    /**
     * Holds the most recently bound banner view so updateBannerData can push new data without a
     * rebind. It stays null until bindBanner has run.
     */
    private BannerView bannerView;
    protected LayoutInflater inflater;
    /**
     * A raw SparseArray read by getLastIndex, which expects Integer values; nothing in this class
     * writes to it.
     */
    protected SparseArray positions;
    protected Context context;

    public BaseRecmdAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.apiService = ApiServiceManager.create(RecmdApiService.class);
        this.items = new LinkedList<>();
        this.itemRanges = new SparseArray<>();
        this.positions = new SparseArray();

    }

    /**
     * Tags each item in place with the section type and returns the same list instance. An empty
     * list comes back unchanged, and a null list throws from the for-each loop.
     */
    protected List<ContentInfo> applyRecomType(List<ContentInfo> contentInfoList, int pos) {
        for (ContentInfo contentInfo : contentInfoList) {
            contentInfo.setRecomType(pos);
        }
        return contentInfoList;
    }

    /**
     * Copies the display and navigation fields of recomInfo into a new TitleInfo. The section type
     * comes from pos rather than from recomInfo, so callers decide the key that later click
     * handling uses.
     */
    protected TitleInfo createTitleInfo(RecomInfo recomInfo, int pos, int channelTpye, boolean isShowRight) {
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.recomType = pos;
        titleInfo.isShowRight = isShowRight;
        titleInfo.bouyType = recomInfo.getBouyType();
        titleInfo.bouyValue = recomInfo.getBouyValue();
        titleInfo.channelTpye = channelTpye;
        titleInfo.iconUrl = recomInfo.getIconUrl();
        titleInfo.title = recomInfo.getTitle();
        titleInfo.titleColor = recomInfo.getTitleColor();
        return titleInfo;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * An opusType of 2 opens the comics detail screen, and any other value opens the cartoon
     * detail screen. A null item does nothing.
     */
    protected void openOpusDetail(ContentInfo it) {
        if (it != null) {
            if (it.getOpusType() == 2) {
                ComicsDetailActivity.start(this.context, it.getOpusId(), it.getHwOpusId());
            } else {
                CartoonDetailActivity.launch(this.context, it.getOpusId(), it.getHwOpusId());
            }
        }
    }

    /**
     * 获取ItemRange中的startPos
     */
    public int getStartPos(int recomdType) {
        // Returns 0 both when no range is stored and when a section really starts at row 0, so
        // callers cannot tell these cases apart.
        if (itemRanges == null) {
            return 0;
        }
        ItemRange range = itemRanges.get(recomdType);
        return range == null ? 0 : range.startPos;
    }

    public int getLastIndex(int recomdType) {
        // Returns -1 when the adapter has no entry for the type, because -1 is passed as the
        // default to get.
        return positions != null ? ((Integer) positions.get(recomdType, -1)).intValue() : -1;

    }

    /**
     * Drops only the range entry. The rows stay in items and the other ranges are not shifted, so
     * callers must do both, as the watch-history delete handler does.
     */
    public void removeRange(int recomType) {
        if (itemRanges != null) {
            itemRanges.remove(recomType);
        }
    }

    /**
     * Does nothing on an empty list. Without a range under 103, the row is inserted at index 1,
     * every existing range moves forward by one, and only then is (1,1,1) registered; registering
     * first would shift the new range to 2 as well. Example: a section at (2,5,4) becomes (3,6,4).
     * With a range already present, the row at its start is replaced and only that row is
     * refreshed.
     */
    public void updateWatchHistory(OpusContentInfo opusContentInfo) {
        if (items != null && items.size() >= 1) {
            ItemRange itemRange = getRange(103);
            if (itemRange == null) {
                items.add(1, opusContentInfo);
                shiftRangesForward();
                itemRanges.put(103, new ItemRange(1, 1, 1));
                notifyDataSetChanged();
            } else {
                items.set(itemRange.startPos, opusContentInfo);
                notifyItemChanged(itemRange.startPos);
            }
        }
    }

    /**
     * Casts the row at position to Banner. The click listener reports a column id only for
     * recomType 101, 102 or 103; other types get no report.
     */
    protected void bindBanner(final BannerViewHolder holder, final int position, final int recomType) {
        Banner banner = (Banner) this.items.get(position);
        holder.bannerView.setBannerData(banner.getBanner());
        holder.bannerView.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
            @Override   // 置列模块点击数据上报
            public void onItemClick(int position) {
                // This position is the clicked banner item's index, not the adapter position, and
                // it is passed on as the hubId.
                if (recomType == 101) {
                    setColumnIdAndReport(10101, position);
                }
                if (recomType == 102) {
                    setColumnIdAndReport(10201, position);
                }
                if (recomType == 103) {
                    setColumnIdAndReport(10301, position);
                }
            }
        });
        // Only the last banner bound is kept, so with several banner rows only that one receives
        // updateBannerData.
        this.bannerView = holder.bannerView;

    }

    /**
     * A no-op until some banner has been bound.
     */
    public void updateBannerData(List<BannerInfo> bannerInfoList) {
        PrintLog.e("kavo", "setBannerData");
        if (this.bannerView != null) {
            PrintLog.e("kavo", "mBannerView!=null");
            this.bannerView.setBannerData(bannerInfoList);
        }
    }

    /**
     * The delete listener uses the adapter position captured at bind time to remove the row, then
     * updates the ranges, redraws the whole list and posts a close event carrying the item's
     * channelId.
     */
    protected void bindWatchHistory(final WatchHistoryViewHolder viewHolder, final int position) {
        final OpusContentInfo opusContentInfo = (OpusContentInfo) this.items.get(position);
        viewHolder.watchHistoryView.setWatchHistoryData(opusContentInfo);
        viewHolder.watchHistoryView.setListenner(new WatchHistoryView.OnDeleteListener() {
            @Override
            public void onDelete() {
                BaseRecmdAdapter.this.items.remove(position);
                removeRange(103);
                // removeRange runs first so the deleted range is not shifted. Every remaining
                // range then moves back by one, which holds only while all of them lie after the
                // removed row. Example: (3,6,4) becomes (2,5,4).
                shiftRangesBack();
                notifyDataSetChanged();
                EventBus.getDefault().post(new WatchHistoryCloseEvent(opusContentInfo.channelId));
            }
        });
    }


    /**
     * Decrements startPos and endPos of every stored range and leaves count alone. setValueAt
     * stores the same mutable object again.
     */
    protected void shiftRangesBack() {
        if (itemRanges != null) {
            int count = itemRanges.size();

            for (int i = 0; i < count; i++) {
                ItemRange range = itemRanges.valueAt(i);
                range.startPos -= 1;
                range.endPos -= 1;
                itemRanges.setValueAt(i, range);
            }
        }
    }

    /**
     * Mirror of shiftRangesBack: each stored range moves one row later and keeps its count.
     */
    protected void shiftRangesForward() {
        if (itemRanges != null) {
            int count = itemRanges.size();
            for (int i = 0; i < count; i++) {
                ItemRange range = itemRanges.valueAt(i);
                range.startPos += 1;
                range.endPos += 1;
                itemRanges.setValueAt(i, range);
            }
        }
    }

    /**
     * Returns null when no section of that type has been registered.
     */
    public ItemRange getRange(int recomType) {
        return itemRanges == null ? null : itemRanges.get(recomType);
    }

    /**
     * Always ends the section with a BottomInfo row, which carries the refresh and more controls.
     */
    protected int addRecomSection(RecomInfo recomInfo, int position, int channelTpye, boolean isShowRight) {

        return this.addRecomList(recomInfo, position, channelTpye, isShowRight, true);

    }

    /**
     * Inserts a title row, the content rows and then one bottom row starting at position, records
     * the range over the content rows only, and returns the index just past the block so that
     * calls can be chained. Example: position 1 with 4 items puts the title at 1 and content at
     * 2..5, records (2,5,4), puts the bottom row at 6 and returns 7. Ranges after position are not
     * shifted, so sections must be added in list order.
     */
    protected int addRecomList(RecomInfo recomInfo, int position, int channelTpye, boolean isShowRight, boolean isShowFengeFarger) {

        TitleInfo titleInfo = createTitleInfo(recomInfo, recomInfo.getRecomType(), channelTpye, isShowRight);
        if (titleInfo != null) {
            this.items.add(position, titleInfo);
            position++;
        }
        this.items.addAll(position, this.applyRecomType(recomInfo.getContentList(), recomInfo.getRecomType()));
        // An empty content list records (p, p-1, 0), and the bottom row then lands directly at p.
        this.itemRanges.put(recomInfo.getRecomType(), new ItemRange(position, position + recomInfo.getContentList().size() - 1, recomInfo.getContentList().size()));
        position = position + recomInfo.getContentList().size();
        if (isShowFengeFarger) {
            this.items.add(position, new BottomInfo(recomInfo.getBouyType(), recomInfo.getBouyValue(), recomInfo.getRecomType(), channelTpye, recomInfo.getTitle()));
            position++;
        } else {
            // Without a BottomInfo, the section ends in a spacer row, which bindLineBottom reads.
            this.items.add(position, new NoValueBottomInfo(3));
            position++;
        }
        return position;
    }


    /**
     * Converts the row's marginTop from dp to px and writes it into the separator's existing
     * LinearLayout params object.
     */
    protected void bindLineBottom(LineBottomViewHolder ViewHolder, int position) {
        LinearLayout.LayoutParams fenge_view_params = (LinearLayout.LayoutParams) ViewHolder.fenge_view.getLayoutParams();
        NoValueBottomInfo spaceInfo = (NoValueBottomInfo) this.items.get(position);
        fenge_view_params.topMargin = DensityUtils.dp2px(this.context, spaceInfo.marginTop);
    }

    /**
     * The "more" text is shown and wired only when isShowRight is set. Its click starts a screen
     * chosen by bouyType, and an unlisted bouyType does nothing.
     */
    public void bindTitle(final TitleViewHolder holder, final int position) {
        final TitleInfo titleInfo = (TitleInfo) this.items.get(position);
        if (titleInfo.isShowRight) {
            holder.moreTxt.setVisibility(View.VISIBLE);
            holder.moreTxt.setOnClickListener(new View.OnClickListener() {
                int clickCount = 0;

                @Override
                public void onClick(View v) {
                    clickCount++;
                    if (clickCount == 1) {
                        switch (titleInfo.bouyType) {
                            case 1:
                                // Channels 2 and 4 use the new zone screen with a parsed id, and a
                                // parse failure is caught before that activity starts. Other
                                // channels use the older screen, where a non-numeric bouyValue
                                // only leaves out the specZoneId extra and the activity still
                                // starts.
                                if (titleInfo.channelTpye == 2 || titleInfo.channelTpye == 4) {
                                    try {
                                        SpecZoneNewActivity.start(context, Integer.parseInt(titleInfo.bouyValue), titleInfo.title, titleInfo.channelTpye);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }


                                } else {
                                    Intent intent = new Intent(context, SpecZoneActivity.class);
                                    intent.putExtra("specZoneName", titleInfo.title);
                                    try {
                                        intent.putExtra("specZoneId", Integer.parseInt(titleInfo.bouyValue));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    context.startActivity(intent);
                                }

                                break;
                            case 99:
                                Intent intent = new Intent(context, FindCartoonActivity.class);
                                int tabNum = 1;
                                // TAB_NUM is 0 for channel 2 and 1 for every other channel.
                                // CONDITION passes bouyValue unparsed.
                                if (titleInfo.channelTpye == 2) {
                                    tabNum = 0;
                                }
                                intent.putExtra("TAB_NUM", tabNum);
                                intent.putExtra("CONDITION", titleInfo.bouyValue);
                                context.startActivity(intent);
                                break;

                            case 2:
                                // Contest screens receive the section's recomType and title, not
                                // bouyValue.
                                ContestAreaCircleActivity.start(context, titleInfo.recomType, titleInfo.title);
                                break;
                            case 3:
                                ContestPlayerActivity.start(context, titleInfo.recomType, titleInfo.title);
                                break;
                            case 4:
                                ContestRecomdActivity.start(context, titleInfo.recomType, titleInfo.title);
                                break;

                        }
                        clickCount = 0;

                    }

                }
            });
        } else {
            holder.moreTxt.setVisibility(View.GONE);

        }

        // An empty icon URL sets the default drawable directly, so a recycled holder does not keep
        // the icon of an earlier row.
        if (!TextUtils.isEmpty(titleInfo.iconUrl)) {
            ImageLoader.with(holder.titleImg)
                    .load(titleInfo.iconUrl)
                    .placeholder(R.drawable.ic_hot_comics)
                    .useMemoryCache(true)
                    .into();
        } else {
            holder.titleImg.setImageResource(R.drawable.ic_hot_comics);
        }
        if (!TextUtils.isEmpty(titleInfo.title)) {
            holder.titleTxt.setText(titleInfo.title);
        }
        if (!TextUtils.isEmpty(titleInfo.titleColor)) {
            try {
                // parseColor throws IllegalArgumentException for strings it cannot parse; that is
                // caught and logged, and the text color is left as it was.
                holder.titleTxt.setTextColor(Color.parseColor(titleInfo.titleColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets the separator's visibility and wires the more text, which handles only bouyType 1 and
     * 99 using the same rules as the title row. It also wires the refresh control, which pages
     * through the section's content.
     */
    protected void bindBottom(final BottomViewHolder holder, final int position) {
        final BottomInfo bottomInfo = (BottomInfo) this.items.get(position);

        if (bottomInfo.isShowFengeXian) {
            holder.fenge_view.setVisibility(View.VISIBLE);
        }else{
            holder.fenge_view.setVisibility(View.GONE);
        }

        holder.more_txt.setOnClickListener(new View.OnClickListener() {
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount == 1) {
                    switch (bottomInfo.bouyType) {
                        case 1:
                            if (bottomInfo.ChannelTpye == 2 || bottomInfo.ChannelTpye == 4) {
                                try {
                                    SpecZoneNewActivity.start(context, Integer.parseInt(bottomInfo.bouyValue), bottomInfo.title, bottomInfo.ChannelTpye);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                Intent intent = new Intent(context, SpecZoneActivity.class);
                                intent.putExtra("specZoneName", bottomInfo.title);
                                try {
                                    intent.putExtra("specZoneId", Integer.parseInt(bottomInfo.bouyValue));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                            break;
                        case 99:
                            Intent intent = new Intent(context, FindCartoonActivity.class);
                            int tabNum = 1;
                            if (bottomInfo.ChannelTpye == 2) {
                                tabNum = 0;
                            }
                            intent.putExtra("TAB_NUM", tabNum);
                            intent.putExtra("CONDITION", bottomInfo.bouyValue);
                            context.startActivity(intent);
                            break;

                    }
                    clickCount = 0;

                }
            }
        });

        final SwitchGetMoreView switchGetMoreView = holder.switchGetMoreView;

        switchGetMoreView.getContentLayout().setOnClickListener(new View.OnClickListener() {
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount == 1) {
                    // Asks for the page after the one stored in the BottomInfo. Example:
                    // currentPageNo 1 requests page 2, and the page the server returns is written
                    // back so the next click continues from it.
                    int pageNo = bottomInfo.currentPageNo;
                    int newPage = pageNo + 1;
                    // The spinner starts before the request, and both the success and error paths
                    // stop it and reset the counter.
                    switchGetMoreView.startRotate();
                    reportRecomClick(bottomInfo.recomType);     // 数据上报
                    apiService.getRecmd(bottomInfo.ChannelTpye, bottomInfo.recomType, newPage).subscribe(new ProgressSubscriber() {
                        @Override
                        protected void onNext(Object result, int request) {
                            handleResult((ResponseBean) result, request);
                        }

                        @Override
                        protected void onError(AppException e, int request, int code) {
                            // A failed request leaves the rows untouched and resets the counter so
                            // that another click can retry.
                            clickCount = 0;
                            switchGetMoreView.stopRotate();

                        }

                        protected void handleResult(ResponseBean<RecomInfo> result, int request) {
                            RecomInfo recomInfo = result.getResult();
                            // A null result or an empty list leaves the section as it is. The page
                            // number is written to whatever row sits at the bind-time position,
                            // which is cast to BottomInfo.
                            if (recomInfo != null) {
                                ((BottomInfo) items.get(position)).currentPageNo = recomInfo.getCurrentPageNo();
                                if (recomInfo.getContentList() != null && recomInfo.getContentList().size() > 0) {
                                    ItemRange range = getRange(bottomInfo.recomType);
                                    if (range != null) {
                                        List<ContentInfo> newItems = applyRecomType(recomInfo.getContentList(), bottomInfo.recomType);
                                        int i = 0;
                                        // Overwrites rows in place from startPos, one per returned
                                        // item up to the section's count, so the list size and
                                        // other ranges are unchanged. Example: range (6,8,3) with
                                        // 3 or more new items replaces rows 6, 7 and 8. The
                                        // refresh below still uses the original count.
                                        for (int pos = range.startPos; i < newItems.size() && i < range.count; pos++) {
                                            items.set(pos, newItems.get(i));
                                            i++;
                                        }
                                        notifyItemRangeChanged(range.startPos, range.count);
                                    }
                                }
                            }
                            clickCount = 0;
                            switchGetMoreView.stopRotate();

                        }
                    });
                }
            }
        });

    }

    // 换一批点击上报
    private void reportRecomClick(int recomType) {
        // Maps a handful of section types to fixed statistics column ids, and any other type sends
        // no report.
        PrintLog.d("tilm", "recomType : " + recomType);
        switch (recomType) {

            case 21:
                StaticsticsManager.getInstance().columnClickEvent(context, 1,
                        1010202, false);
                break;

            case 22:
                StaticsticsManager.getInstance().columnClickEvent(context, 1,
                        1010402, false);
                break;

            case 24:
                StaticsticsManager.getInstance().columnClickEvent(context, 1,
                        1010602, false);
                break;

            case 34:
                StaticsticsManager.getInstance().columnClickEvent(context, 1,
                        1010302, false);
                break;

            case 35:
                StaticsticsManager.getInstance().columnClickEvent(context, 1,
                        1020402, false);
                break;

            case 32:
                StaticsticsManager.getInstance().columnClickEvent(context, 1,
                        1020602, false);
                break;

            case 45:
                StaticsticsManager.getInstance().columnClickEvent(context, 1,
                        1020802, false);
                break;

        }
    }

    // 换一批点击，结果整体替换区块起始位置的条目
    protected void bindBottomWithRecomd(final BottomViewHolder holder, final int position) {
        // Unlike bindBottom, this sets neither the separator nor the more-text listener. It wires
        // only the refresh control and requests the next page the same way.
        final BottomInfo bottomInfo = (BottomInfo) this.items.get(position);
        final SwitchGetMoreView switchGetMoreView = holder.switchGetMoreView;
        switchGetMoreView.getContentLayout().setOnClickListener(new View.OnClickListener() {
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount == 1) {
                    int pageNo = bottomInfo.currentPageNo;
                    int newPage = pageNo + 1;
                    switchGetMoreView.startRotate();
                    reportRecomClick(bottomInfo.recomType);       // 数据上报
                    apiService.getRecmd(bottomInfo.ChannelTpye, bottomInfo.recomType, newPage).subscribe(new ProgressSubscriber() {
                        @Override
                        protected void onNext(Object result, int request) {
                            handleResult((ResponseBean) result, request);
                        }

                        @Override
                        protected void onError(AppException e, int request, int code) {
                            clickCount = 0;
                            switchGetMoreView.stopRotate();

                        }

                        protected void handleResult(ResponseBean<RecomInfo> result, int request) {
                            RecomInfo recomInfo = result.getResult();
                            if (recomInfo != null) {
                                ((BottomInfo) items.get(position)).currentPageNo = recomInfo.getCurrentPageNo();
                                if (recomInfo.getContentList() != null && recomInfo.getContentList().size() > 0) {
                                    ItemRange range = getRange(bottomInfo.recomType);
                                    if (range != null) {
                                        int pos = range.startPos;
                                        List<ContentInfo> newItems = applyRecomType(recomInfo.getContentList(), bottomInfo.recomType);
                                        // Wraps the whole returned list in one MyRecomdBean stored
                                        // at startPos, so such a section is expected to occupy a
                                        // single row. Example: a range (4,4,1) has its row 4
                                        // replaced, and the refresh covers count rows from
                                        // startPos.
                                        items.set(pos, new MyRecomdBean(newItems));

                                        notifyItemRangeChanged(range.startPos, range.count);
                                    }
                                }
                            }
                            clickCount = 0;
                            switchGetMoreView.stopRotate();
                        }
                    });
                }
            }
        });

    }

    protected void loadImage(String imageStr, ImageView imageView) {
        // Uses the adapter's context and center-crops the image into the view.
        ImageLoader.with(this.context).load(imageStr).centerCrop().into(imageView);
    }

    protected void loadRoundedImage(String imageStr, ImageView imageView) {
        // Same as loadImage but with rounded corners applied before the center-crop.
        ImageLoader.with(this.context).load(imageStr).roundedCorners().centerCrop().into(imageView);
    }

    /**
     * 根据专区类型跳转（内置浏览器、外部浏览器或专区页）
     */
    public void handleSpecZoneClick(final ContentInfo item) {

        // Sets the column id for statistics first, whatever zone type follows.
        setSpecZoneColumnId(item.getSpecZoneId());

        // Type 0 opens the in-app browser, going through the login proxy first when client login
        // is required; the callback opens the browser whatever isLogin reports. Type 1 hands a
        // non-empty URL to an outside browser, type 2 opens a zone screen, and any other type only
        // sets the column id.
        switch (item.getSpecZoneType()) {
            case 0:
                if (item.isNeedClientLogin()) {  // 是否需要登录APP
                    LoginProxyAction.create(context)
                            .setLoginCall(new LoginCallback() {
                                @Override
                                public void doAction(boolean isLogin) {
                                    openInBuiltBrowser(item);
                                }
                            })
                            .execute();
                } else {
                    openInBuiltBrowser(item);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(item.getSpecZoneUrl())) {

                    AppUtils.openUrl(context, item.getSpecZoneUrl());
                }
                break;
            case 2:
                // opusType 2 or 4 selects the new zone screen, and every other value selects the
                // older one with name and id extras.
                if (item.getOpusType() == 2 || item.getOpusType() == 4) {
                    SpecZoneNewActivity.start(this.context, item.getSpecZoneId(), item.getSpecZoneName(), item.getOpusType());
                } else {
                    Intent intent = new Intent(context, SpecZoneActivity.class);
                    intent.putExtra("specZoneName", item.getSpecZoneName());
                    intent.putExtra("specZoneId", item.getSpecZoneId());
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 设置栏目ID并上报点击
     */
    public void setColumnIdAndReport(int columnId, int hubId) {
        // A columnId of 0 skips both setting the id and reporting. The hubId is passed through as
        // given, such as a banner item index.
        if (columnId != 0) {
            LogIdManager.getInstance().setColumnId(columnId, hubId);
            StaticsticsManager.getInstance().columnClickEvent(this.context);
        }

    }

    /**
     * 各个专区点击
     */
    private void setSpecZoneColumnId(int specZoneId) {
        // Only zone ids 0 to 4 and 10 set a column id. Any other id leaves LogIdManager untouched.
        PrintLog.d("kavo", "specZoneId : " + specZoneId);
        if (specZoneId == 0) {
            LogIdManager.getInstance().setColumnId(10109, 0);
        }

        if (specZoneId == 1) {
            LogIdManager.getInstance().setColumnId(1010501, 0);
        }

        if (specZoneId == 2) {
            LogIdManager.getInstance().setColumnId(1010502, 0);
        }

        if (specZoneId == 3) {
            LogIdManager.getInstance().setColumnId(1020501, 0);
        }

        if (specZoneId == 4) {
            LogIdManager.getInstance().setColumnId(1020502, 0);
        }

        if (specZoneId == 10) {
            LogIdManager.getInstance().setColumnId(1020503, 0);
        }

    }

    /**
     * Passes the title, URL, a fixed from value of 2 and the SSO flag. shareId is added only when
     * it is non-empty.
     */
    private void openInBuiltBrowser(ContentInfo item) {
        Intent intent = new Intent(context, InBuiltBrowserActivity.class);
        intent.putExtra("title", item.getSpecZoneName());
        intent.putExtra("url", item.getSpecZoneUrl());
        intent.putExtra("from", 2);
        intent.putExtra("ssoLogin", item.isNeedSSO());
        if (!TextUtils.isEmpty(item.getShareId())) {
            intent.putExtra("shareId", item.getShareId());
        }
        context.startActivity(intent);
    }

    /**
     * A mutable, inner (non-static) record of one section's content rows, with inclusive start and
     * end. The shift methods change its fields in place, and toString leaves out count.
     */
    class ItemRange {
        public int count;
        public int endPos;
        public int startPos;

        public ItemRange(int startPos, int endPos, int count) {
            this.startPos = startPos;
            this.endPos = endPos;
            this.count = count;
        }

        @Override
        public String toString() {
            return "[startPos=" + this.startPos + ";endPos=" + this.endPos + "]";
        }
    }
}
