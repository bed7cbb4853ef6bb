/*
 * Uploads stored events or crash reports and drives the in-app update dialog. run checks the
 * network, takes a process-wide lock and, depending on sendType, calls sendEvents or
 * sendCrashInfo. Each builds a JSON message from data in MobileAgentDBHelper, with a header, a
 * body and an "extend" object holding a sign token, and posts it with postMessage. On result code
 * "00000000" it saves a changed header and deletes what was sent. postMessage goes through
 * postViaWap when isUsingWapProxy finds a carrier proxy, and through HttpURLConnection otherwise.
 * showUpdateDialog wires the update listeners, which share this object's context, proxy fields and
 * progress dialog with ApkDownloadThread.
 */
package com.zenvira.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Responsible for sending messages. */
public final class MessageSender implements Runnable {
    /**
     * Static, so sends from every MessageSender instance in the process run one at a time inside
     * run.
     */
    private static final Object lock = new Object();
    /**
     * Used for database access, network checks and, via ApkDownloadThread and ApkInstallRunnable,
     * the package path and the install intent.
     */
    Context context;
    /**
     * Set by showUpdateDialog; UpdateDownloadClickListener shows its no-storage toast on this
     * context.
     */
    Context dialogContext;
    /**
     * Selects what run sends; the one-argument constructor leaves it null.
     */
    private SendType sendType;
    /**
     * Default proxy address. isUsingWapProxy overwrites it, together with proxyPort, whenever it
     * finds a mobile proxy; postViaWap and ApkDownloadThread read both fields after that call.
     */
    transient String proxyHost = "10.0.0.172";

    transient int proxyPort = 80;
    /**
     * Sent as the "extend" object of crash reports; sendCrashInfo creates it when null and adds
     * the sign token to it on every pass.
     */
    private JSONObject extraInfo;
    /**
     * Set on https connections in postMessage; it holds the platform's default verifier.
     */
    private HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Created and shown by UpdateDownloadClickListener, and cancelled by ApkInstallRunnable when
     * the download completes.
     */
    ProgressDialog progressDialog;
    public MessageSender(Context context) {
        this.context = context;
    }

    public MessageSender(Context context, SendType sendType) {
        this.context = context;
        this.sendType = sendType;
    }

    public MessageSender(Context context, SendType sendType,
                         JSONObject extInfo) {
        this.context = context;
        this.extraInfo = extInfo;
        this.sendType = sendType;
    }

    public MessageSender(Context context, SendType sendType,
                         JSONObject extInfo, MobileAgentVOIPCallBack voipBack) {
        this.context = context;
        this.extraInfo = extInfo;
        this.sendType = sendType;
    }

    /**
     * Read response from input stream and parse its result code.
     *
     * @param inputStream
     *            input stream from server response.
     * @return The result code of the server's response
     * @throws IOException
     *             Socket operation exception.
     */
    private String readResponse(InputStream inputStream) throws IOException {
        // Lines are joined without separators, which keeps a JSON body intact; the stream and the
        // reader are both closed before parsing.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream, "utf-8"));
        StringBuffer resBuffer = new StringBuffer();
        String tempLine = reader.readLine();
        while (tempLine != null) {
            resBuffer.append(tempLine);
            tempLine = reader.readLine();
        }
        inputStream.close();
        reader.close();
        return parseResultCode(resBuffer.toString());
    }

    /**
     * Pulls Result.resultCode out of the body. For example, {"Result":{"resultCode":"00000000"}}
     * yields "00000000". An empty body, invalid JSON or a missing Result object leaves "-1".
     */
    private static String parseResultCode(String result) {
        String resultCode = "-1";
        if (!TextUtils.isEmpty(result)) {
            try {
                MobileAgentLog.d("MobileAgent", "result: " + result);
                JSONObject obj = new JSONObject(result);
                JSONObject resObj = obj.optJSONObject("Result");
                if (resObj != null) {
                    resultCode = resObj.optString("resultCode");

                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return resultCode;
    }

    /**
     * Constructs the http connect and post message.
     *
     * @param json
     *            the message content as JSON object.
     * @param URLStr
     *            the urlStr to connect to.
     * @return Result code of the server's response, "-1" on failure.
     */
    private String postMessage(JSONObject json, String URLStr) {
        // Every failure path returns "-1". The callers' checks treat that as neither success nor a
        // resend code, so they stop.
        String recvStr = "-1";

        // This call also refreshes proxyHost and proxyPort, which postViaWap reads next.
        if (isUsingWapProxy(context)) {

            try {
                // postViaWap returns null when it fails internally; getStatusLine on that throws,
                // and the catch below leaves "-1".
                HttpResponse res = postViaWap(json, URLStr);
                if (res.getStatusLine().getStatusCode() == 200) {
                    // The proxy path reads the whole entity as UTF-8 text and parses it the same
                    // way readResponse does.
                    recvStr = parseResultCode(EntityUtils.toString(res.getEntity(),
                            "UTF-8"));
                    MobileAgentLog.i("MobileAgent",
                            " send message through wap success");
                } else {
                    MobileAgentLog.i("MobileAgent",
                            "Failed to send message through wap wrong");
                    recvStr = "-1";
                }
            } catch (Exception e) {
                MobileAgentLog.i("MobileAgent",
                        "Failed to send message through wap exception");

            }
        } else {
            HttpURLConnection con = null;
            try {
                // Convert JSON object to byte[].
                byte[] postBytes;
                postBytes = json.toString().getBytes("UTF-8");

                URL url = new URL(URLStr);
                // Judging if use http or https.
                if (!url.getProtocol().toLowerCase().equals("https")) {
                    con = (HttpURLConnection) url.openConnection();
                } else {
                    MobileAgentLog.i("MobileAgent", "open a https connection");
                    con = (HttpsURLConnection) url.openConnection();
                    ((HttpsURLConnection) con)
                            .setHostnameVerifier(hostnameVerifier);
                }
                con.setRequestMethod("POST");
                con.setConnectTimeout(30000);
                con.setReadTimeout(20000);
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type",
                        "text/xml; charset=UTF-8");
                // With gzip on, the body is compressed and goes without a Content-Length header.
                // Without gzip, the exact byte count of the UTF-8 body is sent as Content-Length.
                if (Common.isGZip()) {
                    con.setRequestProperty("Accept-Encoding", "gzip");
                    if (null != postBytes)
                        con.setRequestProperty("Content-Encoding", "gzip");
                } else {
                    con.setRequestProperty("Content-Length",
                            String.valueOf(postBytes.length));
                }
                // Send json object.
                OutputStream out = con.getOutputStream();
                if (Common.isGZip()) {
                    // Closing the gzip stream writes its trailer and also closes the connection's
                    // output stream underneath.
                    GZIPOutputStream gout = new GZIPOutputStream(out);
                    gout.write(postBytes);
                    gout.flush();
                    gout.close();
                } else {
                    out.write(postBytes);
                    out.flush();
                    out.close();
                }
                // Wait for a response.
                int res = con.getResponseCode();
                MobileAgentLog.i("MobileAgent", "ResponseCode = " + res);
                // Only a 200 response has its body read; any other code keeps "-1".
                if (res == HttpURLConnection.HTTP_OK) {
                    recvStr = readResponse(con.getInputStream());
                }
            } catch (IOException e) {
                MobileAgentLog.e("MobileAgent", "Fail to send message." + e);
            } finally {
                // Runs on every path, so the connection is released whether the post succeeded or
                // threw.
                if (con != null)
                    con.disconnect();
            }
        }
        return recvStr;
    }

    /**
     * Send crash info to server. Get crash info from database. Pack and send.
     *
     * @param context
     *            the application's context.
     * @param resStr
     *            result code of the previous attempt
     */
    private void sendCrashInfo(Context context, String resStr) {
        // Each pass rebuilds the header and reloads unsent crash rows, so a resend carries current
        // data rather than the previous message.
        while (true) {
            JSONObject header = EventInfo.buildHeader(context);
            if (header == null) {
                MobileAgentLog.e("MobileAgent",
                        "Fail to construct message header");
                return;
            }

            // Load crash info from database.
            long[] effectiveIds = null;
            JSONObject message = new JSONObject();
            try {
                JSONArray errorBody = new JSONArray();
                // loadUnsentCrashInfo fills errorBody and returns the ids of the rows it included.
                // A null return means there is nothing to send and ends the loop.
                effectiveIds = MobileAgentDBHelper.getInstance(context)
                        .loadUnsentCrashInfo(errorBody);
                if (effectiveIds == null) {
                    MobileAgentLog.i("MobileAgent", "no crash info to send");
                    return;
                }
                JSONObject body = new JSONObject();
                body.put("error", errorBody);
                message.put("header", header);
                message.put("body", body);
                if (extraInfo == null)
                    extraInfo = new JSONObject();
                // The token is put into the shared extraInfo on every pass; each later put
                // replaces the earlier value.
                addSignToken(context, extraInfo);
                message.put("extend", extraInfo);
            } catch (JSONException e) {
                MobileAgentLog.e("MobileAgent",
                        "Fail to construct json message.");
                return;
            }
            MobileAgentLog.i("MobileAgent", "send crash info is :" + message);
            String addressStr = new StringBuilder(String.valueOf(Common.getURL())).append("Message/error.action")
                    .toString();
            MobileAgentLog.i("MobileAgent", "url = " + addressStr);
            String result = postMessage(message, addressStr);
            // Process with response.
            if ("00000000".equals(result)) {
                // On success, only the rows included in this message are deleted, using the ids
                // returned by the load.
                updateHeader(header);
                // Response is Succeed.Clear database.
                MobileAgentDBHelper.getInstance(context).deleteCrashInfo(
                        effectiveIds);
                MobileAgentLog.i("MobileAgent", "Send crash info success");
                return;
            } else {
                MobileAgentLog.w("MobileAgent", "Send crash info failed: "
                        + result);
                // On failure, the included rows are marked NotSend so that a later load picks them
                // up again.
                MobileAgentDBHelper
                        .getInstance(context)
                        .updateSendState(effectiveIds, SendState.NotSend);
                // Only codes 00000001 to 00000004 trigger another pass, and only when the code
                // differs from the previous attempt's. Starting from "00000000", a result of
                // "00000002" resends; a second "00000002" then stops the loop, while "00000003"
                // would resend again. "-1" always stops it.
                if (!result.equals(resStr) && ("00000003".equals(result)
                        || "00000004".equals(result) || "00000002".equals(result)
                        || "00000001".equals(result))) {
                    MobileAgentLog.i("MobileAgent", "Resend crash info!");
                    resStr = result;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * A null value from Common.getSingInfo is replaced so the "token" key is present in every
     * message.
     */
    private static void addSignToken(Context context, JSONObject jsonBody)
            throws JSONException {
        String s = Common.getSingInfo(context);
        if (s == null)
            s = "";
        jsonBody.put("token", s);
    }

    /**
     * Called only after a successful send. It stores the header only when its "changed" field is
     * 1; a missing or non-numeric field throws, and the exception is only logged.
     */
    private void updateHeader(JSONObject header) {
        try {
            if (header.getInt("changed") == 1) {
                MobileAgentDBHelper.getInstance(context).insertHeader(header);
                MobileAgentLog.i("MobileAgent",
                        "header changed, update public header in db");
            } else {
                MobileAgentLog.i("MobileAgent",
                        "header not changed,do not update public header in db");
            }
        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent",
                    "Exception occured in updateHeader :" + e.toString());
        }
    }

    /**
     * Use wap host to post data if using wap network.
     *
     * @param context
     *            the application's context.
     * @return true: Need use wap host to post data false:No need to use wap
     *         Host
     */
    boolean isUsingWapProxy(Context context) {
        // Returns false when there is no active network, on Wi-Fi, on other network types, and on
        // mobile without both a proxy host and a non-zero port. Only the true case writes
        // proxyHost and proxyPort; otherwise they keep their previous values.
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activNetInfo = connMgr.getActiveNetworkInfo();
        if (activNetInfo != null) {
            String netTypeName = activNetInfo.getTypeName();
            if (netTypeName.equalsIgnoreCase("WIFI"))
                return false;
            if (netTypeName.equalsIgnoreCase("MOBILE")) {
                String host = Proxy.getHost(context);
                int port = Proxy.getPort(context);
                if (host == null || "".equals(host) || port == 0)
                    return false;
                proxyHost = host;
                proxyPort = port;
                MobileAgentLog.i("MobileAgent", "The wap host ip = "
                        + proxyHost + ", host port = " + proxyPort);
                return true;
            }
        }
        return false;
    }

    /**
     * Posts through the stored proxy to the fixed target host, with 10 s connect and 20 s read
     * timeouts. Any exception is logged and turns the result into null.
     */
    private HttpResponse postViaWap(JSONObject json, String url) {
        HttpResponse wapResponse = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpHost targetHost = new HttpHost("stats.example");
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            httpClient.getParams().setParameter(
                    "http.route.default-proxy", proxy);
            HttpPost httpPost = new HttpPost(url);
            HttpParams httpparams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpparams, 10000);
            HttpConnectionParams.setSoTimeout(httpparams, 20000);
            MobileAgentLog.i("MobileAgent",
                    " send message through wap method");
            boolean gzip = Common.isGZip();
            // With gzip on, the JSON is compressed in memory into a byte entity; without it, the
            // JSON is sent as a UTF-8 string entity.
            if (gzip) {
                httpPost.setHeader("Accept-Encoding", "gzip");
                if (json.toString() != null)
                    httpPost.setHeader("Content-Encoding", "gzip");
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                GZIPOutputStream gout = new GZIPOutputStream(bout);
                gout.write(json.toString().getBytes("UTF-8"));
                // The stream must be closed before toByteArray so that the gzip trailer is already
                // in the buffer.
                gout.close();
                ByteArrayEntity entity = new ByteArrayEntity(bout.toByteArray());
                entity.setContentType("text/plain; charset=UTF-8");
                httpPost.setEntity(entity);
            } else {
                httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));
            }
            wapResponse = httpClient.execute(targetHost, httpPost);
        } catch (Exception e) {
            MobileAgentLog.i("MobileAgent", e.toString());
        }
        return wapResponse;
    }

    /**
     * Send events to server. Get events from database. Pack and send.
     *
     * @param context
     *            the application's context.
     * @param resStr
     *            result code of the previous attempt
     */
    private void sendEvents(Context context, String resStr) {
        // Each pass reloads every stored event and sorts it by type into the three body arrays;
        // events of any other type are read but left out of the message.
        while (true) {
            JSONObject header = EventInfo.buildHeader(context);
            if (header == null) {
                MobileAgentLog.e("MobileAgent",
                        "Fail to construct message header");
                return;
            }
            long maxId = 0L;
            JSONObject message = new JSONObject();
            try {
                ArrayList<EventInfo> activeEvents = new ArrayList<EventInfo>();
                ArrayList<EventInfo> launchEvents = new ArrayList<EventInfo>();
                ArrayList<EventInfo> closeEvents = new ArrayList<EventInfo>();
                Iterator<EventInfo> iter = MobileAgentDBHelper.getInstance(
                        context).getEvents().iterator();
                while (iter.hasNext()) {
                    EventInfo e = iter.next();
                    // maxId ends as the time of the last event the iterator returns. It later
                    // bounds the delete, and it stays 0 when no events were loaded.
                    maxId = e.getTime();
                    switch (e.getType()) {
                        case LaunchEvent:
                            launchEvents.add(e);
                            break;
                        case CloseEvent:
                            closeEvents.add(e);
                            break;
                        case CommonEvent:
                            activeEvents.add(e);
                            break;
                        default:
                            break;
                    }
                }
                JSONArray arrayActivatedEvents = new JSONArray();
                JSONArray arrayLaunchedEvents = new JSONArray();
                JSONArray arrayTerminatedEvents = new JSONArray();

                for (EventInfo e : activeEvents) {
                    arrayActivatedEvents.put(e.data);
                }
                for (EventInfo e : launchEvents) {
                    arrayLaunchedEvents.put(e.data);
                }
                for (EventInfo e : closeEvents) {
                    arrayTerminatedEvents.put(e.data);
                }
                // Zero means no events were loaded, so nothing is posted and the loop ends.
                if (maxId == 0L) {
                    MobileAgentLog.i("MobileAgent",
                            "no statistics data to upload");
                    return;
                }
                JSONObject body = new JSONObject();
                body.put("launch", arrayLaunchedEvents);
                body.put("terminate", arrayTerminatedEvents);
                body.put("event", arrayActivatedEvents);
                message.put("header", header);
                message.put("body", body);
                // Events get a fresh extend object holding only the token, whereas crash reports
                // reuse extraInfo.
                JSONObject extend = new JSONObject();
                addSignToken(context, extend);
                message.put("extend", extend);
                MobileAgentLog.i("MobileAgent",
                        "upload event info is :" + message.toString());
            } catch (JSONException e) {
                MobileAgentLog.e("MobileAgent",
                        "Fail to construct json message.");
                return;
            }
            String addressStr = new StringBuilder(String.valueOf(Common.getURL())).append("Message/parse.action")
                    .toString();
            MobileAgentLog.i("MobileAgent", "url = " + addressStr);
            String result = postMessage(message, addressStr);
            // Process with response.
            if ("00000000".equals(result)) {
                updateHeader(header);
                MobileAgentLog.i("MobileAgent",
                        "Send events succeed, clear local data");
                // Deletes by time rather than by id, using the maxId from this pass.
                MobileAgentDBHelper.getInstance(context).deleteEventsBefore(
                        maxId);
                return;
            } else {
                MobileAgentLog.w("MobileAgent", "Send events failed: "
                        + result);
                // Same resend rule as in sendCrashInfo. Here no state is changed on failure, and
                // the events stay in the database.
                if (!result.equals(resStr) && ("00000003".equals(result)
                        || "00000004".equals(result) || "00000002".equals(result)
                        || "00000001".equals(result))) {
                    MobileAgentLog.i("MobileAgent", "Resend events!");
                    resStr = result;
                } else
                    break;
            }
        }
    }

    /**
     * Returns true when the path is already a directory or mkdirs succeeds. An exception is logged
     * and leaves the result true.
     */
    static boolean createDirectory(String parentDirectory) {
        MobileAgentLog.i("MobileAgent", "readFile:createDir=" + parentDirectory);
        boolean isCreateDir = true;
        try {
            File wallpaperDirectory = new File(parentDirectory);
            if (!wallpaperDirectory.isDirectory()) {
                isCreateDir = wallpaperDirectory.mkdirs();
            }
        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent", e.toString());
        }
        return isCreateDir;
    }

    /**
     * Expects JSON with app_version, update_log, is_required and appurl. A missing key throws
     * JSONException, which is logged, and no dialog is shown.
     */
    public final synchronized void showUpdateDialog(String apkInfo, Context context) {
        dialogContext = context;
        try {
            JSONObject jsobj = new JSONObject(apkInfo);
            String appVersion = jsobj.getString("app_version");
            String updateLog = jsobj.getString("update_log");
            String isRequired = jsobj.getString("is_required");
            String url = jsobj.getString("appurl");
            // Boolean.valueOf gives true only for "true", in any letter case;
            // UpdateCancelClickListener reads this flag to decide whether to end the process.
            MobileAgent.mandatoryUpdate = Boolean.valueOf(isRequired);
            StringBuffer message = new StringBuffer();
            message.append("发现新版本:").append(appVersion)
                    .append(", 是否更新?\n").append(updateLog);
            MobileAgentLog.e("MobileAgent", "get message from server successed");
            // The positive button starts downloading appurl and the negative button goes to
            // UpdateCancelClickListener; "\r\n" line breaks in the log become plain newlines.
            AlertDialog.Builder adb = new AlertDialog.Builder(
                    context).setTitle(
                    "\u8f6f\u4ef6\u66f4\u65b0")
                    .setMessage(
                            message.toString().replaceAll("\r\n", "\n"))
                    .setPositiveButton(
                            "\u7acb\u5373\u66f4\u65b0",
                            new UpdateDownloadClickListener(
                                    this, url))
                    .setNegativeButton(
                            "\u9000\u51fa",
                            new UpdateCancelClickListener(
                                    this))
                    .setOnKeyListener(
                            new UpdateKeyListener(
                                    this));
            adb.create().show();
        } catch (JSONException e) {
            MobileAgentLog.w("MobileAgent", "Construct version json failed.");
        }
    }

    @Override
    public final void run() {

        try {
            // The network checks run before the lock, so a send that will be dropped never waits
            // for it.
            String[] type = Common.getNetworkType(context);
            MobileAgentLog.i("MobileAgent", "Net work type:" + type[0]);
            if (type[0] == "Unknown") {
                MobileAgentLog.e("MobileAgent",
                        "Unknown network,failed to send message.");
                return;
            }

            // When the Wi-Fi setting is on, only send through Wi-Fi
            if (MobileAgent.setWifiState && type[0] != "Wi-Fi")
                return;
            // Holding the shared lock keeps event and crash sends from overlapping, including
            // sends from different instances.
            synchronized (lock) {
                switch (sendType) {
                    case sendEvent:
                        // With "00000000" as the previous code, the first failure with a resend
                        // code always differs from it and so always gets one retry.
                        String poststr = "00000000";
                        sendEvents(context, poststr);
                        break;
                    case sendCrashInfo:
                        poststr = "00000000";
                        sendCrashInfo(context, poststr);
                        break;
                    default:
                        break;

                }
            }
        } catch (Exception e) {
            // Any exception from the checks or the sends ends run here after it is logged.
            MobileAgentLog.e("MobileAgent",
                    "Exception occurred when sending message." + e.toString());
        }
    }

}
