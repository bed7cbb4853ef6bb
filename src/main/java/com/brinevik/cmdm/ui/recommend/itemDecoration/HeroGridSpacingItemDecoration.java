/*
 * Sets per-item spacing in a RecyclerView whose view types each get their own column count and
 * spacing mode. getItemOffsets picks mode and spanCount from the view type. For unlisted types it
 * asks the adapter's getLastIndex to choose. The column is the item's distance from getStartPos
 * for its type, modulo the span. The offsets are then computed from that mode. Because mode and
 * spanCount are fields rewritten on every call, defaultSpanCount keeps the constructor's span for
 * the fallback case.
 */
package com.brinevik.cmdm.ui.recommend.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.cmdm.ui.recommend.adapter.BaseRecmdAdapter;

public class HeroGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacingOverride = -1;    //设置容器顶部间距
    private int bottomSpacingOverride = -1; //设置容器底部间距
    private int spanCount;
    /**
     * Holds the constructor's span count, which the fallback branch restores after other types
     * have overwritten spanCount.
     */
    private final int defaultSpanCount;
    private int spacing;   //每个item间距
    private SpacingMode mode;   //指定item隔开类型
    private BaseRecmdAdapter adapter;

    public HeroGridSpacingItemDecoration(int spanCount, int spacing, BaseRecmdAdapter adapter) {
        this.spanCount = spanCount;
        this.defaultSpanCount = spanCount;
        this.spacing = spacing;
        // This is only the starting mode. Each item's view type sets mode again before the offsets
        // are computed.
        this.mode = SpacingMode.LEFT_RIGHT_BOTTON;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int viewType = parent.getLayoutManager().getItemViewType(view);
        int column = 0;
        switch (viewType){
            case 42:
            case 43:
                mode = SpacingMode.BOTTOM;
                spanCount = 4;
                // For example, with spacing 12 in BOTTOM mode over four columns: column 0 gets
                // left 0, right 9; column 1 gets left 3, right 6; column 2 gets left 6, right 3;
                // column 3 gets left 9, right 0. Each item also gets the bottom margin.
                column = getColumnIndex(position, viewType, spanCount);
                break;
            case 44:
                mode = SpacingMode.LEFT_RIGHT_BOTTON;
                spanCount = 3;
                column = getColumnIndex(position, viewType, spanCount);
                break;
            case 100:
            case 102:
            case 105:
                // In NONE mode with one column, left is 0 and right is spacing - spacing = 0, so
                // these rows get no offsets at all.
                mode = SpacingMode.NONE;
                spanCount = 1;
                column = 0;
                break;
            case 108:
                mode = SpacingMode.NONE;
                spanCount = 4;
                // Four columns with only the inner gaps between them, and no bottom margin.
                column = getColumnIndex(position, viewType, spanCount);
                break;
            default:
                // Unlisted types are resolved by the adapter's getLastIndex. If that returns
                // something other than 38 to 40, mode and spanCount are reset to the constructor's
                // values, and column is 0.
                switch (adapter.getLastIndex(viewType)){
                    case 38:
                    case 39:
                        mode = SpacingMode.BOTTOM;
                        spanCount = 3;
                        column = getColumnIndex(position, viewType, spanCount);
                        break;
                    case 40:
                        mode = SpacingMode.LEFT_RIGHT_BOTTON;
                        spanCount = 3;
                        column = getColumnIndex(position, viewType, spanCount);
                        break;
                    default:
                        mode = SpacingMode.LEFT_RIGHT_BOTTON;
                        // With the constructor's span of 2 and spacing 12, column 0 gets left 12,
                        // right 6 and the bottom margin. With a span of 1, the row gets no
                        // offsets.
                        spanCount = defaultSpanCount;
                        column = 0;
                }
                break;
        }


        switch (mode) {
            case ALL:
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // The check uses the raw adapter position, not the position inside the item's own
                // type group.
                if (position < spanCount) {
                    outRect.top = getTopSpacing();
                }
                outRect.bottom = getBottomSpacing();
                break;
            case TOP:
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = getTopSpacing();
                }
                break;
            case BOTTOM:
                // A single-column row in BOTTOM mode gets no side offsets and no bottom margin.
                if(spanCount == 1){
                    outRect.left = 0;
                    outRect.right = 0;
                }else{
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                    outRect.bottom = getBottomSpacing();
                }
                break;
            case LEFT_RIGHT_TOP:
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = getTopSpacing();
                }
                break;
            case LEFT_RIGHT_BOTTON:
                if(spanCount == 1){
                    outRect.left = 0;
                    outRect.right = 0;
                }else{
                    // With spacing 12 and three columns: column 0 gets left 12, right 4; column 1
                    // gets left 8, right 8; column 2 gets left 4, right 12. All three also get the
                    // bottom margin.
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
            // TOP_BOTTOM has no case of its own and ends here, with only the inner column gaps.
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
     * Chainable. A negative value makes getBottomSpacing return spacing again.
     */
    public HeroGridSpacingItemDecoration setBottomSpacing(int bottomSpacing){
        bottomSpacingOverride = bottomSpacing;
        return this;
    }
}
