/*
 * Category tab of the story channel. It passes ChannelType.STORY, converted to an int, together
 * with the auto-load flag to BaseCategoryFragment, which supplies all the behaviour. The
 * annotation tags it for logging with the STORY channel and the CATEGORY first page.
 */
package com.melvenia.android.channel.story;

import android.annotation.SuppressLint;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.common.ChannelType;

/**
 * 功能：故事分类
 */
@LogPage(Channel = LogChannelEnum.STORY, FirstPage = LogChannelFirstEnum.CATEGORY)
@SuppressLint("ValidFragment")
public class StoryCategoryFragment extends BaseCategoryFragment {

	public StoryCategoryFragment(Boolean canAutoLoadData) {
		super(canAutoLoadData, ChannelType.STORY.toInt());
	}
	/**
	 * Without an argument the base-class defaults apply. Android recreates fragments through this
	 * constructor.
	 */
	public StoryCategoryFragment() {
		super();
	}

}
