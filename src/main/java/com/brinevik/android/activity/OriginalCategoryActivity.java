package com.brinevik.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.CategoryAdapter;
import com.brinevik.config.AppConfig;
import com.brinevik.enums.ChannelType;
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
		adapter = new CategoryAdapter(context, categoryTypes, dataMap,
				String.valueOf(AppConfig.screenWidth));
		expandableList.setAdapter(adapter);
		// Group 0 is expanded because onLoadFinished stores the first group's children under key 0
		// of dataMap.
		expandableList.expandGroup(0);
		expandableList.setGroupIndicator(null);
		expandableList
				.setOnGroupExpandListener(new CategoryGroupExpandListener(this));
		expandableList.setOnScrollListener(new CategoryScrollListener(this));
	}

	@Override
	protected void onLoadFinished() {
		// If the data is not a CategoryData, categoryTypes and dataList keep their previous
		// values, and whatever dataList holds (possibly null) is still stored as group 0.
		Object obj = categoryData.getData();
		if (obj instanceof CategoryData) {
			CategoryData data = (CategoryData) obj;
			categoryTypes = data.getTypes();
			dataList = data.getItems();
		}
		dataMap.put(0, dataList);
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
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			// A null adapter means nothing has been bound yet, so this requests page 1 with 10
			// items instead of refreshing.
			loadCategoryData(ChannelType.ORIGINAL.toString(), this.nodeId,
					this.templateType, String.valueOf(1), String.valueOf(10));
		}

	}

	/**
	 * Fetches the first 10 items of the group's node. It reports through the handler: 1000 when
	 * data was cached, 1001 when the list came back empty.
	 */
	private void loadPage(int groupPosition) {
		ContentApi api = new ContentApi(this.context,
				ChannelType.CARTOON.toString());
		String template_type = "";
		try {
			CategoryItem item = (CategoryItem) categoryTypes.get(groupPosition);
			ApiResponse response = api.getNodeItems(item
					.getNodeId(), item.getTemplateType(), 1, 10);
			dataList = (ArrayList<?>) response.getData();
			template_type = item.getTemplateType();
			if (dataList != null && dataList.size() > 0) {
				// item lists are wrapped in one more list before caching
				if (dataList.get(0) instanceof ItemInfo) {
					// The group's child list becomes one element that holds the whole item list.
					ArrayList<Object> tempList = new ArrayList<Object>();
					tempList.add(dataList);
					dataMap.put(groupPosition, tempList);
				} else {
					dataMap.put(groupPosition, dataList);
				}
				this.handler.sendEmptyMessage(1000);
			} else {
				this.handler.sendEmptyMessage(1001);
			}
		} catch (Exception e) {
			// template_type is still "" if the failure happened before it was read, so in that
			// case no message is sent.
			if (template_type.equals("20")) {
				this.handler.sendEmptyMessage(1001);
			}
			e.printStackTrace();
		}
	}
}
