/*
 * Lays out children in rows, left to right, starting a new row whenever the next child would pass
 * the parent's width. onMeasure and onLayout run the same arithmetic, so each child is drawn where
 * it was counted. Cells may be given a fixed width or height through the setters; otherwise each
 * child's own measured size is used. Rows are spaced by one shared margin, which is used both
 * between cells and between rows.
 */
package com.brinevik.cmdm.ui.contest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行
 */
public class AutoLineFeedViewGroup extends ViewGroup {

	/**
	 * Zero means no fixed size, and getChildWidth and getChildHeight then use the child's measured
	 * size instead.
	 */
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int cellMargin = 0;

	public AutoLineFeedViewGroup(Context context) {
		super(context);
	}

	public AutoLineFeedViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLineFeedViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Wraps children left to right and starts a new row when the next child would pass the width.
	 * rowIndex counts the rows above. Example: width 100, cells 40 wide, margin 8: 0-40, 48-88,
	 * then 96+40 > 100, so the third child starts row 2 at 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();
		int rowIndex = 0;
		int bottom = 0;
		int right = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;

			// Zero specs are UNSPECIFIED, so each child takes the size it wants; onLayout reads
			// these measured sizes without measuring again.
			child.measure(0, 0);
			int childWidth = getChildWidth(child);
			int childHeight = getChildHeight(child);
			// 如果控件超出父容器
			if ((right + childWidth) > w) {
				rowIndex += 1;
				right = childWidth;
			} else {
				right += childWidth;
			}

			// Every row is taken to be as tall as this child. With height 22 and margin 8, the
			// child on row index 2 has its top at 60.
			int top = (childHeight + cellMargin) * rowIndex;
			bottom = top + childHeight;
			right += cellMargin;
		}
		// Height is the bottom of the last visible child. It is 0 when there are no visible
		// children.
		setMeasuredDimension(w, bottom);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The same steps as onMeasure; if one changes, the other must change with it or children
		// will not fit the measured height.
		int right2 = 0;
		int rowIndex = 0;
		int bottom2 = 0;
		int childCount = getChildCount();
		int w = right - left;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;

			int childWidth = getChildWidth(child);
			int childHeight = getChildHeight(child);
			if (right2 + childWidth > w) {
				right2 = childWidth;
				rowIndex++;
			} else {
				right2 += childWidth;
			}
			bottom2 = (childHeight + cellMargin) * rowIndex + childHeight;
			child.layout(right2 - childWidth, // left
					bottom2 - childHeight, // top
					right2, // right
					bottom2); // bottom
			// The margin is added after placement, so the next child in the row starts past the
			// gap.
			right2 += cellMargin;
		}
	}

	public void setCellWidth(int width) {
		this.cellWidth = width;
	}

	public void setCellHeight(int height) {
		this.cellHeight = height;
	}

	public void setCellMargin(int margin) {
		this.cellMargin = margin;
	}

	private int getChildWidth(View child) {
		return cellWidth > 0 ? cellWidth : child.getMeasuredWidth();
	}

	private int getChildHeight(View child) {
		return cellHeight > 0 ? cellHeight : child.getMeasuredHeight();
	}
}
