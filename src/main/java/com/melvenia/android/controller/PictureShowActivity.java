/*
 * Feeds the shared my-zone channel base with three picture pages: getFirstNodeList gives three
 * titles from string resources and getFragements three web fragments, each bound to a fixed page
 * address. The two lists pair by position, and only the first fragment is passed true. Title and
 * edit labels reported back are shown on the zone view when it exists.
 */
package com.melvenia.android.controller;

import android.content.Context;

import com.melvenia.android.controller.base.BaseMyZoneChannelActivity;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 *                    图片展示
 */
@LogPage(Channel = LogChannelEnum.PICTURE_SHOW)
public class PictureShowActivity extends BaseMyZoneChannelActivity {
    
    @Override
    protected ArrayList<AbsFragementBase> getFragements(Context context, List<FirstNodeDto> nodeList,Object params){
    	 // 创建栏目
        ArrayList<AbsFragementBase> fragments = new ArrayList<AbsFragementBase>();
        // Each fragment gets the first-tab flag, context, shared handler, its page address and
        // this activity.
        fragments.add(new PictureShowWebFragment(true, context,handler, "http://pictures.example/ClientAndroid/test1.html",this));
    	fragments.add(new PictureShowWebFragment(false, context,handler, "http://pictures.example/ClientAndroid/test2.html",this));
    	fragments.add(new PictureShowWebFragment(false, context,handler, "http://pictures.example/ClientAndroid/test3.html",this));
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
		// Ids 1 to 3 follow the fragment order above.
		arrays.add(new FirstNodeDto(1, "", mContext.getResources().getString(R.string.picshow_fragement_first)));
		arrays.add(new FirstNodeDto(2, "", mContext.getResources().getString(R.string.picshow_fragement_second)));
		arrays.add(new FirstNodeDto(3, "", mContext.getResources().getString(R.string.picshow_fragement_three)));
		return arrays;
	}
    
	@Override
    public final void onResultData(final String leftName, final String rightName) {
	   // zoneView may not be set yet, so the update is skipped.
	   if(null!=zoneView)
	       zoneView.setTitleAndEdit(leftName, rightName);
    }
}
