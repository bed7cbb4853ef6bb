/*
 * Static helpers around activities and the app environment. A class-level list records open
 * activities. addToStack registers an activity, and the finish helpers hide the keyboard and then
 * remove it. finishAll takes a snapshot of the list, empties it and finishes every entry.
 * appContext is replaced by getChannelId with the caller's application context, and getAppContext
 * falls back to it for a null argument. The package, network and background checks turn missing
 * data into fixed values such as -1, an empty string, 0 or false.
 */
package com.melvenia.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brinevik.cmdm.MgdmApplication;
import com.melvenia.app.CmdmApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 与应用环境的工具：页面栈、渠道号、版本、网络、键盘
 */
public class ActivityUtil {

    /** 应用上下文 */
    public static Context appContext = CmdmApplication.getAppcationContext();

    /** MM商城包名 */
    private static final String MM_PACKAGE = "com.aspire.mm";

    /** 打开的页面（本类记录，用于finishAll） */
    private static final List<Activity> stack = new ArrayList<Activity>();

    public static String getChannelId(Context context) {
        // Side effect: the shared appContext is refreshed. The application context is preferred so
        // that a passed activity is not held, with the passed context itself used only when that
        // is null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return MgdmApplication.getChannelId(context);
    }

    /**
     * 打包类型（清单meta-data hdm_build_type），没有时为默认的 hdm_type_2
     */
    public static String getBuildType(Context context) {
        String type = MgdmApplication.getMetaDataString(context, "hdm_build_type");
        return type == null ? "hdm_type_2" : type;
    }

    public static Context getAppContext(Context context) {
        // A null context yields the shared appContext instead of throwing.
        return context == null ? appContext : context.getApplicationContext();
    }

    /**
     * 可用于显示对话框的Activity上下文：传入的不是Activity时取当前页面
     */
    public static Context getActivityContext(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        CmdmApplication app = CmdmApplication.getInstance();
        // A non-activity context is swapped for the current activity, because dialogs need an
        // activity context. With no application instance, the original context is returned
        // unchanged.
        return app == null ? context : app.getCurrentActivityContext(null);
    }

    public static String getVersionName(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        // A package that is not installed gives an empty string, not null.
        return info == null ? "" : info.versionName;
    }

    /**
     * 已安装包的版本号，未安装返回-1
     */
    public static int getPackageVersion(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        try {
            // The lookup always uses the application context, whatever the caller holds. Flags 0
            // asks only for basic fields such as the version name and code.
            return CmdmApplication.getAppcationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * MM商城安装状态：0未安装，1已安装
     */
    public static int getMMInstallState(Context context) {
        try {
            // Presence is tested only by whether the lookup throws; the returned info is
            // discarded.
            context.getPackageManager().getPackageInfo(MM_PACKAGE, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            // A null argument falls back to the application context.
            context = CmdmApplication.getAppcationContext();
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected network counts. A missing service or no active network gives false.
        return info != null && info.isConnected();
    }

    /**
     * 应用是否已退到后台（前台进程不是本应用）
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            // Without a process list, the app is treated as being in the foreground.
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // The first process named like the package decides. Any importance other than
                // foreground counts as background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // If the app's own process is not in the list, it counts as background.
        return true;
    }

    public static void openUrl(Context context, String url) {
        if (url == null || url.length() == 0) {
            // A null or empty URL is ignored silently.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs the new-task flag, or Android
            // refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token ties the hide request to the view's window. Flags 0 sets no extra
            // restrictions on hiding.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hideInputMethod(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            // Only the focused view holds the keyboard, so with no focused view nothing is hidden.
            hideSoftInput(activity.getCurrentFocus());
        }
    }

    /**
     * 页面创建时记入栈
     */
    public static synchronized void addToStack(Activity activity) {
        // Null and duplicates are skipped, so each activity appears at most once.
        if (activity != null && !stack.contains(activity)) {
            stack.add(activity);
        }
    }

    public static synchronized void removeFromStack(Activity activity) {
        stack.remove(activity);
    }

    public static void remove(Activity activity) {
        removeFromStack(activity);
    }

    /**
     * 页面结束：出栈并收起键盘
     */
    public static void onActivityFinish(Activity activity) {
        // The keyboard is hidden first, while the activity can still report a focused view.
        hideInputMethod(activity);
        removeFromStack(activity);
    }

    public static void onFinish(Activity activity) {
        onActivityFinish(activity);
    }

    public static void cleanUp(Activity activity) {
        onActivityFinish(activity);
    }

    /**
     * 结束页面并使用淡出动画（页面在自己的finish()里调用时已在结束中，不再结束一次）
     */
    public static void finishWithAnim(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
        // The fade transition is set right after finish so that it replaces the default exit
        // animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 结束应用中记录的所有页面
     */
    public static void finishAll(Context context) {
        List<Activity> opened;
        // The list is copied and cleared under the same class lock as addToStack and
        // removeFromStack. Later removals by finishing activities therefore find nothing and
        // cannot disturb the loop below.
        synchronized (ActivityUtil.class) {
            opened = new ArrayList<Activity>(stack);
            stack.clear();
        }
        for (Activity activity : opened) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 低内存设备上使用较长的切换动画 */
    public static boolean useLongAnimation = false;

    public static boolean useLongAnimation(Context context) {
        // Returns the static flag; the context argument is not consulted.
        return useLongAnimation;
    }

    public static boolean shouldUseLongAnimation(Context context) {
        return useLongAnimation;
    }
}
