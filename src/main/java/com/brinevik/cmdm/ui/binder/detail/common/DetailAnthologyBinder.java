/*
 * Builds the episode-selection row of a detail screen: header texts, a download button, and a
 * tabbed ViewPager whose pages are AnthologyFragment2 instances of pageSize items each. The full
 * setup runs on the first bind into a holder. It computes the 0-based page and in-page position of
 * the item being played and reports them through DetailCallback.onChapterChanged, with the page
 * number made 1-based. Type 4 works take the played item from CartoonDetailActivity and count
 * forward from the first item; other works take it from ComicsDetailActivity and count back from
 * the last. The fragment cache and the current page and position are shared by the tab adapter,
 * the page listener and the public refresh, sync and release methods. Before the first bind
 * indicatorPresenter is null, so those methods do not move the tabs.
 */
package com.brinevik.cmdm.ui.binder.detail.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.Cartoon.Page;
import com.brinevik.cmdm.entity.detail.Cartoon.PageInfo;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.base.adapter.TabTitleAdapter;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.detail.anthology.DetailCallback;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.detail.common.AnthologyFragment2;
import com.brinevik.cmdm.ui.detail.common.DetailDownLoadActivity;
import com.brinevik.component.uikit.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinevik.component.uikit.viewpagerindicator.indicator.IndicatorPagerController;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 显示的选集binder
 */
public class DetailAnthologyBinder extends RecyclerBinder {

    private OpusDetail opusDetail;
    private PageInfo pageInfo;
    private Activity activity;
    private FragmentManager fragmentManager;

    private ScrollIndicatorView tabsView;
    private ViewPager viewPager;
    private IndicatorPagerController indicatorPresenter;
    /**
     * Total item count from pageInfo. It is sent with the download intent and used to count comics
     * items back from the end.
     */
    private int totalCount;
    /**
     * Items per page. It also sets the pager height, one row per five items, and drives the page
     * and position arithmetic; a value of 0 there throws ArithmeticException.
     */
    private int pageSize;
    private int rowCount;
    private boolean initialized = false;//初始化标示
    /**
     * Holder the setup last ran on. A bind into any other holder repeats the full setup.
     */
    private ViewHolder boundHolder;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPage = 0;  //漫画下播放到的第几页
    private int currentPosition = -1;  //漫画下播放到的页面的具体位置index，默认-1是空值
    /**
     * One tab title per Page in pageInfo, in the same order; its length is the tab count.
     */
    String[] pageTitles;

    /**
     * Page fragments keyed by 0-based page index. The tab adapter creates them lazily and they
     * stay for the binder's lifetime, so a page never requested has no entry.
     */
    private HashMap<Integer, AnthologyFragment2> fragmentCache = new HashMap<>();

    private DetailCallback detailCallback;

    public DetailAnthologyBinder( Activity activity,
                                 OpusDetail opusDetail,
                                 PageInfo pageInfo,
                                 FragmentManager fragmentManager) {
        super(activity, BinderViewType.VIEW_TYPE_2);
        this.activity = activity;
        // The activity must implement DetailCallback; otherwise this cast throws
        // ClassCastException.
        this.detailCallback = (DetailCallback) activity;
        this.opusDetail = opusDetail;
        this.pageInfo = pageInfo;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_anthology;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindAnthologyHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    public void bindAnthologyHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder anthologyHolder = (ViewHolder) holder;
        tabsView = anthologyHolder.tabsIndicatorView;
        // Detaches this binder's listener from the previous bind's pager before switching pagers,
        // so only the current pager calls back.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = anthologyHolder.viewPager;

        // The setup runs on the first bind into each view holder. Later binds into the same holder
        // reuse the fields computed here, and only re-select the page and replace the page listener.
        if (!initialized || boundHolder != anthologyHolder) {
            anthologyHolder.seeAllLayout.setVisibility(View.GONE);
            anthologyHolder.updateTimeText.setText(opusDetail.getUpdateTime());
            anthologyHolder.lastItemNameText.setText(opusDetail.getLastItemName());

            totalCount = pageInfo.getTotalCount();

            pageSize = pageInfo.getPageSize();

            List<Page> pageData = pageInfo.getPageData();
            // Uses integer division. For example, pageSize 20 gives 4 rows and a pager height of 4
            // × 46dp + 10dp, while pageSize 12 gives 2 rows.
            rowCount = pageSize / 5;
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = DensityUtils.dp2px(activity, 46) * rowCount + DensityUtils.dp2px(activity, 10);

            List<String> strings = new ArrayList<>();
            for (Page page : pageData) {
                strings.add(page.getInfo());
            }
            pageTitles = strings.toArray(new String[strings.size()]);

            // Type 4 counts forward from the first item. Every other type counts back from the
            // last, in restorePlayPosition.
            if (opusDetail.getOpusType() == 4) {
                anthologyHolder.comicsDivider.setVisibility(View.GONE);
                anthologyHolder.cartoonDivider.setVisibility(View.VISIBLE);
                anthologyHolder.fengeDivider.setVisibility(View.VISIBLE);

                if (activity instanceof CartoonDetailActivity) {
                    ItemInfo itemInfo = ((CartoonDetailActivity) activity).pickItemToPlay();
                    if (itemInfo != null) {
                        // The index is 1-based. With pageSize 10, index 25 gives page 2 with
                        // remainder 5, so currentPage is 2 and currentPosition is 4. Index 30
                        // gives remainder 0, meaning the last item of the previous page:
                        // currentPage 2, currentPosition 9. Index 1 matches what the general
                        // formula would give, and indexes below 1 keep the defaults of page 0 and
                        // position -1.
                        int index = itemInfo.getIndex();
                        if (index == 1) {
                            currentPage = 0;
                            currentPosition = 0;
                            detailCallback.onChapterChanged(currentPage + 1, currentPosition);
                        } else if (index > 1) {
                            int page = index / pageSize;
                            int position1 = index % pageSize;
                            if (position1 == 0) {
                                currentPage = page - 1;
                                currentPosition = pageSize - 1;
                                detailCallback.onChapterChanged(currentPage + 1, currentPosition);
                            } else {
                                currentPage = page;
                                currentPosition = position1 - 1;
                                detailCallback.onChapterChanged(currentPage + 1, currentPosition);
                            }
                        }
                    }
                }
            } else {
                anthologyHolder.divider.setVisibility(View.GONE);
                // fengeDivider is made visible only for VIP users; otherwise it keeps its layout
                // visibility.
                if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                    anthologyHolder.fengeDivider.setVisibility(View.VISIBLE);
                }
                anthologyHolder.comicsDivider.setVisibility(View.VISIBLE);
                anthologyHolder.cartoonDivider.setVisibility(View.GONE);

                // Requires the activity to be a ComicsDetailActivity, because restorePlayPosition
                // casts it.
                restorePlayPosition();
            }

            anthologyHolder.downloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DetailDownLoadActivity.class);
                    intent.putExtra("opusId", opusDetail.getOpusId());
                    intent.putExtra("hwOpusId", opusDetail.getHwOpusId());
                    intent.putExtra("opusType", opusDetail.getOpusType());
                    intent.putExtra("opusUrl", opusDetail.getOpusUrl());
                    intent.putExtra("opusName", opusDetail.getOpusName());
                    intent.putExtra("ebookUrl", opusDetail.ebookUrl);
                    intent.putExtra("order", 0);
                    intent.putExtra("totalCount", totalCount);
                    // Uses request code 110, so the result comes back to the activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 110);
                }
            });

            tabsView.setSplitAuto(false);
            // Keeps every page alive, so pages that scroll off screen are not destroyed and
            // recreated while swiping.
            viewPager.setOffscreenPageLimit(pageData.size());
            indicatorPresenter = new IndicatorPagerController(tabsView, viewPager);
            if (pageTitles.length == 1) {
                tabsView.setVisibility(View.GONE);
                // With a single page the tabs are hidden and the pager gets a 10dp top margin
                // instead. The cast requires the pager's parent to be a LinearLayout.
                LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) params;
                tabParams.setMargins(0, DensityUtils.dp2px(activity, 10), 0, 0);
            }
            initialized = true;
            boundHolder = anthologyHolder;

            /**tabs适配器*/
            indicatorPresenter.setAdapter(new TabTitleAdapter(activity, pageTitles, R.layout.tab_top, fragmentManager) {
                @Override
                public Fragment getFragmentForPage(int position) {
                    AnthologyFragment2 fragment;
                    // A cached fragment is reused and receives fresh arguments; a new one is
                    // stored under its position.
                    if (fragmentCache.get(position) != null) {
                        fragment = fragmentCache.get(position);
                        PrintLog.d("DetailAnthologyBinder", "fragmentHashMap中获取fragment" + position);
                    } else {
                        fragment = new AnthologyFragment2();
                        fragmentCache.put(position, fragment);
                        PrintLog.d("DetailAnthologyBinder", "创建fragment" + position);
                    }
                    Bundle bundle = new Bundle();
                    // pageNo is 1-based. currentPlayPos is put only for the page holding the
                    // played item, so other pages get no selection.
                    bundle.putInt("pageNo", position + 1);
                    bundle.putInt("pageSize", pageSize);
                    bundle.putString("opusId", opusDetail.getOpusId());
                    bundle.putString("hwOpusId", opusDetail.getHwOpusId());
                    bundle.putInt("opusType", opusDetail.getOpusType());
                    if (currentPage == position) {
                        bundle.putInt("currentPlayPos", currentPosition);
                    }
                    fragment.setArguments(bundle);
                    return fragment;
                }
            });
        }

        // Only type 4 re-selects the played page on every bind; for other types, refreshSelection
        // moves the tabs.
        if (opusDetail.getOpusType() == 4) {
            indicatorPresenter.setCurrentItem(currentPage, false);
        }

        // A new listener is created on every bind. The old one was removed above, so the pager
        // never holds two of them.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Acts only on a page whose fragment the adapter has already created.
                if (fragmentCache != null && fragmentCache.get(position) != null) {
                    fragmentCache.get(position).clearSelectionIfPageLeft();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }



    /**
     * 回显大图看漫画阅读进度
     */
    public void restorePlayPosition() {

        // Counts from the end: position = totalCount - index + 1. With totalCount 100 and pageSize
        // 20, index 100 gives position 1 (page 0, position 0). Index 75 gives position 26, which
        // is page 1 with remainder 6, so currentPage is 1 and currentPosition is 5. A null item,
        // an index of 0 or below, or an index above totalCount leaves the state unchanged.
        ItemInfo itemInfo = ((ComicsDetailActivity) activity).getCurrentItem();
        if (itemInfo != null) {
            if (itemInfo.getIndex() > 0) {
                int position = totalCount - itemInfo.getIndex() + 1;
                if (position == 1) {
                    currentPage = 0;
                    currentPosition = 0;
                    detailCallback.onChapterChanged(currentPage + 1, currentPosition);
                } else if (position > 1) {
                    int page = position / pageSize;
                    int position1 = position % pageSize;
                    if (position1 == 0) {
                        currentPage = page - 1;
                        currentPosition = pageSize - 1;
                        detailCallback.onChapterChanged(currentPage + 1, currentPosition);
                    } else {
                        currentPage = page;
                        currentPosition = position1 - 1;
                        detailCallback.onChapterChanged(currentPage + 1, currentPosition);
                    }
                }
            }
        }
    }

    /**
     * 恢复选中item
     */
    public void refreshSelection() {

        // Recomputes the comics position first, so onChapterChanged can fire twice with the same
        // values. Moving the tabs needs a bound row, and setting the in-page selection needs that
        // page's fragment to exist.
        restorePlayPosition();
        if (fragmentCache != null && detailCallback != null) {
            detailCallback.onChapterChanged(currentPage + 1, currentPosition);
            if (indicatorPresenter != null) {
                indicatorPresenter.setCurrentItem(currentPage, false);
            }

            AnthologyFragment2 fragment = fragmentCache.get(currentPage);
            if (fragment != null) {
                fragment.setSelectedPosition(currentPosition);
            }
        }
    }

    /**
     * 同步该界面在每页选中的项目
     */
    public void syncFromDetailPage() {
        if (indicatorPresenter != null) {
            // Keys are 1-based page numbers and values are positions within the page; the loop
            // keeps the key of the last entry in the map's iteration order. The map must not be
            // empty: current would stay 0, and unboxing map.get(0) into currentPosition throws
            // NullPointerException.
            Map<Integer, Integer> map = detailCallback.getPageRange();
            int current = 0;
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                current = entry.getKey();
                PrintLog.e("notifyItemChanged", "current=" + current);
            }
            currentPage = current - 1;
            currentPosition = map.get(current);

            indicatorPresenter.setCurrentItem(current - 1, false);
            if (fragmentCache != null && fragmentCache.get(current - 1) != null) {
                fragmentCache.get(currentPage).setSelectedPosition(map.get(current));
            }
        }
    }

    /**
     * Calls inflateContentStub on every page fragment created so far. Pages the adapter never
     * requested are not cached and are skipped.
     */
    public void releaseFragments() {
        if (fragmentCache != null) {
            for (Map.Entry<Integer, AnthologyFragment2> entry : fragmentCache.entrySet()) {
                Object obj = entry.getValue();
                if (obj instanceof AnthologyFragment2) {
                    ((AnthologyFragment2) obj).inflateContentStub();
                }
            }
        }
    }


    /**
     * Looks up the row's views once for each inflated item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View divider;
        public final TextView updateTimeText;
        public final TextView lastItemNameText;
        public final TextView downloadText;
        public final View comicsDivider;
        public final View cartoonDivider;
        public final View fengeDivider;
        public final ScrollIndicatorView tabsIndicatorView;
        public final ViewPager viewPager;
        public final LinearLayout seeAllLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.fen_view);
            updateTimeText = (TextView) itemView.findViewById(R.id.updateTime_txt);
            lastItemNameText = (TextView) itemView.findViewById(R.id.lastItemName_txt);
            downloadText = (TextView) itemView.findViewById(R.id.download_txt);
            tabsIndicatorView = (ScrollIndicatorView) itemView.findViewById(R.id.tabs);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            seeAllLayout = (LinearLayout) itemView.findViewById(R.id.see_all_lilayout);
            comicsDivider = itemView.findViewById(R.id.comics_fenge_view);
            cartoonDivider = itemView.findViewById(R.id.cartoon_fenge_view);
            fengeDivider = itemView.findViewById(R.id.fenge_view);
        }
    }
}
