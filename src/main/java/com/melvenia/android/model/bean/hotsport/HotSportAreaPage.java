/*
 * Page response for one area. It extends the generic list bean over HotContentItem and adds share
 * texts for two targets, a share link and title, status codes, a button flag and its own
 * content_list.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import java.util.ArrayList;

public class HotSportAreaPage extends BaseListBean<HotContentItem>{

	@JsonProperty("user_share_info")
	public String userShareInfo = "";
	
	@JsonProperty("get_status")
	public int getStatus = 0;
	
	/**
	 * 活动状态
	 */
	@JsonProperty("activity_status")
	public int activityStatus = 2;
	
	/**
     * 按钮状态  0：不显示 1：显示
     */
	@JsonProperty("button_status")
    public int buttonStatus = 0;
	
	@JsonProperty("img_url")
	public String picUrl = "";
	
	
	/**
	 * Stays null, not empty, when content_list is absent, so check it before iterating.
	 */
	@JsonProperty("content_list")
	public ArrayList<HotContentItem> HotContentList = null;
	
    @JsonProperty("share_info")
    public String shareInfoForWX = "";

    @JsonProperty("share_info_sina")
    public String shareInfoForSina = "";

    @JsonProperty("share_url")
    public String shareUrl = "";
    
    @JsonProperty("share_title")
    public String shareTitle = "";
	
	
    /**
     * Any value other than 1 hides the button, including a missing key left at 0.
     */
    public boolean isShowButton(){
        return buttonStatus == 1;
    }

}
