/*
 * Immutable item built by one of two factories. text leaves the image fields null and image leaves
 * the text null, so isImagePage tells them apart by whether imageEntity is set.
 */
package com.lansaNia.qbook.entity;

import java.io.File;

/**
 * 章节内容的一项：一段文字，或一张图（章节目录里的图片文件，可能还没下载）
 */
public class PageEntry {

	private final String text;
	private final ImageEntity imageEntity;
	private final String imagePath;

	private PageEntry(String text, ImageEntity imageEntity, String imagePath) {
		this.text = text;
		this.imageEntity = imageEntity;
		this.imagePath = imagePath;
	}

	public static PageEntry text(String text) {
		return new PageEntry(text, null, null);
	}

	public static PageEntry image(ImageEntity imageEntity, String imagePath) {
		return new PageEntry(null, imageEntity, imagePath);
	}

	public boolean isImagePage() {
		return imageEntity != null;
	}

	/** 图片文件已在本地 */
	public boolean isImageReady() {
		// Checked on the file system at each call, so it turns true once a regular file appears at
		// imagePath.
		return imagePath != null && new File(imagePath).isFile();
	}

	public ImageEntity getImageEntity() {
		return imageEntity;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getText() {
		return text;
	}
}
