package com.brinevik.cmdm.entity.push;

import java.io.Serializable;

/**
 * @description 推送消息实体类
 */
public class PushMessageInfo implements Serializable{
	
	public  int isNeedLogin = 0 ;//1需要单点登录，0不需要
	public   String noticeJobId;//任务ID
	public   int linkType;//跳转类型
	public   int topicId;//话题id
	public   int circleId;//圈子id
	public   String opusId;//普通作品id
	public   int opusType;//作品类型
	public   String hwOpusId;//华为作品id
	public   String noticeShowTime;//推送消息时间
	public   String noticeDesc;//详情
	public   String noticeTitle;//标题
	public   String userId;
	public   String linkUrl;
	public   int noticeType;

	public PushMessageInfo(){
		
	}
	
	
	/**
	 * True only when isNeedLogin is exactly 1; the default 0 and any other value give false.
	 * Reference fields left unset stay null.
	 */
	public boolean isNeedSSO(){
		return isNeedLogin==1?true:false;
	}
	
}
