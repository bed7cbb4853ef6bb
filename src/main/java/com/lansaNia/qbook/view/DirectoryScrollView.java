/*
 * Scroll view that calls an optional ScrollListener each time the view system runs computeScroll,
 * including during flings.
 */
package com.lansaNia.qbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lansaNia.qbook.listener.ScrollListener;

public class DirectoryScrollView extends ScrollView {
	public DirectoryScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DirectoryScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 监听接口
	private ScrollListener scrollListener;

	// 通过监听接口，监听滚动情况
	public void setIOnScroll(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void computeScroll() {
		// The superclass runs first, so the scroll position is updated before the listener is
		// told.
		super.computeScroll();
		if (scrollListener != null) {
			scrollListener.onScroll();
		}
	}
}
