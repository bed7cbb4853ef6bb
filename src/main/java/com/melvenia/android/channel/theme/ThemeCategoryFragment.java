/*
 * Category tab of the theme channel. It passes ChannelType.THEME as an int and the auto-load flag
 * to BaseCategoryFragment. Logging tags it with the THEME channel and the CATEGORY first page.
 */
package com.melvenia.android.channel.theme;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.common.ChannelType;

/**
 * 功能：分类
 */
@LogPage(Channel = LogChannelEnum.THEME, FirstPage = LogChannelFirstEnum.CATEGORY)
public class ThemeCategoryFragment extends BaseCategoryFragment {

	public ThemeCategoryFragment(Boolean canAutoLoadData) {
		super(canAutoLoadData, ChannelType.THEME.toInt());
		
	}
	/**
	 * The no-argument constructor keeps the base defaults and is used when Android recreates the
	 * fragment.
	 */
	public ThemeCategoryFragment(){
		super();
	}

}
