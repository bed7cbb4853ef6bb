/*
 * Shows a three-tab pager of friends, followed users and fans, with one fragment per tab.
 * initContent first fills titles from string resources, and both getCount and getPageTitle read
 * that array, so it must be set before the adapter is attached. It then builds the tab strip,
 * attaches FocusPagerAdapter and links the strip to the pager so tabs follow the adapter's page
 * titles. The back button's listener is attached in onLoadData and closes the activity.
 */
package com.brinevik.cmdm.ui.my.group;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;

/**
 * 用户个人中心，我的好友，我的关注，我的粉丝
 *
 */
public class MyFanFocusActivity extends BaseFragmentActivity {

	private ImageView backView;
	private TabLayout tabLayout;
	private SViewPager viewPager;

	/**
	 * Holds the three tab labels in page order; its length is the page count.
	 */
	private String[] titles = null;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_fan_focus_friends_layout;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		titles = new String[] { getResources().getString(R.string.my_friends), getResources().getString(R.string.my_focus),
				getResources().getString(R.string.my_fans) };
		setTopBarVisible(false);
		backView=(ImageView)findViewById(R.id.my_fans_back);
		tabLayout = (TabLayout)findViewById(R.id.my_fans_tabLayout);
		viewPager = (SViewPager)findViewById(R.id.my_fans_viewPager);
		viewPager.setCanScroll(true);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		tabLayout.addTab(tabLayout.newTab().setText(titles[0]));
		tabLayout.addTab(tabLayout.newTab().setText(titles[1]));
		tabLayout.addTab(tabLayout.newTab().setText(titles[2]));


		viewPager.setAdapter(new FocusPagerAdapter(getSupportFragmentManager()));
		// With three pages, a limit of 3 keeps every page's fragment alive once it is created.
		viewPager.setOffscreenPageLimit(3);

		// Linking to the pager rebuilds the tabs from getPageTitle, so labels come from the
		// adapter rather than from the tabs added above.
		tabLayout.setupWithViewPager(viewPager);

		viewPager.setCurrentItem(0);

	}

	@Override
	public void onViewsReady() {
	}

	@Override
	public void onLoadData() {
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPrepare(Bundle savedInstanceState) {
	}


	private class FocusPagerAdapter extends FragmentPagerAdapter {

		public FocusPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 2 would return null, but getCount limits the pager to the
			// three titles.
			BaseLazyFragment fragment = null;
			switch (position) {
				case 0:
					fragment = new MyFriendFragment();
					break;
				case 1:
					fragment = new MyAttentionFragment();
					break;
				case 2:
					fragment = new MyFansFragment();
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside titles; with three titles, position 4 would map to
			// index 1.
			return titles[position % titles.length];
		}
	}

}
