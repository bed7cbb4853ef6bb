/*
 * Launch-campaign record whose fields each carry a SharedPreferencesField key equal to the field's
 * own name. Defaults mark an unset record: empty picture URLs, linkType -1 and endTime -1.
 */
package com.brinevik.cmdm.entity.active;

import android.text.TextUtils;

import com.brinevik.core.utils.SharedPreferencesField;

import java.io.Serializable;

public class LaunchActiveInfo implements Serializable {
    @SharedPreferencesField("id")
    public String id;
    @SharedPreferencesField("startPicUrl")
    public String startPicUrl = "";
    @SharedPreferencesField("buttonImgUrl")
    public String buttonImgUrl = "";
    @SharedPreferencesField("linkType")
    public int linkType = -1;
    @SharedPreferencesField("linkValue")
    public String linkValue;
    @SharedPreferencesField("startTime")
    public long startTime;
    @SharedPreferencesField("endTime")
    public long endTime = -1;
    @SharedPreferencesField("campaignName")
    public String campaignName;
    @SharedPreferencesField("showTime")
    public int showTime;
    @SharedPreferencesField("shareId")
    public String shareId;

    @SharedPreferencesField("isNeedClientLogin")
    public int isNeedClientLogin = 0;

    @SharedPreferencesField("isSsoLogin")
    public int isSsoLogin = 0;

    /**
     * Valid only with a non-empty id, a non-empty start picture URL and an endTime moved off its
     * -1 default; the button image is not required.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(startPicUrl) && endTime != -1;
    }

    /**
     * Compares current epoch milliseconds with endTime, so with the default -1 the record always
     * counts as expired.
     */
    public boolean isExpired() {
        boolean flag = true;
        try {
            flag = System.currentTimeMillis() > endTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    
    /**
     * Both int flags mean true only at exactly 1, so the default 0 reads as false.
     */
    public boolean isNeedClientLogin(){
    	boolean flag = isNeedClientLogin == 1;
    	return flag;
    }
    
    public boolean isSsoLogin(){
    	boolean flag = isSsoLogin == 1;
    	return flag;
    }

    public String getStartPicName() {
        if (!"".equals(startPicUrl)) {
            int index = startPicUrl.lastIndexOf("/");
            if (index > 0 && index < startPicUrl.length()) {
                return startPicUrl.substring(index + 1);
            }
        }
        return "";
    }

    /**
     * Same last-segment rule as getStartPicName, applied to buttonImgUrl.
     */
    public String getButtonImgName() {
        if (!"".equals(buttonImgUrl)) {
            int index = buttonImgUrl.lastIndexOf("/");
            if (index > 0 && index < buttonImgUrl.length()) {
                return buttonImgUrl.substring(index + 1);
            }
        }
        return "";
    }

}
