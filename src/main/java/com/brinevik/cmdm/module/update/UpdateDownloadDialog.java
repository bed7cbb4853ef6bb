/*
 * A non-cancelable dialog that downloads an APK with a single FileDownloader whose id is "0",
 * shows percent and byte progress, and opens the package installer when it is done. The dialog
 * itself is the downloader's ProgressListener and FileSizeListener. Its callbacks and public
 * methods only post messages to handler, and handleMessage does all view and dialog work, so
 * callers on any thread go through the one queue. A shared-preferences value decides whether
 * dowanload starts a download or installs an existing file. fileTotalSize links size updates to
 * the byte counts shown with each percent update.
 */
package com.brinevik.cmdm.module.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.component.download.FileDownloader;
import com.brinevik.component.download.listener.FileSizeListener;
import com.brinevik.component.download.listener.ProgressListener;
import com.brinevik.core.App;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.SharedPreferencesUtils;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

public class UpdateDownloadDialog extends AlertDialog implements ProgressListener, FileSizeListener {

    private String mUrl = "";
    private String mFileName;
    private Display display;
    private TextView dialogMessage = null;
    private ProgressBar progressBar = null;
    private TextView downloadPosition = null;
    private TextView downloadFileSize = null;
    private TextView downCancle = null;
    /**
     * Message what-codes that handleMessage dispatches on.
     */
    private final int SHOWPROGRESS = 1;
    private final int DOWNLOADERROR = 2;
    private final int PERCENTUPDATE = 3;
    private final int CANCEL = 4;
    private final int FINISHED = 5;
    private final int PLUGIN = 5;
    private final int FILESIZEUPDATE = 6;
    private View.OnClickListener mOnClickListener = null;
    private Activity mContext = null;
    /**
     * When true, cancelling the dialog exits the whole application rather than only stopping the
     * download.
     */
    private boolean isEnforceFlag = false;
    private FileDownloader mFileDownloader;
    /**
     * Total bytes from the latest size update; it stays 0 until one arrives, so earlier percent
     * updates show "(0B/0B)".
     */
    private long fileTotalSize = 0;
    public void setIsEnforceFlag(boolean isEnforceFlag){

        this.isEnforceFlag = isEnforceFlag;
    }
    public UpdateDownloadDialog(Activity context) {
        super(context, R.style.AlertDialogCustom);
        mContext = context;
    }
    /**
     * Resolves the file name before the download starts: an empty name falls back to the last URL
     * segment, and ".apk" is added unless the name already ends with it, ignoring case. A URL
     * ending in "/update" with no name gives "update.apk".
     */
    public void dowanload(String url,String name) {
        if (url == null || "".equals(url)) {
            return;
        }
        if (name == null || "".equals(name)) {
            mFileName = url.substring(url.lastIndexOf('/') + 1);

        } else {
            mFileName = name;
        }
        // A URL ending in "/" with no name gives an empty file name, and nothing happens.
        if (mFileName == null || "".equals(mFileName)) {
            return;
        }
        if (!getSuffix(mFileName).equalsIgnoreCase(".apk")) {
            mFileName += ".apk";
        }

        dowanload(url);
    }
    private String getSuffix(String url) {
        int index = url.lastIndexOf('.');
        return index != -1 ? url.substring(index) : "";
    }
    /**
     * Relies on mFileName having been set by the public overload, which is the only caller.
     */
    private void dowanload(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        boolean isHaveExternalMemorySizeEnough = DownloadHelp.getInstance().isHaveExternalMemorySizeEnough();

        if (!isHaveExternalMemorySizeEnough) {
              error("存储卡空间不足，下载失败！");
            return;
        }
        // The download writes straight to the final file name, with no temporary name, and the
        // FINISHED case installs from this same path.
        String savePath = StoragePaths.getMgdmRoot() + mFileName;
        if (TextUtils.isEmpty(savePath)) {
              error("SD卡不可用！");
            return ;
        }
        File file = new File(savePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                error("下载文件创建失败");
               return;
            }
        }

        FileDownloader fileDownloader = new FileDownloader("0", url, savePath, true)
                .setStatusListener(this)
                .setSizeListener(this);
        // Only the exact stored string "finish" leads to the install branch; any other value,
        // including null, starts a new download after writing "nofinish".
        String upFlagValue = SharedPreferencesUtils.ReadSharedPreferencesString(
                "apk_or_plugin_download_finish", "0");
        // A finished earlier download is installed directly if its file still exists
        if(upFlagValue == null || !upFlagValue.equals("finish")){
            if(new File(savePath).exists()){
            }
            SharedPreferencesUtils
                    .WriteSharedPreferences(
                            "apk_or_plugin_download_finish", "0",
                            "nofinish");
            fileDownloader.start();
            // The download is already running when this is called, but the dialog only appears
            // once handler processes SHOWPROGRESS.
            showProgress();
            mFileDownloader = fileDownloader;
        }else{
            // A "finish" mark whose file has since been deleted falls through to a fresh download
            // with the mark reset.
            File apkFile = new File(savePath);
            if (apkFile.exists()){
                try{
                    // No new-task flag is set here because mContext is an Activity.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    mContext.startActivity(i);}
                catch(Exception ex){
                    ex.printStackTrace();
                    error("安装失败");
                }

            }else{
                SharedPreferencesUtils
                        .WriteSharedPreferences(
                                "apk_or_plugin_download_finish", "0",
                                "nofinish");
                fileDownloader.start();
                showProgress();
                mFileDownloader = fileDownloader;
            }

        }
    }

    public void finish() {
        Message msg = new Message();
        msg.what = FINISHED;
        handler.sendMessage(msg);
    }

    /**
     * Overrides Dialog.cancel so that back-key and button cancels go through the CANCEL message,
     * which dismisses the dialog and stops the downloader instead of calling the superclass
     * cancel.
     */
    @Override
    public void cancel() {
        Message msg = new Message();
        msg.what = CANCEL;
        handler.sendMessage(msg);
    }

    /**
     * The text travels in the message Bundle under "content" and is shown as a short toast after
     * the dialog is dismissed.
     */
    public void error(String error) {
        Message msg = new Message();
        msg.what = DOWNLOADERROR;
        Bundle bundle = new Bundle();
        bundle.putString("content", error);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public void percentUpdate(int percent) {
        Message msg = new Message();
        msg.what = PERCENTUPDATE;
        Bundle bundle = new Bundle();
        bundle.putInt("percent", percent);
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    /**
     * The size travels as a boxed Long in obj and is read back through toString in handleMessage.
     */
    public void fileSizeUpdate(long fileSize) {
        Message msgfilesize = handler.obtainMessage();
        msgfilesize.obj = fileSize;
        msgfilesize.what = FILESIZEUPDATE;
        handler.sendMessage(msgfilesize);
    }

    public void refresh() {
    }

    public void showProgress() {
        Message msg = new Message();
        msg.what = SHOWPROGRESS;
        handler.sendMessage(msg);
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread that constructs the dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The progress views are only looked up here, so percent and size messages that
                // arrive earlier find null views and skip the text updates; the size is still
                // saved in fileTotalSize.
                case SHOWPROGRESS:
                    show();
                    View view = LayoutInflater.from(mContext).inflate(
                            R.layout.download_dialog, null);
                    setContentView(view);
                    setTitle("升级中,请稍候...");
                    // With cancelling off, the cancel text view is the only way to stop, and it
                    // goes through cancel and therefore the CANCEL case.
                    setCancelable(false);
                    setCanceledOnTouchOutside(false);
                    dialogMessage = (TextView) view
                            .findViewById(R.id.dialog_message);
                    dialogMessage.setText(StringHelp.getResourcesString(R.string.txt_downloading_and_wait));

                    progressBar = (ProgressBar) view
                            .findViewById(R.id.download_progress);
                    progressBar.setMax(100);
                    downloadPosition = (TextView) view
                            .findViewById(R.id.download_position);
                    downloadFileSize = (TextView) view
                            .findViewById(R.id.file_size);
                    downCancle = (TextView) view
                            .findViewById(R.id.upgradeCancle);
                    downCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel();
                        }
                    });
                    break;
                case DOWNLOADERROR:
                    dismiss();
                    Bundle bundle = msg.getData();
                    String content = bundle.getString("content");
                    ToastUtils.showShort(content);
                    break;
                case PERCENTUPDATE: {
                    Bundle percentBundle = msg.getData();
                    int percent = percentBundle.getInt("percent");
                    // Also guards against percent messages that arrive before SHOWPROGRESS has
                    // inflated the layout.
                    if (progressBar != null && downloadPosition != null) {
                        progressBar.setProgress(percent);
                        downloadPosition.setText(percent + "%");
                        String fileSizeString = getFileSizeString(fileTotalSize);
                        // For fileTotalSize 2097152 at 50 percent this is 1048576 bytes, shown as
                        // "(1024K/2.0M)". The multiplication is done in long before the division,
                        // so truncation happens only once.
                        String currentFileSizeString = getFileSizeString(fileTotalSize * percent / 100);
                        downloadFileSize.setText("(" + currentFileSizeString + "/" + fileSizeString + ")");
                    }
                    break;
                }
                // Stops and drops the downloader so that a second CANCEL only dismisses the dialog
                // again.
                case CANCEL:
                    dismiss();
                    if(mFileDownloader != null){
                        mFileDownloader.stop();
                        mFileDownloader = null;
                    }
                    if(isEnforceFlag){
                        App.getApplication().exit();
                    }
                    break;
                // If the target file is missing, an empty one is created before the installer
                // intent is built; if that fails, an error message is posted and no intent is
                // sent.
                case FINISHED:
                    dismiss();
                    String savePath = StoragePaths.getMgdmRoot() + mFileName;
                    File file = new File(savePath);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            error("下载文件创建失败");
                            return;
                        }
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Added because the installer is started with this intent from inside handler.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                    break;
                case FILESIZEUPDATE:
                    if (msg.obj != null) {
                        long totalBytes = Long.valueOf(msg.obj.toString());
                        String fileSizeString = getFileSizeString(totalBytes);
                        PrintLog.i("zl102", "getFileSize " + fileSizeString);
                        if (downloadFileSize != null) {
                            downloadFileSize.setText(fileSizeString);
                        }
                        fileTotalSize = totalBytes;
                    }
                    break;
                case 123:// 文件大小
                    if (msg.obj != null) {
                        long totalBytes = Long.valueOf(msg.obj.toString());
                        String fileSizeString = getFileSizeString(totalBytes);
                        PrintLog.i("zl102", "getFileSize " + fileSizeString);
                        downloadFileSize.setText(fileSizeString);
                        fileTotalSize = totalBytes;
                    }
                    break;
            }
        }
    };

    /**
     * Sizes up to 1024 show as bytes, up to 1048576 as whole kilobytes truncated by integer
     * division, and above that as megabytes with one decimal. For example, 1024 gives "1024B",
     * 1025 gives "1K", and 1048577 gives "1.0M".
     */
    private String getFileSizeString(long fileTotalSize) {
        String fileSizeString;
        if (fileTotalSize <= 1024) {
            fileSizeString = fileTotalSize + "B";
        } else if (fileTotalSize <= 1024 * 1024) {
            fileSizeString = fileTotalSize/1024 + "K";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            fileSizeString = df.format(fileTotalSize / 1024.0 / 1024.0) + "M";
        }
        return fileSizeString;
    }

    /**
     * At 100 percent the PERCENTUPDATE message is queued before FINISHED, so the bar shows 100
     * before the dialog is dismissed and the installer opens.
     */
    @Override
    public void onProgressChange(String id, int percent) {
        percentUpdate(percent);
        if (percent == 100) {
            finish();
        }
    }

    /**
     * Only status 4 is acted on, by posting an error toast; every other status is ignored.
     */
    @Override
    public void onStatusChange(String id, int status, HashMap<Integer, Long> fileSizeMap) {
        if(4 == status){
            error("出现错误，可能当前的网络不太稳定");
        }
    }

    /**
     * Only the byte count is forwarded; the message argument is not used.
     */
    @Override
    public void onFileSizeChange(String id, long totalBytes, String message) {
        fileSizeUpdate(totalBytes);
    }
}
