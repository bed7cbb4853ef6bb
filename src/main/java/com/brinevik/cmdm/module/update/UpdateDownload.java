/*
 * Downloads an APK update from a URL into the storage root under a temporary name, renames it to
 * its final name once it reaches 100 percent, and then opens the system package installer.
 * download runs its checks in this order: an empty URL, an earlier completed download that is
 * recorded in preferences and whose file still exists (this installs at once), free external
 * space, and the storage root. Each failure is reported through Listener.onError. FileDownloader
 * callbacks are re-posted through UiHandler before they reach the Listener. mDownloadUrl and
 * mFileDownloader hold the state that completion handling and cancel depend on.
 */
package com.brinevik.cmdm.module.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.component.download.FileDownloader;
import com.brinevik.component.download.listener.FileSizeListener;
import com.brinevik.component.download.listener.ProgressListener;
import com.brinevik.core.utils.UiHandler;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class UpdateDownload {

    private Context mContext;
    private FileDownloader mFileDownloader;
    private String mDownloadUrl;
    private Listener mListener;

    public UpdateDownload(Context context) {
        mContext = context;
    }

    /**
     * fileSize is passed on as startDownload's first argument, which becomes the downloader id
     * string, so 3 gives the id "3". map holds per-thread offsets from an earlier run, and null
     * means a fresh download.
     */
    public void download(String downloadUrl, HashMap<Integer, Long> map, int fileSize) {
        if (TextUtils.isEmpty(downloadUrl)) {
            handleDownloadUrlEmpty();
            return;
        }
        // Completion is tracked per final APK name, so two URLs with the same last path segment
        // share one preference flag and one file.
        boolean isAlreadyDownloadComplete = isAlreadyDownloadComplete(getApkName(downloadUrl));
        if (isAlreadyDownloadComplete) {
            installApk(mContext, StoragePaths.getMgdmRoot() + getApkName(downloadUrl));
            return;
        }
        boolean isHaveExternalMemorySizeEnough = DownloadHelp.getInstance().isHaveExternalMemorySizeEnough();
        if (!isHaveExternalMemorySizeEnough) {
            handleMemorySizeNotEnough();
            return;
        }
        String mgdmRoot = StoragePaths.getMgdmRoot();
        if (TextUtils.isEmpty(mgdmRoot)) {
            handleFileCreateFail();
            return;
        }
        // The partial data goes to the temp name, so the final APK path only ever holds a renamed,
        // completed file; a URL ending in "/update.apk" downloads to "update.apk_temp".
        String savePath = mgdmRoot + getTempApkName(downloadUrl);
        File file = new File(savePath);
        // Without saved thread offsets the download starts over
        if (file.exists() && null == map) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                handleFileCreateFail();
                return;
            }
        }
        // Stored before starting so that handleDownloadComplete can rebuild the temp and final
        // names when the 100 percent callback arrives.
        mDownloadUrl = downloadUrl;
        startDownload(fileSize,downloadUrl, savePath, map);
    }

    /**
     * Returns true only when the preference flag is set and the APK file is present under the
     * storage root. In every other flagged case it clears the flag, so a deleted file or a missing
     * root leads to a new download instead of a failed install.
     */
    private boolean isAlreadyDownloadComplete(String apkName) {
        boolean ret = false;
        boolean downloadIsFinish = AppPreferences.isAppSettingFlag(apkName);
        if (downloadIsFinish) {
            String appRoot = StoragePaths.getMgdmRoot();
            if (TextUtils.isEmpty(appRoot)) {
                AppPreferences.setAppSettingFlag(apkName, false);
            } else {
                String apkPath = appRoot + apkName;
                File file = new File(apkPath);
                if (!file.exists()) {
                    AppPreferences.setAppSettingFlag(apkName, false);
                } else {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * beforeInstallApk is called before the install attempt even if the attempt fails; any
     * exception from building or starting the intent becomes OpenFileError.
     */
    public void installApk(Context context, String path) {
        if(mListener != null){
            mListener.beforeInstallApk(path);
        }
        try {
            Intent ins = getInstallApkIntent(path);
            context.startActivity(ins);
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError(Listener.OpenFileError);
            }
        }
    }

    public Intent getInstallApkIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK, and
        // mContext may be any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * thread is only used as the downloader id. Every downloader callback is wrapped in
     * UiHandler.post, so Listener methods and completion handling run through UiHandler instead of
     * on the thread that calls back.
     */
    private void startDownload(int thread,String url, String savePath, HashMap<Integer, Long> map) {
        FileDownloader fileDownloader = new FileDownloader((thread)+"",url, savePath, true);
        fileDownloader.setStatusListener(new ProgressListener() {
            @Override
            public void onProgressChange(final String id,final int percent) {
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onProgressChange(id, percent);
                        }
                        // Completion handling is driven by the progress callback alone, after the
                        // Listener has seen the 100 percent value.
                        if (percent == 100) {
                            handleDownloadComplete();
                        }
                    }
                });
            }

            @Override
            public void onStatusChange(final String id, final int status, final HashMap<Integer, Long> fileSizeMap) {
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onStatusChange(id, status, fileSizeMap);
                        }
                    }
                });
            }
        });
        fileDownloader.setSizeListener(new FileSizeListener() {
            @Override
            public void onFileSizeChange(final String id, final long totalBytes, final String message) {
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFileSizeChange(id, totalBytes, message);
                        }
                    }
                });
            }
        });
        // With saved offsets each download thread resumes where it stopped; without them the file
        // created in download is filled from the start.
        if (null != map) {
            fileDownloader.setThreadOffsets(map);
        }
        fileDownloader.start();
        // Kept so that cancel can stop this run; it is handed to the Listener after start has
        // already been called.
        mFileDownloader = fileDownloader;
        if (mListener != null) {
            mListener.onStartDownload(mFileDownloader);
        }
    }

    /**
     * Sets the completion flag first and only then renames. The re-check through
     * isAlreadyDownloadComplete clears that flag again and reports OpenFileError if the final file
     * does not exist, for example when the rename did not take place.
     */
    private void handleDownloadComplete() {
        String url = mDownloadUrl;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(StoragePaths.getMgdmRoot())) {
            if (mListener != null) {
                mListener.onError(Listener.OpenFileError);
            }
        } else {
            String apkName = getApkName(url);
            AppPreferences.setAppSettingFlag(apkName, true);
            String tempApkName = getTempApkName(url);
            String tempApkPath = StoragePaths.getMgdmRoot() + tempApkName;
            String apkPath = StoragePaths.getMgdmRoot() + apkName;
            File tempApkFile = new File(tempApkPath);
            File apkFile = new File(apkPath);
            tempApkFile.renameTo(apkFile);
            if (!isAlreadyDownloadComplete(apkName)) {
                if (mListener != null) {
                    mListener.onError(Listener.OpenFileError);
                }
            } else {
                installApk(mContext, apkPath);
            }
        }
    }

    /**
     * Dropping the reference makes a second cancel a no-op.
     */
    public void cancel() {
        if (mFileDownloader != null) {
            mFileDownloader.stop();
            mFileDownloader = null;
        }
    }

    /**
     * Examples: "app.apk" gives "app.apk_temp", "App.APK" gives "App.APK_temp", "app.zip" gives
     * "app.zip.apk_temp", and "app" gives "app.apk_temp".
     */
    private String getTempApkName(String url) {
        String tempApkName = url.substring(url.lastIndexOf('/') + 1);
        String suffix = getSuffix(tempApkName);
        if (!suffix.equalsIgnoreCase(".apk")) {
            tempApkName += ".apk_temp";
        } else {
            tempApkName += "_temp";
        }
        return tempApkName;
    }

    /**
     * Uses the last URL path segment and appends ".apk" unless it already ends that way, ignoring
     * case; "app.zip" becomes "app.zip.apk", and a URL ending in "/" yields just ".apk".
     */
    private String getApkName(String url) {
        String apkName = url.substring(url.lastIndexOf('/') + 1);
        String suffix = getSuffix(apkName);
        if (!suffix.equalsIgnoreCase(".apk")) {
            apkName += ".apk";
        }
        return apkName;
    }

    /**
     * Returns the text from the last dot onward, including the dot, so "a.b.apk" gives ".apk";
     * with no dot it returns an empty string, which never matches ".apk".
     */
    private String getSuffix(String url) {
        int index = url.lastIndexOf('.');
        return index != -1 ? url.substring(index) : "";
    }


    private void handleDownloadUrlEmpty() {
        if (mListener != null) {
            mListener.onError(Listener.DownloadUrlEmpty);
        }
    }

    private void handleMemorySizeNotEnough() {
        if (mListener != null) {
            mListener.onError(Listener.MemorySizeNotEnough);
        }
    }

    private void handleFileCreateFail() {
        if (mListener != null) {
            mListener.onError(Listener.FileCreateFail);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Receives download lifecycle events and the four error codes below.
     */
    public interface Listener {
        int DownloadUrlEmpty = 0x1;
        int MemorySizeNotEnough = 0x2;
        int FileCreateFail = 0x3;
        int OpenFileError = 0x4;

        void onStartDownload(FileDownloader fileDownloader);

        void onProgressChange(String id, int progress);

        void onStatusChange(String id, int status, HashMap<Integer, Long> fileSizeMap);

        void onError(@ErrorType int errorType);

        void beforeInstallApk(String path);

        void onFileSizeChange(String id, long totalBytes, String message);

        /**
         * SOURCE retention means ErrorType only restricts onError arguments during source checking
         * and is absent at runtime.
         */
        @IntDef({DownloadUrlEmpty, MemorySizeNotEnough, FileCreateFail, OpenFileError})
        @Retention(RetentionPolicy.SOURCE)
        @interface ErrorType {
        }
    }
}
