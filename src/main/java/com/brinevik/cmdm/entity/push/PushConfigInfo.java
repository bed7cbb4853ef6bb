/*
 * Push connection settings kept in public fields; isNeedConnect and isNeedSubscribe treat their
 * int flags as true only when exactly 1, so 0 or 2 give false.
 */
package com.brinevik.cmdm.entity.push;

/**
 * @description 推送配置
 */
public class PushConfigInfo {
	
	
	public   int connectAble = 0;
	public   int pushQos = 0;
	public   int keepAlive = 0;
	public   String pushAddress;
	public   String username ;
	public   String password;
	public   int isSubscribe = 0;

	public PushConfigInfo(){
		
	}
	
	
	public boolean isNeedConnect(){
		return connectAble==1?true:false;
	}
	
	public boolean isNeedSubscribe(){
		return isSubscribe==1?true:false;
	}
	
}
