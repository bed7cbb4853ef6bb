/*
 * Takes over the process-wide uncaught exception handler: init saves the previous default handler
 * and installs this singleton in its place. On a crash, handleException shows a toast, gathers
 * package and Build fields into infos and exceptionInfo, and writes them with the stack trace to a
 * log file. A worker thread then posts the report to CrashService, records an abnormal-quit
 * statistic, hands the exception to the previous handler and finally kills the process.
 * collectDeviceInfo must run before saveCrashLog, because it creates the exceptionInfo object that
 * saveCrashLog fills in.
 */
package com.brinevik.cmdm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.brinevik.cmdm.apiservice.common.CrashService;
import com.brinevik.cmdm.config.AppInfo;
import com.brinevik.cmdm.entity.exception.ExceptionInfo;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // CrashHandler实例
    private static CrashHandler instance = new CrashHandler();
    // 程序的Context对象
    private Context context;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // 用来存储设备信息和异常信息
    private Map<String, String> infos = new HashMap<String, String>();

    // 用于格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Serializes uncaughtException so that crashes on several threads cannot interleave their
     * writes to infos and exceptionInfo.
     */
    private final Object lock = new Object();
    /**
     * Rebuilt by each collectDeviceInfo call and completed by saveCrashLog; the upload thread
     * reads it afterwards, so it holds the last crash processed.
     */
    private ExceptionInfo exceptionInfo;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        // Created eagerly in the static field, so every caller shares one handler and one infos
        // map.
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Must be read before the next line replaces it; otherwise the saved handler would be this
        // object and the delegation in uncaughtException would call straight back into itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        synchronized (lock) {
            // handleException returns false only for a null throwable, so only then does the
            // previous handler run directly; every real exception takes the else branch. A null
            // throwable with no saved handler also takes the else branch.
            if (!handleException(ex) && defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                // Reporting runs on a new thread; the lock is released as soon as start returns,
                // while the report continues.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sends the collected text and SDK level; subscribing with an empty
                            // subscriber ignores the response.
                            ApiServiceManager.create(CrashService.class)
                                    .clientAbnormal("", "", exceptionInfo.getExceptionInfo(), exceptionInfo.getSdkVersion(), "")
                                    .subscribe(ProgressSubscriber.empty());
                            StaticsticsManager.getInstance().abnormalQuitCheckData(context, "", exceptionInfo.hashCode());
                            // After reporting, the crash is passed on to the handler saved in
                            // init, so the platform's own handling still runs.
                            defaultHandler.uncaughtException(thread, ex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Placed in finally so the process ends even when the report, the
                            // statistic or the delegation throws.
                            killApp();
                        }
                    }
                }).start();
            }
        }
    }

    private void killApp() {
        // Kills this process by its own pid; System.exit follows in case the process is still
        // running after that call.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 自定义错误处理,收集错误信息并保存日志.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // A separate thread prepares its own Looper so the toast can be shown even though the
        // crashing thread may have no message loop; Looper.loop keeps that thread alive to display
        // it until killApp ends the process.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastUtils.showLong("很抱歉,示例应用已停止运行");
                Looper.loop();
            }
        }.start();

        // 收集设备参数信息
        collectDeviceInfo(context);
        // 保存日志文件
        saveCrashLog(ex);

        // The saved file name is discarded, and true is returned whether or not the log file could
        // be written.
        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        // A fresh object for each crash, so any field not set below stays at its default, for
        // example the version data when the package lookup fails.
        this.exceptionInfo = new ExceptionInfo();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                // The map gets AppInfo.appVersion while exceptionInfo below gets the package's own
                // versionName, so the two values can differ.
                infos.put("versionName", AppInfo.appVersion);
                infos.put("versionCode", versionCode);
                this.exceptionInfo.setVersionName(versionName);
                this.exceptionInfo.setVersion(versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            PrintLog.e("CrashHandler", "an error occured when collect package info");
        }
        exceptionInfo.setSdkVersion(Build.VERSION.SDK_INT + "");
        infos.put("sdkVersion", Build.VERSION.SDK_INT + "");
        infos.put("releaseVersion", Build.VERSION.RELEASE);
        // Copies every declared field of Build, such as MODEL or MANUFACTURER, by name; these
        // fields are static, so get(null) reads them without an instance.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            // Each field has its own try, so a field whose value is null (toString throws) or that
            // cannot be read is logged and skipped without stopping the loop.
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                PrintLog.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                PrintLog.e("CrashHandler", "an error occured when collect crash info");
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Keys left by an earlier crash stay in the shared map and are written again; a key is
        // overwritten only when the same key is put.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Each cause in the chain is printed again on its own after the full trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        PrintLog.e("CrashHandler", "" + sb.toString());

        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Joins the second-precision formatted time with the millisecond timestamp, giving
            // names of the form crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            this.exceptionInfo.setLogTime(time);
            this.exceptionInfo.setExceptionInfo(sb.toString());
            // The file is written only when external storage is mounted, yet the name is returned
            // even when nothing was written. A null crash path makes new File throw inside the
            // try, and the method then returns null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String crashLogPath = StoragePaths.getAppCrashPath();
                File crashDir = new File(crashLogPath);
                if (!crashDir.exists())
                    crashDir.mkdirs();
                FileOutputStream fos = new FileOutputStream(crashLogPath + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            return fileName;
        } catch (Exception e) {
            PrintLog.e("CrashHandler", "an error occured while writing file...");
        }
        // Reached only when formatting or writing threw.
        return null;
    }

}
