/*
 * Static helpers over java.io.File for checking, sizing, deleting and renaming paths, plus one
 * that turns a byte count into a short readable string. The public methods take path strings and
 * turn null paths into 0 or false; isFileExist and delFile also treat empty paths that way. They
 * hand a File to the private recursive helpers getSize and delete. renameFile reuses delete to
 * clear an existing target before it moves the source.
 */
package com.brinevik.core.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 文件或目录是否存在
     */
    public static boolean isFileExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * 文件大小，或目录下所有文件大小之和（字节）；不存在时为0
     */
    public static long getFileOrFilesSizeLong(String path) {
        if (path == null) {
            return 0;
        }
        return getSize(new File(path));
    }

    /**
     * Recurses depth first: a regular file adds its length and a directory adds the sum of its
     * children. A missing path, or a directory whose listFiles returns null (for example an
     * unreadable one), adds 0.
     */
    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转为可读的大小，例如 0 -> "0B"，1536 -> "1.50KB"，5242880 -> "5.00MB"
     */
    public static String FormetFileSize(long size) {
        // Units step by 1024, and each check sends the value to the largest unit it fits below.
        // Under 1024 the raw count is kept, so 1023 gives "1023B". 2560 gives 2560 / 1024 = 2.5,
        // shown as "2.50KB".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size <= 0) {
            return "0B";
        }
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        }
        if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /**
     * 删除文件，或目录及其中的所有内容
     */
    public static boolean delFile(String path) {
        return delFile(path, true);
    }

    /**
     * 删除文件或目录下的所有内容
     *
     * @param deleteSelf 为目录时，是否连同目录本身一起删除；为false时只清空目录
     */
    public static boolean delFile(String path, boolean deleteSelf) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return delete(new File(path), deleteSelf);
    }

    /**
     * Children are removed before the directory itself because File.delete fails on a non-empty
     * directory. ok is combined with &=, so one failed child makes the result false while the rest
     * are still tried. A path that does not exist returns false.
     */
    private static boolean delete(File file, boolean deleteSelf) {
        if (!file.exists()) {
            return false;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child, true);
                }
            }
        }
        // With deleteSelf false, a directory is only emptied, but a plain file passed directly is
        // still deleted.
        if (deleteSelf || !file.isDirectory()) {
            ok &= file.delete();
        }
        return ok;
    }

    /**
     * 重命名（移动）文件或目录；目标已存在时先删除目标
     */
    public static boolean renameFile(String oldPath, String newPath) {
        // Identical paths return false without touching the file.
        if (oldPath == null || newPath == null || oldPath.equals(newPath)) {
            return false;
        }
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        File newFile = new File(newPath);
        if (newFile.exists()) {
            delete(newFile, true);
        }
        return oldFile.renameTo(newFile);
    }
}
