/*
 * Describes one theme's details: collected flag, download URL, name, size, download count, price,
 * image list and description, each behind a plain getter and setter.
 */
package com.brinevik.model.dto.theme;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class ThemeDetailInfoDto implements java.io.Serializable {

	private boolean collected;
	private String downloadUrl;
	private String name;
	private long fileSize;
	/**
	 * downloads is a String, not a number, so it cannot be summed or compared numerically without
	 * parsing.
	 */
	private String downloads;
	/**
	 * price is a double, so fractional amounts may not be exact. An unset price reads as 0.0.
	 */
	private double price;
	private java.util.ArrayList images;
	private String description;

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


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getDownloads() {
		return downloads;
	}

	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public java.util.ArrayList getImages() {
		return images;
	}

	public void setImages(java.util.ArrayList images) {
		this.images = images;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
