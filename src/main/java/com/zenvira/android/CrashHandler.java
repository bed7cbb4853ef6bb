/*
 * Records uncaught exceptions as encrypted crash rows and hands each one back to whichever default
 * handler was installed before. The constructor installs the instance as the process-wide handler.
 * uncaughtException turns the throwable and its cause chain into text, and saveError stores it
 * with an MD5 hash, date and time through MobileAgentDBHelper. When the crash table reaches the
 * store limit, a send is posted on the shared handler. notifyPendingError later reads back one
 * pending crash and passes its id and text to the callback.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 应用的上下文
	private Context context;
	// 用来存储系统默认的UncaughtException处理类  
	private Thread.UncaughtExceptionHandler defaultHandler;
	//错误回调
	private MobileAgentErrorCallback callback;

	public CrashHandler(Context context, MobileAgentErrorCallback callback){
		this.context = context.getApplicationContext();
		// 获取系统默认的UncaughtException处理器
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.callback = callback;
	}

	/**
	 * MD5算法计算错误字符串的唯一值
	 */
	private static String md5Hex(byte[] source) {
		// Returns null if the digest cannot be computed, so callers may store a null hash.
		String s = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				// Shift binds tighter than the mask, so a negative byte such as 0xAB (-85) gives
				// (−85>>>4)&0xf = 0xa for 'a', then 0xb for 'b', producing two lowercase digits
				// per byte, 32 chars in total.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	private void saveError(String error){
		MobileAgentLog.i("MobileAgent", "error = " + error);
		String md5;
		try {
			// The hash covers the full trace text, so two crashes with identical traces get the
			// same value.
			md5 = md5Hex(error.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			MobileAgentLog.e("MobileAgent", "计算md5哈希值出现异常");
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "error");
			jsonObject.put("context", error);
			jsonObject.put("hash", md5);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateTimeStr = simpleDateFormat.format(new Date());
			// The pattern has exactly one space, so the split yields the date part at index 0 and
			// the time part at index 1.
			String date = dateTimeStr.split(" ")[0];
			String time = dateTimeStr.split(" ")[1];
			jsonObject.put("date", date);
			jsonObject.put("time", time);
			MobileAgentDBHelper.getInstance(context).insertCrashInfo(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*通知用户检测到了错误*/
	final void notifyPendingError(){
		// getPendingCrash also marks the returned row as UserNotDecide, so each pending crash
		// reaches the callback at most once.
		String[] log = MobileAgentDBHelper.getInstance(context).getPendingCrash();
		if(log != null){
			try {
				// log[0] holds the row id as a string and log[1] the decrypted JSON written by
				// saveError, whose trace sits under "context".
				int errorId = Integer.valueOf(log[0]);
				String jsonStr = log[1];
				JSONObject json = new JSONObject(jsonStr);
				String errorMsg = json.getString("context");
				if(callback != null && errorMsg != null){
					callback.onErrorDetected(errorId, errorMsg);
				}
			} catch (Exception e) {
				MobileAgentLog.e("MobileAgent", "get error log cause exception: " + e.toString());
			}
		}
	}
	//当有崩溃异常的时候，会执行这个方法
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		if(ex == null){
			MobileAgentLog.e("MobileAgent", "Exception is null in handleException");
		}else if(this.context != null){
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			// Writes each nested cause's trace after the top-level one, walking until getCause
			// returns null.
			while(cause != null){
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			String result = stringWriter.toString();
			printWriter.close();
			saveError(result);
			long rows = MobileAgentDBHelper.getInstance(context).countRows("crash_info");
			// The row count is taken after the insert, so the crash just saved counts toward the
			// limit.
			if(rows >= Common.getStoreUpLimit()){
				MobileAgentLog.i("MobileAgent", "send crashInfo, crashInfo reach uplimit");
				Common.getHandler().post(new MessageSender(
								this.context,
								SendType.sendCrashInfo
							));
			}
		}else{
			MobileAgentLog.e("MobileAgent", "context is null in handleException");
		}
		// Runs in every branch, including a null throwable or a missing context, so the earlier
		// handler always gets the crash.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
