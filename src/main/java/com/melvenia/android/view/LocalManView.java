/*
 * Hosts four top tabs (downloads, history, favorites, bookmarks) inside a BaseTabFragmentActivity
 * and keeps page statistics in step with the visible tab. currentTab holds the tab index, and
 * onShow, onHide and onPageSelected each pair a PageStatHelper start with an end under the same
 * key from getTabKey. Showing the view also selects channel 1 in ChannelStore and refreshes it a
 * moment later.
 */
package com.melvenia.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.controller.MyBookMarkActivity;
import com.melvenia.android.controller.local.DownloadManagerFragment;
import com.melvenia.android.controller.local.LocalFavoritesFragement;
import com.melvenia.android.controller.local.WatchRecordFragmentLocal;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.common.enums.VipGuideType;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.util.PageStatHelper;

public class LocalManView extends BaseTabFragmentActivity.BaseTabFragmentView{
	
    public LocalManView(BaseTabFragmentActivity activity, ActionDispatcher dispatcher) {
		super(activity, dispatcher);
	}

    /**
     * Index of the visible tab; only onPageSelected changes it, and onShow and onHide read it to
     * open and close the same statistics page.
     */
    private int currentTab=0;
    
    /**
     * Index order must match the addTab calls in setupTabs; any index outside 0 to 3 yields an
     * empty key.
     */
    private String getTabKey(int position){
    	String key = "";
    	switch(position){
    	case 0:
    		key = "downloadmanager";
    		break;
    	case 1:
    		key = "watchrecord";
    		break;
    	case 2:
    		key = "localfavorites";
    		break;
    	case 3:
    		key = "mybookmark";
    		break;
    	}
    	return key;
    }
	@Override
	public void onActionResult(int actionId, ActionResult result) {
	
	}
	@Override
	protected int getLayoutId() {
		return R.layout.main_local;
	}
	@Override
    protected void initViews() {
		setTabStyleEnabled(false);
		super.initViews();
	}

	@Override
	protected void setupTabs() {
        addTab("下载", R.drawable.ic_top_download_selector, DownloadManagerFragment.class, null);
        addTab("记录", R.drawable.ic_top_history_selector, WatchRecordFragmentLocal.class, null);
        addTab("收藏", R.drawable.ic_top_fav_selector, LocalFavoritesFragement.class, null);
        addTab("书签", R.drawable.ic_top_bookmark_selector, MyBookMarkActivity.class, null);
	}

    /**
     * Builds a custom indicator from tab_local_top_view with the given label and icon, then hands
     * it to the base addTab overload that takes a View; attachToRoot is false so the base class
     * does the attaching.
     */
    protected void addTab(String title, int icon, Class<?> clazz, Bundle args) {
        View ll = inflater.inflate(R.layout.tab_local_top_view, tabHost.getTabWidget(), false);
        ((TextView) ll.findViewById(R.id.title)).setText(title);
        ((ImageView) ll.findViewById(R.id.icon)).setImageResource(icon);
        addTab(title, ll, clazz, args);
    }

	@Override
	protected View.OnClickListener getClickListener() {
		return null;
	}

	@Override
	protected void initData() {

	}
	
	@Override
	public void onPageSelected(int position) {
		// Only a real change records an end and a start, so reselecting the current tab logs
		// nothing; for example moving from 0 to 2 ends downloadmanager and starts localfavorites.
		if(position!=currentTab){
	    	PageStatHelper.onPageEnd(getActivity(), getTabKey(currentTab));
	    	PageStatHelper.onPageStart(getActivity(), getTabKey(position));
	    	currentTab = position;
		}
		// The VIP guide is requested every time the history tab, index 1, is selected.
		if(position == 1){
			VipGuideHelper.show(getActivity(), VipGuideType.BOOK_SHELF);
		}
	}

	@Override
	protected void initTitleBar() {
	}

	/**
	 * 页面（LocalManActivity）更新标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	@Override
	public void onShow() {
    	PageStatHelper.onPageStart(getActivity(), getTabKey(currentTab));
    	ChannelStore.getInstance().setCurrentChannel(1);
    	// new Handler() binds to the calling thread's Looper, so the refresh runs there 10 ms
    	// later, after setCurrentChannel(1) has been applied.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ChannelStore.getInstance().refreshChannel(context, 1);
			}
		},10L);
	}

	@Override
	public void onHide() {
    	// Closes the page opened by onShow or by the latest tab change, using the same currentTab
    	// key.
    	PageStatHelper.onPageEnd(getActivity(), getTabKey(currentTab));
	}
}
