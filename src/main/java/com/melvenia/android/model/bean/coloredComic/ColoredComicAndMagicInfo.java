package com.melvenia.android.model.bean.coloredComic;

import c.a.a.a.m_2;

public class ColoredComicAndMagicInfo {
	@m_2(a="opus_des")
	public String opusDes="";
	
	@m_2(a="opus_desc_html")
	public String package_desc="";
	
	@m_2(a="opus_detail_url")
	public String opusUrl="";
	
	/**
	 * Unlike the other fields here, opusCategory has no default and may be null.
	 */
	@m_2(a="image_type")
	public String opusCategory;
	

}
