package com.melvenia.android.model.bean.watchBox;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 开宝箱的返回信息
 *
 */
public class WatchBoxBean extends BaseBean {
	//box编号
	@JsonProperty("chest_id")
	public String chestId = "";
	//开宝箱的间隔时间
	@JsonProperty("box_time")
	public int boxTime = 0;
	//提示语
	@JsonProperty("box_msg")
	public String boxMsg = "";
	//宝箱关闭时图片
	@JsonProperty("close_pic_url")
	public String closePicUrl = "";
	//宝箱打开时图片
	@JsonProperty("open_pic_url")
	public String openPicUrl = "";
	
}
