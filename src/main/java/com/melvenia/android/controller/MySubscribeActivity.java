/*
 * Supplies the three subscription tabs to the shared my-zone channel base: one title node and one
 * fragment per channel. The base takes tab titles from getFirstNodeList and tab contents from
 * getFragements, so both lists must stay aligned by index. Title and edit labels reported back
 * through onResultData are copied to the zone view when it exists.
 */
package com.melvenia.android.controller;

import android.content.Context;

import com.melvenia.common.ChannelType;
import com.melvenia.android.controller.base.BaseMyZoneChannelActivity;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogPage;
import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 */
@LogPage(Channel = LogChannelEnum.MY_SITE, FirstPage = LogChannelFirstEnum.SUBSCRIBE)
public class MySubscribeActivity extends BaseMyZoneChannelActivity {
    @Override
    protected ArrayList<AbsFragementBase> getFragements(Context mContext, List<FirstNodeDto> nodeList,Object params){
    	 // 创建栏目
        ArrayList<AbsFragementBase> fragments = new ArrayList<AbsFragementBase>();
        // Only the first fragment gets true, and all three share the activity's handler.
        fragments.add(new MySubscribeFragment(ChannelType.CARTOON.getValue(),true, mContext, this,handler));
    	fragments.add(new MySubscribeFragment(ChannelType.ANIMATION.getValue(),false, mContext, this,handler));
    	fragments.add(new MySubscribeFragment(ChannelType.STORY.getValue(), false, mContext, this,handler));
    	return fragments;
    }
    /***
     * 得到一级栏目数据
     * @return
     */
	@Override
	protected ArrayList<FirstNodeDto> getFirstNodeList(Object params)
	{
		ArrayList<FirstNodeDto> arrays = new ArrayList<FirstNodeDto>();
		// Node ids 1, 2 and 7 pair by position with the cartoon, animation and story fragments
		// built above.
		arrays.add(new FirstNodeDto(1, "", mContext.getString(R.string.txt_mian_bottom_tab_cartoon)));
		arrays.add(new FirstNodeDto(2, "", mContext.getString(R.string.txt_mian_bottom_tab_animationl)));
		arrays.add(new FirstNodeDto(7, "", mContext.getString(R.string.txt_mian_bottom_tab_story)));
		return arrays;
	}

	@Override
    public final void onResultData(final String leftName, final String rightName) {
	    // zoneView may not be set yet, so the update is skipped instead of failing.
	    if(null!=zoneView)
	        zoneView.setTitleAndEdit(leftName, rightName);
    }
}
