/*
 * A tab of the favorites page that picks its fragment by type: type "2" shows
 * MyFavoritesNewFragement, and any other value, including "1" or null, shows
 * LocalFavoritesFragement.
 */
package com.melvenia.android.controller;

import android.os.Handler;

import com.melvenia.android.controller.local.LocalFavoritesFragement;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 我的收藏的一个分页："1"看动漫（全部作品的收藏），"2"玩动漫（主题的收藏）
 */
public class FavoritesTab extends TabItem {

	/** 看动漫 */
	public static final String TYPE_WATCH = "1";
	/** 玩动漫 */
	public static final String TYPE_PLAY = "2";

	private final String type;

	/**
	 * handler为分页菜单的消息处理者，收藏页不向它发消息
	 */
	public FavoritesTab(Boolean defaultSelected, String type, Handler handler) {
		super(defaultSelected);
		this.type = type;
	}

	@Override
	protected BaseFragement createFragment() {
		// Calling equals on the constant keeps a null type from throwing and sends it to the
		// default branch.
		if (TYPE_PLAY.equals(type)) {
			return new MyFavoritesNewFragement();
		}
		return new LocalFavoritesFragement();
	}
}
