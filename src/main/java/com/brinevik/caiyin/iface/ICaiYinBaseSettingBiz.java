/*
 * Declares read and write operations for CaiYin basic settings: login name, password, server
 * address, several mode strings, stored ids, paths and urls, and a series of flags.
 * setLoginSetting writes the login fields in one call and takes the server address as an int, the
 * type getServerAddress returns. setServerAddress takes the same address as a String. Every flag
 * setter takes a String while its getter returns a Boolean, so the written form and the read form
 * differ.
 */
package com.brinevik.caiyin.iface;

/**
 * 彩音基础设置信息的存取接口
 */
public abstract interface ICaiYinBaseSettingBiz extends ICaiYinBiz{

    //设置用户名
    void setUsername(String username);

    //获取用户名
    String getUsername();

    //获取保存的密码
    String getPassword();

    //设置密码
    void setPassword(String password);

    //保存彩音登录设置信息
    void setLoginSetting(int serverAddres, String username, String password, String modemode, String loginmode, String signname);

    // server 服务器
    void setServerAddress(String serverAddress);

    //获取保存的服务器地址
    int getServerAddress();

    String getLoginmode();

    void setLoginmode(String loginmode);

    /**
     * The return type is a boxed Boolean, so a caller unboxing it into a boolean gets a
     * NullPointerException if an implementation returns null.
     */
    Boolean getIsMatch();

    void setIsMatch(String isMatch);

    Boolean getTrimMember();

    void setTrimMember(String trimMember);

    // 是否保存用户密码
    Boolean getSavelogin();

    void setSavelogin(String savelogin);

    Boolean getContactui();

    void setContactui(String contactui);

    Boolean getAfterCalling();

    void setAfterCalling(String afterCalling);

    String getSignname();

    void setSignname(String signname);

    Boolean getShortBind();

    void setShortBind(String shortBind);

    Boolean getWoYaoXiu();

    void setWoYaoXiu(String woYaoXiu);

    Boolean getGuidemask();

    void setGuidemask(String guidemask);

    Boolean getGalleryguide();

    void setGalleryguide(String galleryguide);

    Boolean getShowstyle();
    void setShowstyle(String showstyle);

    Boolean getTryLuck();
    void setTryLuck(String tryLuck);

    Boolean getSendcaiman();
    void setSendcaiman(String sendcaiman);

    String getPhone_num();
    void setPhone_num(String phone_num);

    String getMode();
    void setMode(String mode);

    // 更新模式
    String getUpdatemode();
    void setUpdatemode(String updatemode);

    //是否更新联系人
    Boolean getIsUpdateContact();

    void setIsUpdateContact(String isUpdateContact);

    Boolean getShowRing();

    void setShowRing(String showRing);

    Boolean getMember();
    void setMember(String member);

    // 系统默认内容的id
    String getDefaultSystemContentID();
    void setDefaultSystemContentID(String defaultSystemContentID);

    // 是否是第一次进入
    Boolean loadFirstTimeEnter();
    /**
     * The first-entry flag uses load and save names instead of get and set, but keeps the same
     * String-in, Boolean-out pairing.
     */
    void saveFirstTimeEnter(String firstTimeEnter);

    String getDiyPath();
    void setDiyPath(String diyPath);

    String getDefaultUrl();
    void setDefaultUrl(String defaultUrl);

    String getDefaultSystemUrl();
    void setDefaultSystemUrl(String defaultSystemUrl);
}
