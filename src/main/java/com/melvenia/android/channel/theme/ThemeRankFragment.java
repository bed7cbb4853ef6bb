package com.melvenia.android.channel.theme;

import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.ChannelTab;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.base.BaseRankFragment;
import com.melvenia.common.ChannelType;

/**
 * 排行榜 -- 主题
 * 
 *
 */
@ChannelMeta(opusType = OpusType.THEME, tab = ChannelTab.RANK)
public class ThemeRankFragment extends BaseRankFragment {

	public ThemeRankFragment(Boolean canAutoLoadData) {
		// The theme channel type is passed to the shared ranking base class.
		super(canAutoLoadData, ChannelType.THEME.toInt());
	}

	/**
	 * This constructor is required when Android re-creates the fragment from saved state.
	 */
	public ThemeRankFragment() {
		super();

	}
}
