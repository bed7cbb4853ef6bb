/*
 * Wraps a single ShareInfo, which stays null until setShareInfo is called.
 */
package com.brinevik.cmdm.entity.inbuilt;

/**
 * 分享接口
 */
public class ShareInfoResponseBean {

	private ShareInfo shareInfo;

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
}
