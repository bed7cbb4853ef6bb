package com.melvenia.common;

/**
 * 页面之间共享的运行状态
 */
public class AppState {

	/** 频道列表需要刷新（设置后频道页显示时刷新一次） */
	public static boolean needRefresh = false;

	/** 分类页当前的筛选条件（如 area=&status=&theme=） */
	public static String queryCondition;

	/** 推荐页当前的筛选参数 */
	public static String filterParams;
}
