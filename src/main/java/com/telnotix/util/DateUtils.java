/*
 * Formats timestamps for display in Chinese. timeAgo and timeUntil parse a string in the form
 * "yyyy/MM/dd HH:mm:ss Z" and compare it with the current clock. timeAgo gives a relative phrase
 * for the past, and timeUntil gives a countdown to the future. Either one returns an empty string
 * when the input does not parse. formatDay gives yyyy-MM-dd text and toDayNumber gives the number
 * yyyyMMdd. Each call builds a new SimpleDateFormat in the default locale and time zone.
 */
package com.telnotix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {	
	public static String timeAgo(String originalTime)
	{
		Date targetDate;
		try {
			// The Z pattern needs a numeric zone offset such as +0800. A string without one fails
			// to parse and yields "".
			targetDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z").parse(originalTime);
			
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}		
	 	
		long targetMillis = targetDate.getTime();
		long currentMillis = (new Date()).getTime();
		// A time in the future gives a negative value. That falls into the first branch below and
		// shows as "just now".
		long seconds = (currentMillis - targetMillis) / 1000;
		long minutes = Math.abs(seconds / 60);
		long hours = Math.abs(minutes / 60);
		long days = Math.abs(hours / 24);
		String targetFormat = "";
		
		// The checks go from finest to coarsest. For example, 90 seconds gives the one-minute
		// text, and 10800 seconds gives minutes 180, hours 3, so the three-hours text.
		if (seconds <= 15) {
			targetFormat = "刚刚";
		}
		else if (seconds < 60)
			targetFormat = seconds + "秒前";
		else if (seconds < 120)
			targetFormat = "1分钟前";
		else if (minutes < 60)
			targetFormat = minutes + "分钟前";
		else if (minutes < 120)
			targetFormat = "一小时前";
		else if (hours < 24)
			targetFormat = hours + "小时前";
		else if (hours < 48)
			targetFormat = "一天前";
		else if (days < 30)
			targetFormat = days + "天前";
		else
			targetFormat = new SimpleDateFormat("yyyy年MM月dd日").format(targetDate);
		return targetFormat;
	}
	
	
	public static String timeUntil(String originalTime) {
        Date targetDate;

        try {
            targetDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z").parse(originalTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        long currentMillis = (new Date()).getTime();
        long targetMillis = targetDate.getTime();
        // The seconds left until the target time.
        long seconds = (targetMillis - currentMillis) / 1000;

        // A target that is now or already past gives "".
        if(seconds<=0)
            return "";

        // The total is split into days, hours, minutes and seconds. For example, 90061 seconds
        // gives 1 day, 1 hour, 1 minute and 1 second.
        long days = Math.abs(seconds / (24 * 60 * 60));
        seconds = seconds - days * 24 * 60 * 60;
        long hours = Math.abs(seconds / (60 * 60));
        seconds = seconds - hours * 60 * 60;
        long minutes = Math.abs(seconds / 60);
        seconds = seconds - minutes * 60;
        seconds = Math.abs(seconds);

        String result = "0秒";

        // The largest non-zero unit is shown with every smaller unit, zeros included. For example,
        // 3600 seconds gives "1小时0分0秒".
        if (days > 0) {
            result = String.format("%s天%s小时%s分%s秒", days, hours, minutes, seconds);
        } else if (hours > 0) {
            result = String.format("%s小时%s分%s秒", hours, minutes, seconds);
        } else if (minutes > 0) {
            result = String.format("%s分%s秒", minutes, seconds);
        } else if (seconds > 0) {
            result = String.format("%s秒", seconds);
        }

        return result;
    }

	/**
	 * 是日期
	 */
	public static String formatDay(Date target) {
		return new SimpleDateFormat("yyyy-MM-dd").format(target);
	}

	/**
	 * 转换日期成long型的日期编号
	 */
	public static long toDayNumber(Date target) {
		// The result is an 8-digit number such as yyyyMMdd, so for 4-digit years larger numbers
		// are later days.
		return Long.valueOf(new SimpleDateFormat("yyyyMMdd").format(target));
	}
}
