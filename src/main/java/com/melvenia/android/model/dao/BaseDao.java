/*
 * The base for HTTP data access. It builds request URLs from ApiUrls names plus key/value pairs
 * and attaches common headers: action, timestamp, ua, Accept and the user id. It sends GET or POST
 * without CDN and maps the JSON reply with one Jackson mapper per instance. getBean, postBean and
 * getData wrap the outcome in an ActionResult with code 1 on any failure, so callers check the
 * result instead of catching exceptions. The url field records the latest request address and is
 * shared by all calls on one instance.
 */
package com.melvenia.android.model.dao;

import com.melvenia.common.session.UserSession;
import com.brinevik.framwork.http.HttpClientUtil;

import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.common.ApiUrls;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.JsonUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有http数据访问类的基类
 * <p>
 * 子类的调用顺序：url赋值（来自ApiUrls），initHttpClientUtil()，setHeaderMap()，发送请求，
 * 再用mapper把应答json转换成bean。
 * </p>
 */
public class BaseDao {

    /** 客户端标识，放在请求头的ua里 */
    private static final String CLIENT_UA = "android_cmdm";

    /** 最近一次请求的地址 */
    protected String url;

    /** 当前请求使用的http工具（initHttpClientUtil创建） */
    protected HttpClientUtil httpClientUtil;

    /** json与bean的转换器，忽略bean里没有的字段 */
    protected ObjectMapper mapper = JsonUtil.createMapper();

    public BaseDao() {
    }

    /**
     * 为下一次请求创建新的http工具（清空上次请求的请求头和参数）
     */
    protected void initHttpClientUtil() {
        httpClientUtil = new HttpClientUtil();
    }

    /**
     * 给当前的http工具设置当前url的公共请求头
     */
    protected void setHeaderMap() {
        // Creates the utility on demand, so this works even if initHttpClientUtil was not called
        // first.
        if (httpClientUtil == null) {
            initHttpClientUtil();
        }
        // The headers come from the url field, so url must be set before this call; otherwise the
        // action header is empty.
        httpClientUtil.setHeaders(getHeaderMap());
    }

    /**
     * 给指定的http工具设置公共请求头
     */
    protected void setHeaderMap(HttpClientUtil conn, String action, boolean withUser) {
        conn.setHeaders(getHeaderMap(action, withUser));
    }

    /**
     * 当前url的公共请求头
     */
    public HashMap<String, String> getHeaderMap() {
        // The action is taken from the current url; a null url gives "".
        return getHeaderMap(getAction(url), true);
    }

    public HashMap<String, String> getHeaderMap(String action, boolean withUser) {
        // Each call takes a fresh timestamp, so two header maps built separately can differ in it.
        return getHeaderMap(System.currentTimeMillis(), action, withUser);
    }

    /**
     * 公共请求头
     *
     * @param timeRandom 请求的时间戳（加密参数时用同一个值，服务端据此解密）
     * @param action     接口名
     * @param withUser   是否带上当前用户
     */
    public HashMap<String, String> getHeaderMap(long timeRandom, String action, boolean withUser) {
        HashMap<String, String> header = new HashMap<String, String>();
        // A null action is sent as an empty string, so the header is always present.
        header.put("action", action == null ? "" : action);
        header.put("timestamp", String.valueOf(timeRandom));
        header.put("ua", CLIENT_UA);
        header.put("Accept", "application/json");
        // hid is empty for guests, because currentUserId returns null when not logged in, but the
        // key is still sent.
        if (withUser) {
            String userId = currentUserId();
            header.put("hid", userId == null ? "" : userId);
        }
        return header;
    }

    /**
     * 从地址中取接口名：优先取查询串中的action参数，否则取路径的最后一段
     * 例如 http://host/cmdm/api/get_base_info?id=1 得到 get_base_info
     */
    public String getAction(String requestUrl) {
        if (requestUrl == null) {
            return "";
        }
        int query = requestUrl.indexOf('?');
        // The action query parameter wins over the path. Example: ".../api/do?id=1&action=list"
        // yields "list".
        if (query >= 0) {
            for (String pair : requestUrl.substring(query + 1).split("&")) {
                // The prefix includes '=', so a parameter such as actionType does not match. The
                // value is returned as is, without URL-decoding.
                if (pair.startsWith("action=")) {
                    return pair.substring("action=".length());
                }
            }
        }
        String path = query >= 0 ? requestUrl.substring(0, query) : requestUrl;
        // A trailing slash is dropped first, so ".../get_list/" still yields "get_list".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        int slash = path.lastIndexOf('/');
        // If there is no slash at all, the whole path is returned.
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * 不走CDN缓存的GET请求，应答转换成指定的bean
     */
    public <T> T defaultGetWhitoutCDN(String requestUrl, Class<T> type) throws IOException {
        // Stored so that parse can name the address in its error.
        url = requestUrl;
        HttpClientUtil conn = new HttpClientUtil(false);
        // The action header is parsed from the URL itself, not given by the caller.
        setHeaderMap(conn, getAction(requestUrl), true);
        return parse(conn.doGet(requestUrl), type);
    }

    /**
     * 不走CDN缓存的POST请求，应答转换成指定的bean
     */
    public <T> T defaultPostWhitoutCDN(String requestUrl, List<? extends NameValuePair> params, Class<T> type)
            throws IOException {
        url = requestUrl;
        HttpClientUtil conn = new HttpClientUtil(false);
        setHeaderMap(conn, getAction(requestUrl), true);
        conn.setPostParams(params);
        return parse(conn.doPost(requestUrl), type);
    }

    private <T> T parse(String body, Class<T> type) throws IOException {
        // A missing body becomes an IOException. Callers then see one failure path for both no
        // response and bad JSON.
        if (body == null) {
            throw new IOException("no response from " + url);
        }
        return mapper.readValue(body, type);
    }

    /**
     * 当前登录用户的id，未登录时为null
     */
    protected String currentUserId() {
        // isLogin is checked first, so an id is reported only while a user is logged in.
        return UserSession.isLogin() ? UserSession.getUserId() : null;
    }

    /**
     * GET 接口 {@code ApiUrls.getUrl(action)}，参数 keyValues 依次为 名1, 值1, 名2, 值2 ...（接在地址后），
     * 应答转换成 type，包成 ActionResult（结果码、提示取自应答；网络或解析失败时结果码为1）
     */
    public <T extends BaseBean> ActionResult<T> getBean(String action, Class<T> type, Object... keyValues) {
        try {
            // apiUrl appends the parameters with '&' and URL-encodes their values.
            T bean = defaultGetWhitoutCDN(apiUrl(action, keyValues), type);
            return ResponseBeanFactory.createResponseBean(bean, bean);
        } catch (Exception e) {
            // Any exception, including a mapping error, becomes code 1 with the exception message
            // and null data.
            return new ActionResult<T>(1, e.getMessage(), null);
        }
    }

    /**
     * 与 getBean 相同，应答按泛型类型（如 BaseListBean&lt;X&gt;）转换
     */
    public <T extends BaseBean> ActionResult<T> getBean(String action, TypeReference<T> type, Object... keyValues) {
        try {
            String requestUrl = apiUrl(action, keyValues);
            url = requestUrl;
            HttpClientUtil conn = new HttpClientUtil(false);
            // Here the action header is the given name, not one parsed from the URL.
            setHeaderMap(conn, action, true);
            // the local address: requests of one dao run side by side and each sets the field
            String body = conn.doGet(requestUrl);
            if (body == null) {
                throw new IOException("no response from " + requestUrl);
            }
            // The TypeReference keeps the generic element type, so list items bind to the declared
            // class instead of generic maps.
            T bean = mapper.<T>readValue(body, type);
            return ResponseBeanFactory.createResponseBean(bean, bean);
        } catch (Exception e) {
            return new ActionResult<T>(1, e.getMessage(), null);
        }
    }

    /**
     * POST 接口 {@code ApiUrls.getUrl(action)}，参数 keyValues 依次为 名1, 值1 ...（表单提交），
     * 应答转换成 type，包成 ActionResult
     */
    public <T extends BaseBean> ActionResult<T> postBean(String action, Class<T> type, Object... keyValues) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Pairs are read two at a time, and a trailing key without a value is ignored.
            // Example: ("a", 1, "b") posts only a=1; a null value is posted as "".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.add(new BasicNameValuePair(String.valueOf(keyValues[i]),
                        keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1])));
            }
            // The parameters go in the form body; the URL is the bare ApiUrls address.
            T bean = defaultPostWhitoutCDN(ApiUrls.getUrl(action), params, type);
            return ResponseBeanFactory.createResponseBean(bean, bean);
        } catch (Exception e) {
            return new ActionResult<T>(1, e.getMessage(), null);
        }
    }

    /**
     * GET 接口，应答为 {"code","msg","data":{...}} 时把 data 转换成 type（不是 BaseBean 的bean）；
     * 结果码非0、没有 data 或请求失败时结果的 data 为null
     */
    public <T> ActionResult<T> getData(String action, Class<T> type, Object... keyValues) {
        try {
            String requestUrl = apiUrl(action, keyValues);
            url = requestUrl;
            HttpClientUtil conn = new HttpClientUtil(false);
            setHeaderMap(conn, action, true);
            // the local address: requests of one dao run side by side and each sets the field
            String body = conn.doGet(requestUrl);
            if (body == null) {
                throw new IOException("no response from " + requestUrl);
            }
            org.codehaus.jackson.JsonNode root = mapper.readTree(body);
            // A reply without code is treated as code 1, so its data is not mapped.
            int code = root.has("code") ? root.path("code").getIntValue() : 1;
            String msg = root.path("msg").getTextValue();
            org.codehaus.jackson.JsonNode data = root.get("data");
            // data is mapped only when code is 0 and data is present and not JSON null. Example:
            // {"code":0,"data":null} gives a success code with a null value.
            T value = code == 0 && data != null && !data.isNull() ? mapper.readValue(data, type) : null;
            // The server's code and msg are passed through even when the value is null.
            return new ActionResult<T>(code, msg, value);
        } catch (Exception e) {
            return new ActionResult<T>(1, e.getMessage(), null);
        }
    }

    /**
     * 接口地址加上 GET 参数
     */
    public static String apiUrl(String action, Object... keyValues) {
        // Parameters are appended with '&', never '?', so they extend whatever query the base URL
        // from ApiUrls already has.
        StringBuilder sb = new StringBuilder(ApiUrls.getUrl(action));
        // A trailing key without a value is dropped, as in postBean.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys are appended raw, and only values are encoded. Example: ("page", 2, "q", "a b",
            // "x", null) appends "&page=2&q=a+b&x=".
            sb.append('&').append(keyValues[i]).append('=');
            if (keyValues[i + 1] != null) {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    // If UTF-8 encoding were unavailable, the raw value is written instead.
                    sb.append(keyValues[i + 1]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 字符串参数数组的第 index 个，没有时为 defaultValue
     */
    public static String param(String[] params, int index, String defaultValue) {
        // Handles a null array, an index past the end and a null element by returning the default.
        // Example: param({"a", null}, 1, "d") gives "d".
        return params != null && index < params.length && params[index] != null ? params[index] : defaultValue;
    }
}
