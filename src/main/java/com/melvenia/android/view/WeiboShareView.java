/*
 * Builds the share page view and maps each of its five buttons to a fixed action id. Clicks are
 * forwarded to the registered callback as viewAction(actionId, null), and the page decides what
 * each share does.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;

/**
 * 分享页的视图：分享到新浪微博、腾讯微博、短信、其他应用，或取消；点击交给页面对应的分享业务
 */
public class WeiboShareView extends BaseView {

	public static final int ACTION_SHARE_SINA = 60001;
	public static final int ACTION_SHARE_TENCENT = 60002;
	public static final int ACTION_SHARE_SMS = 60003;
	public static final int ACTION_SHARE_MORE = 60004;
	public static final int ACTION_CLOSE = 60005;

	public WeiboShareView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.weibo_share_view;
	}

	@Override
	protected void setListensers() {
		bind(R.id.weiboShareSina, ACTION_SHARE_SINA);
		bind(R.id.weiboShareTencent, ACTION_SHARE_TENCENT);
		bind(R.id.weiboShareSms, ACTION_SHARE_SMS);
		bind(R.id.weiboShareMore, ACTION_SHARE_MORE);
		bind(R.id.weiboShareClose, ACTION_CLOSE);
	}

	private void bind(int viewId, final int actionId) {
		// iCallBack is read at click time, so clicks before a callback is registered are ignored,
		// while a callback set later still receives later clicks.
		view.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iCallBack != null) {
					iCallBack.viewAction(actionId, null);
				}
			}
		});
	}
}
