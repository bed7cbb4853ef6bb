/*
 * Shows the reward ranking screen as two pager tabs, each holding an AwardRankFragment. Each tab's
 * type comes from the base getTabType, so position 0 gives 2 and position 1 gives 4. The title is
 * set only after the base initContent has looked up the title view.
 */
package com.brinevik.cmdm.ui.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinevik.android.R;

public class AwardRankActivity extends BaseRankDetailActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setTitleText(getString(R.string.opus_reward_rank));
	}

	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		return new AwardRankPagerAdapter(getSupportFragmentManager());
	}

	private class AwardRankPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Titles are read from resources when the adapter is built, and their count fixes the
		 * number of tabs.
		 */
		private String[] titles = new String[]{
				getString(R.string.comic_rank),
				getString(R.string.animation_rank),
		};

		public AwardRankPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return AwardRankFragment.newInstance(getTabType(position));
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position % titles.length];
		}
	}
}
