package com.melvenia.app;

import com.melvenia.android.download.DownloadManagerProvider;
import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.dao.DownloadInfoService;
import com.melvenia.android.model.dao.DownloadUrlBuilder;

/**
 * 退出应用时保存正在下载的任务的进度（CmdmApplication.exit 按类名调用，
 * 这样应用类不依赖下载业务的类）
 */
public class DownloadStateSaver {

	public static void save() {
		DownloadManagerProvider manager = DownloadManagerProvider.getInstance();
		DownloadInfoService downLoadInfoService = new DownloadInfoService();

		DownloadingListTableDto entity = DownloadService.findByAutoId(manager.downloadingId);
		// Progress is stored only for the record that matches downloadingId, has status 2 and has
		// thread data. An existing row is updated; otherwise a new one is inserted.
		if (entity != null && entity.status == 2 && entity.contentAutoId.equals(manager.downloadingId) && entity.downThreads != null) {
			if (downLoadInfoService.find(manager.downloadingId) == null) {
				// 插入
				downLoadInfoService.insert(manager.downloadingId, entity.downThreads);
			} else {
				// 修改
				downLoadInfoService.update(manager.downloadingId, entity.downThreads);
			}
			DownloadUrlBuilder urlBuilder = new DownloadUrlBuilder();
			urlBuilder.saveUrl(manager.downloadingId, manager.downloadingParam);
		}
	}
}
