/*
 * Horizontal strip of text tabs, one per page of a ViewPager's adapter, held in a single
 * LinearLayout. setViewPager adds a page listener that first selects the matching tab and then
 * forwards each event to the listener set by setOnPageChangeListener. Clicking a tab calls
 * setCurrentItem. select marks the chosen tab and, in a posted runnable, scrolls the strip to
 * center it.
 */
package com.melvenia.app.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的一排标签（标题取自 PagerAdapter.getPageTitle）：点标签翻到那一页，翻页时选中对应标签并滚到可见处
 */
public class TabPageIndicator extends HorizontalScrollView {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * -1 means no tab is selected yet, so the first select call with a valid index always runs.
	 */
	private int selectedIndex = -1;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		// Passing the same pager again returns here, so its listener is not added twice.
		if (viewPager == pager) {
			return;
		}
		viewPager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (listener != null) {
					listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (listener != null) {
					listener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		});
		// Tabs are built right away from the pager's current adapter; call notifyDataSetChanged
		// again when the adapter or its titles change.
		notifyDataSetChanged();
	}

	/** 翻页事件在选中标签之后转给它 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** 按适配器的页数和标题重建标签 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		// The horizontal padding is 12 dp; at density 1.5 that is 18 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// index is captured per tab, so each click goes to that tab's own page.
					setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Reset so that select runs even when the current item equals the old selection, because
		// the rebuilt tabs all start unselected.
		selectedIndex = -1;
		select(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		if (viewPager != null) {
			// The pager's onPageSelected also calls select; whichever call comes second returns
			// early because the index already matches.
			viewPager.setCurrentItem(item);
		}
		select(item);
	}

	private void select(int index) {
		// Repeats and indexes with no tab are ignored; for example, index 5 with three tabs does
		// nothing.
		if (index == selectedIndex || index < 0 || index >= tabLayout.getChildCount()) {
			return;
		}
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == index);
		}
		final View tab = tabLayout.getChildAt(index);
		post(new Runnable() {
			@Override
			public void run() {
				// This x centers the tab: with left 300, strip width 400 and tab width 100, x =
				// 300 - 150 = 150; smoothScrollTo clamps values outside the scroll range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}
}
