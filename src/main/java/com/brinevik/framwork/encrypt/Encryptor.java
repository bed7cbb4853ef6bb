/*
 * Singleton that forwards to EncryptHelper with the argument order swapped: text first, key
 * second, e.g. encrypt(id, timestamp) becomes EncryptHelper.encrypt(timestamp, id).
 */
package com.brinevik.framwork.encrypt;

/**
 * 订购参数的加密：以请求的时间戳为密钥（服务端用请求头里同一个时间戳解密）
 */
public class Encryptor {

    private static final Encryptor INSTANCE = new Encryptor();

    private Encryptor() {
    }

    public static Encryptor getInstance() {
        return INSTANCE;
    }

    /**
     * @param text 明文（如商品id）
     * @param key  密钥（请求的时间戳）
     */
    public String encrypt(String text, String key) {
        return EncryptHelper.encrypt(key, text);
    }

    public String decrypt(String cipherText, String key) {
        return EncryptHelper.decrypt(key, cipherText);
    }
}
