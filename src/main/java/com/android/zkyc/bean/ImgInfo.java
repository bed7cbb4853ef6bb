/*
 * A plain holder with public mutable fields: the constructor copies every argument, while mRect
 * starts as an empty RectF that the constructor does not fill.
 */
package com.android.zkyc.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 卷纸模式中一页的位置与位图
 */
public class ImgInfo {
	public int x;
	public int y;
	/** 页高 */
	public int mapH;
	public int width;
	/** 页图片 */
	public Bitmap srcMap;
	/** 加载中占位图 */
	public Bitmap loadingImage;
	/** 页序号 */
	public int index;
	public String imgName;
	/** 页在卷纸中的区域 */
	public RectF mRect = new RectF();

	public ImgInfo(int x, int y, int mapH, int width, Bitmap srcMap, Bitmap loadingImage, int index,
				   String imgName) {
		this.x = x;
		this.y = y;
		this.mapH = mapH;
		this.width = width;
		this.srcMap = srcMap;
		this.loadingImage = loadingImage;
		this.index = index;
		this.imgName = imgName;
	}
}
