/*
 * Serializable holder for a share title, tip, text, icon URL and link URL. Each field starts as an
 * empty string, so an unset field reads as "" rather than null. The setters store whatever they
 * are given, null included.
 */
package com.brinevik.cmdm.entity.inbuilt;

import java.io.Serializable;

public class ShareInfo implements Serializable {

	private String shareTitle = "";
	private String shareTip = "";
	private String shareText = "";
	private String shareIconUrl = "";
	private String shareLinkUrl = "";
    public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	

	public void setShareTip(String shareTip) {
		this.shareTip = shareTip;
	}

	public String getShareTip() {
		return shareTip;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getShareText() {
		return shareText;
	}


	public void setShareIconUrl(String shareIconUrl) {
		this.shareIconUrl = shareIconUrl;
	}

	public String getShareIconUrl() {
		return shareIconUrl;
	}

	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}

	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

}
