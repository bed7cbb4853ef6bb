package com.melvenia.android.channel.coloredcomic;

import com.melvenia.android.action.binding.ChannelMeta;
import com.melvenia.android.action.binding.ChannelType;
import com.melvenia.android.action.binding.OpusType;
import com.melvenia.android.base.BaseRecmdFragment;
import com.brinevik.framwork.BaseViewPager;

@ChannelMeta(opusType = OpusType.COLORED_COMIC, channelType = ChannelType.HOME)
public class ColoredComicRecmdFragment extends BaseRecmdFragment {

	public ColoredComicRecmdFragment(Boolean autoLoad, BaseViewPager viewPager) {
		// 13 matches ColoredComicActivity.getChannelId. The view pager is passed through to the
		// base fragment.
		super(autoLoad, viewPager, 13);
	}

	
	public ColoredComicRecmdFragment() {
		
	}
}
