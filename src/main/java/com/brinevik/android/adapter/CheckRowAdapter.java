/*
 * Base for settings and plug-in lists that draw adapter_check_item rows. getView fills the title
 * and subtitle from the inherited getters. It then hands the radio mark and the action button to
 * bindMark and bindAction, which subclasses override to show them.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinevik.android.R;

import java.util.List;

/**
 * 设置/插件列表的行（adapter_check_item）：名称、第二行、选中标记和一个操作按钮。
 */
abstract class CheckRowAdapter extends BaseItemAdapter {

	CheckRowAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row id marks views inflated here, and any other recycled view is replaced. The id is
		// set right after inflating so that the next reuse passes this check.
		if (convertView == null || convertView.getId() != R.id.adapter_check_row) {
			convertView = inflater.inflate(R.layout.adapter_check_item, parent, false);
			convertView.setId(R.id.adapter_check_row);
		}
		Object item = getItem(position);
		((TextView) convertView.findViewById(R.id.adapter_check_title)).setText(titleOf(item));
		showText((TextView) convertView.findViewById(R.id.adapter_check_subtitle), subtitleOf(item));
		bindMark((RadioButton) convertView.findViewById(R.id.adapter_check_mark), item, position);
		bindAction((Button) convertView.findViewById(R.id.adapter_check_action), item, position);
		return convertView;
	}

	/** 选中标记：默认不显示 */
	protected void bindMark(RadioButton mark, Object item, int position) {
		mark.setVisibility(View.GONE);
	}

	/** 操作按钮：默认不显示 */
	protected void bindAction(Button action, Object item, int position) {
		action.setVisibility(View.GONE);
		// Clearing the listener keeps a reused row from running the click handler of the item it
		// showed before.
		action.setOnClickListener(null);
	}
}
