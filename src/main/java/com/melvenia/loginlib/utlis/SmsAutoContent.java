/*
 * Watches an SMS content URI and, on each change, reads recent inbox messages on a background
 * executor to pull out a verification code sent from one sender number. The constructor picks that
 * number from the type: TYPE_PAY maps to NUM_PAY, and any other value maps to NUM_USER. A found
 * code is posted to the given handler one second later, as message what 0x01 with the digits as
 * obj. onChange fires only once the observer is registered with a content resolver.
 */
package com.melvenia.loginlib.utlis;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.brinevik.core.thread.ExecutorServiceHelp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsAutoContent extends ContentObserver {
    /** 支付验证短信号码 **/
    public static String NUM_PAY = "1065809902";

    public static String NUM_USER = "10658099";

    /** 支付短信验证类型　：TYPE_PAY **/
    public final static int TYPE_PAY = 0x00;
    
    /** 用户注册短信验证类型　：TYPE_USER **/
    public final static int TYPE_USER = 0x01;
    
    private String specifyNum;//指定获取一个短信号码

    public static final String SMS_URI_INBOX = "content://sms/";

    private Activity activity = null;

    /**
     * The same handler serves as the observer's callback handler and also receives the extracted
     * code.
     */
    private Handler mHandler = null;
    

    public SmsAutoContent(Activity activity, Handler handler, int type) {
        super(handler);
        this.activity = activity;
        this.mHandler = handler;
        this.specifyNum = (type == TYPE_PAY) ? NUM_PAY : NUM_USER;
    }

    /**
     * 解析短信uri
     */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The query runs off the notifying thread through the executor; the activity captured from
        // the field is checked for null there.
        ExecutorServiceHelp.normalEexecute(new Runnable() {
            @Override
            public void run() {
                String smsContent = null;
                if (activity != null) {
                    Uri inboxUri = Uri.parse(SMS_URI_INBOX + "inbox/");
                    String columns[] = new String[]{"address", "body"};
                    // Sorted by date descending, so the loop meets the newest messages first.
                    Cursor cursor = activity.getContentResolver().query(inboxUri, columns, null, null, "date desc");
                    if (cursor != null && cursor.moveToFirst()) {
                        int countNum = 0;//最多检查10条短信
                        do {
                            // countNum is checked before it is incremented, so rows 1 to 10 are
                            // examined and reaching the 11th row breaks out.
                            if(countNum == 10){
                                break;
                            }
                            countNum++;
                            String address = cursor.getString(cursor.getColumnIndex("address"));
                            String body = cursor.getString(cursor.getColumnIndex("body"));
                            if (address != null && !"".equals(address)) {
                                // Dropping the +86 prefix lets an internationally formatted sender
                                // address compare equal to the bare number.
                                if (address.contains("+86")) {
                                    address = address.replace("+86", "");
                                }
                                if (address.equals(specifyNum)
                                        && body != null && !"".equals(body)) {
                                    String patten = "验证码为\\s*\\d*";// 获取验证码正则表达
                                    Pattern p = Pattern.compile(patten);
                                    Matcher m = p.matcher(body);
                                    // Each match overwrites smsContent, so the last occurrence
                                    // wins; because \d* allows zero digits, the phrase with no
                                    // number yields an empty code, which is still posted.
                                    while (m.find()) {
                                        smsContent = m.group(0);
                                    }
                                    if (smsContent != null) {
                                        // Removing every non-digit character leaves only the
                                        // number, e.g. the phrase followed by " 123456" becomes
                                        // "123456".
                                        Pattern continuousNumberPattern = Pattern.compile("[^0-9]");
                                        Matcher continuousNumMatcher = continuousNumberPattern.matcher(smsContent);

                                        String code = continuousNumMatcher.replaceAll("").trim().toString();
                                        if (code != null && mHandler != null) {
                                            Message msg = mHandler.obtainMessage();
                                            msg.what = 0x01;
                                            msg.obj = code;
                                            //延迟1秒发送
                                            mHandler.sendMessageDelayed(msg, 1000);
                                        }
                                    }
                                    // Leaves the loop after the first message from the sender even
                                    // when it held no code, so older messages are never examined.
                                    break;//遍历到验证码短信就退出循环
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    // Closes the cursor even when it had no rows.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

}
