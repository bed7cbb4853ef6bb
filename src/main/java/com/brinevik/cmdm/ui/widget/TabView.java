/*
 * A tab label inflated from a layout, with a red-dot marker and a numeric badge that both start
 * hidden. The badge shows only for positive numbers. The view also keeps an integer tab id and
 * stores the tag in its own field instead of View's.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * TabView
 * 
 */
public class TabView extends LinearLayout {
	private TextView tabText;
	private ImageView redPoint;
	private FrameLayout numContainer;
	private TextView numText;
	private Object tagObject;
	private int tabId;

	public TabView(Context context) {
		super(context);
		init();
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		findViews();
	}

	private void findViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.tab_view_layout,
				this);
		tabText = (TextView) findViewById(R.id.tabText);
		redPoint = (ImageView) findViewById(R.id.tabRedPoint);
		numContainer = (FrameLayout) findViewById(R.id.numValue);
		numText = (TextView) findViewById(R.id.numValueText);
		// Starts with the dot hidden and a count of 0, which hides the badge.
		setRedPoint(false);
		setNumValue(0);
	}

	public void setTabText(String tab) {
		tabText.setText(tab);
	}

    public void setTabText(@StringRes int resId) {
		tabText.setText(resId);
    }

	public void setRedPoint(boolean isShow) {
		redPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setNumValueIsShow(boolean isShow){
		numContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * The text is always updated, but 0 or a negative number hides the badge; setNumValueIsShow
	 * can force it visible afterward.
	 */
	public void setNumValue(int num) {
		numText.setText("" + num);
		setNumValueIsShow(num > 0);
	}

	public int getTabId() {
		return tabId;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	/**
	 * Only the single-argument tag is redirected to tagObject; the keyed getTag(int) and
	 * setTag(int, Object) still use View's storage.
	 */
	@Override
	public Object getTag() {
		return tagObject;
	}

	@Override
	public void setTag(Object object) {
		this.tagObject = object;
	}

}
