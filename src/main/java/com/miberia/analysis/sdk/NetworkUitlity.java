/*
 * Performs a single form-encoded HTTP POST with the Apache client and wraps the outcome in a
 * MyMessage flag and text. Each map entry becomes a UTF-8 form field, and the response body is
 * read and URL-decoded whatever the status. A 200 sets the flag true. Any other status, or a
 * failure inside the request, sets it false, with the exception text wrapped in JSON under err.
 * The connection manager is shut down in finally, so each call uses a fresh client.
 */
package com.miberia.analysis.sdk;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUitlity {

    public static long paramleng = 256L;
    public static String DEFAULT_CHARSET = " HTTP.UTF_8";

    public static MyMessage postClientData(String url, Map<String, String> map) {
        MyMessage myMessage = new MyMessage();
        DefaultHttpClient httpClient = new DefaultHttpClient();

        HttpPost httpost = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>(); // 参数
        // A null map posts an empty form instead of failing.
        if (map != null) {
            for (String key : map.keySet()) {
                params.add(new BasicNameValuePair(key, map.get(key)));
            }
        }
        HttpEntity entity;
        try {
            entity = new UrlEncodedFormEntity(params, "utf-8");
            httpost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpost);
            int code = response.getStatusLine().getStatusCode();
            String getDeCodeData = EntityUtils.toString(response.getEntity());
            // The whole body is URL-decoded, so percent-escapes in the reply come back as plain
            // characters.
            getDeCodeData = URLDecoder.decode(getDeCodeData);
            switch (code) {
            case HttpStatus.SC_OK:
                myMessage.setFlag(true);
                myMessage.setMsg(getDeCodeData);
                break;
            default:
                CommonUtil.printLog(CommonUtil.TAG, "error:" + code + getDeCodeData);
                myMessage.setFlag(false);
                myMessage.setMsg(getDeCodeData);
                break;
            }
        } catch (Exception e) {
            // A failure during encoding, sending or reading is turned into a message such as
            // {"err":"java.net.UnknownHostException: ..."} rather than propagated.
            JSONObject object = new JSONObject();
            try {
                object.put("err", e.toString());
                String errMsg = object.toString();
                myMessage.setFlag(false);
                myMessage.setMsg(errMsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                myMessage.setMsg(e1.getMessage());
            }
        } finally {
            // Runs on every path through the try, releasing the connections held by this call's
            // client.
            httpClient.getConnectionManager().shutdown();
        }
        CommonUtil.printLog("postResult: " + myMessage.getMsg());
        return myMessage;
    }

}
