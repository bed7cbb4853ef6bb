/*
 * Shows one topic as an expandable list. Group 0 is a single placeholder row, and when the topic
 * has exactly two children, group 1 holds the second child's first page. bindGroups reads the
 * topic detail, fills childMap and, in the two-child case, fetches group 1 synchronously through
 * ContentApi. bindAdapter then binds the adapter and expands the groups. The same list object is
 * held in groups and childMap, so when the expand listener clears groups, those rows are emptied
 * too.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.TopicsListAdapter;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.DetailInfo;
import com.brinevik.model.dto.EmptyItem;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;
import com.brinevik.model.dto.RecommendItem;
import com.brinevik.model.dto.ComicTopicItem;

/**
 * 动漫专题列表
 */
public class AniTopicsListActivity extends TopicsListActivity {
	/** 第二组重新从第一页加载 */
	boolean isRefresh = false;
	/**
	 * Page of group 1, reset to 1 whenever the user expands group 1.
	 */
	int page = 1;
	/**
	 * Id, type and name of the second child, set when group 1 is fetched.
	 */
	String groupId = "";
	String groupType = "";
	String groupTitle = "";

	@Override
	protected void bindGroups() {
		detail = (DetailInfo) result.getData();
		if (detail != null) {
			children = detail.getList();
			// currentPage starts from the detail and is replaced by group 1's total pages when
			// that fetch succeeds.
			currentPage = detail.getCurrentPage();
			if (children != null) {
				// Whenever children exist, group 0 gets one EmptyItem placeholder.
				EmptyItem emptyItem = new EmptyItem();
				ArrayList<Object> tempItemsByGroup = new ArrayList<Object>();
				tempItemsByGroup.add(emptyItem);
				childMap.put(0, tempItemsByGroup);
			}
		}

		// Only a topic with exactly two children gets a group 1.
		if (children != null && children.size() == 2) {
			ContentApi api = new ContentApi(context,
					ChannelType.ANIMATION.toString());
			ApiResponse result;
			try {
				CategoryItem c = (CategoryItem) children.get(1);
				groupTitle = c.getName();
				groupId = c.getId();
				groupType = c.getType();

				// The request runs on the caller's thread and asks for page 1 with 10 items.
				result = api.getNodeData(c.getId(), c.getType(), 1, 10);
				PageResult resultPage = (PageResult) result.getData();

				groups = resultPage.getItems();
				currentPage = resultPage.getTotalPages();
				// An empty result still gives group 1 one placeholder row.
				if (groups == null) {
					EmptyItem emptyItem = new EmptyItem();
					groups = new ArrayList<Object>();
					groups.add(emptyItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
				groups = new ArrayList<Object>();
				groups.add(new EmptyItem());
			}
			// If the fetch threw, group 1 holds a single placeholder row.
			childMap.put(1, groups);
		}
	}

	@Override
	protected void bindAdapter() {
		adapter = new TopicsListAdapter(context, children, childMap,
				String.valueOf(AppConfig.defaultChannelId));
		// A reload binds again: the groups opened here are not a user's expand, so the listener
		// of the last bind must not empty the rows just loaded.
		expandableListView.setOnGroupExpandListener(null);
		expandableListView.setAdapter(adapter);
		// Group 1 is opened here only in the two-child case, matching childMap.
		expandableListView.expandGroup(0);
		if (children != null && children.size() == 2) {
			expandableListView.expandGroup(1);
		}

		expandableListView
				.setOnGroupExpandListener(new OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						switch (groupPosition) {
						case 1:
							isRefresh = true;

							// A user expand restarts group 1: DataCreator.hasNextList[1] is
							// cleared, page goes back to 1 and the shared list is emptied.
							DataCreator.hasNextList[1] = false;
							page = 1;
							if (groups != null)
								groups.clear();
							break;

						default:
							break;
						}
					}
				});

		expandableListView
				.setOnChildClickListener(new OnChildClickListener() {
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// With one child, a tap opens the topic itself, and detail must then be a
						// ComicTopicItem at runtime for the casts to succeed.
						if (children.size() == 1) {
							Intent intent = new Intent(
									AniTopicsListActivity.this,
									ComicInfoActivity.class);
							String template = "";
							String nodeId = "";
							String title = "";

							template = ((ComicTopicItem) detail)
									.getTemplate();
							nodeId = ((ComicTopicItem) detail).getId();
							title = ((ComicTopicItem) detail).getTitle();

							intent.putExtra(Common.TEMPLATE_SIGN, template);
							intent.putExtra(Common.NODEID_SIGN, nodeId);
							intent.putExtra(Common.CHANNELID_SIGN,
									String.valueOf(AppConfig.defaultChannelId));
							intent.putExtra(Common.INFOTITLE_SIGN, title);
							startActivity(intent);
						} else if (children.size() == 2) {
							if (groupPosition == 1) {
								Object item = adapter.getChild(groupPosition,
										childPosition);
								// EmptyItem placeholder rows fail this check, so tapping them does
								// nothing; rows with an empty node id are ignored too.
								if (item instanceof RecommendItem) {
									RecommendItem recItem = (RecommendItem) item;
									if (!TextUtils.isEmpty(recItem.getNodeId())) {
										Intent intent = new Intent(
												AniTopicsListActivity.this,
												ComicInfoActivity.class);
										intent.putExtra(Common.TEMPLATE_SIGN,
												recItem.getTemplate());
										intent.putExtra(Common.NODEID_SIGN,
												recItem.getNodeId());
										intent.putExtra(
												Common.CHANNELID_SIGN,
												String.valueOf(AppConfig.defaultChannelId));
										intent.putExtra(Common.INFOTITLE_SIGN,
												recItem.getTitle());
										startActivity(intent);
									}
								}
							}
						}
						return false;
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a non-default topic reloads on each resume, showing waitProgress first and
		// requesting under the CARTOON channel type.
		if (!isDefault) {
			waitProgress.setVisibility(View.VISIBLE);
			loadData(ChannelType.CARTOON.toString(), nodeId, templateType,
					String.valueOf(1), String.valueOf(10));
		}
	}
}
