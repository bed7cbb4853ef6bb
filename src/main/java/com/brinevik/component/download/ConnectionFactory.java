/*
 * Creates an HttpURLConnection for a URL, switching the method to POST when asked. It sets a
 * 10-second connect timeout and a 30-second read timeout, and leaves connecting to the caller.
 */
package com.brinevik.component.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用于实例化http请求连接的工厂
 */
public class ConnectionFactory {
    /**
     * Creates the appropriate connection to the given URL.
     * 创建合适的链接地址
     *
     * @throws IOException
     */
    public static synchronized HttpURLConnection openConnection3(String url, boolean usePost) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (usePost) {
            conn.setRequestMethod("POST");
        }
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        return conn;
    }

}
