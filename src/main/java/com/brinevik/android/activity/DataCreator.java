/*
 * Static holder with no instances. Its values are shared by every list that reads them and last as
 * long as the process.
 */
package com.brinevik.android.activity;

/**
 * 频道列表共用的分页状态：最后展开的分组，以及各分组是否还有下一页。
 */
public class DataCreator {

	/** 最后展开的分组 */
	public static int lastExpandGroup = 0;

	/** 各分组（0 第一组，1 第二组）是否还有下一页 */
	public static boolean[] hasNextList = new boolean[2];

	private DataCreator() {
	}
}
