/*
 * Base for tab-style screens whose pages come from a tab fragment adapter built from the
 * subclass's fragment nodes and tab layout. createPageContainer builds that adapter and takes its
 * handler, and initContent then takes the adapter's view pager before sending its startup event.
 * If initContent runs before createPageContainer, the view pager is never set. Static fields hold
 * the resumed activity and its tab, looked up by activity class, and they are shared by every
 * instance. Key presses go to the parent activity when one exists and interceptKeysToParent is
 * set.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseTabMenuActivity extends BaseFragmentActivity {
	/**
	 * Keyed by concrete activity class, and read in onResume to pick currentTab. A class with no
	 * entry gives a null currentTab.
	 */
	public static HashMap<Class,TabItem> tabMenuMap = new HashMap<Class, TabItem>();
	public static TabItem currentTab = null;
	public static Context currentActivity = null;
	/** 当前页码（TabType记下） */
	public static int currentTabIndex = 0;
	protected BaseViewPager viewPager;
	protected Handler handler = null;
	private ArrayList<FragmentNode> fragmentNodes = new ArrayList<FragmentNode>();
	protected int getTabLayoutId() {
		return R.layout.main_tab_simple;
	}
	public TabFragmentAdapter tabAdapter = null;
	protected boolean interceptKeysToParent = true;
    @Override
    protected void onResume() {
    	// These are set before super.onResume so that code running during the resume already sees
    	// this activity and its tab.
    	currentActivity = this;
    	currentTab = tabMenuMap.get(currentActivity.getClass());
        super.onResume();
        
    }
	/** 页面的频道id（统计用），子类给出 */
	protected int getChannelId() {
		return 0;
	}

	/**
	 * Both hooks return null by default. Subclasses override getFragmentNodes to supply the pages
	 * the tab adapter is built from.
	 */
	protected ArrayList<TabItem> getTabs(){
		return null;
	}
	protected ArrayList<FragmentNode > getFragmentNodes(){
		return null;
	}
	@Override
	protected final void initContent(Bundle savedInstanceState) {
		currentActivity = this;
		fragmentNodes = getFragmentNodes();
		if(tabAdapter!=null){
			viewPager = tabAdapter.getViewPager();
		}
		// Sent only after viewPager has been read from the adapter, so handlers reacting to it can
		// use the pager.
		sendEvent(10000, (Object) null);
	}

	@Override
	protected final void registerEventHandlers() {
		super.registerEventHandlers();
		TabEventHandler tabEventHandler = new TabEventHandler(this);
		// One logging action wraps the shared tab handler, then one more is added for each TabType
		// constant.
		addEventHandler(OperatorLogActionFactory.createAction(tabEventHandler, getClass()));
		TabType[] types = TabType.values();
		for (TabType tabType : types) {
			addEventHandler(OperatorLogActionFactory.createAction(tabType, getClass()));
		}
		TabStateHandler tabStateHandler = new TabStateHandler(this);
		// The tab state handler is registered only through the login proxy, not directly.
		addEventHandler(LoginActionProxyFactory.createLoginAction(this, this, tabStateHandler));
	}

	@Override
	protected final TabPageContainer createPageContainer() {
		ArrayList<FragmentNode> list = getFragmentNodes();
		fragmentNodes = getFragmentNodes();
		tabAdapter = new TabFragmentAdapter(this,this,getSupportFragmentManager(),list,getTabLayoutId());
		// Taken from the adapter so subclasses post to the same handler the adapter uses.
		handler = tabAdapter.getHandler();
		return tabAdapter;
	}

	@Override
	protected final TabMenuCallback createMenuCallback() {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//判断是否要把当前activity点击事件，传递给父activity
		if (getParent() != null && interceptKeysToParent) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
