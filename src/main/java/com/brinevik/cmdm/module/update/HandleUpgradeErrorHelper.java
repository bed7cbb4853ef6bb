/*
 * Reports an upgrade failure to the backend crash service by mapping the upgrade type code to a
 * label and sending the exception's stack traces, together with device and build details, as a
 * request whose result is ignored. Device details are collected once per helper instance, through
 * PackageManager and reflection over android.os.Build fields, and cached as text so later reports
 * reuse them. Exceptions thrown while building or sending the report are caught and printed rather
 * than passed to the caller.
 */
package com.brinevik.cmdm.module.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.brinevik.cmdm.apiservice.common.CrashService;
import com.brinevik.cmdm.config.AppInfo;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HandleUpgradeErrorHelper {
    private static final String TAG = "HandleUpgradeErrorHelper";
    private final String SELECTABLE_TIP = "建议升级";
    private final String FORCE_TIP = "强制升级";
    private Context mContext;
    private Map<String, String> mInfoMap;
    private String mInfos;
    public HandleUpgradeErrorHelper(Context context) {
        mContext = context;
    }

    /**
     * 升级出现错误执行
     *
     * @param type
     * @param ex
     */
    public void HandleUpgradeError(final int type, final Exception ex) {
        try {
            String typeName = "";
            switch (type) {
                case 1:
                    typeName = SELECTABLE_TIP;
                    break;
                case 2:
                    typeName = FORCE_TIP;
                    break;
                default:
                    break;
            } // 向后台发送反馈
            // The empty subscriber discards the response.
            ApiServiceManager.create(CrashService.class).clientAbnormal(type + "", typeName, getExceptionInfo(ex), Build.VERSION.SDK_INT + "", "").subscribe(ProgressSubscriber.empty());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On the first call, the device map is turned into "key=value" lines and cached in mInfos;
     * later calls start from that cache. The stack trace of ex is then appended, followed by the
     * trace of each cause in its chain.
     */
    private String getExceptionInfo(Exception ex) {

        StringBuffer sb = new StringBuffer();
        if(TextUtils.isEmpty(mInfos)) {
            if (mInfoMap == null) {
                collectDeviceInfo();
            }
            for (Map.Entry<String, String> entry : mInfoMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "\n");
            }
            mInfos = sb.toString();
        }else {
            sb.append(mInfos);
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        PrintLog.e(TAG, sb.toString() + "");
        return sb.toString();
    }

    /**
     * The version name comes from AppInfo and the version code from the package info; if the
     * package lookup fails, the error is logged and collection continues with the SDK and release
     * values.
     */
    private void collectDeviceInfo() {
        mInfoMap = new HashMap<String, String>();
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = AppInfo.appVersion ;
				String versionCode = pi.versionCode + "";
                mInfoMap.put("versionName", versionName);
                mInfoMap.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            PrintLog.e(TAG, "an error occured when collect package info"); }
        mInfoMap.put("sdkVersion",Build.VERSION.SDK_INT +"");
        mInfoMap.put("releaseVersion",Build.VERSION.RELEASE);
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build fields are static, so they are read with a null receiver; a field whose
                // value is null throws on toString and is skipped by the catch.
                mInfoMap.put(field.getName(), field.get(null).toString());
                PrintLog.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) { PrintLog.e(TAG, "an error occured when collect crash info"); } }
    }
}
