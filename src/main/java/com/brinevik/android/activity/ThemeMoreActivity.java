/*
 * Supplies a paged "more" list for the theme channel on top of AbsMoreInfoActivity. getTitleText
 * reads the page count, template type, type id and title from the intent. loadPageData then
 * fetches 10 items per page through ContentApi and refreshes sumPage, which getTotalPageCount
 * reports back to the base class.
 */
package com.brinevik.android.activity;

import android.widget.AdapterView;

import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.adapter.ThemeMoreAdapter;
import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;

public class ThemeMoreActivity extends AbsMoreInfoActivity {
	ArrayList items;
	private ApiResponse response = null;
	private int sumPage = 1;
	private String titleName = "";
	String templateType;
	String typeId;

	@Override
	protected ArrayList loadPageData(int targetPage) {
		Logger.debug("wfl", "template_type:" + templateType + ",typeId:" + typeId);
		ContentApi api = new ContentApi(this, ChannelType.THEME.getId());
		ApiResponse dto;
		items = null;
		try {
			dto = api.getNodeData(typeId,
					templateType, targetPage, 10);

			if (null != dto) {
				PageResult themeList = (PageResult) dto.getData();
				if (null != themeList) {
					items = themeList.getItems();// 专题分页信息
					sumPage = themeList.getTotalPages();// 专题总页数
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items == null ? null : items;
	}

	@Override
	protected boolean hasTitle() {
		return true;
	}

	@Override
	protected String getTitleText() {
		// The intent extras are read here, so templateType and typeId stay null until the base
		// class has asked for the title.
		sumPage = getIntent().getIntExtra("sumPage", 1);
		templateType = getIntent().getStringExtra("template_type");
		typeId = getIntent().getStringExtra("typeId");
		titleName = getIntent().getStringExtra("titleName");
		return titleName;
	}

	@Override
	protected int getTotalPageCount() {
		Logger.debug("aaaaa", "sumPage:" + sumPage);
		return sumPage;
	}

	@Override
	protected BaseItemAdapter buildAdapter(ArrayList items) {
		// The adapter receives AppConfig.channelId as a string alongside the items.
		return new ThemeMoreAdapter(ThemeMoreActivity.this, items,String.valueOf(AppConfig.channelId));
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return new ThemeMoreItemClickListener(this);
	}
}
