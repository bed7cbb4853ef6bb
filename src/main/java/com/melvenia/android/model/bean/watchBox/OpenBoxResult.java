package com.melvenia.android.model.bean.watchBox;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 打开宝箱后的响应beans
 * 
 *
 */
public class OpenBoxResult extends BaseBean {
	//提示文本
	@JsonProperty("open_msg")
	public String openMsg = "";
	//是否打开成功
	@JsonProperty("is_succ")
	public int isSucc = 0;
}
