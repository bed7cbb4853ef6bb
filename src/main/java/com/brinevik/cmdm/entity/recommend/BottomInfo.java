/*
 * Bottom buoy jump data; ChannelTpye defaults to 2 and currentPageNo to 1.
 */
package com.brinevik.cmdm.entity.recommend;

public class BottomInfo {
	
	public  int bouyType;//底部浮标跳转类型
	public  String bouyValue;//底部浮标跳转链接
	public  int recomType;
	public  int ChannelTpye = 2;// 频道类型
	public  int currentPageNo = 1;
	
	public BottomInfo (){
		
	}
	
	/**
	 * Sets four fields and leaves currentPageNo at its default of 1.
	 */
	public BottomInfo (int bouyType,String bouyValue,int recomType,int ChannelTpye){
		this.bouyType = bouyType;
		this.bouyValue = bouyValue;
		this.recomType = recomType;
		this.ChannelTpye = ChannelTpye;
	}
	
}
