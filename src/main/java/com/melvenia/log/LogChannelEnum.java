package com.melvenia.log;

/**
 * 一级频道.(定制频道)
 */
public enum LogChannelEnum {

	/**
	 * NONE marks "not set" in LogMoveAction, so the page annotation's channel is used instead.
	 */
	NONE(-1),
	
	/**
	 * 动漫专区.
	 */
	LOCALTION(11),

	/**
	 * 静漫专区.
	 */
	CARTOON(12),

	/**
	 * 动画专区.
	 */
	ANIMATION(13),

	/**
	 * 主题手机.
	 */
	THEME(14),

	/**
	 * 资讯专区.
	 */
	INFORMATION(15),

	/**
	 * 品牌厅.
	 */
	BRANDHALL(16),

	/**
	 * 最近在看.
	 */
	RECENTLY_WATCHED(17),

	/**
	 * 我的宫.
	 */
	MY_SITE(18),

	/**
	 * 涂鸦版.
	 */
	GRAFFITI(19),

	/**
	 * 小部件.
	 */
	WIDGET(20),

	/**
	 * 高级搜索.
	 */
	SEARCH(21),

	/**
	 * 衍生品商城.
	 */
	DERIVATIVES_MALLS(23),

	/**
	 * 设置.
	 */
	SETTING(24),

	/**
	 * 专题列表.
	 */
	TOPIC(25),

	/**
	 * 图片展示页.
	 */
	PICTURE_SHOW(26),

	/**
	 * 静态漫画专区.
	 */
	COLORED_COMIC(27),

	/**
	 * 客户端升级
	 */
	APPS(28),

	/**
	 * 助力故事专区
	 */
	STORY(29),

	// The channels below are named by the pages' log annotations; their ids follow on from 29.
	/**
	 * 书城专区
	 */
	QBOOK(30),

	/**
	 * 收藏
	 */
	FAVORITE(31),

	/**
	 * 我的收藏
	 */
	MY_FAV(32),

	/**
	 * 套餐包
	 */
	PACKAGE_BAG(33),

	/**
	 * 我的套餐包
	 */
	MY_PACKAGE_BAG(34),

	/**
	 * 门户：包月
	 */
	PBS_BAOYUE(35),

	/**
	 * 门户：品牌厅
	 */
	PBS_BRANDHALL(36),

	/**
	 * 门户：泛娱乐
	 */
	PBS_HEYULE(37),

	/**
	 * 门户：热门
	 */
	PBS_HOT(38),

	/**
	 * 帮助与反馈
	 */
	HELP_FEEDBACK(39),

	/**
	 * 插件
	 */
	PLUGIN(40),

	/**
	 * WAP push
	 */
	WAPPUSH(41);

	/**
	 * 对应的频道数字.
	 */
	private int channelId = 11;
	private String label = "";

	/**
	 * 构造方法.
	 */
	LogChannelEnum(int channelId) {
		this.channelId = channelId;
		// The label is the id as text, so toString gives "11" for LOCALTION rather than the
		// constant name, and valueOf cannot reverse it.
		this.label = String.valueOf(this.channelId);
	}

	/**
	 * 枚举映射的值.
	 * 
	 * @return 枚举映射的值.
	 */
	public final int toInt() {
		return channelId;
	}

	/**
	 * 获取枚举的描述.
	 * 
	 * @return 枚举的描述.
	 */
	public final String toString() {
		if (label == null)
			label = "";
		return label;
	}
}
