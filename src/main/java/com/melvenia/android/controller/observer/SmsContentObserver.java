/*
 * Watches the SMS inbox and, on each change, reads the newest message and pulls out a 4-to-6-digit
 * code. It posts the code to the given handler with what set to MSG_VERIFY_CODE and arg1 set to
 * the type from the constructor. The same handler is also the observer's callback handler.
 * lastSmsId stops one message from being posted twice when the inbox reports several changes.
 */
package com.melvenia.android.controller.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码观察者：短信收件箱有变化时读最新一条短信，取出其中的验证码（4到6位数字），
 * 以消息（what为1，obj为验证码，arg1为创建时给的类型）交给页面的Handler
 */
public class SmsContentObserver extends ContentObserver {

    /** 收件箱 */
    public static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /** 交给Handler的消息 */
    public static final int MSG_VERIFY_CODE = 1;

    /**
     * Lookarounds reject digits joined to longer numbers. In "code 123456 sent" the match is
     * 123456, but a bare 7-digit run such as 1234567 gives no match.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Context context;
    private final Handler handler;
    private final int type;
    /** 已交出的最后一条短信，同一条不重复交 */
    private long lastSmsId = -1;

    public SmsContentObserver(Context context, Handler handler, int type) {
        super(handler);
        this.context = context;
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Sorting by date descending makes moveToFirst land on the newest message; only _id
            // and body are read.
            cursor = context.getContentResolver().query(SMS_INBOX, new String[] {"_id", "body"}, null, null,
                    "date desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            // The newest message was already posted, so nothing is sent again.
            if (id == lastSmsId) {
                return;
            }
            String code = findCode(cursor.getString(1));
            if (code != null) {
                // The id is recorded only when a code was found, so a newer message without a code
                // leaves it unchanged.
                lastSmsId = id;
                Message msg = handler.obtainMessage(MSG_VERIFY_CODE, code);
                msg.arg1 = type;
                handler.sendMessage(msg);
            }
        } catch (SecurityException e) {
            // 没有读短信的权限时不自动填写
        } finally {
            // The cursor is closed on every path, including the early returns and the permission
            // failure.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 短信中的验证码（第一个4到6位的数字），没有时为null
     */
    public static String findCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher matcher = CODE.matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }
}
