/*
 * Computes per-item offsets for a grid of spanCount columns, splitting each gap between the two
 * neighbouring items so every column keeps the same width. The column is position modulo
 * spanCount, which assumes each item takes exactly one span and spanCount is above zero.
 */
package com.brinevik.component.uikit.recyclerview.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表间距, 按SpacingMode决定哪些边留空:
 * ALL 四周与条目间都留, LEFT_RIGHT 只留左右边缘与列间, LEFT_RIGHT_BOTTON 左右边缘、列间以及每行下方,
 * INNER 只留列间与行间(四周边缘不留)
 */
public class BaseGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public enum SpacingMode {
        ALL, LEFT_RIGHT, LEFT_RIGHT_BOTTON, INNER
    }

    private final int spanCount;
    private final int spacing;
    private final SpacingMode mode;

    public BaseGridSpacingItemDecoration(int spanCount, int spacing, SpacingMode mode) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        if (mode == SpacingMode.INNER) {
            // Example with spanCount 3 and spacing 30: columns get left/right of 0/20, 10/10 and
            // 20/0, so each inner gap sums to 30 and the outer edges stay 0. Rows after the first
            // also get top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
            return;
        }
        // 左右边缘与列间都为spacing
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        if (mode == SpacingMode.ALL) {
            // ALL adds top space only to the first row, because every row's bottom space already
            // separates it from the next.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else if (mode == SpacingMode.LEFT_RIGHT_BOTTON) {
            outRect.bottom = spacing;
        }
    }
}
