package com.brinevik.config;

import com.brinevik.constant.ChannelType;

/**
 * 客户端的全局配置与运行期状态（频道编号、屏幕宽度、当前用户等）。
 */
public class AppConfig {

	/** 详情页来源：默认 */
	public static final int FROM_DEFAULT = 0;
	/** 详情页来源：隐藏评论、订购等操作（如从已下载进入） */
	public static final int FROM_HIDE_ACTIONS = 1;

	/** 漫画频道编号 */
	public static int cartoonChannelId = ChannelType.CARTOON.getId();
	/** 动画频道编号 */
	public static int animationChannelId = ChannelType.ANIMATION.getId();
	/** 搜索默认的频道编号：漫画、动画、原创频道界面显示时设为自己的频道，未设时为全部 */
	public static int searchChannelId = ChannelType.ALL.getId();
	/** 当前默认频道编号 */
	public static int defaultChannelId = ChannelType.CARTOON.getId();
	/** 当前频道编号 */
	public static int channelId = ChannelType.CARTOON.getId();
	/** 当前界面所在频道（搜索从这里取默认频道）：主题频道界面显示时设为主题，离开后为全部 */
	public static int reloadHandler = ChannelType.ALL.getId();
	/** 屏幕宽度（像素），AppInit.init 时写入 */
	public static int screenWidth = 480;
	/** 当前用户编号，未登录时为空串 */
	public static String userId = "";
	/** 详情页来源，FROM_DEFAULT 或 FROM_HIDE_ACTIONS */
	public static int fromWhere = FROM_DEFAULT;
	/** 下载的新版本安装包路径 */
	public static String apkPath = "/sdcard/brinevik/update/brinevik.apk";
	/** 推荐页画廊的模板编号 */
	public static int galleryTemplate = 1;
	/** 排行页的模板编号 */
	public static int rankTemplate = 2;
}
