package com.melvenia.android.model.bean.watchBox;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 打开宝箱后的响应beans
 * 
 *
 */
public class OpenBoxResult extends BaseBean {
	//提示文本
	@m_2(a="open_msg")
	public String openMsg = "";
	//是否打开成功
	@m_2(a="is_succ")
	public int isSucc = 0;
}
