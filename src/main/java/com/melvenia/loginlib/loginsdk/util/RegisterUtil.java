/*
 * Checks input strings against regular expressions for registration and login: phone numbers,
 * passwords, email addresses and custom account ids. Each method returns whether the whole string
 * matches. Only vaildEmailAddress and vaildCustom treat null as false; the others throw
 * NullPointerException on null.
 */
package com.melvenia.loginlib.loginsdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterUtil {

    /**
     * 验证手机号
     *
     * @param phoneNumber
     * @return
     */
    public static boolean vaildPhoneNumber(String phoneNumber) {
        // 1, then a digit 1 to 9, then nine more digits, 11 in all; "11000000000" matches.
        String num = "^1[1-9][0-9]\\d{8}$";
        return phoneNumber.matches(num);

    }

    /**
     * 验证密码是否全为数字
     *
     * @param passWord
     * @return
     */
    public static boolean vaildPassWordIsNumber(String passWord) {
        // The * also matches zero digits, so an empty password counts as all digits.
        String regPwd = "[0-9]*";
        return passWord.matches(regPwd);

    }

    /**
     * 验证密码是否合法
     *
     * @param passWord
     * @return
     */
    public static boolean vaildPassWordIsEffective(String passWord) {
        // One or more letters, digits or the symbols ! # $ & _; spaces or any other symbol fail.
        String regPwd = "^[A-Za-z0-9!#$&_]+$";
        return passWord.matches(regPwd);
    }

    /**
     * 验证email合法性
     *
     * @param email
     * @return
     */
    public static boolean vaildEmailAddress(String email) {
        if (email == null) {
            return false;
        }
        Pattern p = Pattern.compile("^\\w([^.@]+)(\\.[^.@]+)*@(\\w[^.@]*\\.)+\\w{2,4}$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 验证手机号或邮箱地址的合法性
     *
     * @param info
     * @return
     */
    public static boolean vaildPhoneAndEmail(String info) {

        boolean isPhone = vaildPhoneNumber(info);
        boolean isEmail = vaildEmailAddress(info);

        return isPhone || isEmail;

    }

    public static boolean vaildCustom(String custom) {
        if (custom == null) {
            return false;
        }
        // Exactly ten ASCII letters or digits.
        String customReg = "^[a-zA-Z0-9]{10}$";
        return custom.matches(customReg);
    }
}
