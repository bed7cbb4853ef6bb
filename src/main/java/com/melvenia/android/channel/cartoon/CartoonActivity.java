/*
 * Gives BaseChannelActivity the configuration for a channel screen: channel id 2, four tab objects
 * and four fragment nodes with resource titles. The two lists line up by position (hot, new,
 * ranking, category), and each call builds fresh lists rather than caching them.
 */
package com.melvenia.android.channel.cartoon;

import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.app.CmdmApplication;
import com.brinevik.android.R;
import com.brinevik.framwork.TabItem;

import java.util.ArrayList;

@LogPage(Channel = LogChannelEnum.CARTOON)
public class CartoonActivity extends BaseChannelActivity {
	
	@Override
	protected final int getChannelId() {
		return 2;
	}
		
	@Override
	protected final ArrayList<TabItem> getTabs() {
		
		ArrayList<TabItem> tabs= new ArrayList<TabItem>();
		
		// The first tab starts as true and is the only one given the inherited viewPager; the rest
		// are created with false.
		tabs.add(new CartoonHotTab(true, viewPager));
		tabs.add(new CartoonNewTab(false));
		tabs.add(new CartoonRankingTab(false));
		tabs.add(new CartoonCategoryTab(false));
		
		return tabs;
	}
	
	@Override
	protected final ArrayList<FragmentNode> getFragmentNodes() {
		ArrayList<FragmentNode> nodes = new ArrayList<FragmentNode>();
		// Node ids run 10021 to 10024 in tab order, and every title is read from the application's
		// resources at call time.
		nodes.add(new FragmentNode(10021, "",CmdmApplication.getInstance()
				.getResources().getString(R.string.cartoon_hot)));
		nodes.add(new FragmentNode(10022, "",CmdmApplication.getInstance()
				.getResources().getString(R.string.cartoon_new)));
		nodes.add(new FragmentNode(10023, "",CmdmApplication.getInstance()
				.getResources().getString(R.string.cartoon_ranking)));
		nodes.add(new FragmentNode(10024, "",CmdmApplication.getInstance()
				.getResources().getString(R.string.cartoon_category)));
		return nodes;
	}
		
}
