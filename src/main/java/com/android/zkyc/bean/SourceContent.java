package com.android.zkyc.bean;

import java.util.ArrayList;

/**
 * 漫画文件中一页图片的描述：文件名、原始宽高（两字节，低位在前）、显示宽高、
 * 量化表位置、图片数据的位置与长度、格式标志，以及分镜框列表
 */
public class SourceContent {
	/** 页序号 */
	public int num;
	/** 页图片名 */
	public String fileName;
	/** 量化表位置（40..104） */
	public int quaPos;
	/** 图片宽，两字节 */
	public byte[] width;
	/** 图片高，两字节 */
	public byte[] height;
	/** 位图宽 */
	public int bwidth;
	/** 位图高 */
	public int bheight;
	/** 图片数据在文件中的位置 */
	public int bodyPos;
	/** 图片数据长度 */
	public int bodySize;
	public boolean isEpub;
	public boolean isWebP;
	public boolean isHaveLogo;
	/** 分镜数 */
	public int framNum;
	/** 分镜框 */
	public ArrayList<Frame> framelist;
}
