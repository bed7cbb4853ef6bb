/*
 * Story channel screen: it returns channel id 5 and the name "story", and builds four tabs in a
 * fixed order: recommended, latest, ranking and category. buildFragments and createFragmentNodes
 * list their entries in the same order, so the fragment at each index belongs with the node at
 * that index.
 */
package com.melvenia.android.channel.story;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事栏目
 *
 */
@LogPage(Channel = LogChannelEnum.STORY)
public class StoryActivity extends BaseChannelActivity {

	@Override
	protected int getChannelId() {
		return 5;
	}
	
	@Override
	protected String  getChannelName() {
		return "story";
	}

	/**
	 * Both fragmentArr and params are ignored; the same four fragments are built every time.
	 */
	@Override
	protected ArrayList<BaseFragement> buildFragments(
			List<FragmentNode> fragmentArr, Object params) {
		ArrayList<BaseFragement> result =new ArrayList<BaseFragement>();
    	// Only this first tab is created with auto-load set to true and is given the view pager.
    	// Its hard-coded channel number 5 equals getChannelId.
    	result.add(new StoryRecmdFragment(true,viewPager));
    	result.add(new StoryLatestFragement(false));
    	result.add(new StoryRankFragment(false));
    	result.add(new StoryCategoryFragment(false));
	    return result;
	}

	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(
			Object params) {
		ArrayList<FragmentNode> result = new ArrayList<FragmentNode>();
		// The node ids 10021 to 10024 and the cartoon_* titles are the same ones ThemeActivity
		// uses.
		result.add(new FragmentNode(10021,"",ResourceUtil.getString(R.string.cartoon_hot)));
		result.add(new FragmentNode(10022,"",ResourceUtil.getString(R.string.cartoon_new)));
		result.add(new FragmentNode(10023,"",ResourceUtil.getString(R.string.cartoon_ranking)));
		// The category node is the only one with a non-empty second argument, "CATEGORY".
		result.add(new FragmentNode(10024,"CATEGORY",ResourceUtil.getString(R.string.cartoon_category)));
		return result;
	}
}
