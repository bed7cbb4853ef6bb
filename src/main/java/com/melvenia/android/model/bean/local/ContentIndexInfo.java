package com.melvenia.android.model.bean.local;

import c.a.a.a.m_2;

/**
 * 主题id和内容id信息
 */
public class ContentIndexInfo {
	
	/**
	 * 内容ID
	 */
	@m_2(a = "content_id")
	public String contentId;

	/**
	 * 内容排序ID，例如第几话
	 */
	@m_2(a = "index_id")
	public int indexId;
	
	/**
     * 频道ID
     */
    @m_2(a = "chann_id")
    public int channelId;
	 
}
