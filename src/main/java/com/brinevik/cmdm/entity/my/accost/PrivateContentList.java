/*
 * Wraps a public list of PrivateContent entries, which is null until assigned.
 */
package com.brinevik.cmdm.entity.my.accost;

import java.util.List;

/**
 * 系统通知消息列表
 */
public class PrivateContentList {
	
	public List<PrivateContent> privContList;//系统通知消息列表

}
