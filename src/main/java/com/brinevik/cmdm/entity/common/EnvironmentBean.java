/*
 * Serializable pair of public URL strings, serverUrl and opUrl, both null until assigned.
 */
package com.brinevik.cmdm.entity.common;

import java.io.Serializable;

/**
 * @Description: 存放当前测试环境地址
 */
public class EnvironmentBean implements Serializable {

	public String serverUrl;
	public String opUrl;

}
