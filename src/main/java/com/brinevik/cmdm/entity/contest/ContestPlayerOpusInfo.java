/*
 * One work entered by a contest player: two ID strings, opusId and hwOpusId, a name and an int
 * type, all plain get/set fields with no checks.
 */
package com.brinevik.cmdm.entity.contest;

public class ContestPlayerOpusInfo {

	private String opusId;
	private String hwOpusId;
	private String opusName;
	/**
	 * Int type code stored as given; no set of allowed values is enforced here.
	 */
	private int opusType;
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
	public int getOpusType() {
		return opusType;
	}
	public void setOpusType(int opusType) {
		this.opusType = opusType;
	}
	
}
