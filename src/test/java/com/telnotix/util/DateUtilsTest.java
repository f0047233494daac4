/*
 * Checks DateUtils' Chinese relative-time and countdown strings against times offset from now, and
 * its day formatting and numbering.
 */
package com.telnotix.util;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {
    /**
     * Formats now plus the offset, with its zone, to the second; a negative offset lies in the
     * past.
     */
    private static String at(long secondsFromNow) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z").format(new Date(System.currentTimeMillis() + secondsFromNow * 1000));
    }

    @Test
    public void timeAgoPicksTheUnit() {
        assertEquals("刚刚", DateUtils.timeAgo(at(-5)));
        // A time ten minutes ahead also reads as just now.
        assertEquals("刚刚", DateUtils.timeAgo(at(600)));
        assertEquals("30秒前", DateUtils.timeAgo(at(-30)));
        assertEquals("1分钟前", DateUtils.timeAgo(at(-90)));
        assertEquals("5分钟前", DateUtils.timeAgo(at(-300)));
        assertEquals("一小时前", DateUtils.timeAgo(at(-3700)));
        assertEquals("3小时前", DateUtils.timeAgo(at(-3 * 3600 - 10)));
        assertEquals("一天前", DateUtils.timeAgo(at(-30 * 3600)));
        assertEquals("3天前", DateUtils.timeAgo(at(-3 * 86400 - 10)));
        String old = at(-40 * 86400);
        assertEquals(old.substring(0, 4) + "年" + old.substring(5, 7) + "月" + old.substring(8, 10) + "日", DateUtils.timeAgo(old));
        assertEquals("", DateUtils.timeAgo("yesterday"));
    }

    @Test
    public void timeUntilCountsDown() {
        // 90062 s is 1 day, 1 hour, 1 minute and 2 seconds, but dropping the milliseconds leaves
        // just under that, so one second shows.
        assertEquals("1天1小时1分1秒", DateUtils.timeUntil(at(90062)));
        assertEquals("2分0秒", DateUtils.timeUntil(at(121)));
        assertEquals("", DateUtils.timeUntil(at(-10)));
        assertEquals("", DateUtils.timeUntil("soon"));
    }

    @Test
    public void formatsDays() {
        Calendar day = Calendar.getInstance();
        // A time late in the day must still give that same day.
        day.set(2026, Calendar.MARCH, 7, 23, 59);
        assertEquals("2026-03-07", DateUtils.formatDay(day.getTime()));
        assertEquals(20260307L, DateUtils.toDayNumber(day.getTime()));
    }
}
