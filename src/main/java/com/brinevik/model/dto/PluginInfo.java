/*
 * Serializable holder for one plugin: name, version, server channel id, local channel id, package
 * name, download URL and file name. Each field has a plain getter and setter.
 */
package com.brinevik.model.dto;

import java.io.Serializable;

/**
 * 播放插件：名称、版本、所属频道（服务端频道编号与插件自己的频道编号）、安装包地址与包名。
 */
public class PluginInfo implements Serializable {

	private String name;
	private String version;
	/**
	 * channelId is an int while localChannelId is a String, so comparing the two needs a
	 * conversion.
	 */
	private int channelId;
	private String localChannelId;
	private String packageName;
	/**
	 * downloadUrl and fileName are separate fields; nothing here derives one from the other.
	 */
	private String downloadUrl;
	private String fileName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getLocalChannelId() {
		return localChannelId;
	}

	public void setLocalChannelId(String localChannelId) {
		this.localChannelId = localChannelId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
