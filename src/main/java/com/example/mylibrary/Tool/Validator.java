/*
 * Checks whole strings against fixed patterns; null returns false instead of throwing.
 */
package com.example.mylibrary.Tool;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式校验
 */
public class Validator {
    //1开头的11位数字
    public static final String REGEX_MOBILE = "^1\\d{10}$";
    public static final String REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    public static boolean isMobile(String mobile) {
        if (mobile == null) return false;
        return Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isEmail(String email) {
        if (email == null) return false;
        return Pattern.matches(REGEX_EMAIL, email);
    }
}
