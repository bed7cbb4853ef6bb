/*
 * Constant names are sent verbatim as the business name, so renaming one changes requests.
 */
package com.melvenia.common.enums;

/**
 * 订购查询的业务名（toString 即请求中的业务名）
 */
public enum ServiceAction {
	videoOnlinePlay,
	videoDownload,
	cartoonOnlineRead,
	cartoonDownload
}
