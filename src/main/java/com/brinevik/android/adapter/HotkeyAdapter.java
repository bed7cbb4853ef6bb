/*
 * Shows search hot words as numbered single-line rows, blanking the subtitle and description and
 * turning covers off.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 搜索热词列表：每行一个热词（名次和关键字），不带封面；点击时页面按位置取热词。
 */
public class HotkeyAdapter extends BaseItemAdapter {

	public HotkeyAdapter(Context context, List hotkeys) {
		super(context, hotkeys);
	}

	@Override
	protected void bindOpus(OpusHolder holder, Object item, int position) {
		super.bindOpus(holder, item, position);
		// The title set by the base bind is replaced with the 1-based rank and the keyword;
		// position 1 with "word" shows "2. word".
		holder.title.setText((position + 1) + ". " + ItemFields.text(item, "keyword", "name", "title", "text"));
	}

	@Override
	protected String subtitleOf(Object item) {
		return "";
	}

	@Override
	protected String descriptionOf(Object item) {
		return "";
	}

	@Override
	protected boolean showsCover() {
		return false;
	}
}
