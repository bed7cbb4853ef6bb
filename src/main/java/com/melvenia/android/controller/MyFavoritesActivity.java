/*
 * Configures a two-tab favorites screen on BaseTabMenuActivity with channel id 97. Both tabs are
 * FavoritesTab instances that share the inherited handler and differ only by a "1" or "2" argument
 * and by which one starts as true. Each matching fragment node carries its own list of sub-tabs,
 * each pairing a label with an icon: five under the first node and two under the second.
 */
package com.melvenia.android.controller;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.bean.TabSubInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseTabMenuActivity;
import com.brinevik.framwork.TabItem;

import java.util.ArrayList;
import java.util.List;

@LogPage(Channel = LogChannelEnum.MY_SITE, FirstPage = LogChannelFirstEnum.FAVORITES)
public class MyFavoritesActivity extends BaseTabMenuActivity {

	@Override
	protected final int getChannelId() {
		return 97;
	}

	@Override
	protected final ArrayList<TabItem> getTabs() {
		ArrayList<TabItem> tabs = new ArrayList<TabItem>();
		// The first tab is created with true and the second with false; both receive the same
		// handler object.
		tabs.add(new FavoritesTab(true, "1", handler));
		tabs.add(new FavoritesTab(false, "2", handler));
		return tabs;
	}

	@Override
	protected final ArrayList<FragmentNode> getFragmentNodes() {
		ArrayList<FragmentNode> nodes = new ArrayList<FragmentNode>();
		List<TabSubInfo> subTabs = new ArrayList<TabSubInfo>();
		subTabs.add(new TabSubInfo("全部", R.drawable.ic_channel_all));
		subTabs.add(new TabSubInfo("漫画", R.drawable.ic_channel_mh));
		subTabs.add(new TabSubInfo("动画", R.drawable.ic_channel_dh));
		subTabs.add(new TabSubInfo("绘本", R.drawable.ic_channel_hb));
		subTabs.add(new TabSubInfo("讲故事", R.drawable.ic_channel_jgs));
		nodes.add(new FragmentNode(10021, "", "看动漫",
				subTabs));
		// A new list is created here rather than cleared, so the first node keeps its five entries
		// in case it holds on to the list it was given.
		subTabs = new ArrayList<TabSubInfo>();
		subTabs.add(new TabSubInfo("全部", R.drawable.ic_channel_all));
		subTabs.add(new TabSubInfo("主题", R.drawable.ic_channel_zhut));
		nodes.add(new FragmentNode(10022, "", "玩动漫",
				subTabs));
		return nodes;
	}
}
