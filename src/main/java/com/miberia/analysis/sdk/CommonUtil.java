/*
 * Helpers for the analytics report: permission and network checks, the app key from manifest
 * metadata, the promotion key from asset file names, a persistent identifier, hashing and root
 * detection. Most lookups return the EMPTY_STRING default on a null context, missing permission or
 * exception instead of throwing. getSkywalkerCode keeps its identifier in a .sys file under an
 * android/system folder, both on external storage and in app storage. It copies whichever copy
 * exists to the other, and seeds both from the device ID when neither exists. map2String and md5
 * together produce the request signature.
 */
package com.miberia.analysis.sdk;

import android.Manifest.permission;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 常用公共方法类
 */
public class CommonUtil {

    public static boolean checkPermissions(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // A result of 0 equals PackageManager.PERMISSION_GRANTED, so this is true only when the
        // package holds the permission.
        return pm.checkPermission(permission, packageName) == 0;
    }

    /**
     * 检测网络状态
     * 
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Without the INTERNET permission the check fails before ConnectivityManager is consulted;
        // with it, true requires an active network that reports isAvailable().
        boolean isHasPermission = CommonUtil.checkPermissions(context, permission.INTERNET);
        if (isHasPermission) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null != info && info.isAvailable()) {

                return true;
            } else {
                if (UmsConstants.DebugMode) { // 调试信息
                    Log.e("error", "Network error");
                }
                return false;
            }
        } else {
            if (UmsConstants.DebugMode) { // 调试信息
                Log.e(" lost  permission", "lost----> android.permission.INTERNET"); // 访问网络权限
            }
            return false;
        }
    }

    /**
     * 获取应用的appKey
     * 
     * @param context
     * @return
     */
    public static String getAppKey(Context context) {
        if (context == null) {
            return EMPTY_STRING;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                // A missing package or a null metaData bundle ends in the catch and the default is
                // returned.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    String key = applicationInfo.metaData.getString("E9W_APPKEY");
                    if (key != null) {
                        return key.toString();
                    } else {
                        if (UmsConstants.DebugMode) {
                            Log.e("UmsAgent", "Could not read " + "E9W_APPKEY"
                                    + " meta-data from AndroidManifest.xml.");
                        }
                    }
                }
            } catch (Exception e) {
                if (UmsConstants.DebugMode) {
                    Log.e("UmsAgent", "Could not read " + "E9W_APPKEY" + " meta-data from AndroidManifest.xml.");
                    e.printStackTrace();
                }
            }

        }
        return EMPTY_STRING;
    }

    public static String getDeviceID(Context context) {
        if (context == null) {
            return EMPTY_STRING;
        } else {
            boolean isHasPermission = CommonUtil.checkPermissions(context, permission.READ_PHONE_STATE);
            if (isHasPermission) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null device ID is replaced with the default, so every path of this method
                // returns non-null.
                String deviceID = tm.getDeviceId();
                if (null != deviceID) {
                    if (UmsConstants.DebugMode) { // 调试信息
                        printLog("commonUtil", "deviceId:" + deviceID);
                    }
                } else {
                    if (UmsConstants.DebugMode) { // 调试信息
                        Log.e("commonUtil", "deviceId is null");
                    }
                    deviceID = EMPTY_STRING;
                }
                return deviceID;
            } else {
                if (UmsConstants.DebugMode) { // 调试信息
                    Log.e("lost permissioin", "lost----->android.permission.READ_PHONE_STATE"); // 获取手机识别码权限
                }
            }
        }
        return EMPTY_STRING;
    }

    /** 日志tag **/
    public static final String TAG = "skywalker";

    public static void printLog(final String tag, final String msg) {
        if (UmsConstants.DebugMode) {
            Log.d(tag, msg);
        }
    }
    
    public static void printLog(final String msg) {
        if (UmsConstants.DebugMode) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 获取应用的渠道号,只有当_e9w_的渠道号命名方式生效
     * 
     * @param context
     * @return
     */
    /**
     * 根据conetnt获取到AssetManager，遍历文件目录，查找以”_e9w_“开头的文件
     */
    private static final String PROMOTION_KEY_PREFIX = "_e9w_";

    private static final String CODE_FILE_NAME = ".sys";

    /** 获取失败时返回的默认值 **/
    private static final String EMPTY_STRING = "00000000000000000000000000000000";

    /**
     * Takes the first name in the images asset folder that starts with _e9w_ and uses the rest of
     * the name as the channel key; for example, _e9w_store1 gives store1. A bare _e9w_ name is
     * skipped. A found key is committed to the agent preferences, so later calls still get it when
     * the scan finds nothing. With no match and no saved key, or on an IOException, the default is
     * returned.
     */
    public static String getPromotionKey(Context context) {

        try {
            if (context != null) {
                String promotionKey = EMPTY_STRING;
                // 从推广目录下面读取文件名，和自己定义的前缀对比，获取渠道号
                AssetManager assetMnager = context.getResources().getAssets();
                String[] keyList = assetMnager.list("images");
                for (String keyFull : keyList) {
                    if (keyFull.startsWith(PROMOTION_KEY_PREFIX)) {
                        promotionKey = keyFull.substring(PROMOTION_KEY_PREFIX.length());
                        if (!TextUtils.isEmpty(promotionKey)) {
                            // 将读取出来的渠道号写入到preference中
                            SharedPreferences sf = context.getSharedPreferences("agent", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sf.edit();
                            editor.putString("promotion_key", promotionKey);
                            // commit() writes synchronously, so the key is stored before this
                            // method returns.
                            editor.commit();
                            return promotionKey;
                        }
                    }
                }

                // 如果从推广目录读取失败，则读取sharePreference中的渠道号
                SharedPreferences preferences = context.getSharedPreferences("agent", context.MODE_PRIVATE);
                promotionKey = preferences.getString("promotion_key", "");
                if (!TextUtils.isEmpty(promotionKey)) {
                    return promotionKey;
                }
            } else {
                return EMPTY_STRING;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return EMPTY_STRING;
    }

    /**
     * 获取到识别码:<br> 1、先读取文件，读sd中和手机内部存储地址位置和文件夹 2、当其中一个为空就取另一个<br>
     * 3、结果都未空就取deviceId
     */
    public static String getSkywalkerCode(Context context) {
        // 首先判断SD卡中是否有存在此目录
        String sdCardCode = getCode(context, true);
        String localCode = getCode(context, false);
        
        // The app-storage copy wins: a local value with no SD copy is written to the SD folder,
        // and a value found only on the SD card is copied into app storage.
        String code = "";
        if (!TextUtils.isEmpty(localCode)) {
            code = localCode;
            if (TextUtils.isEmpty(sdCardCode)) {
                // 获取SD卡目录
                String filePath = getCodeFileDic(context, true);
                writeFile(filePath, CODE_FILE_NAME, code);
            }
        } else if (!TextUtils.isEmpty(sdCardCode)) {
            code = sdCardCode;
            String filePath = getCodeFileDic(context, false);
            writeFile(filePath, CODE_FILE_NAME, code);
        } else {
            // With neither copy present, the device ID seeds both files; when the device ID is
            // unavailable, the default is what gets stored.
            code = createSkywalkerCode(context);
            writeFile(getCodeFileDic(context, true), CODE_FILE_NAME, code);
            writeFile(getCodeFileDic(context, false), CODE_FILE_NAME, code);
        }
        // Only the MD5 hex of the stored value is returned, never the raw code.
        return md5(code);
    }

    public static String getCode(Context context, boolean isSDCard) {
        String code = null;
        // A missing file gives null, which the caller's TextUtils.isEmpty treats the same as an
        // empty read.
        File file = new File(getCodeFileDic(context, isSDCard) + File.separator + CODE_FILE_NAME);

        if (file.exists()) {
            code = readFile(file.getPath());
        }
        return code;
    }

    public static String getCodeFileDic(Context context, Boolean isSDCard) {
        // The same relative android/system folder is rooted either at external storage or under
        // the path that getFileStreamPath("") returns.
        String filePath = "android" + File.separator + "system";
        if (isSDCard) {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + filePath;
        } else {
            filePath = context.getFileStreamPath("").getAbsolutePath() + File.separator + filePath;
        }
        return filePath;
    }

    /**
     * @param filePath
     *            目录
     * @param fileName
     *            文件名
     * @param conetnt
     *            写入的内容
     */
    public static void writeFile(String filePath, String fileName, String conetnt) {
        try {
            File dirFile = new File(filePath);
            if (!dirFile.exists()) {
                // The results of mkdirs and createNewFile are not checked; a failure surfaces as
                // an exception from the stream, which the catch prints.
                dirFile.mkdirs();
            }

            File myFile = new File(filePath + File.separator + fileName);

            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            DataOutputStream out = new DataOutputStream(new FileOutputStream(myFile.getPath()));
            try {
                // writeBytes writes the low eight bits of each char with no length prefix or
                // newline, so readFile's readLine returns the whole value.
                out.writeBytes(conetnt);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFile(String path) {
        String content = "";
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
            try {
                // Only the first line is read; an empty file gives null, and a read error leaves
                // the empty initial value.
                content = in.readLine();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String createSkywalkerCode(Context context) {
        return getDeviceID(context);
    }

    public static final String md5(final String s) {
        final String MD5 = "MD5";
        String md5Result = "";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps negative bytes to 0..255, and the padding makes every
                // byte two hex digits (byte 0x0A gives "a", then "0a"), so the 16 digest bytes
                // become 32 characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            md5Result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Result;
    }

    public static String getSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo", wifiInfo.toString());
        Log.d("SSID", wifiInfo.getSSID());
        return wifiInfo.getSSID();

    }

    public static boolean isRoot() {
        boolean isRoot;
        try {
            // Root is reported when an su binary exists in either /system/bin or /system/xbin; an
            // exception while checking counts as not rooted.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                isRoot = false;
            } else {
                isRoot = true;
            }
        } catch (Exception e) {
            isRoot = false;
        }
        return isRoot;
    }

    public static String map2String(Map<String, String> map) {
        String str = "";
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        // Sorting keys in natural String order makes the string independent of HashMap iteration
        // order.
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey()).toString().compareTo(o2.getKey());
            }
        });
        for (Map.Entry<String, String> entry : infoIds) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                // Entries are joined as key=value& and a fixed suffix is appended before hashing,
                // e.g. {a=1, b=2} becomes "a=1&b=2&skywalkerSign"; a null value appears as the
                // text null.
                str += entry.getKey() + "=" + entry.getValue() + "&";
            }

        }
        str += "skywalkerSign";
        str = md5(str);

        return str;
    }

}
