/*
 * Channels identified by integer ids, each with a display title. toString gives the id as decimal
 * text, and getNameById maps such text back to a title. Two constants share id 4, so a lookup by
 * id finds whichever comes first in declaration order.
 */
package com.brinevik.constant;

/**
 * 频道。toString() 返回频道编号（请求参数 channelId 用它），getId() 返回同一编号的整数。
 */
public enum ChannelType {
	ALL(0, "全部"),
	RECOMMEND(1, "推荐"),
	CARTOON(2, "漫画"),
	ORIGINAL(3, "原创"),
	ANIMATION(4, "动画"),
	/** 动画频道的简称，编号同 ANIMATION */
	ANI(4, "动画"),
	THEME(6, "主题"),
	BRAND(5, "品牌"),
	INFORMATION(7, "资讯"),
	STORY(8, "故事"),
	QBOOK(9, "绘本");

	private final int id;
	private final String title;

	ChannelType(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}

	/** 按编号取频道名，未知编号返回“全部” */
	public static String getNameById(String channelId) {
		// Scans in declaration order comparing the decimal id text, so "4" gives ANIMATION's
		// title; null or unknown text falls through to the ALL title.
		for (ChannelType type : values()) {
			if (type.toString().equals(channelId)) {
				return type.title;
			}
		}
		return ALL.title;
	}
}
