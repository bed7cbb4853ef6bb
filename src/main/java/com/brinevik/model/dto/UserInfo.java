/*
 * Keeps the current user's profile as six strings and moves them as a whole between an object and
 * the private SharedPreferences file. getInstance builds a fresh object from the stored keys, and
 * the setters change only that object. Nothing is stored until save writes every field back under
 * the same key names, so changes made through the setters are lost unless save is called
 * afterwards.
 */
package com.brinevik.model.dto;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * 当前用户的资料（昵称、头像、性别、星座、签名），保存在 SharedPreferences "UserInfo" 中；
 * getInstance 读出，save 写回。
 */
public class UserInfo implements Serializable {

	private static final String PREFS = "UserInfo";

	/**
	 * Fields start as empty strings rather than null, which matches the defaults getInstance
	 * passes to getString.
	 */
	private String userId = "";
	private String name = "";
	private String iconName = "";
	private String sex = "";
	private String constellation = "";
	private String sign = "";

	/** 读出保存的当前用户资料（没有时各项为空串） */
	public static UserInfo getInstance(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		UserInfo info = new UserInfo();
		info.userId = prefs.getString("userId", "");
		info.name = prefs.getString("name", "");
		info.iconName = prefs.getString("iconName", "");
		info.sex = prefs.getString("sex", "");
		info.constellation = prefs.getString("constellation", "");
		info.sign = prefs.getString("sign", "");
		return info;
	}

	/** 保存为当前用户资料 */
	public void save(Context context) {
		// commit writes the six keys in one synchronous step on the calling thread. Its boolean
		// result is not passed back to the caller.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("userId", userId).putString("name", name).putString("iconName", iconName)
				.putString("sex", sex).putString("constellation", constellation).putString("sign", sign)
				.commit();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
