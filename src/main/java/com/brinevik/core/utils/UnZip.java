/*
 * Handles gzip data in memory. Decompression reads through a GZIPInputStream into a byte buffer
 * and decodes the result as a String, and a stream overload first drains its input into a byte
 * array. Compression writes a String's bytes through GZIPOutputStream. A magic-number check peeks
 * at the first two bytes and rewinds with mark and reset.
 */
package com.brinevik.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class UnZip {

    /**
     * Reads in 256-byte chunks until read returns nothing more. Any failure, such as input that is
     * not gzip data, returns null; the finally block still closes the streams.
     */
    public static String unGZip(byte[] arg) {
        ByteArrayInputStream bin = new ByteArrayInputStream(arg);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        String out = null;
        GZIPInputStream gin = null;
        try {
            gin = new GZIPInputStream(bin);
            byte[] buf = new byte[256];
            int num;
            while ((num = gin.read(buf)) > 0) {
                bout.write(buf, 0, num);
            }
            // Decodes with the platform default charset, matching compress only when both run
            // under the same default.
            out = new String(bout.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if(gin!=null){
                	gin.close();
                }
                bout.close();
                bin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    public static String unGZip(InputStream inputStream) {
        // The entire stream is buffered in memory first, and this method does not close the
        // stream.
        return unGZip(getBytes(inputStream));
    }

    private static byte[] getBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 64];
        try {
            while (true) {
                // Loops until read returns -1; a zero-length read just repeats. On an IOException,
                // the bytes gathered so far are returned.
                int len = inputStream.read(buffer);
                if (len >= 0) {
                    byteArrayOutputStream.write(buffer, 0, len);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] compress(String str) {
        // Null or empty input gives null, not an empty gzip stream.
        if (str == null || "".equals(str)) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            // Closing finishes the stream and writes the gzip trailer, which must happen before
            // toByteArray is called.
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public static boolean isGzippped(InputStream in) {
        boolean result = false;
        // Without mark support, the method answers false and reads nothing.
        if (in.markSupported()) {
            try {
                in.mark(2);
                // Any read failure, such as a stream shorter than two bytes, leaves the result
                // false.
                boolean gzipped = readUShort(in) == GZIPInputStream.GZIP_MAGIC;
                in.reset();
                result = gzipped;
            } catch (Exception e) {
            }
        }
        return result;
    }

    private static int readUShort(InputStream in) throws IOException {
        // Java evaluates operands left to right, so the first byte is the low byte; a header of
        // 0x1f, 0x8b gives 0x8b1f, which equals GZIP_MAGIC.
        return readUByte(in) | readUByte(in) << 8;
    }

    private static int readUByte(InputStream in) throws IOException {
        int result = in.read();
        if (result == -1) {
            throw new EOFException();
        }
        return (result < -1 || result > 255) ? 0 : result;
    }
}
