package com.melvenia.log;

/**
 * Ids are not unique (BOOKMARK and zuopin are both 2), and toString yields the number, for example
 * "1000" for DETAILPAGE.
 */
public enum LogChannelSecondEnum {

	/**
	 * 二级频道ID枚举.
	 */
	NONE(-1), DETAILPAGE(1000),

	/**
	 * 书签二级
	 */
	BOOKMARK(2),

	/**
	 * 静漫二级.
	 */
	ZONE_CARTOON(12),

	/**
	 * 动画二级.
	 */
	ZONE_ANI(13),

	/**
	 * 主题二级.
	 */
	ZONE_THEME(14),

	/**
	 * 故事二级.
	 */
	ZONE_STORY(15),

	/**
	 * 漫画简介.
	 */
	jianjie(1),

	/**
	 * 漫画作品.
	 */
	zuopin(2);

	/**
	 * 对应二级频道数字.
	 */
	private int secondId;

	/**
	 * 构造方法.
	 */
	LogChannelSecondEnum(int secondId) {
		this.secondId = secondId;
	}

	/**
	 * 枚举映射的值.
	 * 
	 * @return 枚举映射的值.
	 */
	public final int toInt() {
		return secondId;
	}

	/**
	 * 获取枚举的描述.
	 * 
	 * @return 枚举的描述.
	 */
	public final String toString() {
		return String.valueOf(secondId);
	}
}
