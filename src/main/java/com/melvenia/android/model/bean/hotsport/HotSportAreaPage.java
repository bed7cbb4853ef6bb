package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import java.util.ArrayList;

/**
 * activityStatus defaults to 2, not 0, so a missing activity_status does not read as 0.
 */
public class HotSportAreaPage extends BaseListBean<HotContentItem>{

	@FieldName(value = "user_share_info")
	public String userShareInfo = "";
	
	@FieldName(value = "get_status")
	public int getStatus = 0;
	
	/**
	 * 活动状态
	 */
	@FieldName(value = "activity_status")
	public int activityStatus = 2;
	
	/**
     * 按钮状态  0：不显示 1：显示
     */
	@FieldName(value = "button_status")
    public int buttonStatus = 0;
	
	@FieldName(value = "img_url")
	public String picUrl = "";
	
	
	@FieldName(value = "content_list")
	public ArrayList<HotContentItem> HotContentList = null;
	
    @FieldName(value = "share_info")
    public String shareInfoForWX = "";

    @FieldName(value = "share_info_sina")
    public String shareInfoForSina = "";

    @FieldName(value = "share_url")
    public String shareUrl = "";
    
    @FieldName(value = "share_title")
    public String shareTitle = "";
	
	
    /**
     * Only 1 shows the button. The default 0 and any other value hide it.
     */
    public boolean isShowButton(){
        return buttonStatus == 1;
    }

}
