/*
 * Shows a theme ranking screen as an expandable list whose groups are rank categories and whose
 * children are each category's first page of items. initContent picks the starting node and asks
 * loadData for it. The node comes either from the selected entry of the "rankType" list in the
 * intent or from nodeId and templateType as already set. parseData reads a RankResult into items
 * and results and records the selected category. showContent binds RankAdapter over items and
 * paramMap, expands group 0 and starts RankLoadThread. loadNodePage fills paramMap for one group
 * and posts message 1000 to handler.
 */
package com.brinevik.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brinevik.android.adapter.RankAdapter;
import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.PageResult;
import com.brinevik.model.dto.result.RankResult;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;

public class ThemeRankActivity  extends AbsThemeSecondNodeActivity{

	/**
	 * Page count from the last RankResult or node page read; it starts at 1.
	 */
	private int totalPages = 1;

	/**
	 * 加载默认数据
	 */
	@Override
	protected void initContent(Bundle savedInstanceState) {
		if (isDefault) {
			items = (ArrayList) intent
			.getSerializableExtra("rankType");
			if (items != null && items.size() > 0) {
				// 初始化选中的item id，和模板类型。
				for (int q = 0; q < items.size(); q++) {
					CategoryItem item = (CategoryItem) items
					.get(q);
					// 默认加载的数据， 需要走绑定数据的方法
					if (item.isSelected()) {
						nodeId = item.getId();
						templateType = item.getType();
						defaultText = item.getName();
						loadData(String.valueOf(ChannelType.THEME.getId()),
								nodeId, templateType, String.valueOf(1),
								String.valueOf(10));
						break;
					}
				}
			}
		} else {
			loadData(String.valueOf(ChannelType.THEME.getId()),nodeId, templateType,
					String.valueOf(1), String.valueOf(10));
		}
	}

	@Override
	public void onClick(View v) {
		
	}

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
	
	protected void loadNodePage(int groupPosition) {
		ContentApi model = new ContentApi(this,
				ChannelType.THEME.toString());
		try {
			// groupPosition indexes items. nodeId, templateType and defaultText switch to this
			// category before the fetch, even if the fetch then fails.
			CategoryItem item = (CategoryItem) items.get(groupPosition);
			nodeId = item.getId();
			templateType = item.getType();
			defaultText = item.getName();
			ApiResponse apiResponse = model.getNodeData(item.getId(),
					item.getType(), 1, 10);
			Logger.log("wlf3","titleName:"+defaultText+",nodeId:"+nodeId+",templateType"+templateType);
			PageResult pageResult = (PageResult) apiResponse
					.getData();
			ArrayList childList = pageResult
					.getItems();
			totalPages = pageResult.getTotalPages();
			// The page count is also stored on the category itself, so each group keeps its own
			// total.
			item.setSumPage(totalPages);
			Logger.log("TAG", "sumPage:" + totalPages);
			// 查询子部分成功后， 缓存数据。
			paramMap.put(groupPosition, childList);
			handler.sendEmptyMessage(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean parseData(String... params) {
		// params[0] must be a numeric channel id. Besides it only params[1] and params[2] are
		// read; page and size are fixed at 1 and 10.
		ContentApi model = new ContentApi(this.context, Integer
				.parseInt(params[0]));
		//取第二层栏目列表
		try {
			themeInfo = model.getNodeData(params[1], params[2],
					1, 10);
			if (themeInfo != null) {
				RankResult pageResult = (RankResult)themeInfo.getData();
				items = pageResult.getItems();
				results = pageResult.getItems();
				totalPages = pageResult.getTotalPages();
				if (items != null && items.size() > 0) {
					// 初始化选中的item id，和模板类型。
					for (int q = 0; q < items.size(); q++) {
						CategoryItem item = (CategoryItem) items
								.get(q);
						// There is no break here, so when several entries are selected the last
						// one sets nodeId. initContent stops at the first.
						if(item.isSelected())
						{
							//查找当前默认选中的第二层主题数据
							nodeId = item.getId();
							templateType = item.getType();
							defaultText = item.getName();
						}
					}
				}
				
			}   
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Success depends only on results being non-null, not on it holding any items.
		if(results != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected void showContent() {
		loader = new RankAdapter(this, items, paramMap,
				String.valueOf(AppConfig.rankTemplate));
		expandableList.setAdapter(loader);
		// Group 0 is expanded before the listeners are attached, so this first expansion does not
		// reach RankGroupExpandListener.
		expandableList.expandGroup(0);
		expandableList.setOnGroupExpandListener(new RankGroupExpandListener(this));
		expandableList.setOnChildClickListener(new RankChildClickListener(this));
		new RankLoadThread(this, new RankLoadHandler(this)).start();
	}

	@Override
	protected void showError() {
		
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
}
