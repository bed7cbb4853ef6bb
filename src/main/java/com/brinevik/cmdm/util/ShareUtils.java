/*
 * Opens the system share chooser for plain text, or for text with an image. Null text becomes
 * empty, and the text is placed in the text, subject and sms_body extras. shareImage first has
 * copyToPngFile place a copy of the image at a path ending in .png and shares that copy as a file
 * Uri; copyToPngFile returns "" when the copy fails.
 */
package com.brinevik.cmdm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareUtils {
    /**
     * 分享文本
     */
    public static void shareText(Context context,String param,String txt){
        if(txt == null){
            txt = "";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, param); //分享字段0
        intent.putExtra(Intent.EXTRA_TEXT,txt); //分享字段1
        intent.putExtra(Intent.EXTRA_SUBJECT, txt); //分享字段2
        intent.putExtra("sms_body", txt); //分享字段3
        // NEW_TASK is set on the chooser, the intent actually started, so a non-Activity context
        // can launch it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * 分享文本和图片
     */
    public static void shareImage(Context context,String param,String txt,String imgPath){

        if(txt == null){
            txt = "";
        }
        // The copy's path is used from here on; the original file is not shared.
        String pngPath = copyToPngFile(imgPath);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, param); //分享字段0
        intent.putExtra(Intent.EXTRA_TEXT,txt); //分享字段1
        intent.putExtra(Intent.EXTRA_SUBJECT, txt); //分享字段2
        // A file-scheme Uri built from the copied path.
        Uri imageUri = Uri.fromFile(new File(pngPath));
        intent.putExtra("sms_body", txt); //分享字段3
        intent.putExtra("subject","精彩动漫，乐享不停");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);

    }

    /**
     * 复制文件 为png格式
     */
    public static String copyToPngFile(String src){
        String tgt = "";
        try{
            // Only a suffix is added: "/sdcard/a.jpg" becomes "/sdcard/a.jpg.png". The bytes are
            // copied unchanged, and no format conversion happens.
            tgt = src + ".png";
            File file = new File(tgt);
            // An existing target is returned as is, so repeated shares of one image copy the file
            // only once.
            if(file.exists()){return tgt;}

            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(src);
                out = new FileOutputStream(tgt);

                byte[] bt = new byte[1024];
                int count;
                // Copies in 1 KB chunks until read reports no more bytes.
                while ((count = in.read(bt)) > 0) {
                    out.write(bt, 0, count);
                }
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                if (out != null) { try { out.close(); } catch (Exception ignored) {} }
                // Deletes the partial target so that the exists check above cannot later return a
                // truncated file. The rethrow reaches the outer catch, which returns "".
                file.delete();
                throw e;
            } finally {
                if (out != null) { try { out.close(); } catch (Exception ignored) {} }
                if (in != null) { try { in.close(); } catch (Exception ignored) {} }
            }
            return tgt;
        }catch (Exception e){
            return "";
        }
    }
}
