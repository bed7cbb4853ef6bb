/*
 * Holds a list of friend entries with a separate friendNum count; the count is not derived from
 * the list, so the two can differ.
 */
package com.brinevik.cmdm.entity.my.circle;

import java.util.List;

public class FriendList {
    private List<Friend> friendList;
    private int friendNum;

    public List<Friend> getFriendList() {
        return friendList;
    }

    public void setFriendList(List<Friend> friendList) {
        this.friendList = friendList;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }
}
