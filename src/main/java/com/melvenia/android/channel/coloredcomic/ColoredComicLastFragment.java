package com.melvenia.android.channel.coloredcomic;

import com.melvenia.android.action.binding.ChannelMeta;
import com.melvenia.android.action.binding.ChannelType;
import com.melvenia.android.action.binding.OpusType;
import com.melvenia.android.base.BaseLastFragment;

@ChannelMeta(opusType = OpusType.COLORED_COMIC, channelType = ChannelType.NEW)
public class ColoredComicLastFragment extends BaseLastFragment {

	public ColoredComicLastFragment(Boolean autoLoad) {
		// 13 matches ColoredComicActivity.getChannelId.
		super(autoLoad, 13);
	}	
	
	public ColoredComicLastFragment() {
		
	}
}
