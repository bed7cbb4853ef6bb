/*
 * Serializable record of one user who praised a post: id, avatar URL, nickname and VIP flag.
 */
package com.brinevik.cmdm.entity.groups.topic;

import java.io.Serializable;

/**
 * @description 查看同人帖信息 赞用户列表数据实体类
 */
public class PraiseUser implements Serializable{

	private int userId;				// 赞用户id
	private String userThumUrl;		// 赞用户头像
	private String nickName;		// 赞用户昵称
	private int vipFlg;				// 是否是VIP

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserThumUrl() {
		return userThumUrl;
	}
	public void setUserThumUrl(String userThumUrl) {
		this.userThumUrl = userThumUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getVipFlg() {
		return vipFlg;
	}
	public void setVipFlg(int vipFlg) {
		this.vipFlg = vipFlg;
	}
	/**
	 * Treats only vipFlg == 1 as VIP; 0, 2 or any other value returns false, while getVipFlg still
	 * returns the raw number.
	 */
	public boolean isVIP(){
		return this.vipFlg == 1;
	}
	/**
	 * Prints every field, including the raw vipFlg rather than the isVIP result.
	 */
	@Override
	public String toString() {
		return "PraiseUser{" +
				"userId=" + userId +
				", userThumUrl='" + userThumUrl + '\'' +
				", nickName='" + nickName + '\'' +
				", vipFlg=" + vipFlg +
				'}';
	}
}
