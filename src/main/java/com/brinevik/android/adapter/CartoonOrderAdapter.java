/*
 * Lists the ordered chapters of a cartoon work in ContentAdapter's episode row, adding the order
 * time to the info line. When the adapter is released, it stops the work's DetailPlayer.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import com.brinevik.android.core.DetailPlayer;
import com.brinevik.android.listener.EpisodeActionListener;

import java.util.List;

/**
 * 卡通作品的订购明细：已订购的章节，每行章节名、大小和订购时间，可在线看和下载。
 * release 时停掉该作品播放助手进行中的请求。
 */
public class CartoonOrderAdapter extends ContentAdapter {

	private DetailPlayer detailPlayer;

	public CartoonOrderAdapter(Context context, List orders, String channelId, String opusId,
			EpisodeActionListener listener, DetailPlayer detailPlayer) {
		super(context, orders, channelId, opusId, null, listener);
		this.detailPlayer = detailPlayer;
	}

	@Override
	protected String infoOf(Object item) {
		String time = ItemFields.text(item, "orderTime", "createTime");
		String info = super.infoOf(item);
		// Example: info "1.5M" and order time T give "1.5M  T"; with no size or update time, the
		// line is just T.
		return time.length() > 0 ? (info.length() > 0 ? info + "  " + time : time) : info;
	}

	@Override
	public void release() {
		if (detailPlayer != null) {
			// The player is dropped after stopping, so a second release does not stop it again.
			detailPlayer.stop();
			detailPlayer = null;
		}
		super.release();
	}
}
