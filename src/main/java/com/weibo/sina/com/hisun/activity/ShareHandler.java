package com.weibo.sina.com.hisun.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.melvenia.app.util.ProgressDialogHelp;

/**
 * Receives every outcome of a share (what = 100, arg1 = kind): closes the progress dialog and
 * tells the user the result. Kinds: 1 shared, 2 authorization failed, 3 too frequent, 4 network,
 * 5 session expired, 0 any other failure.
 */
final class ShareHandler extends Handler {
	private static final int MESSAGE_WHAT = 100;

	private final HisunShareActivity activity;

	ShareHandler(HisunShareActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MESSAGE_WHAT) {
			return;
		}
		ProgressDialogHelp.dismissProgressDialog();
		String text;
		switch (msg.arg1) {
		case 1:
			text = activity.getContentTitle() + "已分享到新浪微博";
			break;
		case 2:
			text = "授权失败，请重新登录";
			break;
		case 3:
			text = "发送太频繁，请稍后再试";
			break;
		case 4:
			text = "网络错误，请检查网络";
			break;
		case 5:
			text = "登录已过期，请重新登录";
			break;
		default:
			text = activity.getContentTitle() + "分享失败，请重试！";
			break;
		}
		Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
