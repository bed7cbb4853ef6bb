/*
 * Adapter for the channel topics page; it hands the context and topics straight to
 * BaseItemAdapter.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 频道“专题”页的专题列表：每行专题图、专题名和简介；点击时页面按位置取专题项。
 */
public class TopicsAdapter extends BaseItemAdapter {

	public TopicsAdapter(Context context, List topics) {
		super(context, topics);

	}
}
