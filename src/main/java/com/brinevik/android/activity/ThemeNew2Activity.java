/*
 * Shows a theme channel screen with a brand gallery on top and a list of items for one category.
 * showEmptyState reads the base class's result as a GroupResult. It copies the brands into
 * recommendHot and the categories into recommendTypes, then calls bindGroupList. bindGroupList
 * fills the gallery and starts a ChildLoadRunnable thread for the first category flagged selected.
 * loadChildren fetches the first page of a category into cache and signals themeHandler with
 * message 1000. bindThemeList builds the list adapter from cache and defaultPage, and onResume
 * either refreshes that adapter or starts a fresh load.
 */
package com.brinevik.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.android.adapter.GalleryAdapter;
import com.brinevik.android.adapter.ThemeRecommendAdapter;
import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.BrandItem;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.PageResult;
import com.brinevik.model.dto.result.GroupResult;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ToastUtil;

import java.util.ArrayList;

public class ThemeNew2Activity extends Recommend2Activity {

	/**
	 * Handler bound to this activity. loadChildren posts message 1000 to it after a successful
	 * fetch and after any exception.
	 */
	protected Handler themeHandler = new ThemeHandler(this);

	View view = null;
	/**
	 * Id, template type and name of the category last given to loadChildren. They are set as soon
	 * as the category is read, before the fetch, so they change even when the fetch fails.
	 */
	String groupNodeId="";
	String groupTemplateType="";
	String titleName = "";

	// 加载指定分组的子数据
	protected void loadChildren(int groupPosition) {
		Logger.log("TAG",
				" loadChildrenOfExpandableListView start---------------groupPosition"
						+ groupPosition);
		ContentApi model = new ContentApi(this,
				ChannelType.THEME.toString());
		try {
			// groupPosition must index recommendTypes. Any exception, including a bad index, is
			// printed and message 1000 is still sent so the handler can finish the load.
			CategoryItem item = (CategoryItem) this.recommendTypes.get(groupPosition);
			titleName = item.getName();
			groupNodeId = item.getId();
			groupTemplateType = item.getType();
			// The request is always page 1 with 10 items. defaultPage keeps the total page count,
			// which bindThemeList later hands to ThemeRecommendAdapter.
			ApiResponse apiResponse = model.getNodeData(item.getId(),
					item.getType(), 1, 10);
			// A null response leaves cache unchanged and sends no message.
			if (apiResponse != null) {
				PageResult pageResult = (PageResult) apiResponse.getData();
				ArrayList childList = pageResult.getItems();
				defaultPage = pageResult.getTotalPages();
				Logger.log("TAG", "sumPage:" + defaultPage);
				cache.put(groupPosition, childList);
				themeHandler.sendEmptyMessage(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			themeHandler.sendEmptyMessage(1000);
		}
	}
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
	}

	@Override
	protected void showEmptyState() {
		Logger.log("TAG", " resetParams start---------------");
		// The cast requires result to hold a GroupResult. Its brands feed the gallery and its
		// categories decide which child list gets loaded.
		GroupResult content = (GroupResult) result.getData();
		recommendHot = content.getBrands();
		recommendTypes = content.getCategories();
		System.out.println("groupList--------->"+(recommendTypes == null ? "null" : String.valueOf(recommendTypes.size())));
		Logger.log("TAG", " resetParams end---------------groupList==null:"
				+ (recommendTypes == null ? "true" : "false"));
		bindGroupList();
	}
	
	// 绑定列表数据 
	protected void bindGroupList() {
		if (recommendHot != null && recommendHot.size() > 0) {
			secondaryAdapter = new GalleryAdapter(context,recommendHot);
			gallery.setAdapter(secondaryAdapter);
			// 打开时默认选中的图片
			if (recommendHot != null) {
				int tempSize = recommendHot.size();
				if (tempSize > 0) {
					int newIndex = 0;
					//如果图片数大于3，默认选中下标为3的图片
					if(tempSize > 3)
					{
						newIndex = 3;
					}
					// With 5 brands, newIndex is 3 and the gallery starts at 3 + 5 * 500 = 2503,
					// exactly 500 rounds of the list plus index 3. With 2 brands it starts at 0 +
					// 2 * 500 = 1000.
					recommendText.setText(((BrandItem) recommendHot.get(newIndex)).getName());
					// 设定初始化选中项， 需要两个的乘积，保证可以倒滚，但是这个值要比较大。
					// 如果出现问题，可以将这个值设大点
					gallery.setSelection(newIndex + tempSize * 500);
				}
			}
			gallery.setOnItemSelectedListener(new GroupSelectListener(this));
			gallery.setOnItemClickListener(new GroupClickListener(this)); 
		} else {
			// The toast appears when no brands arrived, but the category loading below still runs.
			ToastUtil.show(context, getString(R.string.toast_loaddata_fault));
		}

		Logger.log("TAG", "setAdapter  sumPage:" + defaultPage);

		if (recommendTypes != null && recommendTypes.size() > 0) {

			// 根据选中的node分类id加载数据
			for (int i = 0; i < recommendTypes.size(); i++) {
				CategoryItem item = (CategoryItem) recommendTypes.get(i);
				//查找当前默认选中的主题数据
				if (item.isSelected()) {
					showLoading();
					// 加载主内容图片
					ChildLoadRunnable childLoadRunnable = new ChildLoadRunnable(this,i);
					new Thread(childLoadRunnable).start();
					break;
				}
			}
		}
	}
	
	// 绑定专题列表
	public void bindThemeList() {
		if (cache != null && cache.size() > 0) {
			// 对Lisview中的数据进行绑定
			String showType = String.valueOf(AppConfig.galleryTemplate);
			// The gallery template setting is passed as the display type string alongside the
			// cached lists and page count.
			listAdapter = new ThemeRecommendAdapter(this, cache , showType ,defaultPage); 
			if(listAdapter != null){
				listView.setAdapter(listAdapter);
			}
			listView.setOnItemClickListener(new ThemeItemClickListener(this));
			
		} else {
			ToastUtil.show(context, getString(R.string.toast_loaddata_fault));
		}
	}

		@Override
		protected void onResume() {
			super.onResume();
			// 当存在数据时，点击返回键时，不会执行放法，达到保持页面状态
			if (cache != null && cache.size() > 0 && listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			} else {
				loadData(ChannelType.THEME.toString(), nodeId,
						templateType, String.valueOf(1), String.valueOf(10));
			}
		}
		
	
}
