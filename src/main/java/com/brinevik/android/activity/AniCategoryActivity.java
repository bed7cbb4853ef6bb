/*
 * Shows the animation categories as an expandable list whose groups load their first page on
 * demand. onLoadComplete stores the category types and puts the first group's items under key 0 in
 * itemsByGroup. onCategoriesReady then binds the adapter, expands group 0 and fetches another
 * group only while itemsByGroup has no entry for it.
 */
package com.brinevik.android.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.brinevik.android.adapter.CategoryAdapter;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.CategoryData;
import com.brinevik.model.dto.CategoryItem;

/**
 * 动漫分类
 */
public class AniCategoryActivity extends CategoryActivity {
	/** 分组已有数据、展开时不再加载；列表滚到最后一行时可加载下一页 */
	boolean isRefresh = false, refresh = false;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
	}
	
	@Override
	protected void onCategoriesReady() {
		adapter = new CategoryAdapter(context, categoryTypes, itemsByGroup,
				String.valueOf(AppConfig.defaultChannelId));
		listView.setAdapter(adapter);
		listView.expandGroup(0);
		listView.setGroupIndicator(null);

		listView.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Group 0 is filled by onLoadComplete, so only later groups fetch, using that
				// category's id and type with page 1 and 10 items.
				if (groupPosition > 0) {
					if (itemsByGroup.get(groupPosition) == null) {
						loadData(ChannelType.ANIMATION.toString(),
								((CategoryItem) categoryTypes
										.get(groupPosition)).getId(),
								((CategoryItem) categoryTypes
										.get(groupPosition)).getType(), "1", "10");
					} else {
						isRefresh = false;
					}
				}
			}

		});
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True only while the last row is on screen, e.g. 6 as the first visible index
				// plus 4 visible rows equals a total of 10.
				if (visibleItemCount + firstVisibleItem == totalItemCount) {
					refresh = true;
				} else {
					refresh = false;
				}
			}

		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onLoadComplete() {
		// 内容加载完毕后，取出分类类型及第一组内容
		Object obj = response.getData();
		// If the data is not CategoryData, categoryFirstItems keeps its previous value and is
		// still stored as group 0.
		if (obj instanceof CategoryData) {
			categoryTypes = ((CategoryData) obj).getCategoryTypes();
			categoryFirstItems = ((CategoryData) obj).getFirstItems();
		}
		itemsByGroup.put(0, categoryFirstItems);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// An existing adapter is only refreshed; a resume with no adapter starts the load for this
		// tab's node.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			loadData(ChannelType.ANIMATION.toString(), nodeId, templateType,
					String.valueOf(1), String.valueOf(10));
		}
	}
}
