/*
 * Builds the two-group expandable list for a cartoon topic. bindGroups reads the DetailInfo from
 * result and puts a single EmptyItem row in group 0. When the detail lists exactly two entries,
 * bindGroups also fetches the second entry's first page and makes it group 1. bindAdapter then
 * binds children and childMap to a TopicsListAdapter and expands the groups that exist.
 */
package com.brinevik.android.activity;

import com.brinevik.android.adapter.TopicsListAdapter;
import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.DetailInfo;
import com.brinevik.model.dto.EmptyItem;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;

public class CartoonTopicsListActivity extends TopicsListActivity{
	
	
	String groupId = "";// 列表的id
	String groupType = "";// 列表的类型
	String groupName = "";// 列表的名称
	
	@Override
	protected void bindGroups() {

		detail = (DetailInfo) result.getData();
		if (detail != null) {
			children = detail.getList();
			// currentPage first takes the detail's page count; a successful group 1 fetch below
			// replaces it with that page's total pages.
			currentPage = detail.getPageCount();
			if (children != null) {
				EmptyItem topicItem;

				topicItem = new EmptyItem();
				ArrayList firstList = new ArrayList();
				firstList.add(topicItem);
				childMap.put(0, firstList);
			}
		}
		
		
		if(children!=null && children.size()==2){
			// The request goes through the animation channel and blocks until it returns. A null
			// response, or data that is not a PageResult, lands in the catch block.
			ContentApi contentApi = new ContentApi(context,ChannelType.ANIMATION.toString());
			try {
				CategoryItem category = (CategoryItem)children.get(1);
				groupName = category.getName();
				groupId = category.getId();
				groupType = category.getType();
				
				ApiResponse apiResponse = contentApi.getNodeData(category.getId(),category.getType(),1,10);
				PageResult pageResult = (PageResult)apiResponse.getData();
				groups = pageResult.getItems();
				currentPage = pageResult.getTotalPages();
				// A null item list is replaced by one EmptyItem so that group 1 still shows a row.
				if(groups==null){
					EmptyItem topicItem = new EmptyItem();
					groups = new ArrayList();
					groups.add(topicItem);
				}
			}catch (Exception e) {
				e.printStackTrace();
				groups = new ArrayList();
				groups.add(new EmptyItem());
			}
			// When the request throws, group 1 holds a single EmptyItem row.
			childMap.put(1, groups);
		}
	}

	@Override
	protected void bindAdapter() {
		adapter = new TopicsListAdapter(context, children, childMap, String.valueOf(AppConfig.fromWhere));
		expandableListView.setAdapter(adapter);
		// Group 0 is always expanded; group 1 is expanded only when bindGroups filled it.
		expandableListView.expandGroup(0);
		if(children!=null && children.size()==2){
			expandableListView.expandGroup(1);
		}
		expandableListView.setOnGroupExpandListener(new CartoonTopicsGroupExpandListener(this));
		expandableListView.setOnChildClickListener(new CartoonTopicsChildClickListener(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
    }
	
	
	
}
