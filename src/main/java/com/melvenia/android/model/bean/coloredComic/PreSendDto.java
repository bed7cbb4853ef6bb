package com.melvenia.android.model.bean.coloredComic;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.purchase.Order;

import java.util.ArrayList;

public class PreSendDto extends BaseBean {
	
	@m_2(a="flag")
	public int flag;
	
	@m_2(a="list")
	public ArrayList<Order> list;
	
	public boolean sendDone()
	{
		boolean flag = false;
		if(this.flag == 1)
		{
			flag = true;
		}
		return flag;
	}

}
