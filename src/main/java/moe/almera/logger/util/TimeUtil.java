/*
 * Reads parts of the current date in the default time zone; each call reads the clock anew, so
 * separate calls made around midnight may mix two dates.
 */
package moe.almera.logger.util;

import java.time.ZonedDateTime;
import java.util.Calendar;

public class TimeUtil {
    private TimeUtil() {
    }

    /**
     * 获取当前年份
     *
     * @return 当前年份
     */
    public static int year() {
        return ZonedDateTime.now().getYear();
    }

    /**
     * 获取当前月份
     *
     * @return 当前月份
     */
    public static int monthOfYear() {
        // Returns 1 to 12.
        return ZonedDateTime.now().getMonthValue();
    }

    /**
     * 获得本月的今天是第几天
     *
     * @return 第几天
     */
    public static int dayOfMonth() {
        return ZonedDateTime.now().getDayOfMonth();
    }

    /**
     * 获得今年第几周
     *
     * @return 第几周
     */
    public static int weekOfYear() {
        Calendar calendar = Calendar.getInstance();
        // Weeks start on Monday; the minimum days in week one still follow the default locale.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }


}
