/*
 * Shows a channel index as one ListView: an optional banner header, then for each section a title
 * row and rows of three work names. A load-more footer and a state text cover the loading, empty
 * and failed cases. A 10000 result rebuilds the sections and the banner, and a 10002 result
 * replaces the first section's works. Subclasses use showItems, showFailure, reload and onLoadMore
 * for paged lists. sections is the single model that IndexAdapter flattens into rows, so each
 * change to it is followed by adapter.rebuild. Banner scrolling follows the shown flag.
 */
package com.melvenia.android.base.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.CaiYinDetailInfo;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonIndexItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.widget.banner.BannerContainer;

import java.util.ArrayList;

/**
 * 频道首页（精选、最热、条漫、更新等fragment）的视图：
 * action 10000的结果（CartoonIndex）给出广告位（recom_list）和各栏目（list，每栏目名称和作品），
 * action 10002的结果（作品列表）是第一个栏目"换一批"后的作品。
 * 点击作品以R.id.gvCustomScrollRecom发出{频道id, 作品id, 作品名, 作品地址, 数据提供方}，
 * 彩印频道（9）发出CaiYinDetailInfo（栏目的作品和点击的位置）。页面可见时广告位自动滚动。
 */
public class ExclusivePresenter extends BasePresenter {

    /** 每页作品数 */
    public static final int DEFAULT_PAGE_SIZE = 12;
    /**
     * This is a non-final static value, so an assignment changes it for every presenter at once.
     */
    public static int pageSize = DEFAULT_PAGE_SIZE;

    public static final int ACTION_INDEX = 10000;
    public static final int ACTION_RECOMMEND = 10002;

    /**
     * Works per grid row: IndexAdapter makes one row for every three works of a section.
     */
    private static final int COLUMNS = 3;
    private static final int CHANNEL_CAIYIN = 9;

    protected int channelId;
    private final BaseViewPager viewPager;
    /** 点击作品时发出的action */
    protected int detailActionId = R.id.gvCustomScrollRecom;
    /** 列表后面还有内容（显示"加载更多"） */
    private boolean hasMore = false;
    private TextView moreView;

    private ListView listView;
    private TextView stateView;
    private FrameLayout bannerLayout;
    private BannerContainer bannerContainer;
    private final IndexAdapter adapter = new IndexAdapter();
    /**
     * Index 0 is the section whose works a 10002 result replaces and whose title row carries the
     * change control.
     */
    private final ArrayList<CartoonIndexItem> sections = new ArrayList<CartoonIndexItem>();
    /**
     * True between onShow and onHide. showBanners reads it to start scrolling a banner that is
     * created while the page is visible.
     */
    private boolean shown = false;

    public ExclusivePresenter(Context context, ActionDispatcher dispatcher, int channelId, BaseViewPager viewPager) {
        super(context, dispatcher);
        this.channelId = channelId;
        this.viewPager = viewPager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_exclusive;
    }

    /**
     * Affects later detail parameters and the item-channel fallback, but not a banner that already
     * exists.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.exclusive_list);
        stateView = (TextView) findView(R.id.exclusive_state);
        bannerLayout = new FrameLayout(context);
        // The header and footer are added before setAdapter, which older ListView versions
        // require, and neither is selectable.
        listView.addHeaderView(bannerLayout, null, false);
        moreView = new TextView(context);
        // This converts 12 dp to pixels: at density 3.0 the padding is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        moreView.setPadding(padding, padding, padding, padding);
        moreView.setGravity(Gravity.CENTER);
        moreView.setText(R.string.list_page_more);
        moreView.setVisibility(View.GONE);
        listView.addFooterView(moreView, null, false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasMore) {
                    // The footer is hidden at once, so it cannot be tapped again before the result
                    // arrives. Success or failure shows it again if hasMore allows.
                    moreView.setVisibility(View.GONE);
                    onLoadMore();
                }
            }
        });
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load retries. Taps while loading or after loading do nothing.
                if (getLoadState() == STATE_FAILED) {
                    setLoadState(STATE_LOADING);
                    stateView.setText(R.string.exclusive_loading);
                    reload();
                }
            }
        });
    }

    @Override
    public void setLoadState(int loadState) {
        super.setLoadState(loadState);
        // The loading text appears only while nothing is listed, so a refresh does not cover
        // content already shown.
        if (stateView != null && loadState == STATE_LOADING && sections.isEmpty()) {
            stateView.setText(R.string.exclusive_loading);
            stateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int actionId, ActionResult<?> result) {
        // Other action ids are ignored here. Subclasses handle their own ids before calling up.
        if (actionId == ACTION_INDEX) {
            onIndexLoaded((ActionResult<CartoonIndex>) result);
        } else if (actionId == ACTION_RECOMMEND) {
            onRecommendLoaded((ActionResult<BaseListBean<CartoonItem>>) result);
        }
    }

    /**
     * 重新加载（加载失败后点击状态文字）
     */
    protected void reload() {
        // Sends "0" as the parameter of the index action.
        handleAction(ACTION_INDEX, "0");
    }

    /**
     * 加载下一页（点击"加载更多"）
     */
    protected void onLoadMore() {
    }

    /**
     * 加载失败：没有内容时显示失败（点击重试）
     */
    protected void showFailure(ActionResult<?> result) {
        super.setLoadState(STATE_FAILED);
        // With nothing listed, the failure text appears (the server message if there is one,
        // otherwise the default) and a tap retries. With content already shown, only the footer is
        // restored so load-more can be tried again.
        if (sections.isEmpty()) {
            stateView.setText(result != null && !TextUtils.isEmpty(result.message)
                    ? result.message : context.getString(R.string.exclusive_failed));
            stateView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示一个作品列表（没有栏目标题）；append为true时加在已有作品后面
     */
    protected void showItems(ArrayList<CartoonItem> items, boolean append, boolean more) {
        // Replacing the list, or appending with nothing listed yet, starts a single fresh section
        // that holds all the items.
        if (!append || sections.isEmpty()) {
            sections.clear();
            CartoonIndexItem section = new CartoonIndexItem();
            section.list = new ArrayList<CartoonItem>();
            sections.add(section);
        }
        // A null item list adds nothing, but the footer and the state text are still updated.
        if (items != null) {
            sections.get(0).list.addAll(items);
        }
        hasMore = more;
        moreView.setVisibility(more ? View.VISIBLE : View.GONE);
        adapter.rebuild();
        // A first page with no works shows the empty text. An appended empty page keeps the
        // earlier works and hides the state text.
        if (sections.get(0).list.isEmpty()) {
            stateView.setText(R.string.list_page_empty);
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }
        super.setLoadState(STATE_LOADED);
    }

    /**
     * 清空已显示的作品
     */
    public void clearData() {
        sections.clear();
        hasMore = false;
        // Before initViews has run, moreView is null and the adapter is not rebuilt; only the
        // model is cleared.
        if (moreView != null) {
            moreView.setVisibility(View.GONE);
            adapter.rebuild();
        }
    }

    private void onIndexLoaded(ActionResult<CartoonIndex> result) {
        // On failure, the sections already shown are kept. They are cleared only after a
        // successful result.
        if (result == null || !result.isSuccess() || result.data == null) {
            showFailure(result);
            return;
        }
        CartoonIndex index = result.data;
        sections.clear();
        if (index.list != null) {
            for (CartoonIndexItem item : index.list) {
                // Null sections are skipped, so the adapter never dereferences one.
                if (item != null) {
                    sections.add(item);
                }
            }
        }
        // An empty or missing banner list hides the header.
        showBanners(index.reconList);
        adapter.rebuild();
        stateView.setVisibility(View.GONE);
        super.setLoadState(STATE_LOADED);
    }

    private void onRecommendLoaded(ActionResult<BaseListBean<CartoonItem>> result) {
        // A batch that fails, or that arrives before any index has loaded, is dropped silently.
        // Unlike the index path, it never shows a failure.
        if (result == null || !result.isSuccess() || result.data == null || result.data.list == null
                || sections.isEmpty()) {
            return;
        }
        // The list is copied into the first section, and that section's title is kept.
        sections.get(0).list = new ArrayList<CartoonItem>(result.data.list);
        adapter.rebuild();
    }

    private void showBanners(ArrayList<BannerInfo> banners) {
        if (banners == null || banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        // The banner view is built once with the channelId current at that moment. Later calls
        // only swap its data.
        if (bannerContainer == null) {
            bannerContainer = new BannerContainer(context);
            bannerContainer.setChannelId(channelId);
            bannerContainer.setBannerList(banners);
            bannerContainer.setViewGroup(bannerLayout);
            bannerContainer.setIsRecmdBanner(true);
            bannerContainer.initView();
            bannerLayout.addView(bannerContainer.getView());
        } else {
            bannerContainer.showBanners(banners);
        }
        // A banner created while the page is hidden waits for onShow before it starts scrolling.
        if (shown) {
            bannerContainer.startAutoScroll();
        }
    }

    /**
     * 页面可见：广告位开始滚动
     */
    public void onShow() {
        shown = true;
        if (bannerContainer != null) {
            bannerContainer.startAutoScroll();
        }
    }

    /**
     * 页面不可见：广告位停止滚动
     */
    public void onHide() {
        shown = false;
        if (bannerContainer != null) {
            bannerContainer.stopAutoScroll();
        }
    }

    public void onPageShown() {
        onShow();
    }

    public void onPageHidden() {
        onHide();
    }

    @Override
    public void destroy() {
        // Scrolling is stopped before the base teardown runs.
        onHide();
        super.destroy();
    }

    /**
     * 作品列表（在广告位之后可以加上页面自己的头部）
     */
    protected ListView getListView() {
        return listView;
    }

    /**
     * 点击作品时随detailActionId发出的参数
     */
    protected Object buildDetailParam(CartoonIndexItem section, int index) {
        CartoonItem item = section.list.get(index);
        // In channel 9, the whole section list and the tapped index are sent instead of a single
        // work's fields.
        if (channelId == CHANNEL_CAIYIN) {
            CaiYinDetailInfo info = new CaiYinDetailInfo();
            info.setCartoonItemList(section.list);
            info.setPosition(index);
            return info;
        }
        int itemChannel = getItemChannel(item.channelId);
        // Otherwise a five-element array is sent whose last entry, the data provider, is always
        // null.
        return new String[]{String.valueOf(itemChannel), item.opusId, item.opusName, item.opusUrl, null};
    }

    private void openItem(CartoonIndexItem section, int index) {
        handleAction(detailActionId, buildDetailParam(section, index));
    }

    /**
     * 打开作品详情时带的频道id：作品自己的频道，没有时为本页面的频道
     */
    protected int getItemChannel(int itemChannel) {
        // For example, on channel 4 an item with channel 0 gives 4, and an item with channel 7
        // gives 7.
        return itemChannel != 0 ? itemChannel : channelId;
    }

    /**
     * 栏目列表：每个栏目一行标题（第一个栏目带"换一批"），然后每行COLUMNS个作品
     */
    private class IndexAdapter extends BaseAdapter {

        /** 每行：栏目序号和该行第一个作品的序号（-1为标题行） */
        private final ArrayList<int[]> rows = new ArrayList<int[]>();

        /**
         * Flattens the sections into rows: a title row {s, -1} when the section has a name, then
         * {s, i} for i = 0, 3, 6 and so on. A named section of 7 works gives 1 + 3 rows, and its
         * last row holds one work.
         */
        void rebuild() {
            rows.clear();
            for (int s = 0; s < sections.size(); s++) {
                if (!TextUtils.isEmpty(sections.get(s).nodeName)) {
                    rows.add(new int[]{s, -1});
                }
                ArrayList<CartoonItem> items = sections.get(s).list;
                int count = items == null ? 0 : items.size();
                for (int i = 0; i < count; i += COLUMNS) {
                    rows.add(new int[]{s, i});
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // There are two types, title rows and grid rows, so the ListView only recycles a view
            // into a row of the same kind. Both kinds are LinearLayouts, so the type is what keeps
            // them apart.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A negative second entry marks a title row (type 0).
            return rows.get(position)[1] < 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] row = rows.get(position);
            final CartoonIndexItem section = sections.get(row[0]);
            // This converts 8 dp to pixels, used for every title and cell.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            if (row[1] < 0) {
                LinearLayout header = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
                if (header == null) {
                    header = new LinearLayout(context);
                    TextView name = new TextView(context);
                    name.setPadding(padding, padding, padding, padding);
                    header.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    TextView change = new TextView(context);
                    change.setPadding(padding, padding, padding, padding);
                    change.setText(R.string.exclusive_change);
                    header.addView(change);
                }
                ((TextView) header.getChildAt(0)).setText(section.nodeName);
                View change = header.getChildAt(1);
                // Only the first section's title shows the change control. Tapping it sends 10002
                // with "1".
                if (row[0] == 0) {
                    change.setVisibility(View.VISIBLE);
                    change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleAction(ACTION_RECOMMEND, "1");
                        }
                    });
                } else {
                    change.setVisibility(View.GONE);
                }
                return header;
            }
            LinearLayout line = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
            if (line == null) {
                line = new LinearLayout(context);
                for (int i = 0; i < COLUMNS; i++) {
                    TextView cell = new TextView(context);
                    cell.setGravity(Gravity.CENTER);
                    cell.setPadding(padding, padding, padding, padding);
                    line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            for (int i = 0; i < COLUMNS; i++) {
                TextView cell = (TextView) line.getChildAt(i);
                // The cell's index is the row's first work plus its column. For example, row {0,
                // 6} shows works 6, 7 and 8.
                final int index = row[1] + i;
                if (section.list != null && index < section.list.size()) {
                    cell.setText(section.list.get(index).opusName);
                    cell.setTag(R.id.position, index);
                    cell.setVisibility(View.VISIBLE);
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index is captured on each bind, so a recycled cell opens the
                            // work it currently shows.
                            openItem(section, index);
                        }
                    });
                } else {
                    cell.setText("");
                    cell.setOnClickListener(null);
                    // Cells past the end of the section are blanked, unclickable and INVISIBLE
                    // rather than GONE, so the remaining cells keep their thirds of the width.
                    cell.setVisibility(View.INVISIBLE);
                }
            }
            return line;
        }
    }
}
