package com.melvenia.android.model.bean.coloredComic;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class ColoredComicPackageInfo extends BaseBean {
	
	@m_2(a="product_id")
	public String id = "";
	
	@m_2(a="status")
	public int status = 0;  //1：已订阅 0：未订阅
	
	@m_2(a="package_desc")
	public String desc = "";

	
	/**
	 * Only status 1 counts as subscribed; every other value reads as not subscribed.
	 */
	public boolean isOrdered(){
		return status==1;
	}
}
