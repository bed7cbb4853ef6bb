/*
 * Downloads the update package on a worker thread and reports the outcome through the handler from
 * Common.getHandler. run issues one HTTP GET, which goes through the owner's carrier proxy when
 * isUsingWapProxy finds one. It streams the body to the download folder on external storage, under
 * the app's package name, and then posts ApkInstallRunnable, which opens that same path. Any
 * exception posts DownloadFailedRunnable instead. The owning MessageSender supplies the context,
 * the proxy settings and the progress dialog that the posted runnables use.
 */
package com.zenvira.android;

import android.os.Environment;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class ApkDownloadThread extends Thread {
    /**
     * Package-visible so the posted runnables can reach the owner's context and progress dialog
     * through this thread.
     */
    MessageSender owner;
    private final String url;

    ApkDownloadThread(MessageSender ms, String url) {
        owner = ms;
        this.url = url;
    }

    @Override
    public final void run() {
        // get the latest version app from the web site
        System.out.println("URL: " + url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse httpResponse = null;
            // isUsingWapProxy must run first: only it stores the detected proxy into
            // owner.proxyHost and owner.proxyPort, which the next lines read.
            if (owner.isUsingWapProxy(owner.context)) {
                HttpHost targetHost = new HttpHost("stats.example");
                HttpHost proxy = new HttpHost(owner.proxyHost, owner.proxyPort);
                httpClient.getParams().setParameter(
                        "http.route.default-proxy", proxy);
                HttpParams httpparams = httpClient.getParams();
                // The 10 s connect and 20 s read timeouts are set only on the proxy route; the
                // direct route keeps the client's defaults.
                HttpConnectionParams.setConnectionTimeout(httpparams, 10000);
                HttpConnectionParams.setSoTimeout(httpparams, 20000);
                MobileAgentLog.i("MobileAgent",
                        " send download message through wap success");
                // With the default proxy set, the connection goes through the proxy to the fixed
                // target host, while the GET keeps the full URL.
                httpResponse = httpClient.execute(targetHost, httpGet);
            } else {
                httpResponse = httpClient.execute(httpGet);
            }
            // Any status other than 200 becomes an exception, so the catch below reports a failure
            // instead of saving an error page as the package.
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new Exception("Unexpected HTTP status "
                        + httpResponse.getStatusLine().getStatusCode());
            }
            InputStream is = httpResponse.getEntity().getContent();
            String parentDirectory = Environment
                    .getExternalStorageDirectory() + "/download";
            // Save the apk into the download directory
            if (is != null) {
                // When the folder cannot be made, or the entity has no content stream, neither
                // runnable is posted.
                if (MessageSender.createDirectory(parentDirectory)) {
                    // This path must match the one ApkInstallRunnable opens: both join the
                    // download folder with the package name plus ".apk".
                    File file = new File(
                            Environment.getExternalStorageDirectory()
                                    + "/download/", owner.context
                            .getPackageName() + ".apk");

                    FileOutputStream fileOutputStream = new FileOutputStream(
                            file);
                    try {
                        byte[] buf = new byte[1024];
                        int ch;
                        // Copies in 1024-byte chunks and writes only the count each read returned;
                        // read gives -1 at the end of the stream.
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                        }
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                    // The install step is posted only after the file is flushed and closed, so the
                    // installer never opens a partly written package.
                    Common.getHandler().post(new ApkInstallRunnable(this));
                }
            }
        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent",
                    "Caught Exception in download()" + e);
            Common.getHandler().post(new DownloadFailedRunnable(this));
        } finally {
            // Runs on every path, success or failure, to release the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
    }

}
