/*
 * Builds a channel screen with two tabs, "hot" backed by BaseRecmdFragment and "newest" by
 * BaseLastFragment, both given one Bundle holding channelId "9". The title bar shows
 * ChannelType.getChannelName(9) with three actions. Search opens through ActivityNavigator, the
 * second dispatches action 32008 with the tapped view, and the third opens a drop-down whose two
 * entries dispatch action 32007 or open settings.
 */
package com.melvenia.android.view.caiyin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvenia.android.base.BaseLastFragment;
import com.melvenia.android.base.BaseRecmdFragment;
import com.melvenia.android.controller.ActivityNavigator;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.view.TitleBarHelper;
import com.melvenia.common.ChannelType;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseScrollTabFragmentActivity;
import com.brinevik.framwork.PopupMenuItem;
import com.brinevik.framwork.popup.ActionPopupMenu;

/**
 * 彩印频道
 */
public class CaiYinChannelView extends BaseScrollTabFragmentActivity.BaseScrollTabFragmentView {

	public CaiYinChannelView(BaseScrollTabFragmentActivity activity, ActionDispatcher dispatcher) {
		super(activity, dispatcher);
	}

	/**
	 * Left empty, so results for actions dispatched from this view cause no change here.
	 */
	@Override
	public void dispatchActionBack(int actionId, ActionResult<?> result) {
	}

	@Override
	protected void setupTabs() {
		Bundle args = new Bundle();
		// The channel id is the string "9" here while initTitle uses the int 9, so pointing at
		// another channel means changing both.
		args.putString("channelId", "9");
		addTextTab("hot", "最热", BaseRecmdFragment.class, args);
		addTextTab("newest", "最新", BaseLastFragment.class, args);
		refreshTabs();
	}

	@Override
	protected void initTitle() {
		TitleBarHelper.setupTitleBar(this, ChannelType.getChannelName(9), title,
			createTitleAction("搜索", R.drawable.ic_top_search_selector).setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.openSearch(getActivity());
				}
			}), createTitleAction("动态", R.drawable.ic_top_history_selector).setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the tapped title view and false to ActionParam.create.
					dispatcher.dispatch(32008, ActionParam.create(v, false));
				}
			}), createTitleAction("更多", R.drawable.ic_more_selector).setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMoreMenu(v);
				}
			}));
	}

	private void showMoreMenu(View v) {
		ActionPopupMenu menu = new ActionPopupMenu(getActivity());
		menu.addItem(new PopupMenuItem("收藏", R.drawable.ic_top_fav_selector));
		menu.addItem(new PopupMenuItem("设置", R.drawable.ic_top_settings_selector));

		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of the addItem calls above, so reordering those items
				// requires reordering these cases.
				switch (position) {
					case 0:
						// Unlike the title action for 32008, this passes a null view.
						dispatcher.dispatch(32007, ActionParam.create(null, false));
						break;
					case 1:
						ActivityNavigator.openSettings(getActivity());
						break;
				}
			}
		});
		menu.showAsDropDown(v, 0, 2);
	}
}
