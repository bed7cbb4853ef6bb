/*
 * Process-wide settings held in mutable static fields that other classes read and overwrite at run
 * time, such as reader modes, image format and watermark flags.
 */
package com.android.zkyc.constant;

public class ComicConfig {

	/**
	 * Thread count of the fixed pool that DownThreadPool creates.
	 */
	public static byte mPoolNum = 2;
	/**
	 * FileManager.cacheFile starts deleting once the cache root holds more entries than this.
	 */
	public static byte FileNum = 5;
	public static String ChapterID;
	public static String ContentID;
	public static int SCrollValue=100;
	public static boolean isEmptyTask = true;
	
	public static boolean isEpub=false;	//是否为epub格式
	
	public static float ZOOM=1.8f; 	//滑动放大的比率
	
	public static boolean isLimit=false;	//是否有限制
	
	public static boolean isFrameMode=false;	//是否是画框模式
	
	// 阅读模式
	public static boolean isLeftMode=false;	//从左到右阅读
	public static boolean isVolume=true;	//是否支持音量键翻页
	public static boolean isSilde=true;	//是否支持滑动翻页
	public static boolean isMixedMode=false;	//是否采用混合模式
	
	public static boolean isHaveLogo=false;	//是否存在logo信息
	public static boolean isWaterMark=true;	//是否添加水印
	public static boolean isWebP=false;	//是否为WebP图片
	
}
