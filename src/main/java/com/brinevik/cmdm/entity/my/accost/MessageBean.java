/*
 * Holds the shared message fields that the comment, praise and reply beans inherit, with defaults
 * of zero or empty strings.
 */
package com.brinevik.cmdm.entity.my.accost;

/**
 * 消息基类: 评论我、收到的赞、回复我共用
 */
public class MessageBean {


	public int userId = 0;
	public String userThumUrl = "";
	public String nickName = "";
	public int vipFlg = 0;// 0-普通者 1-VIP 2-至尊VIP

	public int circleId = 0;
	public int commentId = 0;
	public String commentContent = "";

	public int topicId = 0;
	public String createTime = "";

	public String topicTitle = "";

	public int officialFlg;//是否官号


	/**
	 * Any nonzero vipFlg counts here, so a value of 2 makes both this check and isSVIP true.
	 */
	public boolean isVip() {//有权限
		return vipFlg != 0;
	}

	public boolean isSVIP() {//至尊VIP
		return vipFlg == 2;
	}


}
