/*
 * Fills the two hooks of the opus list screen: a title, whose lookup also picks up the channel id,
 * and a request for the node's data.
 */
package com.brinevik.android.activity;

import com.brinevik.api.ContentApi;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.util.StringUtils;

/**
 * 节点（排行、推荐、专题中的一项）的作品列表。extras：Common.NODEID_SIGN、CHANNELID_SIGN、
 * TEMPLATE_SIGN、INFOTITLE_SIGN。
 */
public class ComicInfoActivity extends AbsOpusListScreen {

	@Override
	protected String getScreenTitle() {
		// channelId is refreshed from the extra as a side effect of reading the title, keeping its
		// old value when the extra is absent; requestPage uses whatever channelId holds when it
		// runs.
		channelId = StringUtils.nullToDefault(getIntent().getStringExtra(Common.CHANNELID_SIGN), channelId);
		return StringUtils.nullToDefault(getIntent().getStringExtra(Common.INFOTITLE_SIGN), "");
	}

	@Override
	protected ApiResponse requestPage() {
		return new ContentApi(this, channelId).getNodeData(getIntent().getStringExtra(Common.NODEID_SIGN),
				getIntent().getStringExtra(Common.TEMPLATE_SIGN), 1, 20);
	}
}
