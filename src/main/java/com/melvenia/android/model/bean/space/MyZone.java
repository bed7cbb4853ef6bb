/*
 * The user's personal space: nickname, icon, the jifen and manbi counts, and its entry list. The
 * counts default to 0 and the list to null when their keys are missing.
 */
package com.melvenia.android.model.bean.space;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 描述：我的空间信息
 */
public class MyZone extends BaseBean {

    @JsonProperty(value = "nick_name")
    public String nickName = "";

    @JsonProperty(value = "user_icon")
    public String userIcon = "";

    /** 积分 */
    @JsonProperty(value = "jifen")
    public int jifen = 0;

    /** 漫币 */
    @JsonProperty(value = "manbi")
    public int manbi = 0;

    @JsonProperty(value = "list")
    public ArrayList<MyZoneItem> list;
}
