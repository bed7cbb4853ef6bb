/*
 * Shows the cartoon channel's recommendation page: a gallery of hot items above an expandable list
 * of recommended categories. showEmptyState takes the CategoryResult from result, stores the hot
 * items and category list, and calls setupViews. setupViews fills the gallery and starts a
 * CartoonChildrenLoader thread for the first expanded category. loadChildren fetches one
 * category's first page, stores its items in cache under the group position, and signals uiHandler
 * with 1000 on success or 1001 on failure. onResume redraws from the cache when it holds data and
 * otherwise requests the node again.
 */
package com.brinevik.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.brinevik.android.adapter.GalleryAdapter;
import com.brinevik.android.adapter.RecommendAdapter;
import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.BrandItem;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.CategoryResult;
import com.brinevik.model.dto.PageResult;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.NetworkUtil;

import java.util.ArrayList;

/**
 * 卡通 推荐页面
 */
public class CartoonRecommendActivity extends RecommendActivity {

	protected Handler uiHandler = new CartoonRecommendHandler(this);

	View loadingView = null;
	
	/**
	 * Record the category most recently passed to loadChildren, set before its request is made.
	 */
	String groupId = "";// 列表的id
	String groupType = "";// 列表的类型
	String groupName = "";// 列表的名称

	/**
	 * Blocks until ContentApi returns page 1 (10 items) of the category at groupPosition. A null
	 * response sends 1001 directly. Data that is not a PageResult, or a null page, also ends in
	 * 1001, through the catch block.
	 */
	protected void loadChildren(int groupPosition) {
		Logger.log("TAG", " loadChildrenOfExpandableListView start---------------groupPosition"+ groupPosition);
		ContentApi contentApi = new ContentApi(this, ChannelType.CARTOON.toString());
		try {
			CategoryItem category = (CategoryItem) recommendTypes.get(groupPosition);
			groupName = category.getName();
			groupId = category.getId();
			groupType = category.getType();
			
			ApiResponse apiResponse = contentApi.getNodeData(category.getId(), category.getType(), 1, 10);
			if (null != apiResponse) {

				PageResult pageResult = (PageResult) apiResponse.getData();
				ArrayList childrenToAdd = pageResult.getItems();
				//设置最大页
				defaultPage = pageResult.getTotalPages();
				Logger.log("TAG", "sumPage:" + defaultPage);
				// The items go into cache before the message is sent, so whatever handles 1000
				// already finds them there.
				cache.put(groupPosition,childrenToAdd);
				uiHandler.sendEmptyMessage(1000);
			} else {

				uiHandler.sendEmptyMessage(1001);
			}

		} catch (Exception e) {
			uiHandler.sendEmptyMessage(1001);
			e.printStackTrace();
		}

	}

	@Override
	protected void initContent(Bundle savedInstanceState) {

		Logger.log("test2",
				"networkType:" + NetworkUtil.getNetworkType(CartoonRecommendActivity.this));
		
	}

	protected void setupViews() {

		secondaryAdapter = new GalleryAdapter(context, recommendHot);
		gallery.setAdapter(secondaryAdapter);
		if (recommendHot != null) {
			int current = 0;
			int size = recommendHot.size();
			// An empty hot list skips both the caption and the selection. The selection is 500
			// times the list size plus the caption's index. With 5 items the caption shows item 3
			// and the selection is 2503; with 2 items it shows item 0 and the selection is 1000.
			if (size > 0) {
				int position = 0;
				if (size > 3) {
					position = 3;
					current = 500 * size + 3;
				} else {
					position = 0;
					current = 500 * size;
				}
				recommendText.setText(((BrandItem) recommendHot.get(position))
						.getName());
				gallery.setSelection(current);
			}
		}

		gallery.setOnItemSelectedListener(new CartoonGallerySelectedListener(this));

		gallery.setOnItemClickListener(new CartoonGalleryClickListener(this));

		Logger.log("TAG", "setAdapter  sumPage:"+defaultPage);
		if (recommendTypes != null && recommendTypes.size() > 0) {
			int i = 0;
			// Only the first expanded category starts a load, because break ends the scan. i
			// tracks its position since the for-each gives no index.
			for (CategoryItem categoryItem : (ArrayList<CategoryItem>) recommendTypes) {

				if (categoryItem.isExpanded()) {
					showLoading();

					new Thread(new CartoonChildrenLoader(this, i)).start();

					break;
				}

				i++;

			}
		}

	}
	

	public void setupExpandableList() {
		adapter = new RecommendAdapter(CartoonRecommendActivity.this, cache, String.valueOf(AppConfig.fromWhere),defaultPage);
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		listView.setItemsCanFocus(true);
		listView.setOnItemClickListener(new CartoonRecommendItemClickListener(this));

	}

	@Override
	protected void showEmptyState() {
		// Replaces any earlier hot items and categories with those in result, then rebuilds the
		// views.
		CategoryResult categoryResult = (CategoryResult) result.getData();
		recommendHot = categoryResult.getRecommendHot();
		recommendTypes = categoryResult.getRecommendTypes();
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With cached children and an adapter, only a redraw is needed. Otherwise page 1 with 10
		// items of nodeId is requested for the cartoon channel.
		if (cache != null && cache.size() > 0 && adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			loadData(ChannelType.CARTOON.toString(), nodeId, templateType,
					String.valueOf(1), String.valueOf(10));
		}
	}

	

}
