/*
 * Adds horizontal offsets: a right offset after each item except the last, plus left and right
 * outer edges when includeEdge is set.
 */
package com.brinevik.component.uikit.recyclerview.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的条目间距: 条目之间相隔space; includeEdge时首项左侧与末项右侧也留space
 */
public class ComHSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;

    public ComHSpaceItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        // Example with 3 items: without the edge flag, items 0 and 1 get right space; with it,
        // item 0 also gets left space and item 2 gets right space as well.
        if (position == 0 && includeEdge) {
            outRect.left = space;
        }
        if (position < count - 1 || includeEdge) {
            outRect.right = space;
        }
    }
}
