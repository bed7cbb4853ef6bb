package com.melvenia.common.type;

/**
 * 对话框类型，决定固定的标题
 */
public enum DialogType {
	/** 确认 */
	CONFIRM,
	/** 提示 */
	NOTIFICATION,
	/** 删除 */
	DELETE
}
