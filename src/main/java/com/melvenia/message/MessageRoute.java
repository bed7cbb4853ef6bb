/*
 * Routes Message objects onto one background HandlerThread and hands each one to the
 * IMessageExcute registered for its MessageAction code. init must run once before handleMessage,
 * because it creates the singleton, starts the thread and fills the executor map. handle posts an
 * android.os.Message whose what is the action code, and MessageHandler looks that code up on the
 * looper thread.
 */
package com.melvenia.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class MessageRoute {
    private static MessageRoute instance = null;
    private HandlerThread handlerThread = null;
    private MessageHandler handler = null;
    private static HashMap<Integer, IMessageExcute> excuteMap = null;

    private MessageRoute() {
        handlerThread = new HandlerThread("MessageRoute", android.os.Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
        excuteMap = new HashMap<Integer, IMessageExcute>();
    }

    public static MessageRoute getInstance() {
        return instance;
    }

    public static void init() {
        if (instance == null) {
            instance = new MessageRoute();
            // The constructor has to run first because it creates excuteMap. SynchronousLog gets
            // no executor, so MessageHandler silently drops its messages.
            excuteMap.put(MessageAction.OperatorLog.toInt(),
                    new OperatorLogExcute());
            excuteMap.put(MessageAction.ExceptionLog.toInt(),
                    new ExceptionLogExcute());
            excuteMap.put(MessageAction.Quality.toInt(),
                    new OperatorQualityExcute());
        }
    }

    public static void handleMessage(Message msg) {
        instance.handle(msg);
    }

    public void handle(Message msg) {
        android.os.Message message = handler.obtainMessage();
        // The action's integer code doubles as the key into excuteMap.
        message.what = msg.messageAction.toInt();
        message.obj = msg;
        handler.sendMessage(message);
    }

    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs on the handler thread, so executors process messages one at a time in the order
            // they were sent.
            IMessageExcute excute = excuteMap.get(msg.what);
            if (excute != null) {
                excute.excute((Message) msg.obj);
            }
        }
    }
}
