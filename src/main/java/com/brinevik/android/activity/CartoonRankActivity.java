/*
 * Specializes RankActivity for the cartoon channel. loadNodes fetches a node's rank data and
 * stores the rank types, first-group items and rank info. It also takes the first rank type's name
 * and subtitle for the title fields. loadContent binds the data to the expandable list, with the
 * first group open and accordion-style expansion. Non-default tabs load in initContent, and
 * onResume either refreshes the existing adapter or starts a load.
 */
package com.brinevik.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.GridView;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.RankAdapter;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.RankData;
import com.brinevik.framwork.util.Logger;

/**
 * 某个组件或节点下的排行
 */
public class CartoonRankActivity extends RankActivity {
	/** 排行说明（服务端 RankData.rankInfo） */
	String rankInfo;

	
	//漫画可以在tab中传递进来当前页面的名字
	String rankTitle = "";
	//副标题
	String rankSubtitle = "";
	//根据名字去寻找
	String rankFirstItemName = "";
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
		if(!isDefault){
			loadData(
					ChannelType.CARTOON.toString(), 
					nodeId,
					templateType,
					String.valueOf(1),
					String.valueOf(10)
					);
		}
	}
	
	@Override
	protected boolean loadNodes(String... params) {
		// The params are channel type, node id, template type, page index and page size, in the
		// order the loadData calls here pass them; the last two must parse as integers.
		boolean postResult = false;
		ContentApi api = new ContentApi(context, params[0]);
		
		pageResult = api.getNodeData(params[1],params[2],Integer.parseInt(params[3]),Integer.parseInt(params[4]));
		if (pageResult != null) {
			// True whenever a response arrives, even when its data is null and nothing was stored.
			postResult = true;
			// 要弄回来的归类
			RankData cateDto = (RankData) pageResult.getData();
			
			if(null != cateDto){
				rankTypes = cateDto.getRankTypes();
				firstItems = cateDto.getFirstItems();
				rankInfo = cateDto.getRankInfo();
				
				itemsByGroup.put(0, firstItems);
				// An empty rankTypes list makes get(0) throw out of this method, since nothing
				// here catches it.
				CategoryItem value = (CategoryItem)rankTypes.get(0);
				rankFirstItemName = value.getName();
				rankTitle = value.getName();
				rankSubtitle = value.getSubtitle();
			}
		}
		return postResult;
	}
	
	@Override
	protected void loadContent() {
		adapter = new RankAdapter(context, rankTypes, itemsByGroup, String.valueOf(AppConfig.cartoonChannelId));
		rankListView.setAdapter(adapter);
		// 展开列表
		rankListView.expandGroup(0);
		// 把列表上的箭头去掉
		rankListView.setGroupIndicator(null);
		rankListView.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

				// 手风琴效果
				for (int i = 0; i < itemsByGroup.size(); i++) {
					if (i != groupPosition) {
						rankListView.collapseGroup(i);
					}
				}
			}
		});

		rankListView.setOnChildClickListener(new OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int group, int child, long id) {
				
				// The view found here is only logged; returning false leaves the click to the
				// list's default handling.
				GridView otherView = (GridView) parent.getChildAt(child);
				if(null != otherView){
					Logger.log("rank", "id_otherView============[" + id + "]child===[" +child + "]group===["+group + "]");
				}
				return false;
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		// Until loadContent has built the adapter, each resume starts a load. This is also where
		// the default tab, skipped in initContent, gets its data.
		if(null != adapter){
			adapter.notifyDataSetChanged();
		}else{
			loadData(
					ChannelType.CARTOON.toString(), 
					nodeId,
					templateType,
					String.valueOf(1),
					String.valueOf(10)
					);
		}
		
		super.onResume();
	}
	
}
