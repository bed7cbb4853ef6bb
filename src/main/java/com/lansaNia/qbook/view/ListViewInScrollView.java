/*
 * List view meant for nesting in a scroll view. It swallows move events so it never scrolls
 * itself, and it measures to its full content height so the outer view does the scrolling.
 */
package com.lansaNia.qbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 在scrollview中显示的listview，需要通过自定义版本再嵌套一级，让listview不能滚动
 */
public class ListViewInScrollView extends ListView {
	AbsListView.OnScrollListener noOpScrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisible,
				int visibleCount, int totalCount) {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	};

	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(noOpScrollListener);
	}

	/**
	 * 当手指滑动listview移动时，根本不移动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only move events are swallowed, so down and up events still reach the list and its rows.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// 不可移动，留在这里
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 其实就是返回整个listview的高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a measure spec.
		// With AT_MOST, the list may grow as tall as all its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
