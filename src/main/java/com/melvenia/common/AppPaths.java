/*
 * Builds the app's storage directory paths under a root folder named by ROOT_NAME and offers small
 * file helpers. The avatar, temp and photo fields are computed once at class load from
 * getRootPath, so each ends with the separator, for example root plus "avatar/". Changing the
 * storage root later does not update them.
 */
package com.melvenia.common;

import android.os.Environment;

import java.io.File;

/**
 * 应用在存储上的目录
 */
public class AppPaths {

    private static final String ROOT_NAME = "cmdm";

    /** 头像目录 */
    public static String avatarDir = getRootPath() + "avatar" + File.separator;
    /** 临时文件目录 */
    public static String tempDir = getRootPath() + "temp" + File.separator;
    /** 拍照目录 */
    public static String photoDir = getRootPath() + "photo" + File.separator;

    /**
     * 根目录，以分隔符结尾
     */
    public static String getRootPath() {
        return getRootDir() + File.separator;
    }

    /**
     * 根目录（外部存储可用时在外部存储，否则在系统临时目录）
     */
    public static String getRootDir() {
        File base = Environment.getExternalStorageDirectory();
        // When external storage returns null, the JVM temp directory is used instead.
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(base, ROOT_NAME).getAbsolutePath();
    }

    /**
     * parent下是否有名为name的目录
     */
    public static boolean containsDir(String parent, String name) {
        return new File(parent, name).isDirectory();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除目录及其内容
     */
    public static boolean deleteDir(String path) {
        return delete(new File(path));
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory. The results for
     * the children are ignored.
     */
    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // A file that is already gone counts as success. The result reports only this top entry.
        return !file.exists() || file.delete();
    }
}
