/*
 * Wraps a list of ChannelFilterTagChildBean tags. The list is kept by reference and stays null
 * until setTagList assigns it.
 */
package com.brinevik.cmdm.entity.find.channel;

import java.util.List;

/**
 * 描述：频道页面细分tag接口
 */
public class ChannelFilterTagBean {
    private List<ChannelFilterTagChildBean> tagList;

    public List<ChannelFilterTagChildBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<ChannelFilterTagChildBean> tagList) {
        this.tagList = tagList;
    }

}
