/*
 * Order list used in two modes: the top level, whose cover clicks post to a Handler, and a
 * per-channel detail, which keeps a channel id and has no click handling. Price and order time
 * replace the inherited second line and description when present.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * 我的订购：第一层按作品（带 Handler），某频道的订购明细（带频道 id）。
 * 每行封面、作品名、资费说明和订购时间。
 */
public class OrderListAdapter extends MySpaceItemAdapter {

	private final int channelId;

	public OrderListAdapter(Context context, List orders, Handler handler) {
		super(context, orders, handler);
		// -1 marks the top-level list.
		this.channelId = -1;
	}

	public OrderListAdapter(Context context, int channelId, List orders) {
		super(context, orders, null);
		this.channelId = channelId;
	}

	/** 明细列表的频道 id，第一层为 -1 */
	public int getChannelId() {
		return channelId;
	}

	/** 页面销毁时释放条目 */
	public void recycle() {
		release();
	}

	@Override
	protected String subtitleOf(Object item) {
		String price = ItemFields.text(item, "priceDesc", "price", "fee", "orderType");
		return price.length() > 0 ? price : super.subtitleOf(item);
	}

	@Override
	protected String descriptionOf(Object item) {
		String time = ItemFields.text(item, "orderTime", "createTime", "time");
		return time.length() > 0 ? time : super.descriptionOf(item);
	}
}
