package com.melvenia.android.model.bean.coloredComic;

import c.a.a.a.m_2;

/**
 * All three fields start as empty strings rather than null.
 */
public class ColoredComicPreviewInfo  {
	
	@m_2(a="opus_id")
	public String opusId = "";
	
	@m_2(a="opus_name")
	public String opusName = "";
	
	@m_2(a="opus_url")
	public String opusUrl = "";
	

}
