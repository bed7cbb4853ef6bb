/*
 * Copies a string to the system clipboard as a plain-text clip labelled "text", replacing the
 * current primary clip.
 */
package com.brinevik.cmdm.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(mClipData);
    }
}
