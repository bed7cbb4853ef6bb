/*
 * Plain serialisable holder with public string fields and matching getters; nothing is parsed or
 * checked here.
 */
package com.lansaNia.qbook.entity;

import java.io.Serializable;

/**
 * Q版书页面中的一张图片：小图（嵌在文字旁）和大图的地址、小图的宽高与位置（left/right）、
 * 图旁的文字，以及打开大图时的动画类型（AnimationType 的名称）
 */
@SuppressWarnings("serial")
public class ImageEntity implements Serializable {

	public String img_small_url = "";

	public String img_big_url = "";

	/**
	 * Width and height are kept as strings, each defaulting to "0".
	 */
	public String smallWidth = "0";

	public String smallHeight = "0";

	/**
	 * Defaults to "left", which ContentAdapter treats as a caption beside the image, with the text
	 * first.
	 */
	public String pos = "left";

	public String mixText = "";

	public String animation = "";

	public String getImg_small_url() {
		return img_small_url;
	}

	public String getImg_big_url() {
		return img_big_url;
	}

	public String getSmallWidth() {
		return smallWidth;
	}

	public String getSmallHeight() {
		return smallHeight;
	}

	public String getPos() {
		return pos;
	}

	public String getMixText() {
		return mixText;
	}

	public String getAnimation() {
		return animation;
	}
}
