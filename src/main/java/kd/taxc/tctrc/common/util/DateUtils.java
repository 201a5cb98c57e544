/*
 * Month shifts and month bounds on java.util.Date, computed with a Calendar in the default time
 * zone and locale.
 */
package kd.taxc.tctrc.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Month arithmetic on dates.
 */
public class DateUtils {

    /** The date that many months on; a negative count goes back. */
    public static Date addMonth(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day to the target month's length, e.g. 31 March minus one month is
        // 28 or 29 February.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /** The first day of the date's month, at 00:00. */
    public static Date getFirstDateOfMonth(Date date) {
        return getDateOfMonth(date, false);
    }

    /** The last day of the date's month, at 00:00. */
    public static Date getLastDateOfMonth(Date date) {
        return getDateOfMonth(date, true);
    }

    private static Date getDateOfMonth(Date date, boolean last) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum gives the real month length, e.g. 31 for December 2025 and 28 for
        // February 2026.
        int day = last ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : 1;
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day, 0, 0, 0);
        // The six-field set leaves milliseconds untouched, so they are cleared here to make the
        // result exactly midnight.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
