/*
 * Joins the seven download-report fields in fixed order with "|" and writes null fields as empty
 * text.
 */
package com.melvenia.common;

/**
 * 下载报告的参数：各项以 "|" 相连（频道|作品|章节|报告类型|保存路径|清晰度|作品地址）
 */
public class ReportParamBuilder {

    private static final String SEPARATOR = "|";

    private ReportParamBuilder() {
    }

    public static String build(Object channelId, String opusId, String contentId, int type, String savePath,
            int quality, String opusUrl) {
        StringBuilder sb = new StringBuilder();
        // Ints are boxed into the array so every field goes through the same String.valueOf path;
        // for example, (2, "a|b", null, ...) starts with "2|ab||".
        Object[] values = {channelId, opusId, contentId, type, savePath, quality, opusUrl};
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            // 分隔符出现在内容里时去掉，以免错位
            sb.append(values[i] == null ? "" : String.valueOf(values[i]).replace(SEPARATOR, ""));
        }
        return sb.toString();
    }
}
