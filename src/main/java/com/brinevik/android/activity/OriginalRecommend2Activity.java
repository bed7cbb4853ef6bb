/*
 * Builds a recommendation screen on RecommendActivity: a looping gallery of hot brand items and a
 * list of items for the selected category. showEmptyState reads the CategoryResult in result and
 * calls setupViews. setupViews binds the gallery and starts a ChildLoader thread for the first
 * category marked selected. loadChildren fills cache by group position and signals
 * childrenHandler. onResume redraws the list when cache already holds data, and otherwise requests
 * the node's first page of ten again.
 */
package com.brinevik.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.GalleryAdapter;
import com.brinevik.android.adapter.RecommendAdapter;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.BrandItem;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.CategoryResult;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;

public class OriginalRecommend2Activity extends RecommendActivity {

	protected Handler childrenHandler = new ChildrenHandler(this);

	View view = null;
	String groupNodeId = "";
	String groupTemplateType = "";
	String groupTitle = "";

	@Override
	protected void initContent(Bundle savedInstanceState) {
	}

	protected void setupViews() {
		if (recommendHot != null && recommendHot.size() > 0) {
			secondaryAdapter = new GalleryAdapter(context, recommendHot);
			gallery.setAdapter(secondaryAdapter);
			if (recommendHot != null) {
				int len = recommendHot.size();
				if (len > 0) {
					// With more than three items the gallery starts on index 3, otherwise on index
					// 0. For example, with len 10 it shows the name of item 3 and selects position
					// 3 + 10 * 500 = 5003.
					int offset = len > 3 ? 3 : 0;
					recommendText.setText(((BrandItem) recommendHot.get(offset)).getName());
					// start far into the list so the gallery can scroll both ways
					gallery.setSelection(offset + len * 500);
				}
			}
			gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(
					this));

			gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		}

		Logger.debug("TAG", "setAdapter  sumPage:" + defaultPage);
		if (recommendTypes == null || recommendTypes.size() <= 0) {
			return;
		} else {
			// index tracks the position in recommendTypes, so ChildLoader gets the position of the
			// first selected item. If no item is selected, no load starts and the loading
			// indicator is not shown.
			int index = 0;
			for (Object obj : recommendTypes) {
				CategoryItem item = (CategoryItem) obj;
				if (item.isSelected()) {
					showLoading();
					new Thread(new ChildLoader(this, index)).start();
					break;
				}
				index++;
			}

		}
	}

	public void setupListView() {
		// defaultPage is passed in when the adapter is built, so the adapter gets the page count
		// as it stands when setupListView runs.
		adapter = new RecommendAdapter(this, cache,
				String.valueOf(AppConfig.screenWidth), defaultPage);
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
	}

	/**
	 * Runs on the ChildLoader thread and reports through childrenHandler with 1000 or 1001. A null
	 * pageResult throws and is caught as 1001. defaultPage always ends up with the most recently
	 * loaded group's page count.
	 */
	protected void loadChildren(int groupPosition) {
		Logger.debug("TAG", " loadChildrenOfExpandableListView start---------------"
				+ "groupPosition" + groupPosition);
		ContentApi api = new ContentApi(this,
				ChannelType.ORIGINAL.toString());
		try {
			CategoryItem item = (CategoryItem) this.recommendTypes
					.get(groupPosition);

			// These fields are set before the request, so they describe the last group attempted
			// even when that request fails.
			groupTitle = item.getName();
			groupNodeId = item.getNodeId();
			groupTemplateType = item.getTemplateType();
			ApiResponse response = api.getNodeData(item.getNodeId(),
					item.getTemplateType(), 1, 10);
			if (response != null) {
				PageResult pageResult = (PageResult) response.getData();
				ArrayList subItems = pageResult.getItems();
				defaultPage = pageResult.getTotalPages();
				Logger.debug("TAG", "sumPage:" + defaultPage);
				// cache is keyed by group position. The same map backs the RecommendAdapter
				// created in setupListView.
				cache.put(groupPosition, subItems);
				this.childrenHandler.sendEmptyMessage(1000);
			} else {
				this.childrenHandler.sendEmptyMessage(1001);
			}
		} catch (Exception e) {
			this.childrenHandler.sendEmptyMessage(1001);
			e.printStackTrace();
		}
	}

	@Override
	protected void showEmptyState() {
		Logger.debug("TAG", " resetParams start---------------");
		// result's data must be a CategoryResult. Any other type throws ClassCastException here,
		// and null data throws at the next line.
		CategoryResult categoryResult = (CategoryResult) result.getData();
		recommendHot = categoryResult.getRecommendHot();
		recommendTypes = categoryResult.getRecommendTypes();
		// Prints null instead of a size when recommendTypes is null.
		System.out.println("groupList--------->"
				+ (recommendTypes == null ? "null" : recommendTypes.size()));
		Logger.debug("TAG", " resetParams end---------------"
				+ "groupList==null:" + (recommendTypes == null ? "true"
					: "false"));
		setupViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes this activity directly and consumes the key. Every other key gets the
			// superclass handling.
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty cache means a category has already loaded, so only the list is redrawn.
		if (cache != null && cache.size() > 0) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			loadData(ChannelType.ORIGINAL.toString(), this.nodeId,
					this.templateType, String.valueOf(1), String.valueOf(10));
		}
	}
}
