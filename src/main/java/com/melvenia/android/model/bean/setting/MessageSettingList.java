package com.melvenia.android.model.bean.setting;

import lib.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class MessageSettingList extends BaseBean {
	/**
	 * Both lists start as null, so callers must check each one before iterating.
	 */
	@JsonField(key = "list")
	public ArrayList<MessageSettingInfo> list = null; // 消息设置list
	@JsonField(key = "list1")
	public ArrayList<MessageSettingInfo> pushMessageList = null; // 个性化推送设置list
}
