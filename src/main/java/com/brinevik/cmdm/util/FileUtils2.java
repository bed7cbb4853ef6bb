/*
 * Small file helpers for downloads: writeStreamToFile copies a stream into a freshly recreated
 * file and reports success with the byte count, and isFileComplete checks a file's length against
 * an expected size.
 */
package com.brinevik.cmdm.util;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtils2 {
    public static Pair<Boolean, Long> writeStreamToFile(String path, InputStream inputStream) {
        boolean result = false;
        long completeSize = 0;
        try {
            File file = new File(path);
            File folder = file.getParentFile();
            if(folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            // Removing the existing file keeps the new content from mixing with bytes left over
            // from a longer earlier file.
            if(file.exists()) {
                file.delete();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                raf.seek(0);
                int size = 8192;
                int read = 0;
                byte[] buffer = new byte[size];
                // Copies in 8192-byte chunks until read returns -1; the input stream is left open
                // for the caller to close.
                while((read = inputStream.read(buffer)) != -1) {
                    raf.write(buffer, 0, read);
                    completeSize += read;
                }
            } finally {
                raf.close();
            }
            // Set only after the loop and the close both finish; on any exception the pair holds
            // false plus the bytes written so far.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(result, completeSize);
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // Directories and missing paths are ignored.
        if(file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 判断文件下载完整
     */
    public static boolean isFileComplete(String path, long size) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // A null or empty path, a directory, or a length that differs from size by even one
            // byte all give false.
            if (file.isFile() && file.exists()) {
                if (file.length() == size) {
                    result = true;
                }
            }
        }
        return result;
    }




}
