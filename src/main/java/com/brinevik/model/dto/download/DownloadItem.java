/*
 * Summarises one downloaded work: its id, name, author, cover, channel and how many episodes
 * finished. The class only stores these values. downloadedCount is whatever the caller sets rather
 * than a count made here, and it starts at 0 like channelId.
 */
package com.brinevik.model.dto.download;

import java.io.Serializable;

/**
 * 已下载的一部作品（按作品汇总的下载记录）。
 */
public class DownloadItem implements Serializable {

	/** 作品编号 */
	private String opusId;
	/** 作品名 */
	private String opusName;
	/** 作者 */
	private String author;
	/** 封面地址 */
	private String coverUrl;
	/** 频道 */
	private int channelId;
	/** 已下载完成的集数 */
	private int downloadedCount;

	public String getOpusId() {
		return opusId;
	}

	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}

	public String getOpusName() {
		return opusName;
	}

	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	/**
	 * Nothing here keeps this count in step with the DownloadDetail records of the same opusId. It
	 * changes only through setDownloadedCount.
	 */
	public int getDownloadedCount() {
		return downloadedCount;
	}

	public void setDownloadedCount(int downloadedCount) {
		this.downloadedCount = downloadedCount;
	}

}
