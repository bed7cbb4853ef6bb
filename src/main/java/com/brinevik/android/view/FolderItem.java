/*
 * A plain mutable record with public fields and no behavior; callers set the fields directly.
 */
package com.brinevik.android.view;

import java.io.File;

/**
 * 目录选择列表的一项：目录、显示名、是否是“返回上级”、是否选中。
 */
public class FolderItem {

	public File file;
	public String name;
	/** 是否是“返回上级目录”项 */
	public boolean isParent;
	public boolean selected;
}
