package com.melvenia.android.model.bean.plugin;

import android.graphics.drawable.Drawable;

import codec.json.bind.annotation.JsonField;

/**
 * 插件
 * 
 */
public class PluginInfo{
	/**
	 * name, detail, vendor, downloadurl and time have no initial value and stay null when absent.
	 */
	@JsonField(name = "plugin_name")
	public String name;
	
	@JsonField(name = "pak_name")
	public String packageName = "";
	
	@JsonField(name = "class_power")
	public String className = "";
	
	@JsonField(name = "plugin_des")
	public String detail;
	
	@JsonField(name = "cur_version")
	public String version = "";
	
	@JsonField(name = "author")
	public String vendor;
	@JsonField(name = "downl_url")
	public String downloadurl;
	@JsonField(name = "create_time")
	public String time;
	@JsonField(name = "plugin_type")
	public int type;
	@JsonField(name = "upsign")
	public int upsign = 0;
	

	/**
	 * ico, lastestVersion, isInstalled and isNeedUpdate are local state, not read from JSON.
	 */
	public Drawable ico;

	public String lastestVersion = "";
	public boolean isInstalled = false;
	public boolean isNeedUpdate = false;
	@JsonField(name = "upd_version")
	public String upd_version = "";
}
