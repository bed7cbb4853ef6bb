package com.melvenia.android.channel.coloredcomic;

import com.melvenia.android.action.binding.ChannelMeta;
import com.melvenia.android.action.binding.ChannelType;
import com.melvenia.android.action.binding.OpusType;
import com.melvenia.android.base.BaseRankFragment;

@ChannelMeta(opusType = OpusType.COLORED_COMIC, channelType = ChannelType.RANK)
public class ColoredComicRankFragment extends BaseRankFragment {

	public ColoredComicRankFragment(Boolean autoLoad) {
		// 13 matches ColoredComicActivity.getChannelId.
		super(autoLoad, 13);
	}
	
	
	public ColoredComicRankFragment() {
		
	}
}
