/*
 * Joins seven fields in a fixed order into key=value pairs separated by ##.
 */
package com.brinevik.common;

/**
 * 统计上报的数据文本，格式为同步记录的 "键=值##键=值"。
 */
public class StatisticsReporter {

	public static String buildReport(int channelId, String contentId, String title, int status, String opusId,
			int quality, String savePath) {
		StringBuilder sb = new StringBuilder();
		sb.append("channelId=").append(channelId);
		sb.append("##contentId=").append(nullToEmpty(contentId));
		sb.append("##title=").append(nullToEmpty(title));
		sb.append("##status=").append(status);
		sb.append("##opusId=").append(nullToEmpty(opusId));
		sb.append("##quality=").append(quality);
		sb.append("##savePath=").append(nullToEmpty(savePath));
		return sb.toString();
	}

	private static String nullToEmpty(String value) {
		// Null becomes empty, and ## inside a value becomes a space so a value cannot split a
		// pair; for example opusId "a##b" is written as opusId=a b.
		return value == null ? "" : value.replace("##", " ");
	}
}
