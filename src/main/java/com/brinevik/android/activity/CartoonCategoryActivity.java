/*
 * Specializes CategoryActivity for the cartoon channel. onLoadComplete copies the category types
 * and first-group items from a CategoryData response. onCategoriesReady binds them to the
 * expandable list, with the first group open and accordion-style expansion. Non-default tabs
 * request their own data in onResume, page 1 with ten items, while the default tab does not load
 * here.
 */
package com.brinevik.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.brinevik.android.adapter.CategoryAdapter;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.CategoryData;
import com.brinevik.framwork.util.Logger;

/**
 * 漫画分类
 */
public class CartoonCategoryActivity extends CategoryActivity {

	@Override
	protected void initView(Bundle savedInstanceState) {
	}
	
	@Override
	protected void onCategoriesReady() {
		adapter = new CategoryAdapter(context, categoryTypes, itemsByGroup, String.valueOf(AppConfig.cartoonChannelId));
		listView.setAdapter(adapter);
		// 展开列表
		listView.expandGroup(0);
		// 把列表上的箭头去掉
		listView.setGroupIndicator(null);
		listView.setOnGroupExpandListener(new OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {

				//手风琴效果
				for(int i=0; i< itemsByGroup.size(); i++){
					// Expanding group 2 of 4 collapses groups 0, 1 and 3, so only the expanded
					// group stays open.
					if(i!= groupPosition){
						listView.collapseGroup(i);
					}
				}
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

	}
	
	@Override
	protected void onLoadComplete() {
		/* 默认处理逻辑 */
		Object obj = response.getData();
		if (obj instanceof CategoryData) {
			CategoryData categoryData = (CategoryData) obj;
			categoryTypes = categoryData.getCategoryTypes();
			categoryFirstItems = categoryData.getFirstItems();
		}

		// Group 0 always receives the first items. If the payload is not CategoryData, the earlier
		// categoryFirstItems value is stored.
		itemsByGroup.put(0, categoryFirstItems);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 1 gives the progress dialog; any other id gives null.
		case 1:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("数据加载中，请稍候...");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			break;
		default:
			break;
		}
		return dialog;
	}
	
	/*
	 * 增量显示
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so a non-default tab loads page 1 again each time it returns to
		// the front.
		if(!isDefault){
			loadData(
					ChannelType.CARTOON.toString(), 
					nodeId,
					templateType,
					String.valueOf(1),
					String.valueOf(10)
					);	
			Logger.log("my3", "end msg");
		}

	}
}
