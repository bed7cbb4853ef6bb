/*
 * Downloads a plugin package over HTTP on a new thread, shows an ongoing progress notification,
 * then opens the system installer for the file. DownloadTaskUtil's per-type running flag keeps
 * downloads of one type apart. The flag is set before the thread starts and cleared in finally
 * whatever the outcome. Toasts, removal of the progress notification and the install intent all
 * run on the main looper through mainHandler.
 */
package com.melvenia.business.plugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.brinevik.framwork.util.DownloadTaskUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 插件安装包的下载：在后台下载，通知栏显示进度（标题为titleId的文字加插件名），
 * 同一类型的插件同时只下一个（DownloadTaskUtil），下完后打开系统的安装界面
 */
public class PluginDownloadTask {

    private final Context context;
    private final int titleId;
    private final int notificationId;
    private final int type;
    /**
     * pluginName is read by the download thread and the main thread for notification and toast
     * text, so set it before start.
     */
    private String pluginName = "";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param titleId        通知标题的文字资源
     * @param notificationId 通知的id
     * @param type           插件类型
     */
    public PluginDownloadTask(Context context, int titleId, int notificationId, int type) {
        // The application context is kept when there is one, so a long download does not hold on
        // to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.titleId = titleId;
        this.notificationId = notificationId;
        this.type = type;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName == null ? "" : pluginName;
    }

    /**
     * 开始下载
     *
     * @param url      安装包地址
     * @param savePath 保存的文件，为null时存到下载目录，以地址的文件名命名
     */
    public void start(final String url, final String savePath) {
        if (url == null || url.length() == 0) {
            toast(pluginName + "暂无下载地址");
            return;
        }
        // A second start for the same type while one is running only shows a toast.
        if (DownloadTaskUtil.isRunning(type)) {
            toast(pluginName + "正在后台升级,请稍后...");
            return;
        }
        DownloadTaskUtil.setRunning(type, true);
        // The target file is resolved on the calling thread, before the download thread starts.
        final File file = savePath != null ? new File(savePath) : defaultFile(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    // Any exception, including a failed connection, ends with done false. The flag
                    // is cleared before finish posts, so a new start can begin while the failure
                    // toast is still pending.
                    done = download(url, file);
                } catch (Exception e) {
                    done = false;
                } finally {
                    DownloadTaskUtil.setRunning(type, false);
                }
                finish(done, file);
            }
        }, "PluginDownloadTask").start();
    }

    private File defaultFile(String url) {
        // The file name is the url's last path segment; for example, a path ending in /a/b.apk
        // saves as b.apk. A url with no path falls back to plugin<type>.apk.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.length() == 0) {
            name = "plugin" + type + ".apk";
        }
        // Uses the app-specific external downloads directory, or internal files when external
        // storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, name);
    }

    private boolean download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status other than 200, redirects included, counts as failure without touching
            // the file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length, and progress then stays
            // at 0%.
            long total = connection.getContentLength();
            File parent = file.getParentFile();
            if (parent != null) {
                // The mkdirs result is not checked; if the directory is missing, FileOutputStream
                // throws and the download fails.
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            // An existing file at the target is overwritten in place.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    read += n;
                    // Percent is recomputed for every chunk, but the notification is rebuilt only
                    // when the value changes, so a known length gives at most 101 updates.
                    int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyProgress(percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private void notifyProgress(int percent) {
        NotificationManager manager = notificationManager();
        if (manager == null) {
            return;
        }
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(titleId) + " " + pluginName)
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build();
        // Reusing notificationId replaces the same notification each time instead of stacking new
        // ones.
        manager.notify(notificationId, notification);
    }

    private void finish(final boolean done, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = notificationManager();
                if (manager != null) {
                    // The progress notification is removed on success and on failure.
                    manager.cancel(notificationId);
                }
                if (!done) {
                    toast(pluginName + "下载失败");
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 7.0 起文件地址不能交给别的程序：经 FileProvider 给出，并许安装程序读取
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because context is normally the application context, not an
                // activity.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }
        });
    }

    private void toast(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The toast runs on the main thread with the stored context, so toast can be
                // called from the download thread.
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
