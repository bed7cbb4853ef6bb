/*
 * Adapts a flat list of favorites into rows of COLUMN_COUNT cells, one DragItemView per favorite,
 * for the drag list. Each cell is bound to one data index, and its click and long-click handlers
 * are wired to that index. A click in edit mode records the cell in removingView and hands the
 * click on, so removeItem can later return that cell, still carrying the removed favorite, to the
 * owner. swapItems and removeItem change the shared list in place and renumber every item's index,
 * so an item's index always equals its list position.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.melvenia.android.view.drag.DragAdapter;
import com.melvenia.android.view.drag.DragItem;
import com.melvenia.android.view.drag.DragItemView;
import com.melvenia.android.view.drag.DragListener;

import java.util.List;

/**
 * 我的收藏的栏目表格（DragListView）：每行COLUMN_COUNT个栏目，项视图（DragItemView）带着它的栏目。
 * 点击栏目：编辑状态下交给列表（删除动画），否则交给页面（onItemClick）；长按交给列表（开始拖动）。
 * 删除动画结束后去掉该项并告诉页面（onItemDragged），拖动排序时在数据中移动。
 */
public class FavoriteAdapter extends BaseAdapter implements DragAdapter {

    /** 每行的栏目数 */
    public static final int COLUMN_COUNT = 3;

    private final Context context;
    /**
     * The caller's list is stored as is, so swaps and removals here change that same list.
     */
    private final List<FavoriteItem> items;
    private final AdapterView.OnItemClickListener itemClickListener;
    private final DragListener owner;
    private View.OnClickListener onClickListener;
    private AdapterView.OnItemLongClickListener longClickListener;
    private boolean inDragMode;
    /**
     * Captured in getView and passed as the parent argument to the item click and long-click
     * listeners.
     */
    private AdapterView<?> parentView;
    /** 编辑状态下点击（删除中）的项视图 */
    private DragItemView removingView;

    public FavoriteAdapter(Context context, List<FavoriteItem> items,
            AdapterView.OnItemClickListener itemClickListener, DragListener owner) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // Ceiling division that gives the number of rows: 7 items give (7 + 2) / 3 = 3 rows, and
        // an empty list gives 0.
        return (items.size() + COLUMN_COUNT - 1) / COLUMN_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Returns the first favorite of the row, e.g. row 2 returns the item at index 6.
        return items.get(position * COLUMN_COUNT);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof AdapterView) {
            parentView = (AdapterView<?>) parent;
        }
        // A recycled row already has its COLUMN_COUNT cells, so only a new row builds them.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < COLUMN_COUNT; i++) {
                DragItemView cell = new DragItemView(context);
                TextView title = new TextView(context);
                title.setGravity(Gravity.CENTER);
                // 12dp converted to pixels with the screen density, e.g. 24 px at density 2.
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                title.setPadding(padding, padding, padding, padding);
                cell.addView(title, new DragItemView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Width 0 with weight 1 gives each cell an equal share of the row width.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < COLUMN_COUNT; i++) {
            DragItemView cell = (DragItemView) row.getChildAt(i);
            // Maps row and column to a data index, e.g. row 2, column 1 gives 2 * 3 + 1 = 7.
            int index = position * COLUMN_COUNT + i;
            // A recycled cell may still carry a removal or move animation from the item it showed
            // before.
            cell.clearAnimation();
            if (index < items.size()) {
                FavoriteItem item = items.get(index);
                cell.setItem(item);
                ((TextView) cell.getChildAt(0)).setText(item.title);
                // 拖动中的项由拖动层显示
                cell.setVisibility(item.isDragging() ? View.INVISIBLE : View.VISIBLE);
                setItemDragMode(cell, inDragMode);
                // Handlers are rebound on every bind, so each one captures the index of the item
                // the cell shows now.
                bindListeners(cell, index);
            } else {
                // Cells past the end of the data in the last row are emptied and made invisible,
                // so they still take their share of the width but show nothing and cannot be
                // clicked.
                cell.setItem(null);
                cell.setOnClickListener(null);
                cell.setOnLongClickListener(null);
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    private void bindListeners(final DragItemView cell, final int index) {
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit-mode check happens at click time, so a cell bound before the mode
                // changed still behaves correctly.
                if (inDragMode) {
                    FavoriteItem item = (FavoriteItem) cell.getItem();
                    // 固定的栏目不能删除
                    if (onClickListener != null && item.canChangeIndex()) {
                        // Set before the click is handed on so that removeItem can find this cell
                        // once the removal animation finishes.
                        removingView = cell;
                        onClickListener.onClick(view);
                    }
                } else if (itemClickListener != null) {
                    // The data index is passed as both position and id, not the row position.
                    itemClickListener.onItemClick(parentView, view, index, index);
                }
            }
        });
        cell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false when no listener is set, so the long press is not consumed.
                return longClickListener != null && longClickListener.onItemLongClick(parentView, view, index, index);
            }
        });
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public DragItem getDragItem(int index) {
        return items.get(index);
    }

    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public void swapItems(int from, int to) {
        // Remove followed by insert moves one item and shifts the ones between: [A,B,C,D] with
        // from 0 and to 2 becomes [B,C,A,D].
        FavoriteItem item = items.remove(from);
        items.add(to, item);
        reindex();
    }

    @Override
    public void removeItem(int index) {
        FavoriteItem item = items.remove(index);
        reindex();
        // removingView is taken and cleared, so only the first removeItem after a click hands a
        // cell to the owner.
        DragItemView view = removingView;
        removingView = null;
        if (owner != null && view != null) {
            // 项视图随后会显示别的项，这里交出它时仍带着被删除的项
            view.setItem(item);
            owner.onItemDragged(view, index);
        }
    }

    /**
     * Rewrites each favorite's index to its list position after any change in order or length.
     */
    private void reindex() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).index = i;
        }
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        // This setter and setOnClickListener fill the same field, so whichever is called last
        // wins.
        this.onClickListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public void setEditing(boolean editing) {
        setInDragMode(editing);
    }

    @Override
    public void setItemEditing(View itemView, boolean editing) {
        setItemDragMode(itemView, editing);
    }

    @Override
    public void setInDragMode(boolean inDragMode) {
        // Only read at bind and click time. Cells already on screen change their look through
        // setItemDragMode.
        this.inDragMode = inDragMode;
    }

    @Override
    public void setItemDragMode(View itemView, boolean inDragMode) {
        if (itemView instanceof DragItemView) {
            ((DragItemView) itemView).setEditing(inDragMode);
        }
    }
}
