/*
 * Wraps a public list of comment-on-me messages, which is null until assigned.
 */
package com.brinevik.cmdm.entity.my.accost;

import java.util.List;

/**
 * 评论我(My Comments)
 */
public class CommentMeListBean {

	public List<CommentMeBean> commentList;
}
