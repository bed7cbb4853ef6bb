/*
 * Builds the recommendation home list from two independent sources: history results fill
 * historyRows, and main-page results (live or cached) fill mainRows. redraw joins them, history
 * first, into rows and into the adapter's strings. rows is the only index the click listener
 * reads, so it is always rebuilt together with the adapter to keep positions matched. reload fires
 * both requests, and onResult merges their results in whatever order they arrive. mainLoaded stops
 * a late cache result from replacing live data, and the status text stays up until recommendation
 * rows exist.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.recommend.RecmdChannelItem;
import com.melvenia.android.model.bean.recommend.RecmdMainItem;
import com.melvenia.android.model.bean.recommend.RecmdRecentUpdateItem;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.common.ChannelType;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐首页（RecmdActivity）：最近看过的作品（10005的结果），推荐首页的轮播、最近更新、各频道的作品、合乐
 * （10000或缓存50034的结果）。点看过的作品交给50002，点推荐的作品交给10041（作品详情），
 * 标题栏的"搜索"交给10034，"签到"交给70005
 */
public class RecmdPage extends BasePresenter {

    /** 推荐首页的缓存已请求过（进程内只请求一次） */
    public static boolean cacheRequested = false;

    /**
     * Action ids passed to handleAction; ACTION_MAIN and ACTION_CACHE share one branch in
     * onResult.
     */
    static final int ACTION_MAIN = 10000;
    static final int ACTION_CACHE = 50034;
    static final int ACTION_HISTORY = 10005;
    static final int ACTION_HISTORY_CLICK = 50002;
    static final int ACTION_DETAIL = 10041;
    static final int ACTION_SEARCH = 10034;
    static final int ACTION_CHECK_IN = 70005;

    /** 一行：作品（item）、看过的作品（history）或标题（都为null） */
    private static class Row {
        /**
         * The label shown in the list; for a heading row it is the only field set.
         */
        final String text;
        /**
         * At most one of item and history is set on a row, and the click listener checks history
         * first.
         */
        final CartoonItem item;
        final HistoryOpusInfoTableDto history;

        Row(String text, CartoonItem item, HistoryOpusInfoTableDto history) {
            this.text = text;
            this.item = item;
            this.history = history;
        }
    }

    /**
     * Each section is kept on its own, so a history refresh does not discard recommendation rows
     * and the reverse; rows is their concatenation, rebuilt by redraw.
     */
    private final List<Row> historyRows = new ArrayList<Row>();
    private final List<Row> mainRows = new ArrayList<Row>();
    private final List<Row> rows = new ArrayList<Row>();
    private TextView stateView;
    private ArrayAdapter<String> adapter;
    /**
     * Set true only after a live main result has been shown; a cached result is accepted only
     * while this is false.
     */
    private boolean mainLoaded = false;

    public RecmdPage(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.state_list_view;
    }

    @Override
    protected void initViews() {
        stateView = (TextView) findView(R.id.stateText);
        final ListView listView = (ListView) findView(R.id.stateList);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search/check-in bar is a list header, so positions are shifted by the header
                // count. With one header, position 1 maps to rows[0], and a tap on the header
                // gives index -1, which the bounds check ignores.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= rows.size()) {
                    return;
                }
                Row row = rows.get(index);
                // Heading rows have neither field, so tapping them does nothing.
                if (row.history != null) {
                    handleAction(ACTION_HISTORY_CLICK, row.history);
                } else if (row.item != null) {
                    handleAction(ACTION_DETAIL, ActionParam.of(row.item, false));
                }
            }
        });
        // This text stays until redraw sees recommendation rows, or until a failed live load
        // replaces it with an error.
        stateView.setVisibility(View.VISIBLE);
        stateView.setText("正在加载…");
        Button search = new Button(context);
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(ACTION_SEARCH, null);
            }
        });
        Button checkIn = new Button(context);
        checkIn.setText("签到");
        checkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(ACTION_CHECK_IN, null);
            }
        });
        // The bar is added with null data and isSelectable false; that header is why the click
        // handler subtracts the header count.
        listView.addHeaderView(buttons(search, checkIn), null, false);
    }

    private View buttons(Button... buttons) {
        // LinearLayout defaults to horizontal, so the buttons sit side by side in the order they
        // are given.
        android.widget.LinearLayout bar = new android.widget.LinearLayout(context);
        for (Button button : buttons) {
            bar.addView(button);
        }
        return bar;
    }

    /** 重新显示（数据不变） */
    public void refresh() {
        // Rebuilds the list from the section lists already held; no request is sent.
        redraw();
    }

    /** 重新取推荐首页和最近看过的作品 */
    public void reload() {
        // The two requests are independent; onResult handles each result as it arrives and
        // redraws.
        handleAction(ACTION_MAIN, new String[] {"1"});
        handleAction(ACTION_HISTORY, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int actionId, ActionResult<?> result) {
        switch (actionId) {
            case ACTION_MAIN:
            case ACTION_CACHE:
                // The main data is used only on success with a RecmdMainItem payload; anything
                // else goes to the error branch.
                if (result != null && result.isSuccess() && result.getData() instanceof RecmdMainItem) {
                    // 缓存晚于新数据到达时不覆盖新数据
                    if (actionId == ACTION_MAIN || !mainLoaded) {
                        showMain((RecmdMainItem) result.getData());
                        // A cache result leaves this false, so a later live result still replaces
                        // it. Example: cache then main shows both in turn, while main then cache
                        // drops the cache result.
                        mainLoaded = actionId == ACTION_MAIN;
                    }
                } else if (actionId == ACTION_MAIN && mainRows.isEmpty() && stateView != null) {
                    stateView.setText(result != null && result.message != null && result.message.length() > 0
                            ? "加载失败：" + result.message : "加载失败");
                }
                break;
            case ACTION_HISTORY:
                // History is replaced wholesale on each result; a null or non-list payload leaves
                // the section empty.
                historyRows.clear();
                if (result != null && result.getData() instanceof List) {
                    for (Object o : (List<Object>) result.getData()) {
                        if (o instanceof HistoryOpusInfoTableDto) {
                            HistoryOpusInfoTableDto history = (HistoryOpusInfoTableDto) o;
                            // The heading is added with the first valid entry, so an empty list,
                            // or one with no history entries, gets no heading.
                            if (historyRows.isEmpty()) {
                                historyRows.add(new Row("【最近看过】", null, null));
                            }
                            historyRows.add(new Row(history.opusName, null, history));
                        }
                    }
                }
                // The list is redrawn even when history is empty, so stale history rows disappear.
                redraw();
                break;
            default:
                break;
        }
    }

    private void showMain(RecmdMainItem main) {
        // Sections appear in this order: banners, recent updates, each channel, then heYuLeList;
        // addSection skips any list that is null or empty, so such a list gets no heading.
        mainRows.clear();
        addSection("【精彩推荐】", main.bannerList);
        addSection("【最近更新】", main.last_upd_list);
        if (main.channelList != null) {
            for (RecmdChannelItem channel : main.channelList) {
                String name = ChannelType.getChannelName(channel.channelId);
                // Example: a channel with channelUpdateCount 3 gives its name in brackets followed
                // by "更新3". A count of 0 or less adds nothing, and a null or empty name falls back
                // to "频道".
                String title = "【" + (name == null || name.length() == 0 ? "频道" : name) + "】"
                        + (channel.channelUpdateCount > 0 ? "更新" + channel.channelUpdateCount : "");
                addSection(title, channel.channelItemList);
            }
        }
        addSection("【合乐】", main.heYuLeList);
        redraw();
    }

    private void addSection(String title, List<? extends CartoonItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mainRows.add(new Row(title, null, null));
        for (CartoonItem item : items) {
            String text = item.opusName;
            // Only recent-update items with a non-empty lastContentName get it appended, after two
            // spaces.
            if (item instanceof RecmdRecentUpdateItem && item.lastContentName != null
                    && item.lastContentName.length() > 0) {
                text = text + "  " + item.lastContentName;
            }
            mainRows.add(new Row(text, item, null));
        }
    }

    private void redraw() {
        // Before initViews the adapter is null; section data is kept and drawn on the next redraw.
        if (adapter == null) {
            return;
        }
        // rows is filled in the same order the adapter strings are added, so adapter position i
        // and rows.get(i) describe the same row.
        rows.clear();
        rows.addAll(historyRows);
        rows.addAll(mainRows);
        adapter.clear();
        for (Row row : rows) {
            adapter.add(row.text);
        }
        adapter.notifyDataSetChanged();
        // The status text is hidden only once recommendation rows exist; history alone leaves it
        // showing.
        if (!mainRows.isEmpty()) {
            stateView.setVisibility(View.GONE);
        }
    }
}
