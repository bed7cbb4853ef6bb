package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.local.WatchRecordFragment;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 本地页（LocalManView）中的观看记录：与观看记录页相同，打开时就取记录
 */
public class LocalWatchRecordView extends WatchRecordView {

	public LocalWatchRecordView(Context context, ActionDispatcher dispatcher, WatchRecordFragment fragment,
			Handler handler) {
		super(context, dispatcher, fragment, handler);
	}

	@Override
	protected void initData() {
		handleAction(50034, null);
	}
}
