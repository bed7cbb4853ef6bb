/*
 * One channel in the main menu with its id, name, icon and sort order. isShow defaults to 1, so a
 * response without is_show still shows the channel. The isShow() method treats only the value 1 as
 * visible, so 0 or 2 hide the channel.
 */
package com.melvenia.android.model.bean.main;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：主菜单里的一个频道
 */
public class MainMenuItem implements Serializable {

    private static final long serialVersionUID = -2278450941375914270L;

    @JsonProperty(value = "channel_id")
    public int channelId = 0;

    @JsonProperty(value = "channel_name")
    public String name = "";

    @JsonProperty(value = "icon_url")
    public String iconUrl = "";

    @JsonProperty(value = "sort")
    public int sort = 0;

    /** 是否显示在主菜单 */
    @JsonProperty(value = "is_show")
    public int isShow = 1;

    public boolean isShow() {
        return isShow == 1;
    }
}
