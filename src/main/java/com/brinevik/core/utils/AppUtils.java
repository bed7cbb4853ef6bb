/*
 * Answers questions about the running app: whether a Context is still usable, which process and
 * version is running, whether the app is in the foreground, and whether a package is installed. It
 * also opens a URL through ContextUtils.startActivity. Most methods catch exceptions and return a
 * fixed fallback (an empty string, 0, null, false or true) rather than throw. isMainProcess builds
 * on getCurProcessName and treats an unknown process name as the main process.
 */
package com.brinevik.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.brinevik.core.App;

import java.util.List;

/**
 * 应用相关工具：版本、进程、前后台状态、外部打开链接等
 */
public class AppUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private AppUtils() {
        // Throwing here also stops instances made through reflection, so the class stays
        // static-only.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 是否在主线程
     */
    public static boolean isMainThread() {
        // On a thread without a Looper, myLooper returns null, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * context是否可用：不为null，且若为Activity（或包装了Activity）则未结束、未销毁
     */
    public static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        // The wrapper chain is unwrapped, so a wrapper around a finishing Activity is also
        // rejected; contexts with no Activity inside, such as the Application, count as usable.
        Activity activity = findActivity(context);
        if (activity != null) {
            return isActivityRunning(activity);
        }
        return true;
    }

    /**
     * Activity是否仍在运行（未结束、未销毁）
     */
    public static boolean isActivityRunning(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so on older systems only isFinishing is checked.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // Stops on a wrapper whose base is itself, which would otherwise loop forever; a null
            // base also ends the loop, because null is never an instance of ContextWrapper.
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    /**
     * 用外部浏览器（或能处理该链接的应用）打开url
     *
     * @return 是否成功打开
     */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String target = url.trim();
        if (!target.contains("://")) {
            target = "http://" + target;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        return ContextUtils.startActivity(context, intent);
    }

    /**
     * 已安装的packageName的版本名；未安装时返回""
     */
    public static String getPkgVersionName(String packageName) {
        try {
            // Uses the application from App instead of a Context parameter; any exception,
            // including NameNotFoundException for an absent package, gives "".
            PackageInfo info = App.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本应用的版本号
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns 0 on failure, which looks the same as a real version code of 0.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 本应用的包名
     */
    public static String getPackage(Context context) {
        return context == null ? null : context.getPackageName();
    }

    /**
     * 当前进程名；读取不到时返回null
     */
    public static String getCurProcessName(Context context) {
        // From API 28 the name is read without ActivityManager; an empty name or a failure falls
        // through to scanning the process list for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                String name = Application.getProcessName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            } catch (Throwable e) {
                // Fall through to the process list.
            }
        }
        if (context == null) {
            return null;
        }
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否是主进程（进程名等于包名）；无法得知进程名时按主进程处理
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            // A null context counts as the main process, so work meant for the main process runs
            // rather than being skipped.
            return true;
        }
        String processName = getCurProcessName(context);
        // A secondary process such as "package:worker" has a name different from the package name,
        // so the result is false.
        return processName == null || processName.equals(context.getPackageName());
    }

    /**
     * 应用是否处于后台（本应用进程不是前台进程）
     */
    public static boolean isAppRunningBackground(Context context) {
        if (context == null) {
            return true;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes == null) {
                return true;
            }
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the process named exactly like the package is checked; other processes of
                // the app are ignored. If that process is missing or anything fails, the app
                // counts as in the background.
                if (packageName.equals(info.processName)) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeChatAvilible(Context context) {
        return isAppInstalled(context, WECHAT_PACKAGE);
    }

    /**
     * 是否安装了packageName
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
