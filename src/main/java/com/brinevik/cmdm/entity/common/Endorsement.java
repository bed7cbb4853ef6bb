/*
 * Holds an editor endorsement as an int presence flag plus its text, with plain accessors and no
 * check linking the two.
 */
package com.brinevik.cmdm.entity.common;

/**
 * 
 * @Description: 编辑推荐
 */
public class Endorsement {
	// 有无背书标识：0：无，1：有
	private int endorseStatus;
	// 推荐语内容
	private String endorseContent;

	/**
	 * Returns the raw flag; nothing here converts it to a boolean, so callers compare it with 1
	 * themselves.
	 */
	public int getEndorseStatus() {
		return endorseStatus;
	}

	public void setEndorseStatus(int endorseStatus) {
		this.endorseStatus = endorseStatus;
	}

	public String getEndorseContent() {
		return endorseContent;
	}

	public void setEndorseContent(String endorseContent) {
		this.endorseContent = endorseContent;
	}

}
