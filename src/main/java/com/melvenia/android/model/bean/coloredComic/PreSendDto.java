/*
 * Response holding a list of orders and a flag; sendDone is true only when flag is 1.
 */
package com.melvenia.android.model.bean.coloredComic;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.purchase.Order;

import java.util.ArrayList;

public class PreSendDto extends BaseBean {
	
	@JsonProperty("flag")
	public int flag;
	
	@JsonProperty("list")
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
