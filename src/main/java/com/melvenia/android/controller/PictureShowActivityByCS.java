/*
 * Builds picture tabs from data passed in at runtime: getFragements casts params to a list of tab
 * items and makes one list fragment per item, at most three, while getFirstNodeList returns no
 * titles. The activity also supplies its own logic, sets fixed title labels once the base creation
 * step has run, and after the base view actions registers a refresh action wrapped for operator
 * logging with this class.
 */
package com.melvenia.android.controller;

import android.content.Context;
import android.os.Bundle;

import com.melvenia.android.controller.base.BaseMyZoneChannelActivity;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.model.bean.pictureShow.PictureShowTabItem;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.LogicBase;

import java.util.ArrayList;
import java.util.List;

/**
 *                    图片展示
 */
@LogPage(Channel = LogChannelEnum.PICTURE_SHOW)
public class PictureShowActivityByCS extends BaseMyZoneChannelActivity {
    @Override
    protected ArrayList<AbsFragementBase> getFragements(Context mContext, List<FirstNodeDto> nodeList,Object params){
    	 // 创建栏目
		ArrayList<PictureShowTabItem> tabItemlist = (ArrayList<PictureShowTabItem>) params;
        ArrayList<AbsFragementBase> fragments = new ArrayList<AbsFragementBase>();
        if(null!=tabItemlist&&tabItemlist.size()>0){
        	// Reads up to the first three items, as many as the list holds.
        	// The last argument repeats each fragment's position.
        	for(int i=0;i<tabItemlist.size()&&i<3;i++){
        		// With five items, fragments are built for indices 0, 1 and 2 only, and only index
        		// 0 gets true.
        		fragments.add(new PictureShowListFragment(i==0,mContext,handler,tabItemlist.get(i).pictureShowItemList,i));
        	}
        }
    	
    	return fragments;
    }
    /***
     * 得到一级栏目数据
     * @return
     */
	@Override
	protected ArrayList<FirstNodeDto> getFirstNodeList(Object params)
	{
		// Empty whatever params holds, so no tab titles come from here.
		ArrayList<FirstNodeDto> arrays = new ArrayList<FirstNodeDto>();
		return arrays;
	}
    
	@Override
    public final void onResultData(final String leftName, final String rightName) {
       // zoneView may not be set yet, so the update is skipped.
       if(null!=zoneView)
           zoneView.setTitleAndEdit(leftName, rightName);
    }

	@Override
	protected void onBaseCreate(Bundle saveInstance) {
		super.onBaseCreate(saveInstance);
		// The fixed labels are applied after base creation, and only if the zone view exists.
		if(null!=zoneView)
	        zoneView.setTitleAndEdit("图赏", "刷新");
	}

    @Override
    protected void onPause() {
        super.onPause();
    }


	@Override
	protected LogicBase getLogicBase() {
		
		// Each call creates a new logic instance.
		return new com.melvenia.android.model.logic.PictureShowLogic(this);
	}
	
	 /***
     * 行为设置对象实现
     */
    @Override
    protected  void setUpViewAction()
    {
        // Base view actions are set up first; the refresh action is then wrapped with this class
        // for operator logging and registered.
        super.setUpViewAction();
        Action e = (Action) OperatorLogActionFactory.createAction(new PictureShowRefreshAction(this),getClass());
    	this.register(e);
    }
}
