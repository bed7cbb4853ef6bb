/*
 * Wraps a public list of ReplyMeBean entries, which is null until assigned.
 */
package com.brinevik.cmdm.entity.my.accost;

import java.util.List;

/**
 * 回复我（Reply Me）:
 */
public class ReplyMeListBean {
	public List<ReplyMeBean> replyMeList;
}
