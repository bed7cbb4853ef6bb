/*
 * Supplies BaseChannelActivity with one channel's setup: a fixed channel id of 4, a list of four
 * tabs and a list of four fragment nodes titled from string resources. Both lists are built in the
 * same order (hot, new, ranking, category), so the tab and the node at the same position belong
 * together.
 */
package com.melvenia.android.channel.animation;

import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.app.CmdmApplication;
import com.brinevik.android.R;
import com.brinevik.framwork.TabItem;

import java.util.ArrayList;

@LogPage(Channel = LogChannelEnum.ANIMATION)
public class AnimationActivity extends BaseChannelActivity {
	
	@Override
	protected final int getChannelId() {
		return 4;
	}
		
	@Override
	protected final ArrayList<TabItem> getTabs() {
		
		ArrayList<TabItem> tabs= new ArrayList<TabItem>();
		// Only the first tab is built with true and handed the inherited viewPager; the other
		// three get false and no pager.
		tabs.add(new AnimationHotTab(true, viewPager));
		tabs.add(new AnimationNewTab(false));
		tabs.add(new AnimationRankingTab(false));
		tabs.add(new AnimationCategoryTab(false));
		
		return tabs;
	}
	
	@Override
	protected final ArrayList<FragmentNode> getFragmentNodes() {
		ArrayList<FragmentNode> nodes = new ArrayList<FragmentNode>();
		// Each node gets an id from 10021 to 10024, an empty second argument and a localized
		// title, and a new list is built on each call.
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
