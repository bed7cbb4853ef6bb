/*
 * Connection kinds: none, WiFi, mobile by generation, generic mobile, other.
 */
package com.brinevik.framwork.network;

/**
 * 网络类型
 */
public enum NetworkType {
	NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE, OTHER
}
