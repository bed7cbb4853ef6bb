/*
 * Small HTTP client over HttpURLConnection that keeps headers and form parameters between calls
 * and sends GET or POST requests. Every send goes through execute, which applies timeouts, the
 * cache setting and headers, writes any body, and returns the response bytes only on status 200.
 * The text variants decode those bytes as UTF-8. Headers and params stay set after a request until
 * replaced, so one instance can repeat a call. lastStatusCode records the last status, or -1 after
 * an I/O failure.
 */
package com.brinevik.framwork.http;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP请求工具：保存请求头和POST参数，发送GET/POST请求并返回应答内容。
 * 网络错误或非200应答时返回null（调用方按空应答处理）。
 */
public class HttpClientUtil {

    private static final String CHARSET = "UTF-8";
    /**
     * Timeouts are in milliseconds: 15 seconds to connect and 30 seconds between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final HashMap<String, String> headers = new HashMap<String, String>();
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();
    /** 是否使用缓存（CDN），false时请求头带no-cache */
    private boolean useCache = true;
    /** 最后一次请求的HTTP状态码 */
    private int lastStatusCode;

    public HttpClientUtil() {
    }

    public HttpClientUtil(Context context) {
    }

    public HttpClientUtil(boolean useCache) {
        this.useCache = useCache;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    /**
     * 设置请求头（替换之前的请求头）
     */
    public void setHeaders(Map<String, String> headerMap) {
        // Clearing first makes this a replace; a null map just removes all headers.
        headers.clear();
        if (headerMap != null) {
            headers.putAll(headerMap);
        }
    }

    public void addHeader(String key, String value) {
        // Adding a key that is already set overwrites its value.
        headers.put(key, value);
    }

    /**
     * 设置POST参数（替换之前的参数）
     */
    public void setParams(List<? extends NameValuePair> paramList) {
        params.clear();
        addParams(paramList);
    }

    public void setPostParams(List<? extends NameValuePair> paramList) {
        setParams(paramList);
    }

    public void setParams(Map<String, String> paramMap) {
        params.clear();
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    public void setPostParams(Map<String, String> paramMap) {
        setParams(paramMap);
    }

    public void addParams(List<? extends NameValuePair> paramList) {
        if (paramList != null) {
            params.addAll(paramList);
        }
    }

    public void addParam(final String key, final String value) {
        // Duplicate keys are kept, so the same name can be sent more than once.
        params.add(new org.apache.http.message.BasicNameValuePair(key, value));
    }

    // ---------------------------------------------------------------- GET

    public String get(String url) {
        return toText(execute("GET", url, null, null));
    }

    /**
     * doGet, doGetRequest and request are aliases that all send the same GET.
     */
    public String doGet(String url) {
        return get(url);
    }

    public String doGetRequest(String url) {
        return get(url);
    }

    public String request(String url) {
        return get(url);
    }

    /**
     * GET请求，返回未解码的应答字节（如gzip压缩的内容）
     */
    public byte[] doGetRaw(String url) {
        return execute("GET", url, null, null);
    }

    // ---------------------------------------------------------------- POST

    /**
     * 以表单方式POST已设置的参数
     */
    public String post(String url) {
        // The form body is built from the stored params. With none, the body is empty but is still
        // sent as a POST.
        byte[] body = encodeParams().getBytes(utf8());
        return toText(execute("POST", url, body, "application/x-www-form-urlencoded; charset=UTF-8"));
    }

    public String doPost(String url) {
        return post(url);
    }

    public String doPostRequest(String url) {
        return post(url);
    }

    /**
     * POST原始字节，返回应答原始字节
     */
    public byte[] postBytes(byte[] data, String url) {
        // A null data array sends no body and no content type.
        return execute("POST", url, data, "application/octet-stream");
    }

    /**
     * POST原始字节，返回应答文本
     */
    public String doPostBytes(byte[] data, String url) {
        return toText(postBytes(data, url));
    }

    // ---------------------------------------------------------------- 内部

    private String encodeParams() {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            // Pairs that are null or have no name are skipped, and a null value is sent as empty,
            // e.g. [a=1, b=null] encodes to a=1&b=.
            if (pair == null || pair.getName() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(pair.getName())).append('=');
            sb.append(encode(pair.getValue() == null ? "" : pair.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static java.nio.charset.Charset utf8() {
        return java.nio.charset.Charset.forName(CHARSET);
    }

    private static String toText(byte[] data) {
        // A null from execute stays null, so callers can tell a failure from an empty body.
        return data == null ? null : new String(data, utf8());
    }

    private byte[] execute(String method, String url, byte[] body, String contentType) {
        // A null or empty url returns at once and leaves lastStatusCode unchanged.
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(useCache);
            // The no-cache header is set before the stored headers, so a stored Cache-Control
            // header replaces it.
            if (!useCache) {
                conn.setRequestProperty("Cache-Control", "no-cache");
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null key or value are skipped instead of being sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                // The default content type applies only when no Content-Type header is stored; the
                // check uses the exact key, so a differently cased key does not count.
                if (contentType != null && !headers.containsKey("Content-Type")) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            lastStatusCode = conn.getResponseCode();
            // Any code other than 200, including 204 or 206, returns null while lastStatusCode
            // keeps the code.
            if (lastStatusCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            // The body is copied in 4 KB chunks until end of stream, then returned as one array.
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            in.close();
            return buffer.toByteArray();
        } catch (IOException e) {
            // I/O failures, including timeouts and malformed URLs, set the status to -1.
            lastStatusCode = -1;
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs in finally, so the connection is released whether the call
                // succeeded, got a non-200 code or threw.
                conn.disconnect();
            }
        }
    }
}
