/*
 * Formats millisecond timestamps into short display strings for message lists.
 */
package com.cytavo.jmessage.utils;

import android.text.format.DateFormat;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat compactFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	private static SimpleDateFormat shortFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	private static SimpleDateFormat shortYearFormat = new SimpleDateFormat(
			"yy-MM-dd");
	
	
	public static String formatMessageTime(long time) {
		Date date = null;
		String todaydate = "";
		try {
			date = new Date(time);
			Time now_date = new Time();
			now_date.set(time);
			int now_year = now_date.year;
			int now_month = now_date.month;
			int now_month_day = now_date.monthDay;

			Time today = new Time();
			today.setToNow();

			// The date form is chosen when the year or month differs or the day is earlier than
			// today's, e.g. yesterday; later days of the same month take the time branch too.
			if (now_year != today.year
					|| now_month != today.month
					|| (today.monthDay - now_month_day) > 0) {
				todaydate = DateFormat.format("MM月dd日  E", date).toString();
			} else {
				// Today's messages show an AM/PM marker and 12-hour time; formatting errors are
				// printed and leave an empty string.
				todaydate = DateFormat.format("aa hh:mm", date).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return todaydate;
	}
	
	public static String formatHourMinute(long time){
		Date date = null;
		String todaydate = "";
		try {
			date = new Date(time);
			// A new formatter per call gives 24-hour "HH:mm" in the default time zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			todaydate = simpleDateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return todaydate;
	}
}
