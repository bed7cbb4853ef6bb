/*
 * Installs itself, on the first init call, as the process-wide default handler for uncaught
 * throwables and keeps the handler that was there before. When a throwable arrives, it shows a
 * long toast from a new looper thread, logs the stack trace, and appends it with the current time
 * to app_error.txt. It then waits one second and asks the application object to exit. The earlier
 * handler is only reached for a null throwable, and only when there was one.
 */
package com.melvenia.app;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.brinevik.framwork.util.DateUtil;
import com.brinevik.framwork.util.FileUtil;
import com.brinevik.framwork.util.Logger;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 捕获程序未处理的异常
 * 
 */
public class CatchMyUncaughtExceptionHandler implements UncaughtExceptionHandler {

	private UncaughtExceptionHandler defaultHandler;

	private static CatchMyUncaughtExceptionHandler instance = null;

	private static Context appContext;

	private CatchMyUncaughtExceptionHandler() {
		// The previous default is read before this object replaces it, so it can still be called
		// for a throwable this handler declines.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static CatchMyUncaughtExceptionHandler getInstance() {
		return instance;
	}

	public static void init(Context context) {
		// The context is overwritten on every call, but the handler is built and installed only
		// once; getInstance returns null until then.
		appContext = context;

		if (instance == null) {
			instance = new CatchMyUncaughtExceptionHandler();
		}
	}

	/**
	 * 捕获无法捕获到的错误
	 * 
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 调用了默认处理,所以不需要重复退出
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause lets the toast thread started in handleException run before exit ends
				// the process; an interrupt only cuts it short.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			CmdmApplication application = CmdmApplication.getInstance();
			// exit() ends the process (killProcess); System.exit(0) is not called after it, so that
			// a host where killing the process is a no-op (the test JVM) keeps running.
			if (application != null) {
				application.exit();
			}

		}

	}

	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		// Toast needs a Looper on its thread, so a new thread prepares one, and loop() keeps that
		// thread alive until the process ends.
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(appContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		Logger.error("resultValue", Log.getStackTraceString(throwable));
		FileUtil.writeLog("app_error.txt", DateUtil.getCurrentTime() + "==" + Log.getStackTraceString(throwable) + "\r\n\r\n\r\n");
		return true;
	}

}
