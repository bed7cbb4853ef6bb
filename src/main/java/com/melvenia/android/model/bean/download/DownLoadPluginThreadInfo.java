package com.melvenia.android.model.bean.download;

import c.a.a.a.m_2;

public class DownLoadPluginThreadInfo {

	@m_2(a = "downpath")
	public String downpath;

	@m_2(a = "downedlength")
	public int downedlength;

	/**
	 * threadid carries no annotation, unlike downpath and downedlength.
	 */
	public int threadid;

}
