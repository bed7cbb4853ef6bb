/*
 * Base for channel activities that show bookmarks in a pager. createPresenter builds a
 * BookMarkPagerAdapter titled with the "my mark" string and returns it as the presenter, and
 * canSelectTab refuses every tab.
 */
package com.melvenia.android.controller;

import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.view.BookMarkPagerAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;

public abstract class BaseBookMarkChannelActivity extends BaseChannelActivity {
	@Override
	protected BasePresenter createPresenter() {
		// The subclass's createFragmentNodes runs twice: the adapter gets the first list and the
		// inherited fragmentNodes field keeps the second.
		ArrayList<FragmentNode> markFragmentNodes = createFragmentNodes(null);
		fragmentNodes = createFragmentNodes(null);
		String title = getResources().getString(R.string.txt_mymark_title);
		pagerAdapter = new BookMarkPagerAdapter(getHostContext(), this, this,
				getSupportFragmentManager(), markFragmentNodes, title);
		return pagerAdapter;
	}

	@Override
	protected boolean canSelectTab(int currentItem) {
		return false;
	}

}
