/*
 * Adds the replied-to comment's text and level to MessageBean. A parentLevel other than 0 or 1
 * makes both checks false.
 */
package com.brinevik.cmdm.entity.my.accost;

/**
 * 回复我（Reply Me）:
 */
public class ReplyMeBean extends MessageBean{

	public String parentContent = "";//原评论内容
	public int parentLevel= 0;//0-一级评论 1-二级评论
	public boolean isReplyFirstComment() {
		return parentLevel == 0;
	}
	public boolean isReplySecondComment() {
		return parentLevel == 1;
	}

}
