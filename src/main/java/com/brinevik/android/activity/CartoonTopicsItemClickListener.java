/*
 * Builds the launch intent for a topic's works list from the tapped item's fields and starts it; a
 * null item starts nothing.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinevik.android.adapter.ItemFields;

/**
 * 漫画专题列表点击一个专题：打开该专题的作品列表（CartoonTopicsListActivity）。
 */
class CartoonTopicsItemClickListener implements AdapterView.OnItemClickListener {

	private final CartoonTopicsActivity activity;

	CartoonTopicsItemClickListener(CartoonTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		Intent intent = new Intent(activity, CartoonTopicsListActivity.class);
		// The extras use the keys nodeId, templateType, name and isDefault, and isDefault is
		// always false when the list is opened from here.
		intent.putExtra("nodeId", ItemFields.text(item, "nodeId", "id"));
		intent.putExtra("templateType", ItemFields.text(item, "templateType", "type", "template"));
		intent.putExtra("name", ItemFields.text(item, ItemFields.TITLE));
		intent.putExtra("isDefault", false);
		activity.startActivity(intent);
	}
}
