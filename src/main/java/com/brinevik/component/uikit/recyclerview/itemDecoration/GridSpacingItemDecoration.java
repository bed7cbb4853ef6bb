/*
 * Maps the includeEdge flag onto a SpacingMode, so callers choose only between full edges and
 * inner gaps.
 */
package com.brinevik.component.uikit.recyclerview.itemDecoration;

/**
 * 网格列表的等间距: 列与列、行与行之间相隔spacing; includeEdge时四周边缘也留spacing
 * (即BaseGridSpacingItemDecoration的ALL, 否则INNER)
 */
public class GridSpacingItemDecoration extends BaseGridSpacingItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge ? SpacingMode.ALL : SpacingMode.INNER);
    }
}
