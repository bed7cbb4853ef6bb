package com.android.zkyc.download;

/**
 * Chapter load and navigation events. key identifies the data each event refers to.
 */
public interface ComicStateListener {

	/**
	 * 添加数据
	 * @param key
	 * @param lindex  合并的第二个章节
	 */
	public void onAnalySuccess(int key,int lindex);
	
	/**
	 * 数据解析完成后，第一次加载数据的回调
	 */
	public void queryData(int position, int key);
	
	/**
	 * 下载失败后的数据
	 * @param key
	 */
	public void onImgDownFailuer(int key);

	public void onTouchCenter();

	public void onUpChapter();

	public void onDownChapter();
	
	
}
