/*
 * Wraps a public list of ReceivedPraiseBean entries, which is null until assigned.
 */
package com.brinevik.cmdm.entity.my.accost;

import java.util.List;

/**
 * 收到的赞（Received Point）:
 */
public class ReceivedPraiseListBean {
	public List<ReceivedPraiseBean> praiseList;
}
