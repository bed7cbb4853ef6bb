package com.melvenia.common.enums;

/**
 * 会员引导的种类（每种只显示一次）
 */
public enum VipGuideType {
	/** 书架（本地）页的引导 */
	BOOK_SHELF,
	/** 会员中心页的引导 */
	VIP_CENTER,
	/** 推荐页的会员引导 */
	VIP_GUIDE
}
