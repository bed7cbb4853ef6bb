/*
 * Plain holder for one authorised chapter; string fields start empty rather than null, and
 * isOnline defaults to true.
 */
package com.brinevik.plugin.model;

/**
 * 鉴权后的一章绘本：作品、章节、前后章、章节文件地址与书签
 */
public class OpusInfo {

	public int channelId;
	public String opusId = "";
	public String opusName = "";
	public String contentId = "";
	public String contentName = "";
	public String nextContentId = "";
	public String prevContentId = "";
	/** 书签（阅读进度）："百分比&位置&偏移"，没有时为空 */
	public String current = "";
	/** 章节文件地址 */
	public String url = "";
	/** 作品章节数 */
	public int sumCount;
	/** 1：免费章节 */
	public int isFree;
	/** 章节文件从网络取得（非本地下载的文件） */
	public boolean isOnline = true;

	/**
	 * Covers identity, address and the free/online flags only; the bookmark, sumCount and
	 * neighbour ids are left out of the log text.
	 */
	@Override
	public String toString() {
		return "OpusInfo{channelId=" + channelId + ", opusId=" + opusId + ", opusName=" + opusName
				+ ", contentId=" + contentId + ", contentName=" + contentName + ", url=" + url
				+ ", isFree=" + isFree + ", isOnline=" + isOnline + "}";
	}
}
