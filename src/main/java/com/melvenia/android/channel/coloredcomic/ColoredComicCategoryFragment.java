package com.melvenia.android.channel.coloredcomic;

import com.melvenia.android.action.binding.ChannelMeta;
import com.melvenia.android.action.binding.ChannelType;
import com.melvenia.android.action.binding.OpusType;
import com.melvenia.android.base.BaseCategoryFragment;

@ChannelMeta(opusType = OpusType.COLORED_COMIC, channelType = ChannelType.CATEGORY)
public class ColoredComicCategoryFragment extends BaseCategoryFragment {

	public ColoredComicCategoryFragment(Boolean autoLoad) {
		// 13 matches ColoredComicActivity.getChannelId.
		super(autoLoad, 13);
	}

	/**
	 * No-arg constructor for Android fragment recreation.
	 */
	public ColoredComicCategoryFragment() {
		
	}
}
