/*
 * Single-method callback, so it can be given as an anonymous class.
 */
package com.brinevik.framwork.widget.banner;

/**
 * 轮播图切换到另一张图片的回调，position 为实际图片的序号
 */
public interface BannerPageChangeListener {
	void onPageChanged(int position);
}
