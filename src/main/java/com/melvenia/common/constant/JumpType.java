/*
 * Lists jump targets whose ordinal is the number received as o_t. For example, 2 maps to
 * turn2Detail, so the order must stay fixed.
 */
package com.melvenia.common.constant;

/**
 * 网页（地址参数 o_t，值为序号）要求客户端跳转到的位置；序号即 ordinal，不能调整顺序
 */
public enum JumpType {
	turn2App,
	turn2Channel,
	turn2Detail,
	turn2Play,
	turn2HotSport,
	turn2PlayNew,
	turn2NewYearSport,
	turn2CheckinSendRed,
	turn2RedZone,
	turn2CheckInView,
	turn2MainRecmdView,
	turn2LiveVideoActivity,
	turn2MyAwardsTabActivity,
	turn2VipCenterActivity
}
