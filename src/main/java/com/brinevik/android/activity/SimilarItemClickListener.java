package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinevik.model.dto.BrandItem;

/**
 * 相似作品画廊：点击后由宿主详情页换成该作品。
 */
class SimilarItemClickListener implements AdapterView.OnItemClickListener {

	private final DetailShowActivity activity;

	SimilarItemClickListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	/** 画廊位置对应的作品；列表为空或不是作品时为 null */
	static BrandItem itemAt(DetailShowActivity activity, int position) {
		if (activity.recomList == null || activity.recomList.isEmpty()) {
			return null;
		}
		Object item = activity.recomList.get(position % activity.recomList.size());
		return item instanceof BrandItem ? (BrandItem) item : null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrandItem item = itemAt(activity, position);
		if (item != null && activity.parentHost != null) {
			activity.parentHost.onBrandItem(item);
		}
	}
}
