package com.brinevik.cmdm.entity.my.accost;

import java.util.List;

public class MakePrivateLetter {
	public int userId;//对方用户id
	public String privId;//私信id
	public String nickName;//对方用户昵称
	public String avatar;//对方头像URL路径
	/**
	 * isFriend and isAttent are strings, so compare them with "0" as text.
	 */
	public String isFriend;//是否为好友,0=否
	public String isAttent;//是否关注对方,0=否
	public int canSendNum;//今日还可以向ta发起消息数
	public List<PrivateContent> privContList;//私信内容列表
}
