/*
 * Reuses the order detail page's own back-key handling by calling its onKeyDown with a made-up
 * BACK key-down event, so the button and the hardware key follow one path.
 */
package com.brinevik.android.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 订购明细页的返回按钮：与返回键相同（把位置与条数交回订购列表后关闭）。
 */
class BackClickListener implements View.OnClickListener {

	private final MyOrderDetailActivity activity;

	BackClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
