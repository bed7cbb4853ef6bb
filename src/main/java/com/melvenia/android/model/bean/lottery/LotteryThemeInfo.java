/*
 * Describes a lottery plan sent by the server, mappable both from JSON and by FieldMapping names.
 * isValid checks that the link and all three times are present, and isExpired tests the
 * server-supplied current time against the plan's start and end.
 */
package com.melvenia.android.model.bean.lottery;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import com.brinevik.framwork.annotation.FieldMapping;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @Description: 抽奖方案信息
 */

public class LotteryThemeInfo {
	//基本信息
	@JsonProperty("url")
	@FieldMapping(name = "url")
	public String url = "";//抽奖方案地址
	@JsonProperty("start_time")
	@FieldMapping(name = "start_time")
	public String start_time = "";//抽奖开始时间
	@JsonProperty("end_time")
	@FieldMapping(name = "end_time")
	public String end_time = "";//抽奖结束时间
	@JsonProperty("current_time")
	@FieldMapping(name = "current_time")
	public String current_time = "";//当前时间
	@JsonProperty("md5")
	@FieldMapping(name = "md5")
	public String md5 = "";//抽奖方案校验码

	//有效性验证
	public boolean isValid(){
		if (!TextUtils.isEmpty(url)
				&& !TextUtils.isEmpty(start_time)
				&& !TextUtils.isEmpty(end_time)
				&& !TextUtils.isEmpty(current_time)){
			return true;
		}
		return false;
	}

	//时间戳判断
	public boolean isExpired() {
		// Starts as true, so any parse failure, including empty or null times, leaves the plan
		// counted as expired.
		boolean expired = true;
		try {
			DateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Uses the server's current_time, not the device clock; both comparisons are
			// inclusive, so a current time equal to start or end counts as active.
			Date currenttime = formatter.parse(current_time);
			Date starttime = formatter.parse(start_time);
			Date endtime = formatter.parse(end_time);
			if (currenttime.compareTo(starttime) >= 0
					&& currenttime.compareTo(endtime) <= 0) {
				expired = false;
			} else {
				expired = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expired;
	}
}
