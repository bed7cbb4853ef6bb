/*
 * Appends the free_flow=1 query parameter to a download URL.
 */
package com.melvenia.common.core;

/**
 * 免流量下载：给下载地址加上免流量标记（服务端据此按免流量计费）
 */
public class FreeFlowUtil {

    /** 免流量标记参数 */
    public static final String FREE_FLOW_PARAM = "free_flow=1";

    private FreeFlowUtil() {
    }

    /**
     * 免流量下载地址；已带标记或地址为空时原样返回
     */
    public static String convertUrl(String url) {
        if (url == null || url.length() == 0 || url.contains(FREE_FLOW_PARAM)) {
            return url;
        }
        // Inserts the parameter before any #fragment, joined with & when a query already exists;
        // for example, "a?x=1#f" becomes "a?x=1&free_flow=1#f".
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        return base + (base.indexOf('?') >= 0 ? "&" : "?") + FREE_FLOW_PARAM + fragment;
    }
}
