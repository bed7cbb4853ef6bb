/*
 * Pairs an image URL with its local save path. Both are set only in the constructor and passed
 * through unchanged, so null arguments stay null.
 */
package com.melvenia.android.model.bean.table;

/**
 * 一张已缓存的图片：地址和本地保存路径
 */
public class PictureTableDto {

	private String url = "";

	private String savePath = "";

	public PictureTableDto(String url, String savePath) {
		this.url = url;
		this.savePath = savePath;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}
}
