package com.melvenia.common;

import java.util.List;

/**
 * 广告展现、点击的上报：交给 {@link com.brinevik.cmdm.ui.ad.AdReporter}（后台线程发送）。
 * 广告商为 adCId，广告位为 resId；plugInCode（推广条代码）只用于调用方识别同一条广告。
 */
public class AdReporter {

	/**
	 * 上报展现：insertUrl 为单条上报地址，impressUrls 为第三方的多条上报地址
	 */
	public static void submitImpression(String insertUrl, List<String> impressUrls, String plugInCode, String resId,
			String adId, String adCId) {
		com.brinevik.cmdm.ui.ad.AdReporter.reportShow(insertUrl, impressUrls, adCId, adId, resId);
	}

	public static void reportImpression(String insertUrl, List<String> impressUrls, String plugInCode, String resId,
			String adId, String adCId) {
		submitImpression(insertUrl, impressUrls, plugInCode, resId, adId, adCId);
	}

	/**
	 * 上报点击：insertUrl 为单条上报地址，clickUrls 为第三方的多条上报地址
	 */
	public static void submitClick(String insertUrl, List<String> clickUrls, String plugInCode, String resId,
			String adId, String adCId) {
		com.brinevik.cmdm.ui.ad.AdReporter.reportClick(insertUrl, clickUrls, adCId, adId, resId);
	}
}
