/*
 * Confirm button for deleting one downloaded item; the static deleteDownload is also used by
 * DeleteOpusDownloadsListener for whole-opus deletes. After deleting, the row at the stored
 * position is removed from the in-memory list and the adapter is refreshed.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.brinevik.android.core.DownloadManager;
import com.brinevik.model.dto.download.DownloadDetail;

import java.io.File;
import java.util.ArrayList;

/**
 * 确认删除已下载的内容：删掉文件，让下载服务删除记录，再重新加载列表。
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final DownloadedOpusActivity activity;
	private final int position;
	private final DownloadDetail detail;

	DeleteConfirmListener(DownloadedOpusActivity activity, int position, DownloadDetail detail) {
		this.activity = activity;
		this.position = position;
		this.detail = detail;
	}

	/** 删除一条下载：本地文件与下载记录（由 DownloadService 删除） */
	static void deleteDownload(Context context, DownloadDetail detail) {
		if (detail == null) {
			return;
		}
		if (detail.getFilePath() != null) {
			File file = new File(detail.getFilePath());
			if (file.exists()) {
				// The result of delete is not checked; the record removal below runs whether or
				// not a file existed.
				file.delete();
			}
		}
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(detail.getContentAutoId());
		new DownloadManager(context).delete(ids);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		deleteDownload(activity, detail);
		// The position was captured when the dialog was built. An out-of-range value leaves the
		// list as it is, but refreshAdapter still runs.
		if (activity.downloadedList != null && position >= 0 && position < activity.downloadedList.size()) {
			activity.downloadedList.remove(position);
		}
		activity.refreshAdapter();
	}
}
