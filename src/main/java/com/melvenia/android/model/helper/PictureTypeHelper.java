/*
 * Classifies an image as JPG, PNG, GIF or UNKNOWN, first by the leading bytes of an existing local
 * file and, failing that, by the extension of the path or URL.
 */
package com.melvenia.android.model.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片类型：1 jpg，2 png，3 gif，0 其它。本地文件按文件头判断，否则按扩展名
 */
public class PictureTypeHelper {

    public static final int UNKNOWN = 0;
    public static final int JPG = 1;
    public static final int PNG = 2;
    public static final int GIF = 3;

    private PictureTypeHelper() {
    }

    public static int getPictureType(String path) {
        if (path == null) {
            return UNKNOWN;
        }
        File file = new File(path);
        // A local file with an unrecognised or unreadable header is not rejected; it still falls
        // through to the extension check.
        if (file.isFile()) {
            int type = byHeader(file);
            if (type != UNKNOWN) {
                return type;
            }
        }
        String lower = path.toLowerCase();
        // The query string is cut off before the extension test; e.g. "a/B.PNG?w=10" becomes
        // "a/b.png" and gives PNG.
        int query = lower.indexOf('?');
        if (query >= 0) {
            lower = lower.substring(0, query);
        }
        if (lower.endsWith(".gif")) {
            return GIF;
        }
        if (lower.endsWith(".png")) {
            return PNG;
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return JPG;
        }
        return UNKNOWN;
    }

    private static int byHeader(File file) {
        byte[] head = new byte[4];
        try {
            InputStream in = new FileInputStream(file);
            try {
                // A read that returns fewer than four bytes is treated as unknown rather than
                // matched on a partial header.
                if (in.read(head) < 4) {
                    return UNKNOWN;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return UNKNOWN;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return GIF;
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return PNG;
        }
        // JPG is recognised by its first two bytes alone.
        if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
            return JPG;
        }
        return UNKNOWN;
    }
}
