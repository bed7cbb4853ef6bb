/*
 * Supplies the four tabs of the theme channel to BaseChannelActivity: titles from getFirstNodeList
 * and one fragment per title from getFragements, in matching order. It does not override
 * getBaseView, so the handler passed to the fragments is the inherited field as the base class
 * sets it.
 */
package com.melvenia.android.controller.theme;

import android.content.Context;

import com.melvenia.common.ChannelType;
import com.melvenia.android.controller.base.BaseChannelActivity;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.List;

@LogPage(Channel = LogChannelEnum.THEME)
public class ThemeActivity extends BaseChannelActivity {

	@Override
	protected ArrayList<AbsFragementBase> getFragements(Context context,
			List<FirstNodeDto> firstNodeList, Object data) {

		ArrayList<AbsFragementBase> fragments = new ArrayList<AbsFragementBase>();

		fragments.add(new ThemeHomeFragment(true, context, handler));
		fragments.add(new ThemeLastFragment(false, context, handler));
		// Among these four fragments, only the ranking fragment also receives the THEME channel
		// type value.
		fragments.add(new ThemeRankingFragment(false, context, handler,
				ChannelType.THEME.getValue()));
		fragments.add(new ThemeCategoryFragment(false, context, handler));

		return fragments;
	}

	@Override
	protected ArrayList<FirstNodeDto> getFirstNodeList(Object data) {

		ArrayList<FirstNodeDto> firstNodeList = new ArrayList<FirstNodeDto>();

		// The titles reuse the same string resources as the story channel's tabs.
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
}
