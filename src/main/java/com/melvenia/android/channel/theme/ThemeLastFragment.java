/*
 * Latest-items tab of the theme channel. It forwards the auto-load flag and ChannelType.THEME as
 * an int to BaseLastFragment. The annotation logs it under THEME and the NEW first page.
 */
package com.melvenia.android.channel.theme;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseLastFragment;
import com.melvenia.common.ChannelType;

/**
 * 主题－－－－新品推荐
 * 
 *
 */
@LogPage(Channel = LogChannelEnum.THEME, FirstPage = LogChannelFirstEnum.NEW)
public class ThemeLastFragment extends BaseLastFragment {
	
	/**
	 * This form keeps the base defaults; Android recreates fragments through it.
	 */
	public ThemeLastFragment() {
		super();
	}
	
	public ThemeLastFragment(Boolean canAutoLoadData) {
		super(canAutoLoadData, ChannelType.THEME.toInt());
	}
	
}
