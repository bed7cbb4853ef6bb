/*
 * Bookmark list fragment for the cartoon channel. All behaviour comes from the base fragment; this
 * class only returns the cartoon channel type for it to load.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;

import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.common.ChannelType;

@SuppressLint("ValidFragment")
public class CartoonBookMarkFragment extends BaseMyBookMarkFragment {

	public CartoonBookMarkFragment() {
		super();

	}

	public CartoonBookMarkFragment(Boolean keepState,BaseChannelActivity mainActivity) {
		super(keepState, mainActivity);
		
	}

	@Override
	protected String getChannelType() {
		return ChannelType.CARTOON.getStringValue();
	}
}
