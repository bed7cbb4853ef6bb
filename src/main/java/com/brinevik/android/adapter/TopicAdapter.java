/*
 * Topic list adapter that only hands the context and topics to BaseItemAdapter.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 主题专题列表：每行预览图、专题名和简介。
 */
public class TopicAdapter extends BaseItemAdapter {

	public TopicAdapter(Context context, List topics) {
		super(context, topics);

	}
}
