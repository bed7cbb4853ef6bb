/*
 * Sets per-item spacing in a RecyclerView that mixes several view types, laid out as a
 * three-column grid. getItemOffsets asks the layout manager for the view's type. The listed
 * full-width types get one column, and all other types get three. The column is the item's
 * distance from the adapter's getStartPos for its type, modulo the span. The SpacingMode given at
 * construction then decides how spacing is shared between left and right and whether a top or
 * bottom margin is added. The span count from the constructor is replaced on each call.
 */
package com.brinevik.cmdm.ui.recommend.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.cmdm.ui.recommend.adapter.BaseRecmdAdapter;

public class ComicsGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int defaultSpacing = 0;
    private int spanCount;
    private int spacing;   //每个item间距
    private SpacingMode mode;   //指定item隔开类型
    private int topSpacingOverride = -1;    //设置容器顶部间距
    private int bottomSpacingOverride = -1; //设置容器底部间距
    private BaseRecmdAdapter adapter;

    public ComicsGridSpacingItemDecoration(int spanCount, int spacing, SpacingMode mode, BaseRecmdAdapter adapter) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When a view has no adapter position, the method returns without touching outRect.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int viewType = parent.getLayoutManager().getItemViewType(view);
        int column = 0;
        switch (viewType){
            case 21:
            case 22:
            case 24:
                spanCount = 3;
                // For example, if getStartPos(21) returns 4, then position 9 gives (9 - 4) % 3 =
                // 2, the last column.
                column = getColumnIndex(position, viewType, spanCount);
                break;

            case 23:
            case 26:
            case 27:
            case 28:
            case 34:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
                spanCount = 1;
                column = 0;
                break;
            default:
                spanCount = 3;
                column = getColumnIndex(position, viewType, spanCount);
                break;
        }

        switch (mode) {
            case ALL:
                // With spacing 12 and three columns: column 0 gets left 12, right 4; column 1 gets
                // left 8, right 8; column 2 gets left 4, right 12. Each inner gap totals 12.
                // Integer division can shave a pixel; with spacing 10, column 1 gets left 7, right
                // 6.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // The check uses the raw adapter position, so only the first three items of the
                // whole list, or the first one for a full-width type, get a top margin.
                if (position < spanCount) {
                    outRect.top = getTopSpacing();
                }
                outRect.bottom = getBottomSpacing();
                break;
            case TOP:
                // Fills only the gaps between columns. With spacing 12 and three columns: column 0
                // gets left 0, right 8; column 1 gets left 4, right 4; column 2 gets left 8, right
                // 0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = getTopSpacing();
                }
                break;
            case BOTTOM:
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                outRect.bottom = getBottomSpacing();
                break;
            case LEFT_RIGHT_TOP:
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = getTopSpacing();
                }
                break;
            case LEFT_RIGHT_BOTTON:
                // Full-width rows get no side offsets and no bottom margin in this mode.
                if(spanCount == 1){
                    outRect.left = 0;
                    outRect.right = 0;
                }else{
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                    outRect.bottom = getBottomSpacing();
                }
                break;
            case LEFT_RIGHT:
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                break;
            case NONE:
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                break;
            // TOP_BOTTOM falls through to here and gets only the inner column gaps.
            default:
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                break;
        }

    }

    private int getColumnIndex(int position, int viewType, int spanCount){
        return (position - adapter.getStartPos(viewType)) % spanCount;
    }

    public enum SpacingMode {
        ALL,
        LEFT_RIGHT_BOTTON,
        LEFT_RIGHT_TOP,
        LEFT_RIGHT,
        TOP_BOTTOM,
        TOP,
        BOTTOM,
        NONE
    }

    /**
     * A negative override falls back to spacing.
     */
    public int getTopSpacing() {
        return topSpacingOverride < 0 ? spacing : topSpacingOverride;
    }

    public int getBottomSpacing() {
        return bottomSpacingOverride < 0 ? spacing : bottomSpacingOverride;
    }

    /**
     * Chainable. A negative value restores spacing as the bottom margin.
     */
    public ComicsGridSpacingItemDecoration setBottomSpacing(int bottomSpacing){
        bottomSpacingOverride = bottomSpacing;
        return this;
    }

}
