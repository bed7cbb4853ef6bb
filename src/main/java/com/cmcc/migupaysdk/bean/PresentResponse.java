/*
 * Carries one page of present records together with the server's result code and message.
 */
package com.cmcc.migupaysdk.bean;

import java.util.List;

/**
 * 赠送记录查询的应答
 */
public class PresentResponse {

	public String code;
	public String message;
	/** "T" 还有下一页，"F" 没有 */
	public String has_next_page;
	public List<PresentItem> PresentDetail;
}
