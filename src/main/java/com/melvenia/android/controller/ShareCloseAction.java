/*
 * Cancel action for the share screen, registered under WeiboShareView.ACTION_CLOSE. It closes the
 * share activity and sends nothing.
 */
package com.melvenia.android.controller;

import com.melvenia.android.view.WeiboShareView;
import com.brinevik.framwork.AbsAction;

/**
 * 取消分享：关闭分享页
 */
public class ShareCloseAction extends AbsAction<Object, Object> {

	private final WeiboShareActivity activity;

	public ShareCloseAction(WeiboShareActivity activity) {
		super(WeiboShareView.ACTION_CLOSE);
		this.activity = activity;
	}

	@Override
	public void action(Object params) {
		activity.finish();
	}
}
