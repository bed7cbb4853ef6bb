/*
 * Adds one check to MessageBean: a praise counts as being on a comment only when commentId is
 * nonzero and commentContent is non-empty.
 */
package com.brinevik.cmdm.entity.my.accost;

import android.text.TextUtils;

/**
 * 收到的赞（Received Point）:
 */
public class ReceivedPraiseBean extends MessageBean {

	/**
	 * 是赞的评论
	 */
	public boolean isPraiseComment() {
		return commentId != 0 && !TextUtils.isEmpty(commentContent);
	}

}
