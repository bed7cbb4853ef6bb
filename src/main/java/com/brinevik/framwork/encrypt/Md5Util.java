/*
 * Computes MD5 digests as lowercase hex strings, 32 characters for the 16-byte digest. The static
 * methods hash bytes or UTF-8 text and return an empty string on failure. The instance methods
 * stream a file through the digest and return null if it cannot be read.
 */
package com.brinevik.framwork.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5摘要（小写十六进制）
 */
public class Md5Util {

    private static final Md5Util INSTANCE = new Md5Util();

    public static Md5Util getInstance() {
        return INSTANCE;
    }

    public static String md5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String text) {
        try {
            // A null text throws inside the try, so it also yields an empty string.
            return md5(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 文件内容的MD5，读取失败返回null
     */
    public String getFileMd5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // Reading in 8 KB chunks keeps memory use flat for large files.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public String getFileMd5(String path) {
        return getFileMd5(new File(path));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two digits, high nibble first; masking with 0xf drops the sign
            // bits, e.g. byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
