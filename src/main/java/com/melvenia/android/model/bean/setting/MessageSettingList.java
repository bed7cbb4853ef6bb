/*
 * Server reply carrying two settings lists: "list" for message settings and "list1" for
 * personalised push settings, both null until parsed.
 */
package com.melvenia.android.model.bean.setting;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class MessageSettingList extends BaseBean {
	@JsonProperty("list")
	public ArrayList<MessageSettingInfo> list = null; // 消息设置list
	@JsonProperty("list1")
	public ArrayList<MessageSettingInfo> pushMessageList = null; // 个性化推送设置list
}
