/*
 * Hands a plain-text share to the Android send intent, either directly or through the system
 * chooser. A link is appended to the text unless the text already contains it. An optional
 * listener hears onStart before launch, then hears onShared(SHARE_SYSTEM) or onFail if no app can
 * take the intent.
 */
package com.brinevik.plugin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享：用系统的分享（文字，带链接）交给用户选择的应用。监听得知分享开始、已交给应用
 * （shareType为SHARE_SYSTEM）或没有可以分享的应用（失败）。
 */
public class ShareHelper {

    /** 经系统分享交给其他应用 */
    public static final int SHARE_SYSTEM = 0;

    public interface ShareListener {
        void onCancel();

        void onShared(int shareType);

        void onFail();

        void onStart();
    }

    private final Context context;
    private ShareListener listener;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * 分享一段文字和链接（文字中已有链接时不再加）
     */
    public void share(String text, String url, boolean showChooser) {
        // url is passed as opusUrl with no fallback, so tip and title are null and no subject
        // extra is set.
        share(null, null, text, url, null, showChooser);
    }

    /**
     * 分享作品：提示语为选择应用时的标题，标题为主题，文字后接作品链接（没有时用网页链接）
     */
    public void share(String tip, String title, String text, String opusUrl, String wapUrl, boolean showChooser) {
        // opusUrl wins whenever it is non-empty; wapUrl is used only as a fallback.
        String link = !TextUtils.isEmpty(opusUrl) ? opusUrl : wapUrl;
        String body = text == null ? "" : text;
        if (!TextUtils.isEmpty(link) && !body.contains(link)) {
            body = body.length() > 0 ? body + " " + link : link;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body);
        // tip is the chooser title; it is unused when showChooser is false.
        Intent intent = showChooser ? Intent.createChooser(send, tip) : send;
        // Starting an activity from a non-Activity context, such as an application or service
        // context, requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (listener != null) {
            listener.onStart();
        }
        // onShared fires as soon as startActivity returns, meaning the intent was delivered, not
        // that the target app finished sharing.
        try {
            context.startActivity(intent);
            if (listener != null) {
                listener.onShared(SHARE_SYSTEM);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onFail();
            }
        }
    }
}
