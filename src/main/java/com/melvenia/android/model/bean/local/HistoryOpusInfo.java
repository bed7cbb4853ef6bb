package com.melvenia.android.model.bean.local;

import c.a.a.a.m_2;

/**
 * 本地架上关联的历史记录信息
 */
public class HistoryOpusInfo {
	
	/**
	 * 主题ID
	 */
	@m_2(a = "opus_id")
	public String opusId;

	/**
	 * 最后一个阅读记录内容的名称
	 */
	@m_2(a = "last_content_name")
	public String lastContentName;
	
	/**
	 * 最后一个阅读记录的内容序号
	 */
	@m_2(a = "last_index")
	public int lastIndex;
	 
	/**
     * 内容所属频道id
     */
    @m_2(a = "chann_id")
    public int channelId;
}
