/*
 * Groups one search result: a total count plus lists of works, users and topics.
 */
package com.brinevik.cmdm.entity.find.search;

import java.util.ArrayList;

public class SearchList {
    public int total;
    public ArrayList<OpusDetail> opusList;
    public ArrayList<UserInfo> userList;
    public ArrayList<Topic> topicList;

}
