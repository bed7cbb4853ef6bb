/*
 * Shows animation recommendations as a gallery of hot items above a list of the default recommend
 * group's items. showEmptyState reads the recommend types and hot items from the loaded result and
 * calls initGallery. initGallery starts a background thread that runs loadPage for the first group
 * flagged default. loadPage fetches that group's first page and posts the items to pageHandler. On
 * the main thread, pageHandler stores them in cache under the group index and rebuilds the list
 * adapter. Taps on gallery or list items open the comic info page.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Toast;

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
import com.brinevik.model.dto.RecommendItem;

/**
 * 动漫推荐
 */
public class AniRecommendActivity extends RecommendActivity {
	/** 当前页、是否在加载下一页、当前选中的推荐分组（cache 的键） */
	int page = 1, selectedTab = 0;
	boolean refresh = false;
	String selectedNodeId = "";
	String nodeType = "";
	String nodeTitle = "";
	/**
	 * Message 1000 carries the group index in arg1 and the item list in obj, while 1001 reports a
	 * failed or empty fetch. The handler is created on the activity's thread, so messages are
	 * handled there and not on the loader thread.
	 */
	protected Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Only the latest group stays in cache, and list clicks read it back through
				// cache.get(selectedTab).
				cache.clear();
				cache.put(msg.arg1, (ArrayList<Object>) msg.obj);
				selectedTab = msg.arg1;
				page = 1;
				refresh = false;
				hideLoading();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}
				// A new adapter is built because the constructor takes defaultPage as a value, and
				// loadPage has just updated it.
				adapter = new RecommendAdapter(
						AniRecommendActivity.this,
						cache,
						String.valueOf(AppConfig.defaultChannelId), defaultPage);
				listView.setAdapter(adapter);
				break;
			case 1001:
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				hideLoading();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on a worker thread. Any exception, such as a bad index or a null result, ends in
	 * message 1001.
	 */
	protected void loadPage(final int selected) {
		ContentApi api = new ContentApi(AniRecommendActivity.this,
				ChannelType.ANIMATION.toString());
		ApiResponse result;
		try {
			CategoryItem c = (CategoryItem) recommendTypes.get(selected);
			nodeTitle = c.getName();
			selectedNodeId = c.getId();
			nodeType = c.getType();
			result = api.getNodeData(c.getId(), c.getType(), 1, 10);
			PageResult resultPage = (PageResult) result.getData();
			ArrayList<Object> items = resultPage.getItems();
			if (items != null) {
				// defaultPage takes the total page count, which the next adapter receives.
				defaultPage = resultPage.getTotalPages();
				Logger.log("TAG", "sumPage:" + defaultPage);
				// The main thread replaces cache with the selected group's items.
				pageHandler.obtainMessage(1000, selected, 0, items).sendToTarget();
			} else {
				pageHandler.sendEmptyMessage(1001);
			}
		} catch (Exception e) {
			pageHandler.sendEmptyMessage(1001);
			e.printStackTrace();
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		initList();
	}

	protected void initGallery() {
		secondaryAdapter = new GalleryAdapter(context, recommendHot);
		gallery.setAdapter(secondaryAdapter);

		// set initial position
		if (recommendHot != null) {
			int len = recommendHot.size();
			if (len > 0) {
				int position = 0;
				// With more than three hot items the gallery starts on the fourth.
				if (len > 3)
					position = 3;
				recommendText.setText(((BrandItem) recommendHot.get(position))
						.getName());
				// Starting far from position 0 leaves room to scroll back, and the modulo in the
				// listeners maps the position to the same item, e.g. 5 items: 3 + 5*500 = 2503,
				// and 2503 % 5 = 3.
				int large = position + len * 500;
				gallery.setSelection(large);
			}
		}

		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions run past the list size, so they are reduced with modulo before
				// indexing.
				int left = position % recommendHot.size();
				recommendText.setText(((BrandItem) recommendHot.get(left))
						.getName());
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				int left = position % recommendHot.size();

				Intent intent = new Intent(AniRecommendActivity.this,
						ComicInfoActivity.class);
				intent.putExtra(Common.NODEID_SIGN, ((BrandItem) recommendHot
						.get(left)).getId());
				intent.putExtra(Common.CHANNELID_SIGN,
						String.valueOf(AppConfig.defaultChannelId));
				intent.putExtra(Common.TEMPLATE_SIGN,
						((BrandItem) recommendHot.get(left)).getTemplate());
				// Gallery launches send menu flag "2"; list rows send none.
				intent.putExtra(Common.MENUFLAG_SIGN, "2");
				intent.putExtra(Common.INFOTITLE_SIGN,
						((BrandItem) recommendHot.get(left)).getName());
				startActivity(intent);
			}
		});
		Logger.log("TAG", "setAdapter  sumPage:" + defaultPage);

		// Only the first group flagged default is loaded. With none flagged, nothing loads and the
		// list keeps the adapter built in initList.
		if (recommendTypes != null && recommendTypes.size() > 0) {
			// 加载默认分组的内容
			int index = 0;
			for (Object obj : recommendTypes) {
				CategoryItem c = (CategoryItem) obj;
				if (c.isDefault()) {
					showLoading();
					final int selected = index;
					new Thread(new Runnable() {
						@Override
						public void run() {
							loadPage(selected);
						}
					}).start();
					break;
				}
				index++;
			}
		}
	}

	public void initList() {
		adapter = new RecommendAdapter(this, cache,
				String.valueOf(AppConfig.defaultChannelId), defaultPage);
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is skipped and row n maps to item n - 1, e.g. position 3 reads index 2;
				// the size check ignores rows past the cached items.
				if (position != 0) {
					ArrayList<Object> items = (ArrayList<Object>) cache.get(selectedTab);
					if (items != null && items.size() > 0) {
						int pos = position - 1;
						if (pos < items.size()) {
							RecommendItem cartoon = (RecommendItem) items
									.get(pos);
							Intent intent = new Intent(context,
									ComicInfoActivity.class);
							intent.putExtra(Common.TEMPLATE_SIGN,
									cartoon.getTemplate());
							intent.putExtra(Common.NODEID_SIGN,
									cartoon.getNodeId());
							intent.putExtra(Common.CHANNELID_SIGN,
									String.valueOf(AppConfig.defaultChannelId));
							intent.putExtra(Common.INFOTITLE_SIGN,
									cartoon.getTitle());
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	@Override
	protected void showEmptyState() {
		// Reads the hot items and recommend types from the loaded CategoryResult, then builds the
		// gallery, which starts the default group's load.
		CategoryResult categories = (CategoryResult) result.getData();
		recommendHot = categories.getRecommendHot();
		recommendTypes = categories.getRecommendTypes();
		initGallery();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes only when cached items and an adapter both exist; otherwise the tab's node
		// load runs again.
		if (cache != null && cache.size() > 0 && adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			loadData(ChannelType.ANIMATION.toString(), nodeId, templateType,
					String.valueOf(1), String.valueOf(10));
		}
	}
}
