/*
 * One chapter as read from JSON by Jackson. Each field is bound to the snake_case key named in its
 * JsonProperty, and keys without a field are ignored rather than failing the read.
 */
package com.lansaNia.qbook.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * Q版书的一章：章节id、名称、收费类型、前后章节id，以及本地是否已下载
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class QbookItem implements Serializable {

	/**
	 * String fields start as "", so a key missing from the JSON leaves an empty string rather than
	 * null.
	 */
	@JsonProperty("content_id")
	private String contentId = "";

	@JsonProperty("content_name")
	private String contentName = "";

	/** 0 免费，其他为收费 */
	@JsonProperty("fee_type")
	private int feeType;

	/**
	 * Ids of the following and preceding chapters; empty when the JSON lacks them.
	 */
	@JsonProperty("next_content_id")
	private String nextId = "";

	@JsonProperty("previous_content_id")
	private String previousId = "";

	/**
	 * Defaults to false when the key is absent.
	 */
	@JsonProperty("is_downloaded")
	private boolean downloaded;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public int getFeeType() {
		return feeType;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public String getNextId() {
		return nextId;
	}

	public void setNextId(String nextId) {
		this.nextId = nextId;
	}

	public String getPreviousId() {
		return previousId;
	}

	public void setPreviousId(String previousId) {
		this.previousId = previousId;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
