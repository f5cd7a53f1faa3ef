/*
 * Converts epoch seconds to "yyyy-MM-dd HH:mm:ss" text, parses that text back, and formats a date
 * in Chinese year-month-day form. Each call builds its own SimpleDateFormat in the default time
 * zone.
 */
package com.torrelia.tpvr.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期的一些处理
 */
public class DateUtil {

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 将秒数表示的时间转换为"yyyy-MM-dd HH:mm:ss"
	 */
	public static String TimeToDate(int time) {
		// The long literal widens the product before multiplying, so large second counts do not
		// overflow int; 1 second becomes 1000 ms.
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date(time * 1000L));
	}

	/**
	 * 将"yyyy-MM-dd HH:mm:ss"解析为日期，格式不对时返回null
	 */
	public static Date parseStringToDate(String date) {
		try {
			// A fresh formatter per call, since SimpleDateFormat keeps internal state while it
			// works and is not meant to be shared between threads.
			return new SimpleDateFormat(DATE_TIME_PATTERN).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将日期转换为"yyyy年MM月dd日"
	 */
	public static String parseDateToChinese(Date date) {
		return new SimpleDateFormat("yyyy年MM月dd日").format(date);
	}
}
