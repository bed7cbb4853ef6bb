/*
 * Serializable holder for a count and a list of Friend entries; the count is stored on its own and
 * is not taken from the list.
 */
package com.brinevik.cmdm.entity.my.circle;

import java.io.Serializable;
import java.util.List;

public class AttentionFamousListEntity implements Serializable {
    private int attetionNum;
    private List<Friend> attentionList;

    public int getAttetionNum() {
        return attetionNum;
    }

    public void setAttetionNum(int attetionNum) {
        this.attetionNum = attetionNum;
    }

    public List<Friend> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<Friend> attentionList) {
        this.attentionList = attentionList;
    }

    /**
     * A fresh object prints FriendList{attetionNum=0, attentionList=null}; a set list is rendered
     * through its own toString.
     */
    @Override
    public String toString() {
        return "FriendList{" +
                "attetionNum=" + attetionNum +
                ", attentionList=" + attentionList +
                '}';
    }
}
