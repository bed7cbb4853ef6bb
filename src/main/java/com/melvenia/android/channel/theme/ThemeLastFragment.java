package com.melvenia.android.channel.theme;

import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.ChannelTab;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.base.BaseLastFragment;
import com.melvenia.common.ChannelType;

/**
 * 主题－－－－新品推荐
 * 
 *
 */
@ChannelMeta(opusType = OpusType.THEME, tab = ChannelTab.NEW)
public class ThemeLastFragment extends BaseLastFragment {
	
	/**
	 * This constructor is required when Android re-creates the fragment from saved state.
	 */
	public ThemeLastFragment() {
		super();
	}
	
	public ThemeLastFragment(Boolean canAutoLoadData) {
		// The theme channel type is passed to the shared latest-items base class.
		super(canAutoLoadData, ChannelType.THEME.toInt());
	}
	
}
