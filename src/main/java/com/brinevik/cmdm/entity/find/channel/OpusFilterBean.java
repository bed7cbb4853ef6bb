/*
 * Wraps a list of OpusFilterChildBean entries and stores the given reference unchanged.
 * getOpusList returns null until a list is set.
 */
package com.brinevik.cmdm.entity.find.channel;

import java.util.List;

/**
 * 描述：作品刷选Bean
 */
public class OpusFilterBean {
    private List<OpusFilterChildBean> opusList;

    public List<OpusFilterChildBean> getOpusList() {
        return opusList;
    }

    public void setOpusList(List<OpusFilterChildBean> opusList) {
        this.opusList = opusList;
    }

}
