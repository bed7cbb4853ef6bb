package com.melvenia.android.model.bean.watchBox;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 开宝箱的返回信息
 *
 */
public class WatchBoxBean extends BaseBean {
	//box编号
	@m_2(a="chest_id")
	public String chestId = "";
	//开宝箱的间隔时间
	@m_2(a="box_time")
	public int boxTime = 0;
	//提示语
	@m_2(a="box_msg")
	public String boxMsg = "";
	//宝箱关闭时图片
	@m_2(a="close_pic_url")
	public String closePicUrl = "";
	//宝箱打开时图片
	@m_2(a="open_pic_url")
	public String openPicUrl = "";
	
}
