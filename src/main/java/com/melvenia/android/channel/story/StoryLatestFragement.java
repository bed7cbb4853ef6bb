/*
 * Latest-items tab of the story channel. It gives BaseLastFragment the STORY channel type as an
 * int and the auto-load flag. The annotation logs it under the STORY channel and the NEW first
 * page.
 */
package com.melvenia.android.channel.story;

import android.annotation.SuppressLint;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseLastFragment;
import com.melvenia.common.ChannelType;

/**
 *  新品推荐－－－故事
 *
 */
@LogPage(Channel = LogChannelEnum.STORY, FirstPage = LogChannelFirstEnum.NEW)
@SuppressLint("ValidFragment")
public class StoryLatestFragement extends BaseLastFragment {

	public StoryLatestFragement(Boolean canAutoLoadData) {
		super(canAutoLoadData, ChannelType.STORY.toInt());
	}
	
	/**
	 * The no-argument form keeps the base-class defaults and is the one Android uses to recreate
	 * the fragment.
	 */
	public StoryLatestFragement() {
		super();
	}
}
