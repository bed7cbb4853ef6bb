/*
 * Storage contract for download tasks: upsert by id, separate progress and status updates,
 * deletion, a list of unfinished tasks and a lookup of a task's content info.
 */
package com.brinevik.logic;

import com.brinevik.model.dto.info.ContentInfo;

import java.util.ArrayList;

/**
 * 下载任务的存取（DownloadService 与 FileDownloader 使用）。
 */
public interface DownloadRepository {

	/** 保存任务（已有同编号任务时更新它） */
	void insert(String id, String downloadUrl, long contentLength, int progress, String opusId, int status);

	/** 全部未完成的任务（DownloadEntity），按加入先后 */
	ArrayList loadAll();

	void updateProgress(String id, int progress);

	void updateStatus(String id, int status);

	void deleteEntity(String id);

	/** 任务 id 的内容资料，没有时为 null */
	ContentInfo getContentInfo(String id);
}
