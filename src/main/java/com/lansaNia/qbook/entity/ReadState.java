/*
 * Mutable holder for the current reading position, with getters and setters that store whatever
 * they are given. String fields start as "" and isFree as "0", so a fresh instance yields no
 * nulls. Its fields match parameters of QbookCallback.saveReadRecord, such as contentName,
 * lastIndexId, lastContentName, filePath, isFree and nextContentId.
 */
package com.lansaNia.qbook.entity;

/**
 * 绘本播放器数据：正在读的作品、章节、位置与章节文件
 */
public class ReadState {

	private String opusId = "";
	private String opusName = "";
	private String contentId = "";
	private String contentName = "";
	/**
	 * Ids of the neighbouring chapters, kept beside the current contentId.
	 */
	private String nextContentId = "";
	private String previousContentId = "";
	/**
	 * Two scroll values kept together; both start at 0.
	 */
	private int scrollPos;
	private int scrollTop;
	private String filePath = "";
	/** 作品的章节总数（最后一章的序号） */
	private int lastIndexId;
	private String lastContentName = "";
	/**
	 * Kept as a string, not a boolean, just as saveReadRecord takes isFree as a String.
	 */
	private String isFree = "0";

	public String getOpusId() { return opusId; }
	public void setOpusId(String opusId) { this.opusId = opusId; }
	public String getOpusName() { return opusName; }
	public void setOpusName(String opusName) { this.opusName = opusName; }
	public String getContentId() { return contentId; }
	public void setContentId(String contentId) { this.contentId = contentId; }
	public String getContentName() { return contentName; }
	public void setContentName(String contentName) { this.contentName = contentName; }
	public String getNextContentId() { return nextContentId; }
	public void setNextContentId(String nextContentId) { this.nextContentId = nextContentId; }
	public String getPreviousContentId() { return previousContentId; }
	public void setPreviousContentId(String previousContentId) { this.previousContentId = previousContentId; }
	public int getScrollPos() { return scrollPos; }
	public void setScrollPos(int scrollPos) { this.scrollPos = scrollPos; }
	public int getScrollTop() { return scrollTop; }
	public void setScrollTop(int scrollTop) { this.scrollTop = scrollTop; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public int getLastIndexId() { return lastIndexId; }
	public void setLastIndexId(int lastIndexId) { this.lastIndexId = lastIndexId; }
	public String getLastContentName() { return lastContentName; }
	public void setLastContentName(String lastContentName) { this.lastContentName = lastContentName; }
	public String getIsFree() { return isFree; }
	public void setIsFree(String isFree) { this.isFree = isFree; }
}
