package com.brinevik.framwork.widget.banner;

/**
 * 轮播图的页码指示器
 */
public interface BannerIndicator {

	/** 实际图片数 */
	void setTotalItems(int totalItems);

	/** 当前滚动位置：0到1之间，占全部图片的比例 */
	void setScrollPosition(float scrollPosition);

	/** 选中的页（可能是循环页的序号） */
	void setCurrentPage(int index);
}
