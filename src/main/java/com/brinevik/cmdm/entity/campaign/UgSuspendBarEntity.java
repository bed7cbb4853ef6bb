/*
 * Public-field state of a floating campaign bar: a result code to compare against the five
 * constants, bar icon and text, two login flags, an expiry time string and a campaign URL.
 */
package com.brinevik.cmdm.entity.campaign;

public class UgSuspendBarEntity {

    /**
     * 0 进行中,1 任务完成,2 月任务完成
     */
    public static final int CODE_MISSION_ONGOING = 0;
    public static final int CODE_MISSION_COMPLETE = 1;
    public static final int CODE_MONTH_MISSION_COMPLETE = 2;
    /**
     * -2 and -1 are further result codes beyond the three documented above; nothing in this class
     * maps resultCode to them, so callers compare against these constants.
     */
    public static final int CODE_ENDED = -2;
    public static final int CODE_NEED_LOGIN = -1;

    public int resultCode;
    public String barIcon;
    public String barWord;
    public int isNeedClientLogin;
    public int isSsoLogin;
    public String expTime;
    public String compaignUrl;

    /**
     * @return 是否需要客户端登录
     */
    public boolean isNeedClientLogin() {
        // Only 1 counts as set here and in isSsoLogin; 0 or any other value returns false.
        return isNeedClientLogin == 1;
    }
    /**
     * @return 是否是短信登录
     */
    public boolean isSsoLogin() {
        return isSsoLogin == 1;
    }
}
