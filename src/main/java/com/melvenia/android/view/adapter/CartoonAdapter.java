/*
 * Lays a flat list of works out as rows with a fixed number of columns, each row a horizontal
 * LinearLayout of equal-width TextViews. getCount reports rows, not works. getView fills each cell
 * from the flat list by row and column. Each cell keeps its flat index under R.id.position for the
 * shared click listener. A click goes to the listener set with setOnItemClickListener if there is
 * one; otherwise it is dispatched with actionId to open the work.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.app.view.adapter.BaseListViewAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

import java.util.List;

/**
 * 作品网格：每行columns个作品（名称和更新信息），每个作品的视图在R.id.position下带着它在列表中的位置。
 * 点击作品时有点击监听就交给监听，否则以actionId发出
 * {频道id, 作品id, 作品名, 作品地址, 数据提供方}（打开详情）。
 */
public class CartoonAdapter extends BaseListViewAdapter<CartoonItem> {

    private final int columns;
    private final int actionId;
    private final ActionDispatcher dispatcher;
    /**
     * Fallback channel for works whose own channelId is 0.
     */
    private final int channelId;
    private View.OnClickListener onItemClickListener;

    public CartoonAdapter(Context context, List<CartoonItem> list, int columns, int actionId,
                          ActionDispatcher dispatcher, int channelId) {
        super(context, list);
        // A columns value below 1 becomes 1, so the row arithmetic never divides by zero.
        this.columns = columns < 1 ? 1 : columns;
        this.actionId = actionId;
        this.dispatcher = dispatcher;
        this.channelId = channelId;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDatas(List<CartoonItem> data) {
        setData(data);
    }

    @Override
    public int getGridItemNum() {
        return columns;
    }

    /**
     * 行数
     */
    @Override
    public int getCount() {
        int size = list == null ? 0 : list.size();
        // Rounds up: 7 works in 3 columns give (7 + 2) / 3 = 3 rows, the last holding one work.
        return (size + columns - 1) / columns;
    }

    @Override
    public Object getItem(int position) {
        // Returns the first work of the row, or null when the row starts past the end of the list.
        return position * columns < list.size() ? list.get(position * columns) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A recycled row is reused only when it has exactly this adapter's column count; otherwise
        // a new row is built.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columns) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columns; i++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                cell.setPadding(padding, padding, padding, padding);
                // Width 0 with weight 1 splits the row evenly among the columns.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < columns; i++) {
            TextView cell = (TextView) row.getChildAt(i);
            // Flat index of the cell: row 2, column 1, with 3 columns, is 2 * 3 + 1 = 7.
            int index = position * columns + i;
            if (index < list.size()) {
                CartoonItem item = list.get(index);
                String update = item.getUpdateText();
                // Shows just the name when there is no update text, so no empty second line
                // appears.
                cell.setText(TextUtils.isEmpty(update) ? item.opusName : item.opusName + "\n" + update);
                cell.setTag(R.id.position, index);
                cell.setVisibility(View.VISIBLE);
                cell.setOnClickListener(itemClick);
            } else {
                cell.setText("");
                cell.setOnClickListener(null);
                // Cells past the end of the list become INVISIBLE rather than GONE, so they keep
                // their share of the row width and the last row stays aligned. Their listener is
                // removed, so taps on them do nothing.
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // A set listener fully replaces the default dispatch; it gets the cell view and
                // can read R.id.position from it.
                onItemClickListener.onClick(v);
                return;
            }
            // Read from the tag set in getView, so the index refers to the list as it was when the
            // row was bound.
            int index = (Integer) v.getTag(R.id.position);
            CartoonItem item = list.get(index);
            int itemChannel = item.channelId != 0 ? item.channelId : channelId;
            if (dispatcher != null) {
                // The fifth parameter, the data provider, is sent as null.
                dispatcher.dispatchAction(actionId, new String[]{String.valueOf(itemChannel), item.opusId,
                        item.opusName, item.opusUrl, null});
            }
        }
    };
}
