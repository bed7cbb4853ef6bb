/*
 * Carries the basic data for a work reached through a WAP link: ids in plain and hw form, name,
 * type and the link URL. Fields are private with plain accessors, and the class is Serializable.
 * hasWapUrl is the only method that inspects a value.
 */
package com.brinevik.cmdm.entity.detail;

import android.text.TextUtils;

import java.io.Serializable;

public class WapPushItemInfo implements Serializable {

	private String opusId;

	private String hwOpusId;

	private String opusName;

	private int opusType;

	private String wapUrl;

	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}

	public String getOpusId() {
		return this.opusId;
	}

	public void setHwOpusId(String hwOpusId) {
		this.hwOpusId = hwOpusId;
	}

	public String getHwOpusId() {
		return this.hwOpusId;
	}

	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}

	public String getOpusName() {
		return this.opusName;
	}

	public void setOpusType(int opusType) {
		this.opusType = opusType;
	}

	public int getOpusType() {
		return this.opusType;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getWapUrl() {
		return this.wapUrl;
	}

	/**
	 * True when the URL is neither null nor empty, as TextUtils.isEmpty checks both; a string of
	 * only spaces still counts as present.
	 */
	public boolean hasWapUrl() {
		return !TextUtils.isEmpty(getWapUrl());
	}

}
