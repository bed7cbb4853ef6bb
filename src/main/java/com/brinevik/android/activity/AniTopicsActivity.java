/*
 * Lists the animation topics and opens a topic's own list page when one is tapped. setupAdapter
 * takes the category list from the loaded result. bindCategories then, if that list is non-empty,
 * records it as a page with ChannelHelper and binds it to the list.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.brinevik.android.adapter.TopicsAdapter;
import com.brinevik.android.callback.DownloadController;
import com.brinevik.android.core.ChannelHelper;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.CategoryListResult;
import com.brinevik.model.dto.ComicTopicItem;
import com.brinevik.model.dto.PageResult;

/**
 * 动漫专题
 */
public class AniTopicsActivity extends TopicsActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
	}

	@Override
	protected void bindCategories() {
		if (categoryTypes != null && categoryTypes.size() > 0) {
			// 专题列表的第一页记在 ChannelHelper，最近浏览的空状态页（去看动画专题）直接打开它
			PageResult topics = new PageResult();
			topics.setItems(categoryTypes);
			ChannelHelper.getInstance().putFetchMeta(DownloadController.ANIMATIONTOPICS_LIST, topics);
			adapter = new TopicsAdapter(context, categoryTypes);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each row is cast to ComicTopicItem, and its template, id and title go to
					// AniTopicsListActivity.
					ComicTopicItem item = (ComicTopicItem) adapter.getItem(position);

					Intent intent = new Intent(AniTopicsActivity.this,
							AniTopicsListActivity.class);
					intent.putExtra(Common.TEMPLATE_SIGN, item.getTemplate());
					intent.putExtra(Common.NODEID_SIGN, item.getId());
					intent.putExtra(Common.CHANNELID_SIGN,
							String.valueOf(AppConfig.defaultChannelId));
					intent.putExtra(Common.INFOTITLE_SIGN, item.getTitle());
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void setupAdapter() {
		CategoryListResult itemResult = (CategoryListResult) result.getData();
		// Null result data leaves categoryTypes unchanged.
		if (itemResult != null) {
			categoryTypes = itemResult.getCategories();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once an adapter exists, resumes only refresh it; until then each resume requests the
		// node again.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			loadData(ChannelType.ANIMATION.toString(), nodeId,
					templateType, String.valueOf(1), String.valueOf(10));
		}
	}
}
