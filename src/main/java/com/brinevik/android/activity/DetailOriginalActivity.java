/*
 * Supplies load parameters for an original work's details: ORIGINAL type, opusId, channelId, page
 * 1 and page size 10.
 */
package com.brinevik.android.activity;

import android.os.Bundle;

import com.brinevik.constant.ChannelType;

/**
 * 原创作品详细信息
 */
public class DetailOriginalActivity extends AbsOriginalDetailActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	protected String[] buildLoadParams() {
		return new String[] { ChannelType.ORIGINAL.toString(), opusId, channelId, String.valueOf(1), String.valueOf(10) };
	}
}
