/*
 * Stores response text in files under the app cache directory, one file per key, named by the
 * key's MD5 hex digest. put writes a file, get reads it back, read parses it into a bean and
 * remove deletes it. get, put and remove lock on the class; read holds the lock only while get
 * runs.
 */
package com.melvenia.android.cache;

import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.util.JsonUtil;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 接口应答的本地缓存：以请求地址为键，把应答文本存成缓存目录下的文件
 */
public class DataStore {

    private static final String DIR = "data_store";
    private static final ObjectMapper MAPPER = JsonUtil.createMapper();

    private DataStore() {
    }

    /**
     * 保存某地址的应答
     */
    public static synchronized void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        File file = file(key);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write leaves no partial file for get to return.
            file.delete();
        }
    }

    /**
     * 某地址保存的应答，没有时为null
     */
    public static synchronized String get(String key) {
        if (key == null) {
            return null;
        }
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 某地址保存的应答转换成bean，没有或不能转换时为null
     */
    public static <T> T read(String key, Class<T> type) {
        String value = get(key);
        if (value == null) {
            return null;
        }
        try {
            // Parsing happens outside the lock. Text that does not match the type gives null, the
            // same as a missing entry.
            return MAPPER.readValue(value, type);
        } catch (IOException e) {
            return null;
        }
    }

    /** 删除某地址保存的应答 */
    public static synchronized void remove(String key) {
        if (key != null) {
            file(key).delete();
        }
    }

    private static File file(String key) {
        File dir = new File(CmdmApplication.getAppcationContext().getCacheDir(), DIR);
        // The directory is recreated here on each access if it has been removed.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, md5(key));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives the unsigned value, so byte -1 becomes "ff" and byte 10 becomes
                // "0a". The 16 digest bytes give a 32-character name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Falls back to the decimal hashCode of the key when MD5 or UTF-8 is unavailable.
            return String.valueOf(text.hashCode());
        }
    }
}
