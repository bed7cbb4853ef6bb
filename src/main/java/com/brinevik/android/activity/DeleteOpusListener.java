/*
 * Handles the confirm button of the dialog that deletes one downloaded episode. It acts on the
 * list position captured when the context menu opened. It removes that entry from the activity's
 * shared opusList, hands it to DeleteConfirmListener.deleteDownload, and then redraws the list.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.brinevik.model.dto.download.DownloadDetail;


/**
 * 确认删除一集下载：删掉文件，让下载服务删除记录，再从列表中去掉。
 */
class DeleteOpusListener implements DialogInterface.OnClickListener {

	private final DownloadedOpusDetailActivity activity;
	private final AdapterView.AdapterContextMenuInfo info;

	DeleteOpusListener(DownloadedOpusDetailActivity activity, AdapterView.AdapterContextMenuInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The menu info was captured before the dialog, so the list may now be null or shorter. An
		// out-of-range position does nothing instead of throwing.
		if (activity.opusList == null || info.position < 0 || info.position >= activity.opusList.size()) {
			return;
		}
		// The entry is removed before showOpusList runs, so the redrawn list no longer contains
		// it.
		DownloadDetail detail = (DownloadDetail) activity.opusList.remove(info.position);
		DeleteConfirmListener.deleteDownload(activity, detail);
		activity.showOpusList();
	}
}
