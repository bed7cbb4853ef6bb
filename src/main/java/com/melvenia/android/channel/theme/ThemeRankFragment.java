/*
 * Ranking tab of the theme channel. It gives BaseRankFragment the auto-load flag and
 * ChannelType.THEME as an int. The annotation logs it under THEME and the RANK first page.
 */
package com.melvenia.android.channel.theme;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseRankFragment;
import com.melvenia.common.ChannelType;

/**
 * 排行榜 -- 主题
 * 
 *
 */
@LogPage(Channel = LogChannelEnum.THEME, FirstPage = LogChannelFirstEnum.RANK)
public class ThemeRankFragment extends BaseRankFragment {

	public ThemeRankFragment(Boolean canAutoLoadData) {
		super(canAutoLoadData, ChannelType.THEME.toInt());
	}

	/**
	 * Without arguments the base defaults apply, and Android calls this form when it recreates the
	 * fragment.
	 */
	public ThemeRankFragment() {
		super();

	}
}
