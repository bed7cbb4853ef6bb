/*
 * Education channel tabs, each holding a Chinese title that toString returns instead of the
 * constant name. So name() and toString() differ.
 */
package com.melvenia.common.enums;

/**
 * 教育频道的标签，toString() 是标签标题（也是请求该标签内容时发送的频道名）
 */
public enum TeachChannel {
	TEACH_BK("百科"),
	TEACH_GX("搞笑"),
	TEACH_YINGYONG("英语"),
	TEACH_YJ("益智"),
	TEACH_YY("音乐"),
	TEACH_ZC("早教"),
	TEACH_ZJ("之旅");

	private final String title;

	TeachChannel(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return title;
	}
}
