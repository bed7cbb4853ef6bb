/*
 * Carries a download URL and a save path as two strings, null until set. Nothing here checks that
 * the URL is well formed or that the path exists.
 */
package com.brinevik.model.dto.info;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class DownloadInfo implements java.io.Serializable {

	private String downloadUrl;
	private String savePath;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

}
