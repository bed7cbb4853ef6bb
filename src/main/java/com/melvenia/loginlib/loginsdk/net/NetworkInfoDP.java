/*
 * Process-wide static holder for a network type and a user status, starting as NONE and None until
 * callers set them; nothing here computes either value. The three status checks all read the same
 * field.
 */
package com.melvenia.loginlib.loginsdk.net;

import com.melvenia.loginlib.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginlib.loginsdk.bean.UserStatusEnum;

public class NetworkInfoDP {
	private static NetworkTypeEnum networkType = NetworkTypeEnum.NONE;
	private static UserStatusEnum userStatusEnum = UserStatusEnum.None;

	/**
	 * 当前网络环境
	 * 
	 * @return
	 */
	public static NetworkTypeEnum getNetworkType() {
		return networkType;
	}

	public static void setNetworkType(NetworkTypeEnum networkType) {
		NetworkInfoDP.networkType = networkType;
	}

	/**
	 * 判断是否未游离状态，判断是否已登陆或注册
	 * 
	 * @return
	 */
	public static boolean isUnOnline() {
		// None is the only offline state, and isVisitorOnline is its exact negation.
		return userStatusEnum == UserStatusEnum.None;
	}

	/**
	 * 判断是否，是登陆用户
	 * 
	 * @return
	 */
	public static boolean isUserOnline() {
		// True only for Login, so other non-None states count for isVisitorOnline but not here.
		return userStatusEnum == UserStatusEnum.Login ;
	}

	/**
	 * 判断是否，是游客、登陆、在线状态
	 * 
	 * @return
	 */
	public static boolean isVisitorOnline() {
		return userStatusEnum != UserStatusEnum.None;
	}

	public static UserStatusEnum getUserStatusEnum() {
		return userStatusEnum;
	}

	public static void setUserStatusEnum(UserStatusEnum userStatusEnum) {
		NetworkInfoDP.userStatusEnum = userStatusEnum;
	}
}
