/*
 * Adds a topic id to the ToastBean result of posting a topic.
 */
package com.brinevik.cmdm.entity.groups;

public class CreateTopicBean extends ToastBean {

    public int topicId = 0;//话题ID 发表成功后增加话题ID返回

}
