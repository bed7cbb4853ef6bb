/*
 * Deletes every downloaded episode of one opus on a worker thread, calling
 * DeleteConfirmListener.deleteDownload for each detail, and then signals the activity through
 * reloadHandler.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

import com.brinevik.model.dto.download.DownloadDetail;
import com.brinevik.model.dto.download.DownloadItem;

import java.util.ArrayList;

/**
 * 确认删除一部作品的全部下载：显示“正在删除”，在后台删掉每一集（文件与下载记录），
 * 完成后由 reloadHandler 关闭进度框并重新加载列表。
 */
class DeleteOpusDownloadsListener implements DialogInterface.OnClickListener {

	private final MyDownloadedActivity activity;
	private final DownloadItem item;
	private final int position;

	DeleteOpusDownloadsListener(MyDownloadedActivity activity, DownloadItem item, int position) {
		this.activity = activity;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.deleteDialog != null) {
			activity.deleteDialog.show();
		}
		// channelId is converted on the UI thread before the worker starts, so the thread works
		// with a fixed int.
		final int channelId = Integer.valueOf(activity.channelId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList details = activity.downloadService.findDownloadDetails(channelId, item.getOpusId(), 1, Integer.MAX_VALUE);
				if (details != null) {
					for (Object detail : details) {
						DeleteConfirmListener.deleteDownload(activity.context, (DownloadDetail) detail);
					}
				}
				// The message's what is the list position, and it is sent even when no details
				// were found.
				activity.reloadHandler.sendEmptyMessage(position);
			}
		}).start();
	}
}
