package com.melvenia.android.channel.theme;

import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.ChannelTab;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.common.ChannelType;

/**
 * 功能：分类
 */
@ChannelMeta(opusType = OpusType.THEME, tab = ChannelTab.CATEGORY)
public class ThemeCategoryFragment extends BaseCategoryFragment {

	public ThemeCategoryFragment(Boolean canAutoLoadData) {
		// The theme channel type is passed to the shared category base class.
		super(canAutoLoadData, ChannelType.THEME.toInt());
		
	}
	/**
	 * This constructor is required when Android re-creates the fragment from saved state.
	 */
	public ThemeCategoryFragment(){
		super();
	}

}
