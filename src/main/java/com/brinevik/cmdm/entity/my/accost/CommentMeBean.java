package com.brinevik.cmdm.entity.my.accost;

/**
 * 评论我(My Comments)
 */
public class CommentMeBean extends MessageBean {

}
