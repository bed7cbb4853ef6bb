package com.cmcc.migupaysdk.bean;

/**
 * 赠送记录中的一条
 */
public class PresentItem {

	/** 赠送时间 yyyyMMddHHmmss */
	public String presentTime;
	/** 过期时间 */
	public String endTime;
	/** 赠送数量 */
	public String count;
	/** 赠送方公司编号 01..05 */
	public String companyID;
	/** 空表示即将过期的项 */
	public String orderResult;
	/** 是否即将过期，由界面设置 */
	public boolean isExpireItem;
	/** 是否显示月份标题，由界面设置 */
	public boolean tag;
}
