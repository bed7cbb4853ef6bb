/*
 * Drives a ranking screen built on AbsThemeSecondNodeActivity. Categories are the groups of an
 * expandable list, and each group's first page of items is cached in paramMap under its group
 * position. initContent either takes the first category from the intent's lists or uses the node
 * passed in, then calls loadData. parseData fetches that node, fills items and results and stores
 * group 0, and showContent binds ExpandRankAdapter with group 0 expanded. loadNodePage fetches the
 * first page of another group and reports to handler with 1000 on success or 1001 on failure.
 */
package com.brinevik.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.ExpandRankAdapter;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.PageResult;
import com.brinevik.model.dto.RankData;

import java.util.ArrayList;

public class OriginalRankActivity extends AbsThemeSecondNodeActivity {

	int sumPage = 1;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		if (isDefault) {
			// In default mode the category list and the hot items come from intent extras. If the
			// category list is empty, nothing is loaded.
			items = (ArrayList<?>) intent.getSerializableExtra("recommendType");
			cachedItems = (ArrayList<?>) intent.getSerializableExtra("recommendHot");
			if (items != null && items.size() > 0) {
	             // only the first category is loaded
	             for(Object obj : items) {
	            	 CategoryItem item=(CategoryItem) obj;
	            	 nodeId=item.getNodeId();
	            	 templateType=item.getTemplateType();
	            	 defaultText=item.getName();
			     loadData(String.valueOf(ChannelType.ORIGINAL.getId()),
			    		 this.nodeId, this.templateType, String.valueOf(1), String.valueOf(10));
	            	 break;
	             }
	        }
		} else {
			loadData(ChannelType.ORIGINAL.toString(), this.nodeId,
					this.templateType, String.valueOf(1), String.valueOf(10));
		}
	}

	/**
	 * Fetches page 1 (10 items) of the category at groupPosition. Before the request it makes that
	 * category the current one by setting defaultText, nodeId and templateType. The page count is
	 * stored on the CategoryItem, so each group keeps its own total. A null response throws inside
	 * the try and is reported as 1001, the same as a null page.
	 */
	protected void loadNodePage(int groupPosition) {
		ContentApi api = new ContentApi(this,
				ChannelType.ORIGINAL.toString());
		try {
			CategoryItem item = (CategoryItem) items.get(groupPosition);
			defaultText=item.getName();
			nodeId=item.getNodeId();
			templateType=item.getTemplateType();
			
			Logger.debug("wlf3", "titleName:"+this.defaultText+",nodeId:"+this.nodeId+",templateType"+this.templateType);
			ApiResponse response = api.getNodeData(item.getNodeId(),
					item.getTemplateType(), 1, 10);
			PageResult pageResult=(PageResult) response.getData();
			if(pageResult!=null){
				sumPage=pageResult.getTotalPages();
				item.setSumPage(sumPage);
				ArrayList subItems=pageResult.getItems();
				Logger.debug("TAG", "sumPage:"+sumPage);
				paramMap.put(groupPosition, subItems);
				this.handler.sendEmptyMessage(1000);
			}else{
				this.handler.sendEmptyMessage(1001);
			}
		} catch (Exception e) {
			this.handler.sendEmptyMessage(1001);
			e.printStackTrace();
		}
	}

	@Override
	protected void showError() {}

	@Override
	protected boolean hasHeader() {
		return false;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected boolean hasTitle() {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean parseData(String... params) {
		// params are the channel, node id, template type, page and page size, in the order
		// loadData receives them. The last two must be numeric or parseInt throws. The method
		// returns true whenever a response arrived, even if its data is null and nothing is
		// updated. Non-null data must be a RankData with at least one rank type, because the first
		// type becomes the current node and its items become group 0.
		ContentApi api = new ContentApi(this, params[0]);
		themeInfo = api.getNodeData(params[1], params[2],
				Integer.parseInt(params[3]), Integer.parseInt(params[4]));
		boolean flag = false;
		if (themeInfo != null) {
			flag = true;
			Object resultObjection=themeInfo.getData();
			if (resultObjection != null) {
				RankData rankData = (RankData) resultObjection;
				items = rankData.getRankTypes();
				results = rankData.getFirstItems();
				sumPage=rankData.getSumPage();
				((CategoryItem)items.get(0)).setSumPage(sumPage);
				paramMap.put(0, results);
				CategoryItem item=(CategoryItem) items.get(0);
				defaultText=item.getName();
				nodeId=item.getNodeId();
				templateType=item.getTemplateType();
			}
			
		}
		return flag;
	}

	@Override
	protected void showContent() {
		loader=new ExpandRankAdapter(this, items, paramMap, String.valueOf(AppConfig.screenWidth));
		expandableList.setAdapter(loader);
		expandableList.expandGroup(0);
		expandableList.setGroupIndicator(null);
		expandableList.setOnGroupExpandListener(new RankGroupExpandListener(this));
		expandableList.setOnChildClickListener(new RankChildClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the parent activity, so this activity must run inside one. getParent()
		// returns null otherwise.
		return getParent().onKeyDown(keyCode, event);
	}
}
