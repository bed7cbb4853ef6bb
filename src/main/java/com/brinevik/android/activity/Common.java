package com.brinevik.android.activity;

/**
 * 界面之间传参的 Intent 键。
 */
public class Common {

	/** 节点编号 */
	public static final String NODEID_SIGN = "nodeId";
	/** 频道编号 */
	public static final String CHANNELID_SIGN = "channelId";
	/** 模板类型 */
	public static final String TEMPLATE_SIGN = "templateType";
	/** 菜单标记（打开的页签） */
	public static final String MENUFLAG_SIGN = "menuFlag";
	/** 标题 */
	public static final String INFOTITLE_SIGN = "title";
}
