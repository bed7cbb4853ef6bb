package com.melvenia.android.model.bean.coloredComic;

import c.a.a.a.m_2;

public class ColoredComicDynamicItem {
	
	/**
	 * channelId is fixed at 13 and, unlike the other fields, has no annotation.
	 */
	public int channelId = 13;
	
	@m_2(a="opus_id")
	public String opusId = "";
	
	@m_2(a="opus_name")
	public String opusName = "";

	@m_2(a="opus_dynamic_url")
	public String opusUrl = "";
			
	@m_2(a="opus_price")
	public String opusPrice = "";

	@m_2(a="opus_attention")
	public int attention = 0;
	
}
