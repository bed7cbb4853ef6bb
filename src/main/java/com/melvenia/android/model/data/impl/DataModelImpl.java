/*
 * Reports shares on a background thread through CommonApiService, always with the Sina Weibo place
 * code. The reply is discarded through an empty subscriber.
 */
package com.melvenia.android.model.data.impl;

import com.brinevik.cmdm.apiservice.common.CommonApiService;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.melvenia.android.model.data.DataModel;

/**
 * 通过服务器接口 shareResultSubmit 上报分享结果（在后台线程执行）.
 * 这里的分享都来自新浪微博分享页，分享平台为新浪微博.
 */
public class DataModelImpl implements DataModel {

	/** 新浪微博的平台编号（与 ShareDialogHelper.sinaWeiboId 相同） */
	static final String SHARE_PLACE_SINA_WEIBO = "1";

	@Override
	public void reportShare(final String contentType, final String contentId) {
		ExecutorServiceHelp.executeBackground(new Runnable() {
			@Override
			public void run() {
				// contentType is parsed as the share type. A non-numeric value such as abc falls
				// back to 0 rather than dropping the report.
				int shareType;
				try {
					shareType = Integer.parseInt(contentType);
				} catch (NumberFormatException e) {
					shareType = 0;
				}
				ApiServiceManager.create(CommonApiService.class)
						.shareResultSubmit(contentId, SHARE_PLACE_SINA_WEIBO, shareType)
						.subscribe(ProgressSubscriber.empty());
			}
		});
	}

	@Override
	public void reportThemeShare(final String contentType, final String contentId) {
		ExecutorServiceHelp.executeBackground(new Runnable() {
			@Override
			public void run() {
				// Theme shares use the overload with no share type, sending only the id and the
				// place.
				ApiServiceManager.create(CommonApiService.class)
						.shareResultSubmit(contentId, SHARE_PLACE_SINA_WEIBO)
						.subscribe(ProgressSubscriber.empty());
			}
		});
	}
}
