/*
 * Post-login flags read as booleans. The three red-point checks are true for any positive value,
 * and the sign-in check only when todayIsSignIn is exactly 1.
 */
package com.brinevik.cmdm.entity.login;

/**
 * 登录成功后的额外信息
 */
public class ExtendInfo {
    public int bookshelfState=0; // 0:没有红点提醒     > 0 ：有红点提醒
    public int unReadNum=0;// 0:没有红点提醒     > 0 ：有红点提醒
    public int circleState=0;
    public int todayIsSignIn=0;

	public boolean bookshelfHasRedPoint(){
		return bookshelfState > 0;
	}

	public boolean userCenterHasRedPoint(){
		return unReadNum > 0;
	}

	public boolean circleHasRedPoint(){
		return circleState > 0;
	}

	public boolean isUserSigned(){
		return todayIsSignIn == 1;
	}
}
