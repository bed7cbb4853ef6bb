/*
 * Plain rank entry shared by the daily and monthly rankings: seven string fields for the work's
 * two ids, name, link, description, status and latest item, each with a getter and setter that
 * store the value without any checks.
 */
package com.brinevik.cmdm.entity.rank;

/**
 * @description 按日排行+按月排行
 */
public class RankInfo {
	
	private String opusId;
	private String hwOpusId;
	private String opusName;
	private String opusUrl;
	private String opusDesc;
	/**
	 * Status is kept as text, not as a code, so nothing here parses or validates it.
	 */
	private String statusValue;
	private String lastItemName;
	
	
	public String getOpusId() {
		return opusId;
	}


	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}


	public String getHwOpusId() {
		return hwOpusId;
	}


	public void setHwOpusId(String hwOpusId) {
		this.hwOpusId = hwOpusId;
	}


	public String getOpusName() {
		return opusName;
	}


	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}


	public String getOpusUrl() {
		return opusUrl;
	}


	public void setOpusUrl(String opusUrl) {
		this.opusUrl = opusUrl;
	}


	public String getOpusDesc() {
		return opusDesc;
	}


	public void setOpusDesc(String opusDesc) {
		this.opusDesc = opusDesc;
	}


	public String getStatusValue() {
		return statusValue;
	}


	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}


	public String getLastItemName() {
		return lastItemName;
	}


	public void setLastItemName(String lastItemName) {
		this.lastItemName = lastItemName;
	}


	/**
	 * Leaves every field null, so callers must set each value they later read.
	 */
	public RankInfo(){}
	
}
