/*
 * Builds the four-tab story channel screen on top of BaseChannelActivity by supplying the tab
 * titles, one fragment per tab and the view that hosts them. getBaseView builds a StoryView from
 * getFirstNodeList and stores that view's handler, which getFragements then hands to every
 * fragment, so getBaseView must have run before getFragements. onBaseCreate sets the screen title
 * after the base setup.
 */
package com.melvenia.android.controller.story;

import android.content.Context;
import android.os.Bundle;

import com.melvenia.android.controller.base.BaseChannelActivity;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.view.StoryView;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.List;

@LogPage(Channel = LogChannelEnum.STORY)
public class StoryActivity extends BaseChannelActivity {

	@Override
	protected ArrayList<AbsFragementBase> getFragements(Context context,
			List<FirstNodeDto> firstNodeList, Object data) {

		ArrayList<AbsFragementBase> fragments = new ArrayList<AbsFragementBase>();

		// Only the home tab is passed true and the viewPager. The fragments follow the same order
		// as the titles in getFirstNodeList.
		fragments.add(new StoryHomeFragment(true, context, handler, viewPager));
		fragments.add(new StoryLastFragment(false, context, handler));
		fragments.add(new StoryRankingFragment(false, context, handler));
		fragments.add(new StoryCategoryFragment(false, context, handler));

		return fragments;
	}

	@Override
	protected ArrayList<FirstNodeDto> getFirstNodeList(Object data) {

		ArrayList<FirstNodeDto> firstNodeList = new ArrayList<FirstNodeDto>();

		// Tab ids run 1 to 4 with an empty second argument, and the titles come from string
		// resources.
		firstNodeList.add(new FirstNodeDto(1, "", mContext
				.getString(R.string.cartoon_home_page)));
		firstNodeList.add(new FirstNodeDto(2, "", mContext
				.getString(R.string.cartoon_last)));
		firstNodeList.add(new FirstNodeDto(3, "", mContext
				.getString(R.string.cartoon_ranking)));
		firstNodeList.add(new FirstNodeDto(4, "", mContext
				.getString(R.string.cartoon_category)));

		return firstNodeList;
	}

	@Override
	protected BaseView getBaseView() {

		ArrayList<FirstNodeDto> firstNodeList = getFirstNodeList(null);
		flipperView = new StoryView(mContext, getSupportFragmentManager(),
				firstNodeList, false);
		// Fragments built later in getFragements use this handler.
		this.handler = flipperView.getHandler();

		return flipperView.bindCallBack(this);
	}

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		super.onBaseCreate(savedInstanceState);
		String nameStr = this.getString(R.string.txt_mian_bottom_tab_story);
		// Skips the title when no view has been built.
		if (flipperView != null) {
			flipperView.setTitleName(nameStr);
		}
	}

}
