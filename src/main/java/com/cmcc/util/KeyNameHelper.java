/*
 * Validates account text and computes MD5 digests used for identifiers and preference keys. The
 * phone, empty and non-phone checks build on one another: isNonPhoneAccount is true only for text
 * that is neither empty-like nor an 11-digit mobile number. Digests come out as lowercase hex
 * through HexUtil.
 */
package com.cmcc.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 账号名称检查与摘要：手机号/账号格式判断，MD5 摘要，配置项名称的散列
 */
public final class KeyNameHelper {

    /**
     * Eleven digits that start with 1 followed by 3 to 9; a number beginning 12 fails, and the
     * input is trimmed before matching.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private KeyNameHelper() {
    }

    /** 是 11 位手机号码 */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    /** 注册、找回密码、取验证码用的号码必须是手机号码 */
    public static boolean isValidNumber(String text) {
        return isPhoneNumber(text);
    }

    /** 参数为空（null、空串、"null"）即无效 */
    public static boolean isInvalidNumber(String text) {
        // The literal text null, in any case and with surrounding spaces, also counts as empty.
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /** 非空且不是手机号码的账号（用户名或邮箱） */
    public static boolean isNonPhoneAccount(String text) {
        return !isInvalidNumber(text) && !isPhoneNumber(text);
    }

    /** 是邮箱地址 */
    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** 用户名含有非 ASCII 字符（如中文）时需 Base64 后发送 */
    public static boolean isCnUsername(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Any char above 0x7f, for example a Chinese character, marks the name as needing
            // Base64.
            if (text.charAt(i) > 0x7f) {
                return true;
            }
        }
        return false;
    }

    /** UTF-8 文本的 MD5，小写十六进制 */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHexString(md5.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected and is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** 字节转小写十六进制 */
    public static String toHexString(byte[] data) {
        return HexUtil.toHex(data);
    }

    /** 配置项名称在 SharedPreferences 中的键：名称的摘要 */
    public static String toKey(String name) {
        // The fixed prefix is hashed with the name; for the name token, the digest input is
        // migusso:token.
        return hash("migusso:" + name);
    }
}
