/*
 * Serializable upload result: a batch code, preview URLs and a list of PicMap entries, each
 * holding one view URL.
 */
package com.brinevik.cmdm.entity.common;

import java.io.Serializable;
import java.util.List;

public class ResUploadBean implements Serializable{

	public String batchCode;// 集合图片名（直接全部透传给取图接口）

	// 用于直接展示用户预览图
	public List<String> fileUrlList;

	// 图片拼装
	public List<PicMap> picList;
	
	public PicMap createUrlMap() {
		return new PicMap();
	}
	
	/**
	 * PicMap is a non-static inner class, so each instance needs an enclosing ResUploadBean, which
	 * is why createUrlMap builds it; serializing a PicMap also serializes that outer bean.
	 */
	public class PicMap implements Serializable {
		public String viewUrl;
	}

}
