/*
 * Maps a tapped gallery position to a BrandItem and passes it to the detail page's host; itemAt is
 * also used by SimilarItemSelectedListener.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinevik.model.dto.BrandItem;
import com.brinevik.model.dto.CartoonInfo;

/**
 * 相似作品画廊：点击后由宿主详情页换成该作品。
 */
class SimilarItemClickListener implements AdapterView.OnItemClickListener {

	private final DetailShowActivity activity;

	SimilarItemClickListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	/** 画廊位置对应的作品（推荐列表的作品按编号与名称交给宿主）；列表为空或不是作品时为 null */
	static BrandItem itemAt(DetailShowActivity activity, int position) {
		if (activity.recomList == null || activity.recomList.isEmpty()) {
			return null;
		}
		// The modulo folds the gallery's repeating positions onto the list: with 4 works, position
		// 9 maps to index 1.
		Object item = activity.recomList.get(position % activity.recomList.size());
		if (item instanceof CartoonInfo) {
			// A CartoonInfo is turned into a new BrandItem carrying only its opus id and name.
			BrandItem opus = new BrandItem();
			opus.setId(((CartoonInfo) item).getOpusId());
			opus.setName(((CartoonInfo) item).getOpusName());
			return opus;
		}
		// Any other element type gives null.
		return item instanceof BrandItem ? (BrandItem) item : null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrandItem item = itemAt(activity, position);
		// With no item or no host the tap does nothing.
		if (item != null && activity.parentHost != null) {
			activity.parentHost.onBrandItem(item);
		}
	}
}
