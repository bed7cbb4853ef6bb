/*
 * Bookmark fragment for the QBOOK channel. All bookmark behaviour comes from
 * BaseMyBookMarkFragment; this class only supplies the channel type string.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;

import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.common.ChannelType;

/**
 * Q版书的书签
 */
@SuppressLint("ValidFragment")
public class QbookMarkFragment extends BaseMyBookMarkFragment {

	/**
	 * The no-argument constructor lets Android recreate the fragment.
	 */
	public QbookMarkFragment() {
		super();
	}

	public QbookMarkFragment(Boolean keepState, BaseChannelActivity mainActivity) {
		super(keepState, mainActivity);
	}

	@Override
	protected String getChannelType() {
		return ChannelType.QBOOK.getStringValue();
	}
}
