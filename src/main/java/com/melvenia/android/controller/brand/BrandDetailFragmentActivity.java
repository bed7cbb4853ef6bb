/*
 * Shows a brand's detail page with three fragment nodes: cartoon, animation and theme. createView
 * reads brandId and the other extras from the Intent and builds the nodes. loadData, buildTabs,
 * registerHandlers and getBrandIdArgs all read brandId, so each sees null until createView has
 * run. Three static fields hold the activity and fragment that are currently shown. They are
 * shared by every instance of this class and are wiped by any instance's onDestroy.
 */
package com.melvenia.android.controller.brand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvenia.log.LogPage;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.logic.BrandDetailLogic;
import com.melvenia.android.view.BrandDetailView;
import com.melvenia.app.CmdmApplication;
import com.melvenia.common.ChannelType;
import com.brinevik.android.R;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.TabItem;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.TabPageContainer;

import java.util.ArrayList;
import java.util.HashMap;

@LogPage(SecondPage = com.melvenia.log.LogChannelSecondEnum.DETAILPAGE)
public class BrandDetailFragmentActivity extends BaseFragmentActivity{

	/**
	 * Keyed by class, so every BrandDetailFragmentActivity instance looks up the same entry.
	 */
	static HashMap<Class,TabItem> fragmentMap = new HashMap<Class,TabItem>();
	
	static TabItem currentFragment = null;
	static Context currentActivity = null;
	
	
	Intent intent;
	String brandId;
	String opusName;
	String opusDesc;
	String opusUrl;
	ArrayList<FragmentNode> fragmentNodes;
	ArrayList<TabItem> tabs;
	
	
	@Override
	protected final void loadData(Bundle bundle) {
			sendRequest(10000, new String[] { brandId});		
	}

	
	@Override
	protected void onResume(){
		// currentFragment is looked up only after currentActivity is set, because the lookup uses
		// its class as the key.
		currentActivity = this;
		currentFragment  = fragmentMap.get(currentActivity.getClass());
		super.onResume();
	}	
	

	protected final ArrayList<TabItem> buildTabs() {
			// names must have at least as many entries as the checks below read; when names[0] is
			// not "1", index 1 and possibly index 2 are also read.
			String[] names = new BrandDetailLogic(this).getChannelFlags(brandId);
			Boolean val_1st = false;
			Boolean val_2nd = false;
			Boolean val_3rd = false;
			
			// Only the first flag equal to "1" is honored. For {"0","1","1"} only val_2nd becomes
			// true; if no flag is "1", all three tabs get false.
			if (names[0].equals("1"))
			{
				
				val_1st = true;
				
			}
			else if(names[1].equals("1"))
			{
				
				val_2nd = true;
			}
			else if(names[2].equals("1"))
			{
				val_3rd = true;
				
			}
			
			// Tab order is cartoon, animation, theme, which matches the order of the fragment
			// nodes built in createView.
			ArrayList<TabItem> tabList = new ArrayList<TabItem>();			
			tabList.add(new BrandOpusTab(val_1st,brandId,""+ChannelType.CARTOON.toInt(),this));
			tabList.add(new BrandOpusTab(val_2nd,brandId,""+ChannelType.ANIMATION.toInt(),this));
			tabList.add(new BrandOpusTab(val_3rd,brandId,""+ChannelType.THEME.toInt(),this));
			return tabList;
	}
	@Override
	protected final TabPageContainer createView() {
		intent = getIntent();
		brandId = intent.getStringExtra("brandId");
		opusName = intent.getStringExtra("opusName");
		opusDesc = intent.getStringExtra("opusDesc");
		opusUrl = intent.getStringExtra("opusUrl");
		
		fragmentNodes = new ArrayList<FragmentNode>();
		// Node ids 1 to 3 are paired with the strings "0" to "2".
		FragmentNode node = new FragmentNode(1,"0",CmdmApplication.getInstance().getResources().getString(R.string.txt_mian_bottom_tab_cartoon)) ;
		fragmentNodes.add(node);
		node = new FragmentNode(2,"1",CmdmApplication.getInstance().getResources().getString(R.string.txt_mian_bottom_tab_animationl)) ;
		fragmentNodes.add(node);
		node = new FragmentNode(3,"2",CmdmApplication.getInstance().getResources().getString(R.string.txt_mian_bottom_tab_theme)) ;
		fragmentNodes.add(node);
		
		return new BrandDetailView(this,this,this.getSupportFragmentManager(),fragmentNodes,intent,this);
}
	
	
	@Override
	protected void onDestroy() {
		// Clearing static state here also clears it for any other live instance of this class.
		currentActivity = null;
		fragmentMap.clear();
		currentFragment = null;
		super.onDestroy();
		
	}
	
	@Override
	protected final TabMenuCallback createModel() {
		return new BrandDetailLogic(this);
	}
	
	@Override
	protected final void registerHandlers() {
		BrandInfoHandler infoHandler = new BrandInfoHandler(this, brandId);
		registerRequest((ActivityRequest) OperatorLogActionFactory.createAction(infoHandler, getClass()));	
		registerRequest(new BrandDetailHandler(this));
			
		// Each BrandChannelRequest constant is wrapped by the operator log factory with this class
		// before registration, as the info handler is.
		for(BrandChannelRequest channelRequest:BrandChannelRequest.values())
		{
			registerRequest((ActivityRequest) OperatorLogActionFactory.createAction(channelRequest, getClass()));
		}
		registerRequest(new BrandActionHandler(this));		
	}
	
	/**
	 * Builds a new one-element array on each call.
	 */
	public final Object getBrandIdArgs(){
		return new String[]{this.brandId};
	}


	public final void notifyBrandChanged(String brand_id, int newState) {
		// Integer.valueOf throws NumberFormatException for a non-numeric id. For "12" and state 1
		// the presenter receives {12, 1} under code 5.
		int[] params = {Integer.valueOf(brand_id),newState};
		
		ActionResult response = new ActionResult<>(0,params);
    	
    	presenter.response(5, response);
	}
}
