/*
 * Grouped adapter for topic details. ManagedAdapter receives the group list and the child map, and
 * this class only adds the channel id that the rows came from, for use when a work is opened.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题详情的分组列表：组是专题下的栏目，子项是栏目里的作品或下级专题。
 */
public class TopicsListAdapter extends ManagedAdapter {

	/** 来源（频道 id），打开作品时带上 */
	private final String fromWhere;

	public TopicsListAdapter(Context context, ArrayList groups, HashMap childMap, String fromWhere) {
		super(context, groups, childMap);
		this.fromWhere = fromWhere;
	}

	public String getFromWhere() {
		return fromWhere;
	}
}
