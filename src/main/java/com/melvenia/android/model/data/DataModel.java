package com.melvenia.android.model.data;

/**
 * 向服务器上报的数据（分享结果等）
 */
public interface DataModel {

	/**
	 * 上报一次分享成功
	 * @param contentType 内容频道id（字符串）
	 * @param contentId 内容id
	 */
	void reportShare(String contentType, String contentId);

	/**
	 * 上报一次主题分享成功（主题只按id上报）
	 */
	void reportThemeShare(String contentType, String contentId);
}
