/*
 * Carries one page of account detail records together with the server's result code and message.
 */
package com.cmcc.migupaysdk.bean;

import java.util.List;

/**
 * 账户明细查询的应答
 */
public class AccountDetailResponse {

	public String code;
	public String message;
	/** "T" 还有下一页，"F" 没有 */
	public String has_next_page;
	public List<AccountDetailRecord> AccountDetail;
}
