package com.brinevik.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.CategoryAdapter;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.CategoryData;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.ItemInfo;

import java.util.ArrayList;

public class OriginalCategoryActivity extends AbsOriginalCategoryActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
	}

	@Override
	protected void bindData() {
		categoryAdapter = new CategoryAdapter(context, categoryTypes, paramMap,
				String.valueOf(AppConfig.screenWidth));
		categoryList.setAdapter(categoryAdapter);
		// Group 0 is expanded because onLoadFinished stores the first group's children under key 0
		// of paramMap.
		categoryList.expandGroup(0);
		categoryList.setGroupIndicator(null);
		categoryList
				.setOnGroupExpandListener(new CategoryGroupExpandListener(this));
		categoryList.setOnScrollListener(new CategoryScrollListener(this));
	}

	@Override
	protected void onLoadFinished() {
		// If the data is not a CategoryData, categoryTypes and firstItemList keep their previous
		// values, and whatever firstItemList holds (possibly null) is still stored as group 0.
		Object obj = categoryData.getData();
		if (obj instanceof CategoryData) {
			CategoryData data = (CategoryData) obj;
			categoryTypes = data.getCategoryTypes();
			firstItemList = data.getFirstItems();
		}
		paramMap.put(0, firstItemList);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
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

	@Override
	protected void onResume() {
		super.onResume();
		if (categoryAdapter != null) {
			categoryAdapter.notifyDataSetChanged();
		} else {
			// A null categoryAdapter means nothing has been bound yet, so this requests page 1 with 10
			// items instead of refreshing.
			loadCategoryData(ChannelType.ORIGINAL.toString(), this.nodeId,
					this.templateType, String.valueOf(1), String.valueOf(10));
		}

	}

	/**
	 * Fetches the first 10 items of the group's node. It reports through the handler: 1000 when
	 * data was cached, 1001 when the list came back empty.
	 */
	void loadPage(int groupPosition) {
		ContentApi api = new ContentApi(this.context,
				ChannelType.ORIGINAL.toString());
		String template_type = "";
		try {
			CategoryItem item = (CategoryItem) categoryTypes.get(groupPosition);
			ApiResponse response = api.getNodeItems(item
					.getNodeId(), item.getTemplateType(), 1, 10);
			firstItemList = (ArrayList<?>) response.getData();
			template_type = item.getTemplateType();
			if (firstItemList != null && firstItemList.size() > 0) {
				// item lists are wrapped in one more list before caching
				if (firstItemList.get(0) instanceof ItemInfo) {
					// The group's child list becomes one element that holds the whole item list.
					ArrayList<Object> tempList = new ArrayList<Object>();
					tempList.add(firstItemList);
					paramMap.put(groupPosition, tempList);
				} else {
					paramMap.put(groupPosition, firstItemList);
				}
				this.handler.sendEmptyMessage(OriginalCategoryHandler.MSG_GROUP_LOADED);
			} else {
				this.handler.sendEmptyMessage(OriginalCategoryHandler.MSG_GROUP_EMPTY);
			}
		} catch (Exception e) {
			// template_type is still "" if the failure happened before it was read, so in that
			// case no message is sent.
			if (template_type.equals("20")) {
				this.handler.sendEmptyMessage(OriginalCategoryHandler.MSG_GROUP_EMPTY);
			}
			e.printStackTrace();
		}
	}
}
