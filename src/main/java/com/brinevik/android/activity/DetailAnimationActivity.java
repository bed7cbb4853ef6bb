/*
 * Animation detail screen whose only own logic is its load parameters: animation channel, opusId,
 * channelId, page "1" and page size "10".
 */
package com.brinevik.android.activity;

import android.os.Bundle;

import com.brinevik.constant.ChannelType;

/**
 * 动画详细界面
 */
public class DetailAnimationActivity extends AbsDetailActivity  {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		 
		 
		
	}

	@Override
	protected String[] buildLoadParams() {
		return new String[] {
				ChannelType.ANIMATION.toString(),opusId, channelId,
				String.valueOf("1"), String.valueOf(10) };
	}
	
	@Override
	protected void refreshContent() {
		
	}
	

}
