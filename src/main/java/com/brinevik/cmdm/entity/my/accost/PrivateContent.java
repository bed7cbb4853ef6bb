package com.brinevik.cmdm.entity.my.accost;

/**
 * 私信内容
 */
public class PrivateContent {
	
	public int contentId;//私信内容id
	public int contentType;//内容类型
	public String picUrl;//图片地址
	public String refId;//参照id
	public int refType;//参照类型
	public String title;//标题
	public String content;//内容
	public int sysFlg;//是否为系统通知
	/**
	 * Boxed Long, so it can be null, and unboxing a null throws NullPointerException.
	 */
	public Long createTime;//创建时间
	public String createTimeStr;//人性化的时间格式
	public int userId;//对方用户id
	
}
