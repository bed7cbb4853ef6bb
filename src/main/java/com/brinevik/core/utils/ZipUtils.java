/*
 * Extracts a zip archive entry by entry into a folder, refusing any entry whose resolved path
 * leaves that folder, and reports the top-level name of the first entry.
 */
package com.brinevik.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩包工具
 */
public class ZipUtils {

    private ZipUtils() {
    }

    /**
     * 把zipPath解压到outDir，返回压缩包中第一个条目的顶层名称（一般是压缩包内的根目录名）
     *
     * @throws IOException 读写失败，或条目试图写到outDir之外
     */
    public static String UnZipFolderReturnFileName(String zipPath, String outDir) throws IOException {
        File outFolder = new File(outDir);
        if (!outFolder.exists()) {
            outFolder.mkdirs();
        }
        // The trailing separator stops a sibling folder whose name merely starts with the output
        // name, such as out2 next to out, from passing the prefix check.
        String outCanonical = outFolder.getCanonicalPath() + File.separator;
        String topName = null;
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                if (topName == null) {
                    String trimmed = name.startsWith("/") ? name.substring(1) : name;
                    int slash = trimmed.indexOf('/');
                    // Only the first entry sets the name: a leading slash is dropped and the text
                    // before the next slash kept, e.g. "/book/a.txt" gives "book" and "a.txt"
                    // gives "a.txt"; an empty archive returns null.
                    topName = slash > 0 ? trimmed.substring(0, slash) : trimmed;
                }
                File target = new File(outFolder, name);
                // An entry such as "../x" must not escape the output folder.
                if (!(target.getCanonicalPath() + (entry.isDirectory() ? File.separator : ""))
                        .startsWith(outCanonical)) {
                    // Extraction stops at the offending entry, and files written for earlier
                    // entries are left in place.
                    throw new IOException("zip entry outside target folder: " + name);
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int length;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((length = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            closeQuietly(zis);
        }
        return topName;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
