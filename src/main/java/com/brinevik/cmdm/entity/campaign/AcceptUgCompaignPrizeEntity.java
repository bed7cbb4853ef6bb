/*
 * Public-field result of accepting a prize: share title, text, icon and link; a result code with
 * its icon and wording; and a VIP type. isOpenSuccess is the one check derived from the result
 * code.
 */
package com.brinevik.cmdm.entity.campaign;

public class AcceptUgCompaignPrizeEntity {

    /**
     * 分享标题
     * */
    public String shareTitle;
    /**
     * 分享文案
     * */
    public String shareText;
    /**
     * 分享图标地址
     * */
    public String shareIconUrl;
    /**
     * 分享链接
     * */
    public String shareLinkUrl;
    /**
     * 返回码
     * */
    public int resultCode;
    /**
     * 图标
     * */
    public String resultIcon;
    /**
     * 文字
     * */
    public String resultWord;
    /**
     * VIP类型
     */
    public int vipType;
    /**
     * 是否开礼物
     */
    public boolean isOpenSuccess() {
        // Only result code 1 counts as success; 0, negative or any other code returns false.
        return resultCode == 1;
    }
}
