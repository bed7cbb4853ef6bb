/*
 * Sets per-item spacing in a RecyclerView that mixes several view types. getItemOffsets asks the
 * layout manager for the view's type. The listed full-width types get one column, and every other
 * type gets two. The column is found by subtracting the adapter's getStartPos for that type from
 * the item's position. The SpacingMode given at construction then splits spacing between the left
 * and right edges and may add a top or bottom margin. The span count passed to the constructor is
 * replaced on each call by the value chosen for the item's type.
 */
package com.brinevik.cmdm.ui.recommend.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.cmdm.ui.recommend.adapter.BaseRecmdAdapter;

public class AnimGridSpacingItemDecoration extends RecyclerView.ItemDecoration{
    private int defaultSpacing = 0;
    private int spanCount;
    private int spacing;   //每个item间距
    private SpacingMode mode;   //指定item隔开类型
    private int topSpacingOverride = -1;    //设置容器顶部间距
    private int bottomSpacingOverride = -1; //设置容器底部间距
    private BaseRecmdAdapter adapter;

    public AnimGridSpacingItemDecoration(int spanCount, int spacing, SpacingMode mode, BaseRecmdAdapter adapter) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that no longer has an adapter position returns early and keeps whatever outRect
        // already holds.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int viewType = parent.getLayoutManager().getItemViewType(view);
        int column = 0;
        switch (viewType){
            case 30:
            case 31:
            case 33:
            case 35:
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
            case 32:
                spanCount = 2;
                // For example, if getStartPos(32) returns 5, then position 8 gives (8 - 5) % 2 =
                // 1, the right column.
                column = getColumnIndex(position, viewType, spanCount);
                break;
            default:
                spanCount = 2;
                column = getColumnIndex(position, viewType, spanCount);
                break;
        }



        switch (mode) {
            case ALL:
                // Outer edges get the full spacing and inner gaps add up to spacing. With spacing
                // 12 and two columns: column 0 gets left 12, right 6; column 1 gets left 6, right
                // 12.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // The test uses the raw adapter position, not the position relative to
                // getStartPos, so only the first items in the whole list get a top margin.
                if (position < spanCount) {
                    outRect.top = getTopSpacing();
                }
                outRect.bottom = getBottomSpacing();
                break;
            case TOP:
                // Only the gaps between columns are filled. With spacing 12 and two columns:
                // column 0 gets left 0, right 6; column 1 gets left 6, right 0.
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
                // A full-width row gets no side offsets and no bottom margin in this mode.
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
            // TOP_BOTTOM has no case of its own, so it lands here and gets only the inner column
            // gaps.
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
     * A negative override means the plain spacing value is used.
     */
    public int getTopSpacing() {
        return topSpacingOverride < 0 ? spacing : topSpacingOverride;
    }

    public int getBottomSpacing() {
        return bottomSpacingOverride < 0 ? spacing : bottomSpacingOverride;
    }

    /**
     * Returns this so calls can be chained. A negative value restores the default of spacing.
     */
    public AnimGridSpacingItemDecoration setBottomSpacing(int bottomSpacing){
        bottomSpacingOverride = bottomSpacing;
        return this;
    }

}
