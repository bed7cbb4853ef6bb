/*
 * Bookmark channel page with three tabs, each backed by its own bookmark fragment; the current
 * fragment gets an extra onResume when the page resumes.
 */
package com.melvenia.android.controller;

import android.support.v4.app.Fragment;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的 ： 书签频道
 * 
 */
@LogPage(Channel = LogChannelEnum.MY_SITE, FirstPage = LogChannelFirstEnum.BOOKMARK)
public class MyBookMarkActivity extends BaseBookMarkChannelActivity{

	/**
	 * 页面名称
	 */
	@Override
	protected String getPageName() {
		return null;
	}
	
	@Override
	protected int getChannelId(){
		return 0;
	}
	

	@Override
	protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> list, Object extra) {
		// The order must match createFragmentNodes: indexes 0, 1 and 2 pair with nodes 10021,
		// 10022 and 10023. Only the first fragment is built with true.
		ArrayList<BaseFragement> fragments = new ArrayList<BaseFragement>();
		fragments.add(new CartoonBookMarkFragment(true,this));
		fragments.add(new AnimationBookMarkFragment(false,this));
		fragments.add(new QbookMarkFragment(false,this));
		return fragments;
	}
	
	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object o) {
		ArrayList<FragmentNode> list = new ArrayList<FragmentNode>();
		// Node ids run from 10021 to 10023, each with an empty second argument; the labels come
		// from string resources.
		list.add(new FragmentNode(10021,"", ResourceUtil.getString(R.string.txt_mian_bottom_tab_cartoon)));
		list.add(new FragmentNode(10022,"", ResourceUtil.getString(R.string.txt_mian_bottom_tab_animationl)));
		list.add(new FragmentNode(10023,"", ResourceUtil.getString(R.string.txt_mian_bottom_tab_qbook)));
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls onResume on the current fragment directly, so whichever tab is shown can react
		// when the page comes back; when getCurrentFragment returns null, the call is skipped.
		Fragment fragment=getCurrentFragment();
		if(fragment!=null){
			fragment.onResume();
		}
	}

}
