/*
 * Turns a past time into a short Chinese phrase for how long ago it was.
 */
package com.belvavia.ijb.common.util;

import java.util.Date;

/**
 * 把时间写成离现在多久：刚刚、几分钟前、几小时前、几天前，更早的写日期。
 */
public class RelativeDateFormatUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private RelativeDateFormatUtil() {
    }

    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        // A future time gives a negative delta and so reads as "刚刚".
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < MINUTE) {
            return "刚刚";
        } else if (delta < HOUR) {
            // Integer division rounds down: 150000 ms gives "2分钟前", and 90 minutes later gives
            // "1小时前".
            return delta / MINUTE + "分钟前";
        } else if (delta < DAY) {
            return delta / HOUR + "小时前";
        } else if (delta < 30 * DAY) {
            return delta / DAY + "天前";
        }
        return DateUtil.dateToString(date, "yyyy-MM-dd");
    }
}
