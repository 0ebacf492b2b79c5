/*
 * Formats and parses dates with patterns given by the caller.
 */
package com.belvavia.ijb.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与文本的转换。
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * @return 按 pattern 格式化的日期，date 为 null 时为空串
     */
    public static String dateToString(Date date, String pattern) {
        // A new formatter per call, since SimpleDateFormat keeps state between calls; the fixed
        // locale keeps the output the same on every device.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * @return 按 pattern 解析的日期，无法解析时为 null
     */
    public static Date stringtoDate(String text, String pattern) {
        try {
            // Only ParseException becomes null, so text must not be null.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
