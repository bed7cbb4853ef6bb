/*
 * Serializable record of one sent item, with helpers that turn raw fields into display text. The
 * comma-separated recipient string becomes a count or a shortened name line, the numeric status
 * becomes a label, and a date-time string becomes a slash-separated date. Each helper only reads
 * fields and recomputes on every call.
 */
package com.melvenia.android.model.bean.coloredComic;

import java.io.Serializable;

public class ColoredComicSendItem implements Serializable{
 
	private static final long serialVersionUID = 1L;
	
	public int id;
	
	public String receviceName = "";
	
	public String receviceNum = "";

	/**
	 * Split drops trailing empty parts, so "a,b," counts 2, while a null or empty string counts 0.
	 */
	public int getsendCount()
	{	
		int count = 0;
		if(receviceName != null && !"".equals(receviceName.toString()))
		{
			String[] names = receviceName.toString().split(",");
			if(names != null && names.length > 0)
			{
				count = names.length;
			}
		}
		return count;
	}
	
	/**
	 * Joins names with "、" until the text passes 11 characters; for "aaaa,bbbb,cccc" the third
	 * name reaches 15, so the result is "aaaa、bbbb等3人".
	 */
	public String getPreReceviceName()
	{	
		String name = "";
		if(receviceName != null && !"".equals(receviceName.toString()))
		{
			String[] names = receviceName.toString().split(",");
			if(names != null && names.length > 1)
			{
				String preName = "";
				for(int i=0;i<names.length;i++)
				{
					preName = preName + names[i] + "、";
					if(preName.length() > 11)
					{
						// If the first name alone overflows, name is still empty, so that name is
						// shown by itself before the count.
						if(!name.equals(""))
						{
							preName = name;
						}
						return preName.substring(0, preName.length()-1) + "等" + names.length +"人";
					}
					else{
						name = preName;
					}
				}
			}
			else
			{
				// A single name gets a separator here so that the shared trim below removes it
				// again.
				name = receviceName + "、";
			}
		}
		
		if(name.length() > 0)
		{
			name = name.substring(0, name.length()-1);
		}
		return name;
	}
	
	public String sendTime = "";
	
	public int sendStatus = 0;//0：发送失败  1：发送成功  2：发送中

	public String opusUrl = "";
	
	public String opusId = "";
	
	public String fontFamily = "";
	
	public String fontSize = "";
	
	public String getSendStatus()
	{
		if(sendStatus == 0){
			return "发送失败";
		}
		else if(sendStatus == 1){
			return "发送成功";
		}
		else if(sendStatus == 2){
			return "发送中…";
		}
		else{
			return "";
		}
	}
	
	//判断是不是推荐彩漫
	public boolean isRecommend()
	{
		boolean isRecommend = false;
		if("推荐彩漫".equals(receviceName))
		{
			isRecommend = true;
		}
		return isRecommend;
	}
	
	public String getSendTime()
	{
		String str = "";
		if(sendTime != null && !sendTime.equals(""))
		{
			// Keeps the text before the first space and needs at least three dash-separated fields
			// there, or the index access throws; "yyyy-MM-dd hh:mm" becomes "yyyy/MM/dd".
			str = sendTime.split(" ")[0];
			String[] arr = str.split("-");
			str = arr[0] + "/" + arr[1] + "/" + arr[2];
		}
		return str;
	}
	
}
