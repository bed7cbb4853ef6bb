/*
 * Adds space after every item except the last, on the right in a horizontal LinearLayoutManager
 * and at the bottom otherwise.
 */
package com.brinevik.component.uikit.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的条目间距: 横向列表在条目右侧留space, 竖向列表在条目下方留space, 最后一项不留
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Unbound views and the last item get no offset; with 5 items, positions 0 to 3 get space
        // and position 4 gets none.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other layout manager, or none, is treated as vertical; GridLayoutManager counts as
        // linear because it subclasses LinearLayoutManager.
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
