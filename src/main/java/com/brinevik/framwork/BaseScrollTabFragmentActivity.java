/*
 * Base for screens whose pages sit in a ViewPager under a horizontally scrolling ScrollTabWidget,
 * each page being either a Fragment or an Activity hosted through a LocalActivityManager. The
 * presenter's initViews finds the tab strip and the pager and builds a TabsAdapter, which makes
 * itself the pager's adapter and page listener and the strip's tab listener; it then calls the
 * subclass's setupTabs to add entries. Tab clicks move the pager and swipes move the strip, so
 * both stay on the same index, and page events are also forwarded to the presenter.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CaiyinContentSort;
import com.brinevik.android.R;
import com.brinevik.framwork.widget.ScrollTabWidget;

import java.util.ArrayList;

public abstract class BaseScrollTabFragmentActivity extends
		BaseFragmentActivity {
	@Override
	protected BasePresenter createPresenter() {
		// Subclasses supply a BaseScrollTabFragmentView as their presenter through initPresenter.
		return initPresenter();
	}

	protected abstract BaseScrollTabFragmentView initPresenter();

	public static class TabsAdapter extends FragmentAndActivityPagerAdapter
			implements OnPageChangeListener, ScrollTabWidget.OnTabChangeListener {
		private final Context context;
		private ScrollTabWidget tabWidget;
		private final ViewPager pager;
		private OnPageChangeListener pageListener;
		private BaseScrollTabFragmentView fragmentView;

		/**
		 * One entry per tab, in insertion order; a page's position is its index both here and in
		 * the tab strip, so the two lists grow together only through addTab.
		 */
		private final ArrayList<ScrollTabEntry> entries = new ArrayList<ScrollTabEntry>();

		static final class ScrollTabEntry {
			private final String tag;
			private final Class<?> tabClass;
			private final Bundle args;

			ScrollTabEntry(String tag, Class<?> tabClass, Bundle args) {
				this.tag = tag;
				this.tabClass = tabClass;
				this.args = args;
			}
		}

		public TabsAdapter(FragmentActivity context, LocalActivityManager lam,
				BaseScrollTabFragmentView fragmentView,
				ScrollTabWidget tabWidget, ViewPager pager) {
			// The pager adapter base gets the support fragment manager for fragment pages and the
			// local activity manager for activity pages.
			super(context.getSupportFragmentManager(), lam);
			this.context = context;

			this.fragmentView = fragmentView;
			this.tabWidget = tabWidget;
			// The adapter registers itself with both widgets inside the constructor, so it is live
			// as soon as it is built, while it still has zero tabs.
			this.tabWidget.setOnTabChangeListener(this);
			this.pager = pager;
			this.pager.setAdapter(this);
			this.pager.setOnPageChangeListener(this);
		}

		public void setOnPageChangeListener(OnPageChangeListener listener) {
			// Only one downstream listener is kept; a later call replaces the earlier one, and
			// null stops forwarding.
			pageListener = listener;
		}

		public void addTab(View view, String tag, Class<?> tabClass, Bundle inf) {
			ScrollTabEntry info = new ScrollTabEntry(tag, tabClass, inf);
			entries.add(info);
			// The indicator view carries the tag so it can be identified later; the pager is not
			// notified here, refreshTabs does that.
			view.setTag(tag);
			tabWidget.addTab(view);
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		// 0 for a fragment page, 1 for an activity page
		@Override
		public int getItemType(int position) {
			// A class that extends neither Fragment nor Activity also reports 0.
			int type = 0;
			ScrollTabEntry current = entries.get(position);
			if (isSubclassOf(current.tabClass, Fragment.class)) {
				type = 0;
			} else if (isSubclassOf(current.tabClass, Activity.class)) {
				type = 1;
			}
			return type;
		}

		@Override
		public Object getItem(int position) {
			Object o = null;
			ScrollTabEntry current = entries.get(position);
			// Fragment classes get a new instance built by class name with the stored args;
			// Activity classes get an Intent that carries the args as extras; any other class
			// yields null.
			if (isSubclassOf(current.tabClass, Fragment.class)) {
				o = Fragment.instantiate(context, current.tabClass.getName(),
						current.args);
			} else if (isSubclassOf(current.tabClass, Activity.class)) {
				Intent i = new Intent(context, current.tabClass);
				if (current.args != null) {
					i.putExtras(current.args);
				}
				o = i;
			}
			return o;
		}

		@Override
		protected String getItemTag(int position, int index) {
			// The entry is looked up by the index argument; position is not used.
			return entries.get(index).tag;
		}

		/**
		 * Walks the superclass chain starting at the parent, so a checkClass equal to baseClass
		 * returns false; any deeper descendant matches, and reaching null past Object ends the
		 * walk with false.
		 */
		private static boolean isSubclassOf(Class<?> checkClass, Class<?> baseClass) {
			Class<?> next = checkClass;
			do {
				next = next.getSuperclass();
				if (next == null) {
					return false;
				}
			} while (next != baseClass);

			return true;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (pageListener != null) {
				pageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The strip is moved to the swiped page before the downstream listener is told.
			tabWidget.setCurrentTab(position);
			if (pageListener != null) {
				pageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageListener != null) {
				pageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onTabChanged(View tab, int tabIndex, int oldTabIndex,
				boolean hasFocus) {
			// Only a focused tab change moves the pager.
			if (hasFocus) {
				pager.setCurrentItem(tabIndex);
			}
			if (tabIndex != oldTabIndex) {
				// Selecting tab 0 or tab 1 is reported to the ChannelStore singleton, and only
				// when the index actually changed.
				if (tabIndex == 0) {
					com.melvenia.android.store.ChannelStore.getInstance().onFirstTabSelected(context, 9);
				} else if (tabIndex == 1) {
					com.melvenia.android.store.ChannelStore.getInstance().onSecondTabSelected(context, 9);
				} else {
					CaiyinContentSort sort = (CaiyinContentSort) tab
							.getTag(R.id.info);
				}

			}
		}
	}

	/**
	 * Presenter side of the screen: it owns the views and the adapter and receives the forwarded
	 * page events, which do nothing unless a subclass overrides them.
	 */
	public static abstract class BaseScrollTabFragmentView extends BasePresenter
			implements OnPageChangeListener {
		private BaseScrollTabFragmentActivity activity;
		protected TabsAdapter adapter;
		protected ViewPager pager;
		/** 标题栏中频道名后的副标题，没有时为null */
		protected CharSequence title;
		private ScrollTabWidget tabWidget;

		public BaseScrollTabFragmentView(BaseScrollTabFragmentActivity activity,
				ActionDispatcher dispatcher) {
			super(activity, dispatcher);
			this.activity = activity;
		}

		@Override
		protected void initViews() {
			tabWidget = (ScrollTabWidget) findView(R.id.tabs);
			pager = findPager();
			// The adapter has to exist before setupTabs runs, because addTab and addTextTab write
			// through it.
			adapter = new TabsAdapter(activity, activity.getLocalManager(), this,
					tabWidget, pager);
			adapter.setOnPageChangeListener(this);
			setupTabs();
		}

		abstract protected void setupTabs();

		protected void addTab(String tag, View view, Class<?> clazz, Bundle args) {
			adapter.addTab(view, tag, clazz, args);
		}

		protected View addTextTab(String tag, String title, Class<?> clazz,
				Bundle args) {
			// The strip is passed as parent only for layout params, and the view is not attached
			// here; the tab widget's addTab receives it.
			TextView indicator = (TextView) activity.getLayoutInflater()
					.inflate(R.layout.item_tab_text, tabWidget, false);
			indicator.setText(title);
			addTab(tag, indicator, clazz, args);
			return indicator;
		}

		@Override
		protected int getLayoutId() {
			return R.layout.main_scrolltab_simple;
		}

		@Override
		protected OnClickListener getClickListener() {
			return null;
		}

		@Override
		protected void loadData() {

		}

		/**
		 * Subclasses can override this to take the pager from their own layout.
		 */
		protected ViewPager findPager() {
			return (ViewPager) findView(R.id.pager);
		}

		protected void refreshTabs() {
			// Call this after adding tabs outside setupTabs so the pager picks up the new count.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
