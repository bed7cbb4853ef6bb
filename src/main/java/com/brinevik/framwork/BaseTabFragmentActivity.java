/*
 * Base for screens that pair a platform TabHost with a ViewPager, each page being a Fragment or an
 * Activity hosted through a LocalActivityManager. The presenter's initViews sets up the TabHost,
 * can turn off its default styling, finds the pager, and builds a TabsAdapter that becomes the
 * pager's adapter and the listener of both widgets; setupTabs then adds the tabs. The TabHost
 * shows only empty placeholder content while the pager holds the real pages, and a tab change or a
 * page swipe moves the other widget to the same index. The presenter also maps resume and pause to
 * onShow and onHide.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabFragmentActivity extends BaseFragmentActivity {
	@Override
	protected BasePresenter createPresenter() {
		// The presenter comes from the subclass's initPresenter.
		return initPresenter();
	}

	/**
	 * This screen does not build its pages from fragment nodes, so both node hooks return null.
	 */
	@Override
	protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> nodes, Object data) {
		return null;
	}

	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object data) {
		return null;
	}

	protected abstract BaseTabFragmentView initPresenter();

	public static class TabsAdapter extends FragmentAndActivityPagerAdapter
			implements OnPageChangeListener, OnTabChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private OnPageChangeListener pageListener;

		static final class TabEntry {
			final String tag;
			final Class<?> tabClass;
			final Bundle args;

			TabEntry(String tag, Class<?> tabClass, Bundle inf) {
				this.tag = tag;
				this.tabClass = tabClass;
				this.args = inf;
			}
		}

		private final ArrayList<TabEntry> entries = new ArrayList<TabEntry>();

		public TabsAdapter(FragmentActivity context, LocalActivityManager lam,
				TabHost tabHost, ViewPager pager) {
			super(context.getSupportFragmentManager(), lam);
			mContext = context;
			mTabHost = tabHost;
			mViewPager = pager;
			// The wiring happens in the constructor, so the pager is served by this adapter with
			// zero pages until addTab runs.
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		/**
		 * TabHost needs content for every tab spec; this factory gives each tab an empty view with
		 * no minimum size, so the visible page always comes from the pager.
		 */
		static class PlaceholderTabContent implements TabContentFactory {
			private final Context context;

			public PlaceholderTabContent(Context context) {
				this.context = context;
			}

			public View createTabContent(String tag) {
				View v = new View(context);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);

				return v;
			}

		}

		public void setOnPageChangeListener(OnPageChangeListener listener) {
			this.pageListener = listener;
		}

		public void addTab(TabSpec tabSpec, Class<?> clazz, Bundle inf) {
			// Placeholder content is set before the spec reaches the TabHost, and the entry is
			// stored first so that tab and entry indexes line up; the pager is then notified at
			// once.
			tabSpec.setContent(new PlaceholderTabContent(mContext));
			String tag = tabSpec.getTag();
			TabEntry info = new TabEntry(tag, clazz, inf);
			entries.add(info);
			mTabHost.addTab(tabSpec);
			notifyDataSetChanged();
		}

		public int getCount() {
			return entries.size();
		}

		// 0 for a fragment page, 1 for an activity page
		@Override
		public int getItemType(int position) {
			int type = 0;
			TabEntry current = entries.get(position);
			if (isSubclassOf(current.tabClass, Fragment.class)) {
				type = 0;
			} else if (isSubclassOf(current.tabClass, Activity.class)) {
				type = 1;
			}
			return type;
		}

		public Object getItem(int position) {
			Object o = null;
			TabEntry current = entries.get(position);
			// Fragment classes get a new instance with the stored args, Activity classes get an
			// Intent with the args as extras, and any other class yields null.
			if (isSubclassOf(current.tabClass, Fragment.class)) {
				o = Fragment.instantiate(mContext, current.tabClass.getName(),
						current.args);
			} else if (isSubclassOf(current.tabClass, Activity.class)) {
				Intent i = new Intent(mContext, current.tabClass);
				if (current.args != null) {
					i.putExtras(current.args);
				}
				o = i;
			}
			return o;
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (pageListener != null) {
				pageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		public void onPageSelected(int position) {
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// While the tab changes, descendant focus is blocked so the widget's children cannot
			// take focus during a swipe-driven switch, and the earlier setting is restored
			// afterwards. setCurrentTab also reaches onTabChanged, which sets the pager to the
			// same position.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);

			if (pageListener != null) {
				pageListener.onPageSelected(position);
			}
		}

		public void onPageScrollStateChanged(int state) {
			if (pageListener != null) {
				pageListener.onPageScrollStateChanged(state);
			}
		}

		public void onTabChanged(String tabId) {
			// The index comes from the TabHost because the listener receives only the tag.
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}

		@Override
		protected String getItemTag(int position, int index) {
			// The entry is looked up by the index argument; position is not used.
			return entries.get(index).tag;
		};

		private static boolean isSubclassOf(Class<?> checkClass,
				Class<?> baseClass) {
			// This is a strict ancestor check: it starts at the parent, so the base class itself
			// does not match, and reaching null means no match.
			Class<?> next = checkClass;
			do {
				next = next.getSuperclass();
				if (next == null) {
					return false;
				}
			} while (next != baseClass);

			return true;
		}

	}

	public static abstract class BaseTabFragmentView extends BasePresenter
			implements OnPageChangeListener {
		private BaseTabFragmentActivity activity;
		protected TabHost tabHost;
		protected ViewPager pager;
		protected TabsAdapter adapter;
		protected LayoutInflater inflater;
		/**
		 * This flag is read in initViews, so setTabStyleEnabled only has an effect if it is called
		 * before that.
		 */
		private boolean tabStyleEnabled = true;

		public ViewPager getPager() {
			return pager;
		}

		public BaseTabFragmentView(BaseTabFragmentActivity activity,
				ActionDispatcher dispatcher) {
			super(activity, dispatcher);
			this.activity = activity;
			this.inflater = activity.getLayoutInflater();
		}

		/**
		 * 是否使用标签栏的默认样式（分隔线与底部条）；关闭时在initViews中去掉
		 */
		public void setTabStyleEnabled(boolean enabled) {
			this.tabStyleEnabled = enabled;
		}

		public void setCurrentTab(String tag) {
			// Selection goes through the TabHost by tag, and its tab listener then moves the
			// pager.
			selectTab(tag);
		}

		/** 页面显示 */
		public void onShow() {
		}

		/** 页面隐藏 */
		public void onHide() {
		}

		@Override
		public void resume() {
			// onShow runs after the base resume, and pause likewise ends with onHide, so both
			// hooks follow the presenter lifecycle.
			super.resume();
			onShow();
		}

		@Override
		public void pause() {
			super.pause();
			onHide();
		}

		@Override
		protected void initViews() {
			tabHost = (TabHost) findView(android.R.id.tabhost);
			// A TabHost found in a layout must have setup called before any tab is added.
			tabHost.setup();
			if (!tabStyleEnabled) {
				tabHost.getTabWidget().setStripEnabled(false);
				tabHost.getTabWidget().setDividerDrawable(null);
			}
			pager = findPager();
			// Two pages on each side of the current one are kept alive.
			pager.setOffscreenPageLimit(2);
			// The adapter is built after both widgets are ready and before setupTabs, whose addTab
			// calls go through it.
			adapter = new TabsAdapter(activity, activity.getLocalManager(), tabHost,
					pager);
			adapter.setOnPageChangeListener(this);
			setupTabs();
		}

		public void selectTab(String tag) {
			tabHost.setCurrentTabByTag(tag);
		}

		abstract protected void setupTabs();

		protected void addTab(String tag, View view, Class<?> clazz, Bundle args) {
			// The same tag serves as both the TabHost spec tag and the adapter entry tag.
			TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(view);
			adapter.addTab(tabSpec, clazz, args);
		}

		protected void addTab(String tag, String title, Class<?> clazz, Bundle args) {
			addTextTab(tag, title, clazz, args);
		}

		protected void addTextTab(String tag, String title, Class<?> clazz,
				Bundle args) {
			// The tab widget is passed as parent only for layout params; the TabHost attaches the
			// view as the tab's indicator.
			TextView indicator = (TextView) activity.getLayoutInflater()
					.inflate(R.layout.tab_text_view, tabHost.getTabWidget(),
							false);
			indicator.setText(title);
			addTab(tag, indicator, clazz, args);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.main_tab_simple;
		}

		@Override
		protected OnClickListener getClickListener() {
			return null;
		}

		@Override
		protected void loadData() {

		}

		protected ViewPager findPager() {
			return (ViewPager) findView(R.id.pager);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

}
