/*
 * Single shared broadcast receiver that tracks storage-card availability. Mount broadcasts set the
 * flag to available; unmount, removal, bad removal and shared broadcasts clear it. Each change
 * shows a short toast. The flag can be read through isMounted.
 */
package com.brinevik.android.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.util.Logger;

/**
 * 存储卡状态广播（挂载、卸载、移除、共享）的接收者，由主界面在前台时注册。
 * 存储卡不可用时提示用户（下载与缓存都写在存储卡上），重新挂载时提示可用。
 */
public class SDReceiver extends BroadcastReceiver {

	/**
	 * Created lazily by getInstance; all callers share this one receiver and its mounted flag.
	 */
	private static SDReceiver instance;

	/** 存储卡当前是否可用 */
	private boolean mounted = true;

	/**
	 * Synchronized so two threads calling at once cannot create two receivers.
	 */
	public static synchronized SDReceiver getInstance() {
		if (instance == null) {
			instance = new SDReceiver();
		}
		return instance;
	}

	public boolean isMounted() {
		return mounted;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions outside the five handled ones leave the flag unchanged. Because mounted starts
		// true, the card counts as available until a removal-type broadcast arrives.
		String action = intent.getAction();
		Logger.debug("SDReceiver", "action:" + action);
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			mounted = true;
			Toast.makeText(context, R.string.toast_sdcard_mounted, Toast.LENGTH_SHORT).show();
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
				|| Intent.ACTION_MEDIA_REMOVED.equals(action)
				|| Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
				|| Intent.ACTION_MEDIA_SHARED.equals(action)) {
			mounted = false;
			Toast.makeText(context, R.string.toast_sdcard_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
}
