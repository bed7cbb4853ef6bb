/*
 * Describes a plugin read from JSON: name, package, class, version, vendor, download URL, type and
 * an update sign. It also carries an icon, a latest version and installed and needs-update flags
 * that have no JSON annotation.
 */
package com.melvenia.android.model.bean.plugin;

import android.graphics.drawable.Drawable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 插件
 * 
 */
public class PluginInfo{
	@JsonProperty("plugin_name")
	public String name;
	
	@JsonProperty("pak_name")
	public String packageName = "";
	
	@JsonProperty("class_power")
	public String className = "";
	
	@JsonProperty("plugin_des")
	public String detail;
	
	@JsonProperty("cur_version")
	public String version = "";
	
	@JsonProperty("author")
	public String vendor;
	@JsonProperty("downl_url")
	public String downloadurl;
	@JsonProperty("create_time")
	public String time;
	@JsonProperty("plugin_type")
	public int type;
	@JsonProperty("upsign")
	public int upsign = 0;
	

	/**
	 * This is a platform Drawable rather than a string or URL, so it is not filled from a JSON
	 * value.
	 */
	public Drawable ico;

	public String lastestVersion = "";
	public boolean isInstalled = false;
	public boolean isNeedUpdate = false;
	@JsonProperty("upd_version")
	public String upd_version = "";
}
