/*
 * Pairs one page of topic records with a total count; the list and the count are set
 * independently, so the count need not equal the list's size.
 */
package com.brinevik.cmdm.entity.detail.topic;

import java.io.Serializable;
import java.util.List;

/**
 * 话题列表（分页）
 */
public class TopicList implements Serializable {
    private List<TopicInfo> list;
    private int total;

    public List<TopicInfo> getList() {
        return list;
    }

    public void setList(List<TopicInfo> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
