package com.melvenia.common;

/**
 * 作品列表的显示方式，所有频道页共用：true 为列表，false 为海报（网格）
 */
public class DisplayModeFlag {

	public static boolean listMode = false;
}
