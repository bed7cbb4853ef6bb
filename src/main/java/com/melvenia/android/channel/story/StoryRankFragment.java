/*
 * Ranking tab of the story channel. It passes the auto-load flag and ChannelType.STORY as an int
 * to BaseRankFragment, which does the work. Logging tags it with the STORY channel and the RANK
 * first page.
 */
package com.melvenia.android.channel.story;

import android.annotation.SuppressLint;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseRankFragment;
import com.melvenia.common.ChannelType;

/**
 *  排行榜 -- 故事
 *
 */
@LogPage(Channel = LogChannelEnum.STORY, FirstPage = LogChannelFirstEnum.RANK)
@SuppressLint("ValidFragment")
public class StoryRankFragment extends BaseRankFragment {

	public StoryRankFragment(Boolean canAutoLoadData) {
		super(canAutoLoadData, ChannelType.STORY.toInt());
	}
	/**
	 * Without arguments the base-class defaults apply. Android uses this form when it recreates
	 * the fragment.
	 */
	public StoryRankFragment() {
		super();
	}

}
