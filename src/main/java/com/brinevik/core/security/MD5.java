/*
 * Computes MD5 digests of strings (encoded as UTF-8), of file contents and of byte arrays, and
 * returns each as a 32-character lowercase hex string. The string and file methods are reached
 * through one shared instance, while getMessageDigest is static. Every result goes through toHex.
 * The in-memory paths also go through digest, which makes a new MessageDigest on each call, so no
 * digest state is shared between callers or threads. Any failure prints its stack trace and
 * returns null instead of throwing.
 */
package com.brinevik.core.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具，结果为小写十六进制字符串
 */
public class MD5 {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Created eagerly when the class loads; the object has no fields of its own, so one instance
     * serves every caller.
     */
    private static final MD5 sInstance = new MD5();

    private MD5() {
    }

    public static MD5 getInstance() {
        return sInstance;
    }

    /**
     * 32位MD5（UTF-8编码）；source为null时返回null
     */
    public String getMD532(String source) {
        if (source == null) {
            return null;
        }
        try {
            return toHex(digest(source.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 16位MD5：32位结果的第9到24位
     */
    public String getMD516(String source) {
        String md5 = getMD532(source);
        return md5 == null ? null : md5.substring(8, 24);
    }

    /**
     * 文件内容的32位MD5；文件不存在或读取失败时返回null
     */
    public String getMD5ByFilePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks, so even a large file is never held in memory at
            // once; update uses only the first length bytes, which handles a short final read.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, length);
            }
            return toHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // in is still null if getInstance or the FileInputStream constructor threw; a failure
            // to close is only printed and does not replace a digest already returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 字节数组的32位MD5
     */
    public static String getMessageDigest(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return toHex(digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] digest(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        return messageDigest.digest(bytes);
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Shifting a signed byte sign-extends it, so the mask keeps only the high nibble: byte
            // 0xA5 (-91) >> 4 is 0xFFFFFFFA, & 0x0f gives 10, which is 'a'; the low nibble gives
            // '5', so the byte becomes "a5".
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
