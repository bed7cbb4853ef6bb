/*
 * Shows a theme category page as a list. loadData fetches node data through ContentApi and keeps
 * the rank and category lists from the response. showList binds the rank list to a
 * ThemeCategoryAdapter. On resume it either refreshes the existing adapter or starts a load.
 */
package com.brinevik.android.activity;

import android.os.Bundle;

import com.brinevik.android.adapter.ThemeCategoryAdapter;
import com.brinevik.api.ContentApi;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.theme.ThemeCategoryListDto;

public class ThemeCategoryActivity extends TCategoryActivity {
	@Override
	protected void initViews(Bundle bundle) {

	}
	
	@Override
	protected void showList() {
		adapter = new ThemeCategoryAdapter(context, rankList);
		if (null != adapter) {
			listView.setAdapter(adapter);
		}

	}
	
	@Override
	protected boolean loadData(String... params) {
		ContentApi contentApi = new ContentApi(context, Integer
				.parseInt(params[0]));
		ApiResponse dto = contentApi.getNodeData(params[1],
				params[2], 1, 20);

		if (null != dto) {
			topicInfo = (ThemeCategoryListDto) dto.getData();
			if (null != topicInfo) {
				rankList = topicInfo.getRankList();
				categoryList = topicInfo.getCategoryList();
			
			}
		}
		return null != rankList;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// With params already present, only the adapter is refreshed; otherwise a load starts for
		// this node and template.
		if (null != params && params.size() > 0) {
			adapter.notifyDataSetChanged();
		} else {
			startLoadTask(String.valueOf(ChannelType.THEME.getId()),
					this.nodeId,
					this.templateType, String.valueOf(1),
					String.valueOf(10));
		}
	}
}
