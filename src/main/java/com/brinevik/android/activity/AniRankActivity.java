/*
 * Shows the animation rankings as an expandable list with one group per rank type. loadNodes
 * handles both the first load and per-group loads, and the isRefresh and expandGroup fields tell
 * it which one it is running. A group expand sets those fields before calling loadData, so the
 * result lands in that group's slot. Otherwise the result replaces the rank types and group 0.
 * loadContent binds the adapter and opens a comic info page for tapped rows, and row 0 of group 0
 * uses the fields saved from the first rank type.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.RankAdapter;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.CategoryItem;
import com.brinevik.model.dto.RankData;
import com.brinevik.model.dto.RankItem;

/**
 * 动漫排行
 */
public class AniRankActivity extends RankActivity {
	/** 服务端的排行标志；分组已有数据、展开时不再加载 */
	int rankFlag;
	boolean isRefresh = false;
	/**
	 * Group that the pending load belongs to; only read while isRefresh is true.
	 */
	int expandGroup = 0;

	/**
	 * Id, type and name of the first rank type, filled on the first load and used when row 0 of
	 * group 0 is tapped.
	 */
	String firstItemId = "";
	String firstItemImage = "";
	String firstItemTitle = "";

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// A non-default tab starts its own load here; onResume also loads while no adapter exists.
		if (!isDefault) {
			loadData(ChannelType.ANIMATION.toString(), nodeId, templateType,
					String.valueOf(1), String.valueOf(10));
		}
	}

	@Override
	protected boolean loadNodes(String... params) {
		boolean res = false;

		// params are channel type, node id, node type, page and page size; the last two must parse
		// as integers.
		ContentApi api = new ContentApi(context, params[0]);
		pageResult = api.getNodeData(params[1], params[2],
				Integer.parseInt(params[3]), Integer.parseInt(params[4]));

		if (pageResult != null) {
			RankData data = (RankData) pageResult.getData();
			// A group load fills only its own slot and clears isRefresh, leaving rankTypes and
			// group 0 untouched.
			if (data != null && isRefresh && expandGroup > 0) {
				itemsByGroup.put(expandGroup, data.getFirstItems());
				isRefresh = false;
			} else if (data != null) {
				rankTypes = data.getRankTypes();
				firstItems = data.getFirstItems();
				rankFlag = data.getRankFlag();

				itemsByGroup.put(0, firstItems);
				// 初始化第一项的标题、id 和类型
				CategoryItem ci = (CategoryItem) rankTypes.get(0);
				firstItemTitle = ci.getName();
				firstItemId = ci.getId();
				firstItemImage = ci.getType();
			}
			// Success means the request returned a result, even when its data is null.
			res = true;
		}

		return res;
	}

	@Override
	protected void loadContent() {
		adapter = new RankAdapter(context, rankTypes, itemsByGroup,
				String.valueOf(AppConfig.defaultChannelId));
		rankListView.setAdapter(adapter);
		rankListView.expandGroup(0);
		rankListView.setGroupIndicator(null);

		rankListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// The expanded position is recorded in DataCreator.lastExpandGroup for every
				// group, including 0.
				DataCreator.lastExpandGroup = groupPosition;
				if (groupPosition > 0) {
					if (itemsByGroup.get(groupPosition) == null) {
						// Both fields are set before loadData so that loadNodes routes the result
						// into this group.
						expandGroup = groupPosition;
						isRefresh = true;
						loadData(ChannelType.ANIMATION.toString(),
								((CategoryItem) rankTypes.get(groupPosition))
										.getId(),
								((CategoryItem) rankTypes.get(groupPosition))
										.getType(), "1", "10");
					} else {
						isRefresh = false;
					}
				}
			}
		});
		rankListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Row 0 of group 0 opens the first rank type itself; firstItemImage holds that
				// type's getType value and is sent as the template.
				if (groupPosition == 0 && childPosition == 0) {
					Intent intent = new Intent(context, ComicInfoActivity.class);
					intent.putExtra(Common.NODEID_SIGN, firstItemId);
					intent.putExtra(Common.CHANNELID_SIGN,
							String.valueOf(AppConfig.defaultChannelId));
					intent.putExtra(Common.TEMPLATE_SIGN, firstItemImage);
					intent.putExtra(Common.INFOTITLE_SIGN, firstItemTitle);
					startActivity(intent);
				} else {
					RankItem rankItem = (RankItem) adapter.getChild(
							groupPosition, childPosition);
					// Rows with an empty type open nothing.
					if (!TextUtils.isEmpty(rankItem.getType())) {
						Intent intent = new Intent(context,
								ComicInfoActivity.class);
						intent.putExtra(Common.NODEID_SIGN,
								rankItem.getNodeId());
						intent.putExtra(Common.CHANNELID_SIGN,
								String.valueOf(AppConfig.defaultChannelId));
						intent.putExtra(Common.TEMPLATE_SIGN,
								rankItem.getType());
						intent.putExtra(Common.INFOTITLE_SIGN,
								rankItem.getTitle());
						intent.putExtra(Common.MENUFLAG_SIGN, "4");
						startActivity(intent);
					}
				}

				// Returning false reports the click as not consumed.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			loadData(ChannelType.ANIMATION.toString(), nodeId, templateType,
					String.valueOf(1), String.valueOf(10));
		}
		super.onResume();
	}

}
