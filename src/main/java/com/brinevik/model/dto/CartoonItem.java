/*
 * Serializable holder for one content item: appearance time, its content id and the next item's
 * id, download URL, name, package size and quality. Each field has a plain getter and setter.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class CartoonItem implements java.io.Serializable {

	private String appearTime;
	private String contentId;
	private String downloadUrl;
	private String name;
	/**
	 * nextContentId is kept as given; nothing here checks that it refers to an existing item.
	 */
	private String nextContentId;
	/**
	 * pkgSize is a long, so values beyond the int range fit.
	 */
	private long pkgSize;
	private int quality;

	public String getAppearTime() {
		return appearTime;
	}

	public void setAppearTime(String appearTime) {
		this.appearTime = appearTime;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNextContentId() {
		return nextContentId;
	}

	public void setNextContentId(String nextContentId) {
		this.nextContentId = nextContentId;
	}

	public long getPkgSize() {
		return pkgSize;
	}

	public void setPkgSize(long pkgSize) {
		this.pkgSize = pkgSize;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

}
