/*
 * Base for signed GET calls to the auth server, whose parameters travel in one request header
 * rather than in the URL. A subclass fills params in fillParams; execute adds defaults and device
 * fields, joins them into TYPE key="value",..., signs that exact string and sends both headers. A
 * 200 reply goes to the subclass's handleResponse, which finishes through checkResultCode,
 * parseAuthResponse or its own parsing. Other outcomes reach the listener through notifyResult as
 * a Bundle holding only resultCode.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.migusso.auth.store.AccountStore;
import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.Base64Util;
import com.cmcc.util.ConfigStore;
import com.cmcc.util.DeviceUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RsaUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public abstract class GetRequest {

    protected String type;
    private String appId;
    private String url;
    private String headerName;
    /**
     * Filled by fillParams and execute and never cleared, so every entry, defaults included, goes
     * into the signed header.
     */
    protected Map<String, String> params;
    protected Context context;
    protected GetResultListener listener;
    private String authHeader;
    /**
     * Chooses which stored account's btid is sent; parseAuthResponse overwrites it with the
     * username the server returns.
     */
    protected String username;

    public GetRequest(final Context context, final String type, final String appId) {
        params = new HashMap<String, String>();
        url = ServerConfig.getAuthUrl();
        headerName = "Authorization";
        this.context = context;
        this.type = type;
        this.appId = appId;
    }

    /**
     * The url and headerName defaults are assigned and then replaced by the arguments, so the
     * caller's values win.
     */
    public GetRequest(final Context context, final String type, final String mUrl,
            String headerName, final String appId) {
        params = new HashMap<String, String>();
        url = ServerConfig.getAuthUrl();
        this.headerName = "Authorization";
        this.context = context;
        this.type = type;
        url = mUrl;
        this.headerName = headerName;
        this.appId = appId;
    }

    /**
     * Runs synchronously: the calling thread waits for the round trip, up to a 10 s connect and 15
     * s read timeout, and the listener is called on that thread before execute returns.
     */
    public void execute(final GetResultListener getResultListener) {
        listener = getResultListener;
        if (!DeviceUtil.isNetworkAvailable(context)) {
            notifyResult(102101);
            return;
        }

        try {
            fillParams();
            // This RuntimeException is not caught by the IOException handler below, so it reaches
            // the caller.
            if (type == null || params == null || params.isEmpty()) {
                throw new RuntimeException("mUrl or mParams must not be null or empty");
            }
            StringBuilder headerBuilder = new StringBuilder();
            headerBuilder.append(type + " ");
            // A subclass value under appid takes precedence over the constructor's appId.
            if (!params.containsKey("appid")) {
                params.put("appid", appId);
            }
            // For these types the btid saved by parseAuthResponse is attached: the passid comes
            // from username or, when that is empty, the master account, and nothing is added if no
            // passid or no btid is found.
            if ("HS".equals(type) || "WP".equals(type) || "UP".equals(type)
                    || "DUP".equals(type)) {
                Context context2 = context;
                String username2 = username;
                String passid = "";
                if (TextUtils.isEmpty(username2)) {
                    passid = AccountStore.getMasterPassid(context2);
                } else {
                    passid = AccountStore.getPassidByUsername(context2, username2);
                }
                String btid = "";
                if (TextUtils.isEmpty(passid)) {
                    btid = null;
                } else {
                    btid = AccountStore.readBtid(context2, passid);
                }
                if (!TextUtils.isEmpty(btid)) {
                    params.put("btid", btid);
                }
            }
            // Put after fillParams, so these fixed fields replace any subclass entries with the
            // same name.
            params.put("apptype", "3");
            params.put("Phone_ID", DeviceUtil.getPhoneId(context));
            params.put("clientversion", "1.0");
            params.put("sdkversion","UnionSDK-20AndriodV2.2.1");
            // HashMap order is unspecified, but the signature is computed over this same built
            // string, so header and signature always agree.
            for (Map.Entry<String, String> next : params.entrySet()) {
                String key = next.getKey();
                String value = next.getValue();

                headerBuilder.append(key).append("=\"").append(value).append("\",");
            }
            // Drops the trailing comma: for type "CK" and params {appid=A} the builder holds CK
            // appid="A", and authHeader becomes CK appid="A".
            authHeader = headerBuilder.toString().substring(0, headerBuilder.length() - 1);
            String signature = RsaUtil.getInstance(context).sign(authHeader.getBytes());
            HttpGet get = new HttpGet(url);
            StringBuilder mstr =new StringBuilder();
            mstr.append("mUrl : ").append(url);
            get.setHeader(headerName, authHeader);
            get.setHeader("signature", signature);
            StringBuilder authstr= new StringBuilder();
            authstr.append(headerName).append(" : ").append(authHeader);
            BasicHttpParams httpParams = new BasicHttpParams();
            // With redirects off, a 3xx reply reaches the status check and is reported as 102221.
            HttpClientParams.setRedirecting(httpParams, false);
            HttpClient client = new DefaultHttpClient(httpParams);
            int connectionTimeout = 10000;
            client.getParams().setParameter("http.connection.timeout",
                    connectionTimeout);
            int socketTimeout = 15000;
            client.getParams().setParameter("http.socket.timeout",
                    socketTimeout);
            HttpResponse response;
            // The connection manager is shut down right after the call, so handlers can rely only
            // on status and headers, which is all checkResultCode and parseAuthResponse read.
            try {
                response = client.execute(get);
            } finally {
                client.getConnectionManager().shutdown();
            }

            // A null response reports 102220 and a non-200 status 102221; in both cases
            // handleResponse is skipped.
            if (response == null) {
                notifyResult(102220);
                response = null;
            } else {
                int statusCode = response.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK != statusCode) {
                    notifyResult(102221);
                    response = null;
                } else {
                    logHeaders(response);
                }
            }
            if (response != null) {
                handleResponse(response);
            }
        } catch (IOException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            notifyResult(102102);
        }
    }

    protected abstract void fillParams();

    protected abstract void handleResponse(HttpResponse response);

    /**
     * A missing resultCode header gives 102222, 103203 is reported as 103108, and any other code,
     * 103000 included, is passed through; a non-numeric value throws NumberFormatException to
     * execute's caller.
     */
    protected final void checkResultCode(final HttpResponse response) {
        if (!response.containsHeader("resultCode")) {
            notifyResult(102222);
            return;
        }

        String resultCodeStr = response.getHeaders("resultCode")[0].getValue();
        int resultCode = Integer.valueOf(resultCodeStr);
        if (103203 == resultCode) {
            notifyResult(103108);
            return;
        }
        notifyResult(resultCode);
    }

    /**
     * Completes an auth exchange: checks resultCode, requires a non-empty mac, parses
     * WWW-Authenticate, lets the subclass validate the values, stores the btid and reports the
     * account fields.
     */
    protected final void parseAuthResponse(final HttpResponse response) {
        if (!response.containsHeader("resultCode")) {
            notifyResult(102222);
            return;
        }
        String resultCodeStr = response.getHeaders("resultCode")[0].getValue();
        int resultCode = Integer.valueOf(resultCodeStr);

        if (103000 != resultCode) {
            // 103204 is only reported when validate accepts an empty check
            if (103204 != resultCode || validate(null, null, 0L, null, 0L, null, null) != null) {
                if (103203 == resultCode) {
                    notifyResult(103108);
                } else {
                    notifyResult(resultCode);
                }
            }
            return;
        }

        String mac = response.getHeaders("mac")[0].getValue();
        if (TextUtils.isEmpty(mac)) {
            notifyResult(103117);
            return;
        }

        Header header = response.getHeaders("WWW-Authenticate")[0];
        String headerText = header.getValue();

        String nonce = null;
        String btid = null;
        long lifetime = 0L;
        long sqn = 0L;
        String passid = null;
        String authType = "";
        String msisdn = null;
        String email = null;
        String password = null;
        HeaderElement[] headerElementArray = header.getElements();
        for (HeaderElement headerElement : headerElementArray) {
            String name = headerElement.getName();
            String value = headerElement.getValue();
            // Names are cut to the text after the first space, e.g. "XX Nonce" gives "Nonce";
            // lifetime and sqn must be numeric or Long.valueOf throws.
            String key = name.substring(name.indexOf(" ") + 1);
            if ("Nonce".equals(key)) {
                nonce = value;
            } else if ("BTID".equals(key)) {
                btid = value;
            } else if ("lifetime".equals(key)) {
                lifetime = Long.valueOf(value);
            } else if ("sqn".equals(key)) {
                sqn = Long.valueOf(value);
            } else if ("username".equals(key)) {
                // Writes the shared username field, which the result Bundle below and later
                // execute calls on this object use.
                username = value;
            } else if ("spassword".equals(key)) {
                password = value;
            } else if ("passid".equals(key)) {
                passid = value;
            } else if ("authtype".equals(key)) {
                authType = value;
            } else if ("msisdn".equals(key)) {
                msisdn = value;
            } else if ("email".equals(key)) {
                email = value;
            }
        }

        Boolean flag = validate(passid, nonce, lifetime, btid, sqn, headerText,
                mac);
        // A null and a false verdict both fail with 103117, and nothing is stored.
        if (flag == null) {
            notifyResult(103117);
            return;
        } else if (!flag.booleanValue()) {
            notifyResult(103117);
            return;
        }
        // 保存btid到文件中
        Context context2 = context;
        // The btid is saved Base64-encoded under BTID_ plus passid, the key and encoding
        // AccountStore.readBtid reads for the next HS, WP, UP or DUP request; if either value is
        // empty only a warning is logged and success is still reported.
        if (TextUtils.isEmpty(passid) || TextUtils.isEmpty(btid)) {
            Log.w("AUTH_PAY_SDK", "updateBtidSqn save passid or btid is null");
        } else {
            ConfigStore.saveEncryptedString(context2, "BTID_" + passid, Base64Util.encode(btid));
        }
        StringBuilder builder = new StringBuilder();
        builder.append("resultCode = ").append(resultCode).append(", uname = ")
                .append(username).append(", passid = ").append(passid)
                .append(", sqn = ").append(sqn);

        String username2 = username;

        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("resultCode", 103000);
            bundle.putString("username", username2);
            bundle.putLong("sqn", sqn);
            bundle.putString("passid", passid);
            bundle.putString("password", password);
            bundle.putString("authType", authType);
            bundle.putString("msisdn", msisdn);
            bundle.putString("email", email);
            listener.onResult(bundle);
        }
    }

    /**
     * 判断曼加密的合法性
     */
    protected abstract Boolean validate(String passid, String nonce, long lifetime, String btid,
            long sqn, String authHeaderValue, String mac);

    /**
     * Sends a Bundle holding only resultCode; with no listener set, the result is dropped.
     */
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

    /**
     * Every callback Bundle carries an int resultCode.
     */
    public interface GetResultListener {

        void onResult(Bundle bundle);
    }
}
