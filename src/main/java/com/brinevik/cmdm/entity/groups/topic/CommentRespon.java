/*
 * Serializable response to posting a comment or reply. It carries a toast message, the new
 * comment's id, and the created top-level comment and reply objects, either of which stays null
 * unless it is set.
 */
package com.brinevik.cmdm.entity.groups.topic;

import java.io.Serializable;

/** 
 * @description 发表评论/评论他人/回复他人的回复 返回接口
 */
public class CommentRespon implements Serializable{
	private String toast;
	/**
	 * Zero when the field was never set.
	 */
	private int thisCommentId;					// 当前发表的评论id
	private TopicComment firstLevelComment;			// 发表的评论内容
	private SecondLevelComment secondLevelComment;  // 回复的评论内容
	
	public String getToast() {
		return toast;
	}
	public void setToast(String toast) {
		this.toast = toast;
	}
	public TopicComment getFirstLevelComment() {
		return firstLevelComment;
	}
	public void setFirstLevelComment(TopicComment firstLevelComment) {
		this.firstLevelComment = firstLevelComment;
	}
	public void setSecondLevelComment(SecondLevelComment secondLevelComment) {
		this.secondLevelComment = secondLevelComment;
	}
	public SecondLevelComment getSecondLevelComment() {
		return secondLevelComment;
	}
	public int getThisCommentId() {
		return thisCommentId;
	}
	public void setThisCommentId(int thisCommentId) {
		this.thisCommentId = thisCommentId;
	}
	
	/**
	 * Leaves out secondLevelComment, so the printed text for a reply does not include the reply's
	 * content.
	 */
	@Override
	public String toString() {
		return "CommentRespon{" +
				"toast='" + toast + '\'' +
				", thisCommentId=" + thisCommentId +
				", firstLevelComment=" + firstLevelComment +
				'}';
	}
}
