/*
 * Converts between UTF-8 text and gzip bytes in memory. compress never returns null: null input or
 * an I/O error gives an empty array. decompress checks for the two-byte gzip magic number first
 * and decodes other input directly as UTF-8. It returns null only for null input or a failed
 * inflate.
 */
package com.melvenia.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩、解压（UTF-8文本）
 */
public class GzipUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private GzipUtils() {
    }

    /**
     * 压缩文本，null时返回空数组
     */
    public static byte[] compress(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(UTF8));
            // Closing before toByteArray flushes the deflater and writes the gzip trailer; reading
            // earlier would give a truncated stream.
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /**
     * 解压成文本；内容不是gzip时（没有gzip文件头）按原文返回，null时返回null
     */
    public static String decompress(byte[] data) {
        if (data == null) {
            return null;
        }
        // 0x1f 0x8b is the gzip magic number. Masking with 0xff compares the bytes unsigned,
        // because Java bytes are signed and 0x8b reads as -117.
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return new String(data, UTF8);
        }
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop ends when read returns -1 at the end of the stream; a zero-length read also
            // stops it.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            return null;
        }
    }
}
