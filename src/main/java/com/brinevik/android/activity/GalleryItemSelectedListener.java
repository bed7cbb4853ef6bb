/*
 * Only narrows CartoonGallerySelectedListener's constructor to OriginalRecommend2Activity; its
 * behaviour is inherited unchanged.
 */
package com.brinevik.android.activity;

/**
 * 原创推荐画廊选中一张图时，在图下显示它的名称（与漫画推荐相同）。
 */
class GalleryItemSelectedListener extends CartoonGallerySelectedListener {

	GalleryItemSelectedListener(OriginalRecommend2Activity activity) {
		super(activity);
	}
}
