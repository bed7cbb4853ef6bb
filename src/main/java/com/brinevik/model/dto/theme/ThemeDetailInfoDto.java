package com.brinevik.model.dto.theme;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class ThemeDetailInfoDto implements java.io.Serializable {

	private boolean collected;
	private String downloadUrl;

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
