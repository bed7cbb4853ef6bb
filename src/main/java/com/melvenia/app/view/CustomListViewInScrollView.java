/*
 * ListView that measures with an AT_MOST height so it lays out every row, letting it sit inside a
 * ScrollView.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListViewInScrollView extends ListView {

	public CustomListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListViewInScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomListViewInScrollView(Context context) {
		super(context);
	}

	// 重写该方法，达到使ListView适应ScrollView的效果
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size the spec's 30 size bits can hold, the top two
		// bits carrying the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
