package com.melvenia.log;

/**
 * Ids repeat (HOME and USER are both 1, RANK and BOOKMARK both 2), so toInt does not identify a
 * single constant.
 */
public enum LogChannelFirstEnum {

	/**
	 * 无.
	 */
	NONE(-1),
	
	/**
	 * 首页.
	 */
	HOME(1),

	/**
	 * 排行.
	 */
	RANK(2),

	/**
	 * 分类.
	 */
	CATEGORY(3),

	/**
	 * 专题.
	 */
	TOPIC(4),

	/**
	 * 最新.
	 */
	NEW(5),
	
	/**
	 * 静漫.
	 */
	CARTOON(12),

	/**
	 * 动画.
	 */
	ANIMATION(13),

	/**
	 * 主题.
	 */
	THEME(14),
	
	/**
	 * 故事.
	 */
	STORY(15),

	/**
	 * 个人中心.
	 */
	USER(1),

	/**
	 * 书签.
	 */
	BOOKMARK(2),

	/**
	 * 评论.
	 */
	COMMENT(3),

	/**
	 * 收藏.
	 */
	FAVORITES(4),

	/**
	 * 订阅.
	 */
	SUBSCRIBE(5),

	/**
	 * 消费记录.
	 */
	CONSUME(6),

	/**
	 * 百宝箱：动漫包.
	 */
	CARTOON_PACKAGE_BAG(1),

	/**
	 * 百宝箱：杂志包.
	 */
	MAGAZINE_PACKAGE_BAG(2),

	/**
	 * 百宝箱：品牌包.
	 */
	BRAND_PACKAGE_BAG(3),

	/**
	 * 百宝箱：地方包.
	 */
	PLACE_PACKAGE_BAG(4);

	

	/**
	 * 对应的一级频道数字.
	 */
	private int firstId = 1;
	/**
	 * 描述.
	 */
	private String label = "";

	/**
	 * 构造方法.
	 */
	LogChannelFirstEnum(int firstId) {
		this.firstId = firstId;
		// toString returns the id as text, for example "12" for CARTOON.
		this.label = String.valueOf(this.firstId);
	}

	/**
	 * 枚举映射的值.
	 * 
	 * @return 枚举映射的值.
	 */
	public final int toInt() {
		return firstId;
	}

	/**
	 * 获取枚举的描述.
	 * 
	 * @return 枚举的描述.
	 */
	public final String toString() {
		return label;
	}
}
