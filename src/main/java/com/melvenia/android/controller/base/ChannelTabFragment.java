/*
 * One section page of the older channel screen. It shows a text list in which each Row is a work,
 * a category or a section title, and it loads rows in the background through TabListView. A
 * subclass picks the data source by overriding load(), normally with loadHome, loadLatest,
 * loadRanking or loadCategory. Each of these calls a server interface, unwraps the reply with
 * checked, which throws on failure, and turns the items into rows. Tapping a category reloads the
 * same list with loadClassOpus, tapping a work opens the detail page, and title rows do nothing.
 */
package com.melvenia.android.controller.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.melvenia.android.base.ChannelDataSource;
import com.melvenia.android.base.model.ChannelSource;
import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonIndexItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.common.Refreshable;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.melvenia.android.view.StateListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老一代频道页面（BaseChannelActivity）的一个栏目页面：后台取本栏目的数据（load），列出作品名，
 * 点作品打开作品详情；分类栏目列出分类，点分类列出该分类的作品。栏目的取法由子类给出
 * （频道首页、最新、排行、分类，见loadHome……）。
 */
@SuppressLint("ValidFragment")
public abstract class ChannelTabFragment extends AbsFragementBase implements Refreshable {

    /** 一次列出的作品数 */
    protected static final String PAGE_SIZE = "12";

    /** 列表的一行：作品（opusId）、分类（classQuery）或栏目标题（都为null）；data为行的原数据 */
    public static class Row {
        public final String text;
        public final String opusId;
        public final String classQuery;
        /**
         * Every row built in this class uses the three-argument constructor, so data stays null
         * here.
         */
        public final Object data;

        public Row(String text, String opusId, String classQuery) {
            this(text, opusId, classQuery, null);
        }

        public Row(String text, String opusId, String classQuery, Object data) {
            this.text = text;
            this.opusId = opusId;
            this.classQuery = classQuery;
            this.data = data;
        }
    }

    protected final int channelId;
    /**
     * Holds the current rows in the same order as the adapter's texts, so a click position maps
     * straight to its Row. It is replaced only when a load succeeds.
     */
    private final List<Row> rows = new ArrayList<Row>();
    private TabListView tabView;

    public ChannelTabFragment(boolean defaultShow, Context context, Handler handler, int channelId) {
        super(defaultShow, context);
        this.channelId = channelId;
    }

    /**
     * 本栏目的数据（后台线程）；取不到时抛出异常
     */
    protected abstract List<Row> load() throws Exception;

    @Override
    protected BaseView getBaseView() {
        // Falls back to getActivity() when no context was passed in; open uses the same fallback.
        tabView = new TabListView(mContext != null ? mContext : getActivity());
        return tabView;
    }

    @Override
    public void refresh() {
        // Reloads only once the view exists. Passing null reloads the section itself, so a refresh
        // while a category's works are shown goes back to the section list.
        if (tabView != null && getView() != null) {
            tabView.start(null);
        }
    }

    /**
     * 点作品：打开作品详情
     */
    protected void open(Row row) {
        Context context = mContext != null ? mContext : getActivity();
        Intent intent = new Intent();
        // 作品详情页按类名打开（与频道模块相同）
        intent.setClassName(context, "com.melvenia.android.controller.OpusDetailActivity");
        // The channel id travels as a string extra next to the work's id.
        intent.putExtra("channelId", String.valueOf(channelId));
        intent.putExtra("opusId", row.opusId);
        context.startActivity(intent);
    }

    // ------------------------------------------------------------ 各栏目的取法

    /** 频道首页（接口 index）：各栏目的标题和作品 */
    protected List<Row> loadHome() throws Exception {
        // Asks for page "1" of the channel home.
        ActionResult<CartoonIndex> result = new ChannelSource().index(String.valueOf(channelId), "1");
        List<Row> list = new ArrayList<Row>();
        CartoonIndex index = checked(result);
        if (index.list != null) {
            for (CartoonIndexItem section : index.list) {
                // Each section becomes a title row with neither id, so clicks on it do nothing,
                // followed by its works. For example, two sections of three works each give eight
                // rows.
                list.add(new Row("【" + section.nodeName + "】", null, null));
                addOpus(list, section.list);
            }
        }
        return list;
    }

    /** 频道最新作品（接口 new_opus_list） */
    protected List<Row> loadLatest() throws Exception {
        List<Row> list = new ArrayList<Row>();
        addOpus(list, checked(new ChannelSource().newOpusList(String.valueOf(channelId), "1", PAGE_SIZE)).list);
        return list;
    }

    /** 频道排行（接口 rank_list，服务器默认的排行方式） */
    protected List<Row> loadRanking() throws Exception {
        List<Row> list = new ArrayList<Row>();
        BasePagingIndexBean<CartoonItem> rank = checked(new ChannelSource().rankList(
                new String[] {String.valueOf(channelId), "", "", "", PAGE_SIZE, "1"}));
        int place = 1;
        if (rank.list != null) {
            for (CartoonItem item : rank.list) {
                // Numbering starts at 1 in server order ("1. name", "2. name", …). Rows keep the
                // opus id, so tapping one opens its detail page.
                list.add(new Row((place++) + ". " + item.opusName, item.opusId, null));
            }
        }
        return list;
    }

    /** 频道的分类（接口 class_list） */
    protected List<Row> loadCategory() throws Exception {
        List<Row> list = new ArrayList<Row>();
        for (FragmentNode node : checked(new ChannelDataSource().requestClassPage(channelId))) {
            // Category rows keep the node id as classQuery, which onRowClick passes to start.
            list.add(new Row(node.getName(), null, node.getId()));
        }
        return list;
    }

    /** 一个分类的作品（接口 class_opus_list） */
    protected List<Row> loadClassOpus(String classQuery) throws Exception {
        List<Row> list = new ArrayList<Row>();
        addOpus(list, checked(new ChannelSource().classOpusList(
                new String[] {String.valueOf(channelId), classQuery, "1", PAGE_SIZE})).list);
        return list;
    }

    protected static void addOpus(List<Row> list, List<CartoonItem> items) {
        // A null item list adds nothing.
        if (items != null) {
            for (CartoonItem item : items) {
                list.add(new Row(item.opusName, item.opusId, null));
            }
        }
    }

    /** 成功的结果的数据；失败时抛出带服务器信息的异常 */
    protected static <T> T checked(ActionResult<T> result) throws Exception {
        // A null result, a failed result or null data all throw. The exception message is the
        // server's message, or an empty string when there is none.
        if (result == null || !result.isSuccess() || result.getData() == null) {
            throw new Exception(result == null || result.message == null ? "" : result.message);
        }
        return result.getData();
    }

    private class TabListView extends StateListView<List<Row>> {

        TabListView(Context context) {
            super(context);
        }

        @Override
        protected void onRowClick(int position) {
            Row row = rows.get(position);
            if (row.classQuery != null) {
                // A category id is checked first. Rows with neither id, such as section titles, do
                // nothing.
                start(row.classQuery);
            } else if (row.opusId != null) {
                open(row);
            }
        }

        @Override
        public void init() {
            super.init();
            // First load of the section, right after the view is initialised.
            start(null);
        }

        /** 取本栏目（classQuery为null）或一个分类的作品 */
        void start(String classQuery) {
            load("正在加载…", classQuery);
        }

        @Override
        protected List<Row> loadRows(Object classQuery) throws Exception {
            // A null query means the section's own data; any other value is a category id.
            return classQuery == null ? ChannelTabFragment.this.load() : loadClassOpus((String) classQuery);
        }

        @Override
        protected void showRows(List<Row> result, String error) {
            // Drops results that arrive after the fragment's view is gone or after this list is no
            // longer the base view.
            if (ChannelTabFragment.this.getView() == null || baseView != this) {
                return;
            }
            if (result == null) {
                // On failure the old rows stay. The text is a generic failure message, with the
                // error appended when it is non-empty.
                stateView.setText(error == null || error.length() == 0 ? "加载失败" : "加载失败：" + error);
                return;
            }
            // Rows and adapter are refilled together, so positions keep matching.
            rows.clear();
            rows.addAll(result);
            adapter.clear();
            for (Row row : rows) {
                adapter.add(row.text);
            }
            adapter.notifyDataSetChanged();
            if (rows.isEmpty()) {
                // An empty result shows a no-content text; otherwise the state line is hidden.
                stateView.setText("暂无内容");
            } else {
                stateView.setVisibility(View.GONE);
            }
        }
    }
}
