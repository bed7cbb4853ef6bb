/*
 * Holds four fixed strings used as key material and an application identifier, and hands each out
 * through its own static getter. Nothing is computed or stored at runtime, so every call returns
 * the same value.
 */
package com.brinevik.encryptlib;

/**
 * 密钥管理：请求签名（msg 字段）、本地缓存加密与单点登录所用的应用常量密钥。
 */
public class EncryptManager {

    /** 请求 msg 字段与用户信息缓存的 AES 密钥 */
    private static final String USER_KEY = "MgdmUserKey#2017";
    /** 本地数据加密密钥 */
    private static final String LOCAL_KEY = "MgdmLocalKey#017";
    /** 单点登录应用标识 */
    private static final String SSO_ID = "10000001";
    /** 单点登录密钥（16 字节，可直接作 AES 密钥） */
    private static final String SSO_KEY = "MgdmSsoKey#20170";

    public static String getUserKey() {
        return USER_KEY;
    }

    public static String getLocalKey() {
        return LOCAL_KEY;
    }

    public static String getSSOId() {
        return SSO_ID;
    }

    public static String getSSOKey() {
        return SSO_KEY;
    }
}
