/*
 * Holds a single topic image URL in one public field.
 */
package com.brinevik.cmdm.entity.find.search;

public class TopicImg {
    public String topicImgUrl;
}
