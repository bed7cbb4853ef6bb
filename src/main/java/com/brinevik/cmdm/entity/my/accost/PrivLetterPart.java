package com.brinevik.cmdm.entity.my.accost;

/**
 *  评论我(My Comments):
 *  回复我(Reply Me):
 *  收到的赞(Received Point):
 *
 */
public class PrivLetterPart {
	/**
	 * A new part defaults to 0 and reads as comment-me; values outside 0-2 match no check.
	 */
	public int partId = 0; // 0-评论我 1-回复我 2-收到的赞

	public String partName;
	public String pictureUrl;
	public int number;

	public boolean isCommentMe() {
		return partId == 0;
	}

	public boolean isReplyMe() {
		return partId == 1;
	}

	public boolean isReceivedPraise() {
		return partId == 2;
	}
}
