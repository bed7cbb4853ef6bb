/*
 * Pairs a list of PrivateLetter entries with an Integer total, which stays null until it is set.
 */
package com.brinevik.cmdm.entity.my.accost;

import java.util.List;

/**
 * 私信
 */
public class PrivateLetterList {
	
	public List<PrivateLetter> privLetterList;//私信列表
	public Integer total; //私信数
}
