/*
 * Channel screen for colored comics with channel id 13. createFragmentNodes builds four tab nodes
 * with ids 10021 to 10024 and titles from string resources, and buildFragments returns four
 * fragments in the same order: hot, new, ranking and category.
 */
package com.melvenia.android.channel.coloredcomic;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

@LogPage(Channel = LogChannelEnum.COLORED_COMIC)
public class ColoredComicActivity extends BaseChannelActivity {

	@Override
	protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> nodes, Object param) {
		ArrayList<BaseFragement> fragments = new ArrayList<BaseFragement>();
		
		// Only the first tab is created with autoLoad true, and only it receives the view pager.
		fragments.add(new ColoredComicRecmdFragment(true, viewPager));
		fragments.add(new ColoredComicLastFragment(false));		
		fragments.add(new ColoredComicRankFragment(false));
		fragments.add(new ColoredComicCategoryFragment(false));
		
		return fragments;
	}

	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object param) {
		ArrayList<FragmentNode> nodes = new ArrayList<FragmentNode>();

		FragmentNode node;

		node = new FragmentNode(10021, "",
				ResourceUtil.getString(R.string.cartoon_hot));
		nodes.add(node);

		node = new FragmentNode(10022, "",
				ResourceUtil.getString(R.string.cartoon_new));
		nodes.add(node);

		node = new FragmentNode(10023, "",
				ResourceUtil.getString(R.string.cartoon_ranking));
		nodes.add(node);

		// The category node alone carries the "CATEGORY" tag; the others pass an empty string.
		node = new FragmentNode(10024, "CATEGORY", 
				ResourceUtil.getString(R.string.cartoon_category));
		nodes.add(node);

		return nodes;
	}

	@Override
	protected int getChannelId() {
		// Same id that each colored comic fragment passes to its base class.
		return 13;
	}

	@Override
	protected String getChannelName() {
		return "coloredcomic";
	}
}
