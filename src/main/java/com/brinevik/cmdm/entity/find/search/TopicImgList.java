/*
 * Wraps a list of TopicImg entries in one public field, null until assigned.
 */
package com.brinevik.cmdm.entity.find.search;

import java.util.ArrayList;

public class TopicImgList {
    public ArrayList<TopicImg> topicImgList;

}
