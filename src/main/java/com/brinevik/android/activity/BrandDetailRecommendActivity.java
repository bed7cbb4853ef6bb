/*
 * Shows a brand's recommended content as expandable category groups. getTitleText reads the brand
 * id and name from the intent. parseData fetches that brand's category groups through BrandApi.
 * showContent binds them to the expandable list and opens every group flagged default. The back
 * key closes the screen.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.brinevik.api.BrandRepository;
import com.brinevik.api.impl.BrandApi;
import com.brinevik.android.R;
import com.brinevik.android.adapter.BrandRecommendAdapter;
import com.brinevik.android.menu.MenuHandler;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.brand.CategoryGroup;

import java.util.ArrayList;

/**
 * 品牌推荐
 */
public class BrandDetailRecommendActivity extends AbsThemeSecondNodeActivity {
	String brandId;
	private String brandName;
	/**
	 * Created in getTitleText, and again in parseData if still null.
	 */
	BrandRepository brandApi;
	ArrayList groups;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detail, menu);
		return true;
	}

	/*
	 * 组件点击事件
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		loadData(); // 加载数据
	}

	@Override
	protected boolean parseData(String... params) {
		boolean res = false;
		try {
			if (brandApi == null) {
				brandApi = new BrandApi(context);
			}
			// res becomes true once the call returns, even if it returns null; only an exception
			// leaves it false.
			groups = brandApi.getCategoryGroups(brandId);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	protected void showContent() {
		adapter = new BrandRecommendAdapter(context, brandId, brandName, groups,
				paramMap, ChannelType.BRAND.toString());
		this.expandableList.setAdapter(adapter);
		// The listener is set before the default groups are expanded below, so expanding a default
		// group other than the first also calls loadChildren.
		this.expandableList.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition > 0) { // 从第一页开始获取
					loadChildren(groupPosition, 1);
				}
			}
		});

		// 展开默认的分组
		for (int i = 0; i < groups.size(); i++) {
			CategoryGroup categoryGroup = (CategoryGroup) groups.get(i);
			if (categoryGroup.isDefault()) {
				expandableList.expandGroup(i);
				Logger.log("zl2", "default expand");
			}
		}
	}

	@Override
	protected void showError() {
	}

	@Override
	protected boolean hasHeader() {
		return false;
	}

	@Override
	protected String getTitleText() {
		Intent intent = getIntent();
		brandId = intent.getStringExtra("brandId");
		brandName = intent.getStringExtra("brandName");
		brandApi = new BrandApi(context);
		return brandName;
	}

	@Override
	protected boolean hasTitle() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		MenuHandler.handle(this, item);
		// Any menu item is reported as handled.
		return true;
	}

	/*
	 * 加载分组下的数据
	 */
	private void loadChildren(int groupPosition, int page) {
		final int groupPos = groupPosition;
		final int pageNum = page;

		Logger.log("zl", "loadChildrenOfExpandableListView groupPosition:"
				+ groupPos + " &itemCount:" + pageNum);
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start(); // 启动加载过程
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen; every other key returns false without reaching the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}
}
