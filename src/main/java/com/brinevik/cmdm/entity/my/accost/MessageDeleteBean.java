/*
 * Holds a user id, a message id string and a praise type code, all as public fields.
 */
package com.brinevik.cmdm.entity.my.accost;

public class MessageDeleteBean {
	public int userId;
	public String id;
	public int praiseType; // 点赞类型code
}
