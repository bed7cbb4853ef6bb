/*
 * Public-field entry for a lead banner: picture URL, button label, jump URL and two int flags.
 * Each flag's boolean method treats it as set only when it equals 1.
 */
package com.brinevik.cmdm.entity.campaign;

public class UgNewerLeadEntity {
    // 小图 BannerUrl
    public String picUrl;
    public String btnName;
    public String jumpUrl;
    /**
     * The field and the method share the name isNeedClientLogin; Java keeps fields and methods
     * apart, so both compile.
     */
    public int isNeedClientLogin;
    public int isSsoLogin;
    /**
     * @return 是否需要客户端登录
     */
    public boolean isNeedClientLogin() {
        return isNeedClientLogin == 1;
    }
    /**
     * @return 是否是短信登录
     */
    public boolean isSsoLogin() {
        return isSsoLogin == 1;
    }
}
