/*
 * Adds a greyed-out state to the pause and resume button. A click records the item and its current
 * status. The button then stays disabled until a refresh shows that item in a different status.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import com.brinevik.android.callback.DownloadQueueController;

import java.util.List;

/**
 * 主题下载列表（DownloadEntity）：每行主题名、状态和进度，按钮暂停/继续。
 * 状态正在切换的那一项（setChangingItem）的按钮先变灰，直到页面用新状态刷新列表。
 */
public class DownloadedListAdapter extends DownloadedContentAdapter {

	private String changingId;
	/** 切换开始时该项的状态；状态变了，切换就完成了 */
	private int changingFromStatus = -1;

	public DownloadedListAdapter(Context context, List downloads, DownloadQueueController controller) {
		super(context, downloads, controller);
	}

	/** 正在暂停/继续的下载项 id */
	public void setChangingItem(String id) {
		changingId = id;
		changingFromStatus = -1;
		// The loop keeps the status of the last item with that id; if none matches, the start
		// status stays -1.
		for (Object item : items) {
			if (id != null && id.equals(ItemFields.text(item, "id", "contentId"))) {
				changingFromStatus = ItemFields.number(item, "status", -1);
			}
		}
	}

	@Override
	protected boolean isActionEnabled(Object item) {
		if (changingId == null || !changingId.equals(ItemFields.text(item, "id", "contentId"))) {
			return true;
		}
		// A changed status ends the wait and clears changingId, so the button is enabled in the
		// first bind that sees the new status.
		if (ItemFields.number(item, "status", -1) != changingFromStatus) {
			changingId = null;
			return true;
		}
		return false;
	}

	@Override
	protected void onActionStarted(String id) {
		// Refreshing at once redraws the tapped button disabled.
		setChangingItem(id);
		notifyDataSetChanged();
	}

	/** 页面销毁时释放条目 */
	public void recycle() {
		changingId = null;
		release();
	}
}
