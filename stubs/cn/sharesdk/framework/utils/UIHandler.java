// Stand-in for ShareSDK's main-thread helper (cn.sharesdk.framework.utils.UIHandler), a vendor SDK
// that no registry serves: hands a message to the callback on the main thread.
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        Message copy = handler.obtainMessage();
        copy.copyFrom(msg);
        return handler.sendMessage(copy);
    }
}
