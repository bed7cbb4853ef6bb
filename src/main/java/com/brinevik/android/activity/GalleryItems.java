/*
 * A stateless helper used by the gallery click and selection listeners to map a position onto the
 * data.
 */
package com.brinevik.android.activity;

import java.util.List;

/**
 * 循环画廊的位置换算：画廊的位置可以很大（为了能来回滚动），对应的数据项是 position 对数据条数取余。
 */
final class GalleryItems {

	private GalleryItems() {
	}

	/** 画廊位置 position 对应的数据项；没有数据时为 null */
	static Object itemAt(List items, int position) {
		// A negative position is rejected because % would give a negative index.
		if (items == null || items.isEmpty() || position < 0) {
			return null;
		}
		// For example, with 5 items, position 12 gives index 2.
		return items.get(position % items.size());
	}
}
