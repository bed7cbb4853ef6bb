package com.melvenia.android.channel.story;

import android.annotation.SuppressLint;

import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.ChannelTab;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.base.BaseLastFragment;
import com.melvenia.common.ChannelType;

/**
 *  新品推荐－－－故事
 *
 */
@ChannelMeta(opusType = OpusType.STORY, tab = ChannelTab.NEW)
@SuppressLint("ValidFragment")
public class StoryLatestFragement extends BaseLastFragment {

	public StoryLatestFragement(Boolean canAutoLoadData) {
		// The story channel type is passed to the shared latest-items base class.
		super(canAutoLoadData, ChannelType.STORY.toInt());
	}
	
	/**
	 * This constructor is required when Android re-creates the fragment from saved state.
	 */
	public StoryLatestFragement() {
		super();
	}
}
