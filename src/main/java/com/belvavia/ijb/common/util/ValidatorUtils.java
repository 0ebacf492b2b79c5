/*
 * Checks user input against patterns compiled once; each check needs the whole text to match.
 */
package com.belvavia.ijb.common.util;

import java.util.regex.Pattern;

/**
 * 输入校验。
 */
public class ValidatorUtils {

    // 11 位手机号，1 开头，第二位 3-9
    private static final Pattern HANDSET = Pattern.compile("^1[3-9]\\d{9}$");
    // 中文、英文、数字
    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");
    // 字母、数字、下划线，且开头不能为下划线
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9_]*$");
    /**
     * One or more ASCII digits only.
     */
    private static final Pattern DIGIT = Pattern.compile("^\\d+$");

    private ValidatorUtils() {
    }

    public static boolean isHandset(String text) {
        return matches(HANDSET, text);
    }

    public static boolean isUserName(String text) {
        return matches(USER_NAME, text);
    }

    public static boolean checkPassword(String text) {
        return matches(PASSWORD, text);
    }

    public static boolean isDigit(String text) {
        return matches(DIGIT, text);
    }

    private static boolean matches(Pattern pattern, String text) {
        // Null gives false, and so does empty text, since every pattern needs at least one
        // character.
        return text != null && pattern.matcher(text).matches();
    }
}
