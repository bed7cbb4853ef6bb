/*
 * Serializable holder for one OpusSdkPayInfo; serializing succeeds only if that value is null or
 * itself serializable.
 */
package com.brinevik.cmdm.entity.pay;

import java.io.Serializable;

public class SunPayInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private OpusSdkPayInfo opusSdkPayInfo;

	public OpusSdkPayInfo getOpusSdkPayInfo() {
		return opusSdkPayInfo;
	}

	public void setOpusSdkPayInfo(OpusSdkPayInfo opusSdkPayInfo) {
		this.opusSdkPayInfo = opusSdkPayInfo;
	}
}
