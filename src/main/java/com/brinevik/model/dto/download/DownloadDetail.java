/*
 * Describes one downloaded episode by its task, content and work ids, a file name and path, an
 * index and a state. The class only stores these values through getters and setters and checks
 * none of them.
 */
package com.brinevik.model.dto.download;

import java.io.Serializable;

/**
 * 已下载作品中的一集。
 */
public class DownloadDetail implements Serializable {

	/** 下载任务编号 */
	private String contentAutoId;
	/** 内容编号 */
	private String contentId;
	/** 作品编号 */
	private String opusId;
	/** 名称 */
	private String fileName;
	/** 文件路径 */
	private String filePath;
	/** 集数序号 */
	private int opusIndex;
	/** 下载状态（同 DownloadEntity 的 status） */
	private int downType;

	public String getContentAutoId() {
		return contentAutoId;
	}

	public void setContentAutoId(String contentAutoId) {
		this.contentAutoId = contentAutoId;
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

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getOpusIndex() {
		return opusIndex;
	}

	public void setOpusIndex(int opusIndex) {
		this.opusIndex = opusIndex;
	}

	/**
	 * Defaults to 0, which lies outside the 1 to 5 codes DownloadEntity lists, so an unset detail
	 * matches none of them.
	 */
	public int getDownType() {
		return downType;
	}

	public void setDownType(int downType) {
		this.downType = downType;
	}

}
