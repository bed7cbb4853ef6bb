/*
 * Immutable popup menu entry pairing a title with an icon resource id, both fixed at construction.
 */
package com.brinevik.framwork;

/**
 * 弹出菜单的一项：文字和图标
 */
public class PopupMenuItem {

	private final String title;
	private final int iconId;

	public PopupMenuItem(String title, int iconId) {
		this.title = title;
		this.iconId = iconId;
	}

	public String getTitle() {
		return title;
	}

	public int getIconId() {
		return iconId;
	}
}
