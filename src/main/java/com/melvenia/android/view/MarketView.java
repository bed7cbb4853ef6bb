/*
 * Shows an app-market screen with three tabs, each a MarketAppFragement told by its soft_type
 * argument (1, 2 or 3) which listing to load. Tab changes are reported to PageStatHelper as
 * end/start pairs keyed by tab index, and channel 205 is refreshed once when the views are built.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Bundle;

import com.melvenia.android.controller.MarketAppFragement;
import com.melvenia.android.store.ChannelStore;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.util.PageStatHelper;

public class MarketView extends BaseTabFragmentActivity.BaseTabFragmentView {

	public MarketView(BaseTabFragmentActivity activity, ActionDispatcher dispatcher) {
		super(activity, dispatcher);
		context = activity;
	}

	private Context context;

	@Override
	public void onActionResult(int actionId, ActionResult<?> result) {
		
	}
	
	
    @Override
    protected void initViews() {
    	setTabStyleEnabled(false);
        super.initViews();
        // Runs after super.initViews(), so the refresh starts only once the base views exist.
        ChannelStore.getInstance().refreshChannel(context, 205);
    }
    
    
    @Override
	protected int getLayoutId() {
		return R.layout.main_tab_of_market;
	}

	@Override
	protected void setupTabs() {
		addTab("app", "应用软件", MarketAppFragement.class, buildArguments(1));
		addTab("comic_ebook", "漫画单行本", MarketAppFragement.class, buildArguments(2));
		addTab("cartoon_ebook", "动画单行本", MarketAppFragement.class, buildArguments(3));
		// Opens on the app tab, index 0, which matches the initial currentTab used for statistics.
		setCurrentTab("app");
	}

	/**
	 * Builds a fresh Bundle per tab, so each fragment gets its own arguments.
	 */
	private Bundle buildArguments(int soft_type) {
		Bundle buldle = new Bundle();
		buldle.putInt("soft_type", soft_type);
		return buldle;
	}

	@Override
	protected void initTitleBar() {
		this.setTitleBar("应用大厅", new Object[0]);
	}
	
    private int currentTab=0;
    /**
     * Index order must match setupTabs; any other index gives an empty key.
     */
    private String getTabKey(int position){
    	String key = "";
    	switch(position){
    	case 0:
    		key = "market_app";
    		break;
    	case 1:
    		key = "market_comic_ebook";
    		break;
    	case 2:
    		key = "market_cartoon_ebook";
    		break;
    	}
    	return key;
    }

	@Override
	public void onPageSelected(int position) {
		// Only a real change records an end and a start; moving from 0 to 2, for example, ends
		// market_app and starts market_cartoon_ebook.
		if(position!=currentTab){
	    	PageStatHelper.onPageEnd(getHostActivity(), getTabKey(currentTab));
	    	PageStatHelper.onPageStart(getHostActivity(), getTabKey(position));
	    	currentTab = position;
		}
	}
}
