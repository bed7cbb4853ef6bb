/*
 * Builds a list view with a non-selectable title header and starts a DataLoadTask for this screen.
 * fetchData calls the subclass's requestPage and fills items. onDataLoaded shows a copy of items
 * in a plain text adapter, and onLoadFailed shows a toast. A channel-home response is first
 * replaced by the first page of its default recommend group, which costs a second request. A click
 * opens the detail screen chosen by channelId, with the id and name of whichever of three item
 * types the row holds.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.BrandItem;
import com.brinevik.model.dto.CartoonInfo;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.CategoryResult;
import com.brinevik.model.dto.PageResult;
import com.brinevik.model.dto.RecommendItem;
import com.brinevik.util.ToastUtil;

import java.util.ArrayList;

/**
 * 作品列表界面的共同部分：标题、一页作品（服务端数据），点击作品打开三页签详情
 * （动画频道开 DetailAnimationActivity，其余开 DetailCartoonActivity）。
 */
abstract class AbsOpusListScreen extends Activity implements ActivityCallback {

	protected ListView listView;
	protected TextView titleView;
	/**
	 * Shared by fetchData and onDataLoaded; it may hold BrandItem, CartoonInfo, RecommendItem or
	 * any other object the response carried.
	 */
	protected final ArrayList items = new ArrayList();
	/**
	 * Compared as a string with the animation channel id in openDetail; subclasses may replace it.
	 */
	protected String channelId = String.valueOf(AppConfig.defaultChannelId);

	/** 界面标题 */
	protected abstract String getScreenTitle();

	/** 在后台线程请求第一页 */
	protected abstract ApiResponse requestPage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView = new TextView(this);
		titleView.setTextSize(20);
		listView = new ListView(this);
		// The header cannot be clicked but still takes position 0.
		listView.addHeaderView(titleView, null, false);
		setContentView(listView);
		titleView.setText(getScreenTitle());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition accounts for the header, so position 1 maps to the first row
				// of items.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof BrandItem) {
					openDetail(((BrandItem) item).getId(), ((BrandItem) item).getName());
				} else if (item instanceof CartoonInfo) {
					openDetail(((CartoonInfo) item).getOpusId(), ((CartoonInfo) item).getOpusName());
				} else if (item instanceof RecommendItem) {
					// 推荐分组的作品行：节点号即作品号
					openDetail(((RecommendItem) item).getNodeId(), ((RecommendItem) item).getTitle());
				}
			}
		});
		new DataLoadTask(this).execute();
	}

	final void openDetail(String opusId, String opusName) {
		boolean animation = String.valueOf(AppConfig.animationChannelId).equals(channelId);
		Intent intent = new Intent(this, animation ? DetailAnimationActivity.class : DetailCartoonActivity.class);
		intent.putExtra("channelId", channelId);
		intent.putExtra("opusId", opusId);
		intent.putExtra("opusName", opusName);
		startActivity(intent);
	}

	@Override
	public boolean fetchData(String... params) {
		ApiResponse response = requestPage();
		if (response == null || !response.isSuccess()) {
			return false;
		}
		Object data = response.getData();
		// Cleared only after a successful response, so a failed reload keeps the earlier rows.
		items.clear();
		if (data instanceof CategoryResult) {
			// 频道首页：作品在默认推荐分组（一个节点）里
			data = defaultGroupData((CategoryResult) data);
		}
		// A missing default group leaves data null, so items stay empty yet true is returned;
		// other types are ignored the same way.
		if (data instanceof PageResult) {
			items.addAll(((PageResult) data).getItems());
		} else if (data instanceof ArrayList) {
			items.addAll((ArrayList) data);
		}
		return true;
	}

	/** 频道首页默认推荐分组的第一页，没有默认分组时为 null */
	private Object defaultGroupData(CategoryResult channel) {
		if (channel.getRecommendTypes() == null) {
			return null;
		}
		for (Object type : channel.getRecommendTypes()) {
			// Each recommend type is cast to CategoryItem; only the first one marked default is
			// used.
			CategoryItem group = (CategoryItem) type;
			if (group.isDefault()) {
				// Requests page 1 with 20 entries from the group's node, using the group's
				// template type.
				ApiResponse response = new ContentApi(this, channelId).getNodeData(group.getNodeId(),
						group.getTemplateType(), 1, 20);
				return response == null || !response.isSuccess() ? null : response.getData();
			}
		}
		return null;
	}

	@Override
	public void onDataLoaded() {
		// A copy, so a later fetchData that clears items does not change the rows the adapter
		// holds.
		ArrayList<Object> rows = new ArrayList<Object>(items);
		listView.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, rows) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				Object item = getItem(position);
				// Labels each row by its item type, falling back to String.valueOf for anything
				// else.
				view.setText(item instanceof BrandItem ? ((BrandItem) item).getName()
						: item instanceof CartoonInfo ? ((CartoonInfo) item).getOpusName()
						: item instanceof RecommendItem ? ((RecommendItem) item).getTitle() : String.valueOf(item));
				return view;
			}
		});
	}

	@Override
	public void onLoadFailed() {
		ToastUtil.show(this, getString(R.string.toast_loaddata_fault));
	}
}
