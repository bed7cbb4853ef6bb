/*
 * Stores strings, serializable objects and byte arrays as one file per key inside a cache folder,
 * with one shared instance per folder path. The put methods encode the value to bytes and hand it
 * to write, which puts an eight-byte expiry header in front. The get methods go through read,
 * which strips the header and deletes the file once its deadline has passed. A null value given to
 * any put removes the key instead of storing it. Write, read, remove and clear synchronize on the
 * instance.
 */
package com.brinevik.core.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个key保存为缓存目录下的一个文件，可设置保存时间（秒）
 * <p>
 * File layout: an 8-byte header with the expiry time in milliseconds (0 = never expires), then
 * the value bytes (UTF-8 text, or a serialized object).
 */
public class ACache {
    /** 一小时（秒） */
    public static final int TIME_HOUR = 60 * 60;
    /** 一天（秒） */
    public static final int TIME_DAY = TIME_HOUR * 24;

    /**
     * A cache that keeps nothing: writes are dropped and reads give null. Used when the real
     * cache folder cannot be opened.
     */
    public static final ACache NULL = new ACache(null);

    /**
     * Keyed by absolute path, so two File objects naming the same folder share one instance; only
     * touched inside the static synchronized get.
     */
    private static final Map<String, ACache> sInstanceMap = new HashMap<String, ACache>();

    /**
     * Null only for the NULL instance; each method checks it first and then does nothing or
     * returns null or false.
     */
    private final File mCacheDir;

    /**
     * 获取名为cacheName的缓存（位于应用缓存目录下）
     */
    public static ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        return get(dir);
    }

    public static ACache get(Context context) {
        return get(context, "ACache");
    }

    /**
     * One instance per folder. Throws RuntimeException when the folder cannot be created.
     */
    public static synchronized ACache get(File cacheDir) {
        String path = cacheDir.getAbsolutePath();
        ACache cache = sInstanceMap.get(path);
        if (cache == null) {
            // mkdirs also creates missing parent folders; the exception is thrown only when the
            // folder is absent and mkdirs reports failure.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                throw new RuntimeException("can't make dirs in " + path);
            }
            cache = new ACache(cacheDir);
            sInstanceMap.put(path, cache);
        }
        return cache;
    }

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    // ======================= String =======================

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * @param saveTime 保存时间（秒），0或负数表示永久保存
     */
    public void put(String key, String value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            // UTF-8 is used on both the write and read side, so non-ASCII text round-trips; an
            // IOException is only logged, and the caller gets no error.
            write(key, value.getBytes("UTF-8"), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // UnsupportedEncodingException is an IOException, and here it is treated like a
            // missing entry.
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    // ======================= Serializable =======================

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    public void put(String key, Serializable value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Serialized into memory first, so write can store the header and payload in one file
            // pass.
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.flush();
            write(key, baos.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(oos);
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            // Any failure, including a class that cannot be found or has changed since the object
            // was stored, is logged and reported as null.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(ois);
        }
    }

    // ======================= byte[] =======================

    public void put(String key, byte[] value) {
        put(key, value, 0);
    }

    public void put(String key, byte[] value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value, saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the payload without its header and with the same expiry check as the other getters.
     */
    public byte[] getAsBinary(String key) {
        return read(key);
    }

    // ======================= 管理 =======================

    public boolean remove(String key) {
        if (mCacheDir == null || key == null) {
            return false;
        }
        synchronized (this) {
            File file = newFile(key);
            // False when there was no file or the delete failed.
            return file.exists() && file.delete();
        }
    }

    public void clear() {
        if (mCacheDir == null) {
            return;
        }
        synchronized (this) {
            // Deletes every file in the folder, not only those written through this class;
            // listFiles gives null when the folder is missing or cannot be listed.
            File[] files = mCacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Skips read's expiry check, so an expired file is still returned, and its contents start with
     * the eight-byte header.
     */
    public File file(String key) {
        if (mCacheDir == null || key == null) {
            return null;
        }
        File file = newFile(key);
        return file.exists() ? file : null;
    }

    /**
     * The name is the key's hash plus its length; for example key "ab" becomes file "3105_2".
     */
    private File newFile(String key) {
        // The key is used as a file name: its hash keeps names short and free of separators.
        return new File(mCacheDir, String.valueOf(key.hashCode()) + "_" + key.length());
    }

    private void write(String key, byte[] data, int saveTime) throws IOException {
        if (mCacheDir == null || key == null) {
            return;
        }
        // Multiplying by 1000L keeps the sum in long range: TIME_DAY gives a deadline 86,400,000
        // ms from now, and zero or negative saveTime gives 0, meaning the file never expires.
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0L;
        synchronized (this) {
            // Recreates the folder if it was removed after this instance was made.
            if (!mCacheDir.exists()) {
                mCacheDir.mkdirs();
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(newFile(key));
                byte[] header = new byte[8];
                // Big-endian: i = 0 shifts by 56 to store the most significant byte first, and i =
                // 7 stores the lowest byte.
                for (int i = 0; i < 8; i++) {
                    header[i] = (byte) (deadline >>> (56 - i * 8));
                }
                out.write(header);
                out.write(data);
                out.flush();
            } finally {
                close(out);
            }
        }
    }

    /**
     * The stored value, or null when absent, unreadable or expired (an expired file is deleted).
     */
    private byte[] read(String key) {
        if (mCacheDir == null || key == null) {
            return null;
        }
        synchronized (this) {
            File file = newFile(key);
            if (!file.exists()) {
                return null;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }
                byte[] all = baos.toByteArray();
                // A file shorter than the header is reported as absent.
                if (all.length < 8) {
                    return null;
                }
                long deadline = 0;
                // Rebuilds the big-endian long; the & 0xff mask stops each signed byte from
                // sign-extending into the higher bits.
                for (int i = 0; i < 8; i++) {
                    deadline = (deadline << 8) | (all[i] & 0xff);
                }
                if (deadline > 0 && System.currentTimeMillis() > deadline) {
                    // The stream is closed and nulled before the delete, so the file is no longer
                    // open and the finally block does not close it a second time.
                    close(in);
                    in = null;
                    file.delete();
                    return null;
                }
                // An eight-byte file yields a zero-length array, not null.
                byte[] data = new byte[all.length - 8];
                System.arraycopy(all, 8, data, 0, data.length);
                return data;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                close(in);
            }
        }
    }

    /**
     * Logs and swallows close failures, so cleanup in finally blocks never throws.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
