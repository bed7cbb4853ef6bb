package com.melvenia.android.model.bean.theme;

import c.a.a.a.m_2;

/**
 * 主题图片
 * 
 */
public class ThemePicture {
	
	/**
	 * Fields start as empty strings and 0 rather than null.
	 */
	@m_2(a = "opus_url")
	public String opusUrl = "";
	
	@m_2(a = "opus_l_url")
	public String opusLUrl = "";
	
	@m_2(a = "index_id")
	public int indexId = 0;
}
