/*
 * Builds a GET URL from optional query parameters and sends it with HttpURLConnection. It returns
 * the whole response body as a UTF-8 string. Connect and read timeouts are both 15 seconds. A
 * status outside 2xx becomes an IOException before the body is read. The input stream and the
 * connection are closed in finally blocks whether the call returns or throws.
 */
package com.brinevik.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的HttpURLConnection请求
 */
public class HttpConnectioinUtils {
    private static final int TIMEOUT = 15 * 1000;

    private HttpConnectioinUtils() {
    }

    /**
     * 发送GET请求
     *
     * @param url     地址
     * @param params  追加到地址后的查询参数，可为null
     * @param headers 请求头，可为null
     * @return 响应内容（UTF-8）
     * @throws IOException 连接失败或响应码不是2xx
     */
    public static String sendGetRequest(String url, Map<String, String> params, Map<String, String> headers)
            throws IOException {
        StringBuilder fullUrl = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            fullUrl.append(url.contains("?") ? '&' : '?');
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    fullUrl.append('&');
                }
                first = false;
                fullUrl.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // getResponseCode sends the request, so every header must already be set at this
            // point.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // The message carries the URL as passed in, without the appended parameters.
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
