/*
 * Shared base for personal-space lists that turns a cover click into a MSG_OPEN_ITEM message on
 * the page's Handler.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * “我的空间”各分页列表（收藏、评论、书签、订购）的共同部分：点击一行的封面时，
 * 若页面给了 Handler，就发 MSG_OPEN_ITEM（arg1 为位置，obj 为该项）请页面打开该作品。
 */
abstract class MySpaceItemAdapter extends BaseItemAdapter {

	/** 请页面打开某项 */
	public static final int MSG_OPEN_ITEM = 2001;

	protected final Handler handler;

	MySpaceItemAdapter(Context context, List items, Handler handler) {
		super(context, items);
		this.handler = handler;
	}

	@Override
	protected void bindOpus(OpusHolder holder, final Object item, final int position) {
		super.bindOpus(holder, item, position);
		// Without a handler any listener left from a recycled row is removed, so the cover does
		// nothing.
		if (handler == null) {
			holder.cover.setOnClickListener(null);
			return;
		}
		holder.cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position and item are captured at each bind, so a recycled cover reports the row
				// it shows now.
				Message message = handler.obtainMessage(MSG_OPEN_ITEM, position, 0, item);
				handler.sendMessage(message);
			}
		});
	}
}
