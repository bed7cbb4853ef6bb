/*
 * Bookmark list fragment for the animation channel. It only supplies the channel type string,
 * which the base fragment reads in its constructor and sends with each bookmark load.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;

import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.common.ChannelType;

@SuppressLint("ValidFragment")
public class AnimationBookMarkFragment extends BaseMyBookMarkFragment {
	
	
	public AnimationBookMarkFragment() {
		super();
	}
	
	public AnimationBookMarkFragment(Boolean keepState,
			BaseChannelActivity mainActivity) {
		super(keepState, mainActivity);

	}

	@Override
	protected String getChannelType() {
		return ChannelType.ANIMATION.getStringValue();
	}

}
