/*
 * Share content bean with five strings bound from JSON, each defaulting to empty.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class ShareInfo extends BaseBean {

    /**
     * 分享文案1 
     */
    @JsonProperty("share_tip")
	public String shareTip = "";
    
    /**
     * 分享标题
     */
    @JsonProperty("share_title")
	public String shareTitle = "";
    
    /**
     * 分享文案2
     */
    @JsonProperty("share_text")
	public String shareText = "";
    
    /**
     * wap地址
     */
    @JsonProperty("wap_url")
	public String wapUrl = "";
    
    /**
     * 公开作品详情地址
     */
    @JsonProperty("opus_url")
    public String opusUrl = "";

	@Override
	public String toString() {
		// Lists shareTitle, shareText, wapUrl and opusUrl; shareTip is not printed, so it does not
		// appear in this output.
		return "ShareInfo [shareTitle=" + shareTitle + ", shareText="
				+ shareText + ", wapUrl=" + wapUrl + ", opusUrl=" + opusUrl
				+ "]";
	}
}
