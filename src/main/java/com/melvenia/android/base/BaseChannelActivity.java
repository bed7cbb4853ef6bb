/*
 * Base for a channel screen whose tabs are pager fragments managed by a ChannelPagerAdapter, which
 * also serves as the presenter. createPresenter builds the adapter from subclass-supplied nodes.
 * initAfterView then dispatches the channel-data action, whose handler builds tab fragments from
 * getTabs and hands them to the adapter. Tab changes run through TabSelectAction constants. These
 * reach the live activity through a static weak reference and record the selected fragment per
 * activity class in a static cache.
 */
package com.melvenia.android.base;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.base.presenter.ChannelPagerAdapter;
import com.melvenia.log.OperatorLogActionEnum;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.common.stat.StatReporter;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.common.stat.ChannelKind;
import com.melvenia.common.stat.EventType;
import com.melvenia.common.stat.JsonUtils;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.TabItem;
import com.brinevik.framwork.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseChannelActivity extends BaseFragmentActivity {

	
	protected ArrayList<FragmentNode> fragmentNodes = new ArrayList<FragmentNode>();

	/**
	 * Holds the selected fragment per channel activity class and is shared by all instances.
	 * onDestroy of any channel activity empties it for every class.
	 */
	public static final HashMap<Class, BaseFragement> fragmentCache = new HashMap<Class, BaseFragement>();
	public static BaseFragement currentFragment = null;
	/**
	 * Enum constants are static and cannot hold an activity, so they find the most recently
	 * initialized or resumed one here. The weak reference does not keep a finished activity alive.
	 */
	static WeakReference<BaseChannelActivity> activityRef = null;
	
	protected ChannelPagerAdapter pagerAdapter = null;
	protected BaseViewPager viewPager;
	protected boolean backToParent = true;
	
	/**
	 * The node list is ignored: fragments come only from getTabs, one per tab in order, or null
	 * when there are no tabs.
	 */
	@Override
	protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> nodes,Object param) {
		return fragmentsOf(getTabs());
	}
	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object param) {
		return getFragmentNodes();
	}

	/**
	 * 频道的各标签（子类给出标签时不必覆盖buildFragments），没有时为null
	 */
	protected ArrayList<TabItem> getTabs() {
		return null;
	}

	/**
	 * 频道各标签的节点（子类给出时不必覆盖createFragmentNodes），没有时为null
	 */
	protected ArrayList<FragmentNode> getFragmentNodes() {
		return null;
	}

	private static ArrayList<BaseFragement> fragmentsOf(ArrayList<TabItem> tabs) {
		if (tabs == null) {
			return null;
		}
		ArrayList<BaseFragement> fragments = new ArrayList<BaseFragement>();
		for (TabItem tab : tabs) {
			fragments.add(tab.getFragment());
		}
		return fragments;
	}
	@Override
	protected void initExtras(Bundle extras) {
	}

	
	@Override
	protected void onResume() {
		activityRef = new WeakReference<BaseChannelActivity>(this);
		// Points the shared current fragment back to the tab this class last selected.
		currentFragment = fragmentCache.get(getClass());
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		// Nodes are rebuilt here as well as in createPresenter. The view pager is taken only when
		// the adapter exists.
		activityRef = new WeakReference<BaseChannelActivity>(this);
		fragmentNodes = createFragmentNodes(null);
		if(pagerAdapter != null)
			viewPager = pagerAdapter.getViewPager();
		dispatchAction(ChannelPagerAdapter.ACTION_CHANNEL_DATA, null);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(OperatorLogActionFactory.createAction(new ChannelDataAction(ChannelPagerAdapter.ACTION_CHANNEL_DATA),getClass()));
		TabSelectAction[] tabSelectedAction = TabSelectAction.values();
		for (int i = 0; i < tabSelectedAction.length; i++) {
			registerAction(OperatorLogActionFactory.createAction(tabSelectedAction[i],getClass()));
		}
	}
	
	@Override
	protected BasePresenter createPresenter() {
		fragmentNodes = createFragmentNodes(null);
		pagerAdapter = new ChannelPagerAdapter(this.getHostActivity(),this,getSupportFragmentManager(), fragmentNodes,getChannelId());
		return pagerAdapter;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return null;
	}
	
	protected abstract int getChannelId();

	/**
	 * 频道名称（页面统计名），没有时为null
	 */
	protected String getChannelName() {
		return null;
	}

	@Override
	protected String getPageName() {
		return getChannelName();
	}
	protected boolean canSelectTab(int tabType){
		return true;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Back first dismisses an open filter menu and unchecks its button, or else closes an open
	 * search; either consumes the key. Otherwise the parent activity handles it when one exists
	 * and backToParent allows it. pagerAdapter must already be set.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (pagerAdapter.filterMenu.isShowing()) {
				pagerAdapter.filterMenu.dismiss();
				if (pagerAdapter.filterButton.isChecked()) {
					pagerAdapter.filterButton.setChecked(false);
				}
				return true;
			} else if(pagerAdapter.closeSearch()){
				Logger.log("backSearck","hasSearck");
				return true;
			} else {
				Logger.log("backSearck","noSearck");
				if (getParent() != null && backToParent) {
					return this.getParent().onKeyDown(keyCode, event);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		fragmentCache.clear();
		super.onDestroy();
	}
	
	private class ChannelDataAction extends ActionBase {
		public ChannelDataAction(int actionId) {
			super(actionId);
		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.onActionResult(getActionId(), result);
		}

		@Override
		public void action(Object data) {
			// Answers inside action itself with result code 0. No request handler is involved, and
			// createRequestHandler leaves it null.
			actionBack(new ActionResult(0, buildFragments(fragmentNodes,null)));
		}
	}


	/**
	 * Each constant pairs an action id with a tab type taken from its LogChannelFirstEnum value.
	 * initListeners registers every constant.
	 */
	@OperatorLogActionEnum
	public static enum TabSelectAction implements ActionCallback<BaseFragement, Object> {
		FragementOneSelectAction(10021, LogChannelFirstEnum.HOME),//首页
		FragementTwoSelectAction(10022, LogChannelFirstEnum.NEW),//最新
		FragementThreeSelectAction(10023, LogChannelFirstEnum.RANK),//排行榜
		FragementFourSelectAction(10024, LogChannelFirstEnum.CATEGORY);//分类

		private int actionId;
		int tabType;

		TabSelectAction(int actionId, LogChannelFirstEnum channel) {
			this.actionId = actionId;
			this.tabType = channel.toInt();
		}

		@Override
		public int getActionId() {
			return actionId;
		}

		@Override
		public void action(BaseFragement data) {
			BaseChannelActivity activity = activityRef.get();
			// canSelectTab gates only the reports; the selection bookkeeping below runs
			// regardless. Tab types 1, 2 and 5 get an extra store report before the generic view
			// event, which carries the tab type.
			if (activity != null && activity.canSelectTab(tabType)) {
				if (tabType == 1) {
					//新书，数据上报
					ChannelStore.getInstance().reportNewTab(activity,activity.getChannelId());
				}else if(tabType == 2){
					//榜单，数据上报
					ChannelStore.getInstance().reportRankTab(activity,activity.getChannelId());
				}else if(tabType == 5){
					//导读上报
					ChannelStore.getInstance().reportGuideTab(activity,activity.getChannelId());
				}
				//tab切换上报
				StatReporter.report(ChannelKind.频道.setChannelId(activity.getChannelId()),EventType.view,JsonUtils.toJson(new Object[]{tabType}),true);
			}
			// The fragment cached for this activity class is unselected before the new one is
			// selected and cached. If the activity is gone, currentFragment still changes but the
			// cache does not.
			if (activity != null && fragmentCache != null && fragmentCache.get(activity.getClass()) != null) {
				fragmentCache.get(activity.getClass()).onFragmentUnSelected();
			}
			if(data != null){
				data.onFragmentSelected();
			}
			currentFragment = data;
			if (activity != null && fragmentCache != null) {
				fragmentCache.put(activity.getClass(), currentFragment);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			
		}

	}

	/**
	 * Delegates to the adapter, the presenter created in createPresenter.
	 */
	public void selectTab(int tab) {
		((ChannelPagerAdapter)presenter).setCurrentTab(tab);
	}
}
