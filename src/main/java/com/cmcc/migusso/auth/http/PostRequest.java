/*
 * Base for signed POST calls: as in GetRequest, params are joined into one signed header, while a
 * separate formParams map is sent as a UTF-8 form body. execute fills and completes params and
 * builds authHeader; sendRequest signs it, posts it with the form and buffers the reply. Only a
 * 200 reply reaches handleResponse, and failures are reported by notifyResult as a Bundle holding
 * just resultCode.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.DeviceUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RsaUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public abstract class PostRequest {

    protected Map<String, String> params;
    /**
     * Sent in the body only; these values are not covered by the signature.
     */
    protected Map<String, String> formParams;
    protected String url;
    protected String type;
    protected String headerName;
    protected String appId;
    protected PostResultListener listener;
    protected Context context;
    /**
     * Built by execute and read by sendRequest, so it must be set before sendRequest runs.
     */
    protected String authHeader;

    /**
     * The default url and header name are replaced at once by the arguments.
     */
    public PostRequest(final Context context, final String type, final String mUrl,
            final String headerName, final String appId) {
        params = new HashMap<String, String>();
        formParams = new HashMap<String, String>();
        url = ServerConfig.getAuthUrl();
        this.headerName = "Authorization";
        this.context = context;
        this.type = type;
        url = mUrl;
        this.headerName = headerName;
        this.appId = appId;
    }

    /**
     * Synchronous: the calling thread waits up to the 10 s connect and 15 s read timeouts, and the
     * listener runs on it.
     */
    public final void execute(final PostResultListener postResultListener) {
        listener = postResultListener;
        if (!DeviceUtil.isNetworkAvailable(context)) {
            notifyResult(102101);
            return;
        }

        try {
            fillParams();
            if (type == null || params == null || params.isEmpty()) {
                // Thrown outside the IOException handler, so it reaches the caller.
                throw new RuntimeException("mUrl or mParams must not be null or empty");
            }
            StringBuilder headerBuilder = new StringBuilder();
            headerBuilder.append(type + " ");
            if (!params.containsKey("appid")) {
                params.put("appid", appId);
            }
            // Fixed fields overwrite same-named subclass entries; unlike the GET base, no btid or
            // sdkversion is added.
            params.put("apptype", "3");
            params.put("Phone_ID", DeviceUtil.getPhoneId(context));
            params.put("clientversion", "1.0");
            for (Map.Entry<String, String> next : params.entrySet()) {
                String key = next.getKey();
                String value = next.getValue();
                headerBuilder.append(key).append("=\"").append(value).append("\",");
            }
            // Removes the comma left by the loop, e.g. UP a="1", becomes UP a="1".
            authHeader = headerBuilder.toString().substring(0, headerBuilder
                    .length() - 1);

            // A null return means sendRequest has already reported the failure.
            HttpResponse response = sendRequest();
            if (response != null) {
                handleResponse(response);
            }
        } catch (IOException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            notifyResult(102102);
        }
    }

    private HttpResponse sendRequest() throws IOException {
        String signature = RsaUtil.getInstance(context).sign(authHeader.getBytes());
        HttpPost post = new HttpPost(url);
        StringBuilder mstr = new StringBuilder();
        mstr.append("mUrl : ").append(url);
        post.setHeader(headerName, authHeader);
        post.setHeader("signature", signature);
        StringBuilder authstr = new StringBuilder();
        authstr.append(headerName).append(" : ").append(authHeader);

        // This local list shadows the params field; only formParams go into the body.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : formParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            params.add(new BasicNameValuePair(key, value));
        }
        // Keys and values are form-encoded as UTF-8; an empty formParams still sends an empty
        // form.
        HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
        post.setEntity(entity);

        BasicHttpParams httpParams = new BasicHttpParams();
        int connectionTimeout = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
        int socketTimeout = 15000;
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpResponse response = client.execute(post);
            // A null response gives 102220 and a non-200 status 102221; both return null so
            // execute skips handleResponse.
            if (response == null) {
                notifyResult(102220);
                return null;
            }

            int statusCode = response.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK != statusCode) {
                notifyResult(102221);
                return null;
            }
            logHeaders(response);

            HttpEntity responseEntity = response.getEntity();
            if (responseEntity != null) {
                // Read into memory here because the connection manager is shut down in the finally
                // block before handleResponse looks at the body.
                response.setEntity(new BufferedHttpEntity(responseEntity));
            }
            return response;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    protected abstract void fillParams();

    protected abstract void handleResponse(HttpResponse response);

    protected final void notifyResult(final int resultCode) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("resultCode", resultCode);
            listener.onResult(bundle);
        }
    }

    private static void logHeaders(final HttpResponse response) {
        for (Header header : response.getAllHeaders()) {
            StringBuilder builder = new StringBuilder();
            builder.append(header.getName()).append(":").append(header.getValue());
        }
    }

    public interface PostResultListener {

        void onResult(Bundle bundle);
    }

}
