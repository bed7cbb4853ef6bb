/*
 * Supplies the shared keys. Each key is read from a system property and falls back to a built-in
 * default when the property is unset. The sign, id and password getters each resolve to one of
 * three properties, so aliases such as getPaySignKey and getUserSignKey always return the same
 * value as getKey.
 */
package com.cmcc.util;

/**
 * SDK 与咪咕支付/用户服务端共享的密钥。签名密钥（getKey/getSignKey/getPaySignKey/getUserSignKey）
 * 用于报文 MD5 签名与验签；标识密钥（getIdKey/getEncryptKey/getPassIdKey）用于 CipherUtil 加密
 * passid 等标识；密码盐（getPasswordKey/getPasswordSalt）参与密码摘要。
 * 可用系统属性 migu.sign.key / migu.id.key / migu.password.salt 替换（与服务端保持一致）。
 */
public final class KeyProvider {

    private static final String SIGN_KEY = "7c92f0dd253ed772";
    private static final String ID_KEY = "a4e8b2c6d0f3e7a1";
    private static final String PASSWORD_SALT = "9dc8b6f5dfe18333";

    private KeyProvider() {
    }

    public static String getKey() {
        // The property is read on every call, so setting it later changes the results of later
        // calls.
        return System.getProperty("migu.sign.key", SIGN_KEY);
    }

    public static String getSignKey() {
        return getKey();
    }

    public static String getPaySignKey() {
        return getKey();
    }

    public static String getUserSignKey() {
        return getKey();
    }

    public static String getIdKey() {
        return System.getProperty("migu.id.key", ID_KEY);
    }

    public static String getEncryptKey() {
        return getIdKey();
    }

    public static String getPassIdKey() {
        return getIdKey();
    }

    public static String getPasswordKey() {
        return System.getProperty("migu.password.salt", PASSWORD_SALT);
    }

    public static String getPasswordSalt() {
        return getPasswordKey();
    }
}
