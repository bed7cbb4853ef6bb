/*
 * Cartoon detail screen that owns a DetailPlayer for the current opus. initContent stops and
 * releases any existing shared player before creating one for this channel and opus.
 * refreshContent and the back key stop and release the player only while it is active.
 */
package com.brinevik.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.brinevik.android.core.DetailPlayer;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;

/**
 * 卡通详细界面
 */
public class DetailCartoonActivity extends AbsDetailActivity  {

	private DetailPlayer player = null;  

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// 释放已有的播放器
		player = DetailPlayer.getInstance();
		if(player != null){
			player.stop();
			player.release();
			player = null;
		}
		// channelId must parse as an integer here. formWhere falls back to AppConfig.fromWhere
		// when the intent carries no value.
		player = DetailPlayer.create(context,Integer.parseInt(channelId),opusId);
		formWhere = getIntent().getIntExtra("formWhere", AppConfig.fromWhere);
	}

	@Override
	protected String[] buildLoadParams() {
		return new String[] {
				ChannelType.CARTOON.toString(),opusId, channelId,
				String.valueOf("1"), String.valueOf(10) };
	}
	
	
	@Override
	protected void refreshContent() {
		 if(player!=null&&player.active){
			 player.stop();
			 player.release();
			 player = null;
		 }
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//处理详细界面返回键
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Logger.log("lyf8","DetailCartonneActi onKeyDown 148");
			if(player!=null&&player.active){
				 player.stop();
				 player.release();
				 player = null;
			 }
		}
		return super.onKeyDown(keyCode, event);
	}



}
