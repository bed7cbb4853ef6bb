/*
 * A plain holder for what a play plugin needs for one episode; string fields start empty, and
 * pluginType starts at -1.
 */
package com.brinevik.pluginInterface;

/**
 * 交给播放插件的一话播放信息：能否播放、地址、前后话，以及鲜花、鸡蛋、收藏数据
 */
public class ContentPlayInfo {

	/** 1 取到了信息，0 失败 */
	public int result;

	/** 1 可以播放（免费、已订购或已下载），0 不能 */
	public int canUse;

	public String contentId = "";

	public String contentName = "";

	/** 在线或离线（ViewMode） */
	public int viewMode;

	/**
	 * Its scale is not defined here.
	 */
	public int quality;

	public String nextContentId = "";

	public int hasOtherQuality;

	public int isFlower;

	public int flowerNum;

	public int isEgg;

	public int eggNum;

	public int isCollect;

	public int collectNum;

	public int indexId;

	/** 在线时为播放地址，离线时为本地文件路径 */
	public String url = "";

	/** 播放器插件类型，-1 不是插件 */
	public int pluginType = -1;
}
