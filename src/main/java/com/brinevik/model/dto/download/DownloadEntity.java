/*
 * Holds one download task row: identity fields, where to fetch and save, size, progress, a numeric
 * status, quality, episode index and the time it was added. Apart from the accessors, only equals
 * and hashCode carry logic, and both rest on id alone. Two objects for the same task therefore
 * compare equal even when their progress or status differ, so collections can find and replace a
 * task by its id.
 */
package com.brinevik.model.dto.download;

import java.io.Serializable;

/**
 * 一个下载任务（下载库 download 表的一行）。
 */
public class DownloadEntity implements Serializable {

	/** 内容自增编号（下载任务的键） */
	private String id;
	/** 内容编号 */
	private String contentId;
	/** 作品编号 */
	private String opusId;
	/** 频道 */
	private int channelId;
	/** 名称 */
	private String title;
	/** 下载地址 */
	private String downloadUrl;
	/** 保存路径 */
	private String savePath;
	/** 文件大小（字节） */
	private long contentLength;
	/** 进度 0-100 */
	private int progress;
	/** 状态：1 等待、2 下载中、3 暂停、4 失败、5 完成 */
	private int status;
	/** 清晰度 */
	private int quality;
	/** 集数序号 */
	private int programIndex;
	/** 加入时间 */
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getOpusId() {
		return opusId;
	}

	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public long getContentLength() {
		return contentLength;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getProgramIndex() {
		return programIndex;
	}

	public void setProgramIndex(int programIndex) {
		this.programIndex = programIndex;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/** 同一任务：编号相同 */
	@Override
	public boolean equals(Object other) {
		// An object whose id is null never equals anything, not even itself. A task must have its
		// id set before it goes into a set or is looked up in a list.
		return other instanceof DownloadEntity && id != null && id.equals(((DownloadEntity) other).id);
	}

	@Override
	public int hashCode() {
		// Uses 0 for a null id, so hashing never throws. Changing id after the object is in a hash
		// set or map leaves it in the wrong bucket.
		return id == null ? 0 : id.hashCode();
	}
}
