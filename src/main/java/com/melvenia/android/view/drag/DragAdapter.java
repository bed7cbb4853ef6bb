/*
 * Gives the drag views one contract over the adapter data: count, item lookup, column count,
 * moving and removing items, click hooks and edit-mode switches.
 */
package com.melvenia.android.view.drag;

import android.view.View;
import android.widget.AdapterView;

/**
 * 可拖动排序的列表的数据（由ListAdapter实现）。DragGridView每格一项，DragListView每行getColumnCount项。
 */
public interface DragAdapter {

    /** 数据的项数 */
    int getDataCount();

    /**
     * Takes a data index, not an adapter row position.
     */
    DragItem getDragItem(int index);

    /** 每行的项数（DragListView） */
    int getColumnCount();

    /** 把from处的项移到to（其间的项依次挪一位） */
    void swapItems(int from, int to);

    /** 去掉一项（点击删除的动画结束后） */
    void removeItem(int index);

    /** 项的点击监听（DragGridView/DragListView） */
    void setItemClickListener(View.OnClickListener listener);

    /**
     * Implementations may treat this the same as setItemClickListener.
     */
    void setOnClickListener(View.OnClickListener listener);

    void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener);

    /** 编辑（拖动）状态：整体和已显示的项视图 */
    void setEditing(boolean editing);

    void setItemEditing(View itemView, boolean editing);

    /**
     * Sets the mode for the whole list. setItemDragMode applies it to one view that is already
     * shown.
     */
    void setInDragMode(boolean inDragMode);

    void setItemDragMode(View itemView, boolean inDragMode);

    /**
     * Declared here so the drag views can refresh through this interface alone. BaseAdapter
     * already provides it.
     */
    void notifyDataSetChanged();
}
