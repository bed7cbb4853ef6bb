/*
 * Wraps one OpusDetailBehaviorInfo so the favorite and score flags travel as a single object.
 */
package com.brinevik.cmdm.entity.detail;

public class BehaviorInfo {

	private OpusDetailBehaviorInfo opusDetailBehaviorInfo;

	/**
	 * Returns null until setOpusDetailBehaviorInfo is called, since the field has no initial
	 * value.
	 */
	public OpusDetailBehaviorInfo getOpusDetailBehaviorInfo() {
		return opusDetailBehaviorInfo;
	}

	public void setOpusDetailBehaviorInfo(
			OpusDetailBehaviorInfo opusDetailBehaviorInfo) {
		this.opusDetailBehaviorInfo = opusDetailBehaviorInfo;
	}
	
}
