/*
 * Shared handler for column screens: on success it refreshes both of the activity's adapters, on
 * failure it shows a toast.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brinevik.android.R;

/**
 * 栏目页面的界面线程消息：1000 某组子项已取到，刷新列表；1001 取数失败，提示用户。
 */
class ThemeSecondNodeHandler extends Handler {

	private final AbsThemeSecondNodeActivity activity;

	ThemeSecondNodeHandler(AbsThemeSecondNodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// The loader and the adapter are refreshed independently; whichever is null is
			// skipped.
			if (activity.loader != null) {
				activity.loader.notifyDataSetChanged();
			}
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 1001:
			Toast.makeText(activity, R.string.toast_loaddata_fault, Toast.LENGTH_SHORT).show();
			break;
		// Other codes do nothing.
		default:
			break;
		}
	}
}
