/*
 * Downloads one URL into a file under saveDir when run, reporting through a DownloadCallback. The
 * callback must be set with setCallback first, since every path calls it. onStart fires before any
 * network work. The response then either matches a file already complete at the target path, which
 * is reported as success without rewriting, or is streamed into a fresh file whose byte count is
 * checked against the reported length. A failed status, a short write or an exception ends in
 * onError with the message "error".
 */
package com.brinevik.cmdm.util;

import android.util.Pair;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {


    public interface DownloadCallback {
        void onStart(String url);
        void onError(String url, String msg);
        void onSuccess(String url, String localPath);
    }

    private String url;
    private String saveDir;
    private DownloadCallback callback;

    /**
     * No checks are made here; a null saveDir still yields a path, beginning with "null/".
     */
    public DownloadTask(String url, String saveDir) {
        this.url = url;
        this.saveDir = saveDir;
    }

    /**
     * Returns this so the callback can be chained onto construction before run.
     */
    public DownloadTask setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        Response resp = null;
        // the response body is closed once in finally, before the error callback runs
        boolean failed = false;
        try {

            this.callback.onStart(this.url);

            // The name comes only from the URL, so two URLs with the same last segment map to the
            // same file in saveDir.
            String fileName = getFileName();
            String filePath = saveDir+"/"+fileName;

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            resp = client.newCall(request).execute();

            if (!resp.isSuccessful())
            {
                failed = true;
                return;
            }

            // OkHttp reports -1 when no length is known; both the completeness check and the later
            // count check receive that value.
            long len = resp.body().contentLength();

            if (FileUtils2.isFileComplete(filePath, len)) {
                callback.onSuccess(url, filePath);
                return ;
            }

            //reset
            FileUtils2.deleteFile(filePath);

            Pair<Boolean, Long> result = FileUtils2.writeStreamToFile(filePath, resp.body().byteStream());


            // Success needs the write to succeed and, when a length is reported, the written count
            // to equal it exactly. Otherwise the file is removed so no partial copy stays at filePath.
            if ((!result.first) || (len != -1 && result.second != len)) {
                FileUtils2.deleteFile(filePath);
                failed = true;
                return;
            }

            callback.onSuccess(url, filePath);


        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            if(resp != null) {
                try {
                    resp.body().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (failed) {
                callback.onError(url, "error");
            }
        }
    }

    private String getFileName() {
        String filename = url.substring(url.lastIndexOf("/") + 1);
        if(filename.contains("?")){
            filename =filename.substring(0,filename.indexOf("?"));
        }
        if (filename == null || filename.length() == 0) {
            // An empty name falls back to the decimal hashCode of the whole URL, which can begin
            // with a minus sign.
            filename = ""+url.hashCode();
        }
        return filename;
    }

}
