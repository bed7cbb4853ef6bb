/*
 * Confirm button for deleting one theme download picked from a context menu. The entity is taken
 * out of the list first and then used for its file path and id.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.brinevik.android.core.DownloadManager;
import com.brinevik.model.dto.download.DownloadEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * 确认删除一个主题下载：删掉文件，让下载服务删除任务与记录，再从列表中去掉。
 */
class DeleteDownloadClickListener implements DialogInterface.OnClickListener {

	private final MyDownloadedThemeActivity activity;
	private final AdapterView.AdapterContextMenuInfo menuInfo;

	DeleteDownloadClickListener(MyDownloadedThemeActivity activity, AdapterView.AdapterContextMenuInfo menuInfo) {
		this.activity = activity;
		this.menuInfo = menuInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If the list is null or the menu position is out of range, the method returns before any
		// file or record is deleted.
		if (activity.downloadList == null || menuInfo.position < 0 || menuInfo.position >= activity.downloadList.size()) {
			return;
		}
		DownloadEntity item = (DownloadEntity) activity.downloadList.remove(menuInfo.position);
		if (item.getSavePath() != null) {
			File file = new File(item.getSavePath());
			if (file.exists()) {
				file.delete();
			}
		}
		// DownloadManager.delete takes a list of ids; here the list holds only this entity's id.
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(item.getId());
		new DownloadManager(activity).delete(ids);
		if (activity.downloadAdapter != null) {
			activity.downloadAdapter.notifyDataSetChanged();
		}
	}
}
