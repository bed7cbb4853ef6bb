/*
 * Serializable pair of strings for one corner badge, its position and image URL, with plain
 * getters and setters.
 */
package com.brinevik.cmdm.entity.common;

import java.io.Serializable;

/*
* 角标图信息
* 
* */
public class CoverInfo implements Serializable{
	
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing
	 * the class can break reading previously serialized data.
	 */
	private String coverPosition;//角标位置
	private String coverMarkingUrl;//图片地址
	
	
	public String getCoverPosition() {
		return coverPosition;
	}
	public void setCoverPosition(String coverPosition) {
		this.coverPosition = coverPosition;
	}
	public String getCoverMarkingUrl() {
		return coverMarkingUrl;
	}
	public void setCoverMarkingUrl(String coverMarkingUrl) {
		this.coverMarkingUrl = coverMarkingUrl;
	}
	
	

	
	
}
