package com.lansaNia.qbook.constant;

/**
 * 打开、关闭大图的动画：ONE/TWO/THREE 为打开时的动画，FORE/FIVE/SIX 是与它们对应的关闭动画
 */
public enum AnimationType {
	/** 淡入 */
	ANI_ONE,
	/** 从下方滑入 */
	ANI_TWO,
	/** 从左侧移入 */
	ANI_THREE,
	/** 淡出 */
	ANI_FORE,
	/** 滑出到下方 */
	ANI_FIVE,
	/** 移出到左侧 */
	ANI_SIX
}
