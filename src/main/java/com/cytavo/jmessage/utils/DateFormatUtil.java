/*
 * Formats millisecond timestamps as short labels: a day or a clock time, a whole-day difference,
 * and a message time whose detail drops as the time gets older. Each static method builds its own
 * formatter and calendars on every call, so nothing is shared between calls.
 */
package com.cytavo.jmessage.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {

	@SuppressWarnings("unused")
	private static final String TAG = DateFormatUtil.class.getSimpleName();

	private DateFormatUtil() {
	}

	/**
	 * 将毫秒值格式化为"MM月dd日"，当天则为"HH:mm"，并去掉开头的0.
	 * 
	 */
	public static String formatTime(long time) {
		Date date = new Date(time);
		SimpleDateFormat simpleDateFormat = null;
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		String d1 = df.format(date);
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(System.currentTimeMillis());
		String d3YY = df.format(calendar1.getTime());
		// Only month and day are compared, so the "HH:mm" form is used whenever the two "MM月dd日"
		// labels match.
		if (d3YY != null && d3YY.equals(d1)) {
			simpleDateFormat = new SimpleDateFormat("HH:mm");
			d1 = simpleDateFormat.format(date);
		}
		// Just one leading zero is removed: "03月05日" becomes "3月05日" and "09:30" becomes "9:30".
		if (!AppUtils.isBlank(d1) && d1.trim().substring(0, 1).equals("0")) {
			return d1.substring(1, d1.length());
		}
		return d1;
	}

	/**
	 * 计算两个时间差，返回的是天数
	 * 
	 * @param date1
	 *            较早的时间
	 * @param date2
	 *            较晚的时间
	 */
	public static int daysBetween(long date1, long date2) {

		// Integer division drops partial days: 129,600,000 ms (36 hours) gives 1, and a date2
		// before date1 gives a negative count.
		return (int) ((date2 - date1) / 1000 / 60 / 60 / 24);
	}
	
	
	  /**
     * 获得聊天消息的显示时间：
     * 不在今年时取yyyy-MM-dd，
     * 早于本月或今天时取MM-dd，
     * 否则取HH:mm；
     * 第一个时间为1970年时改用第二个时间
     */
    public static String formatDateSmart(long dateStr, long currentDateStr){
        SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        Calendar currentCal = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTimeInMillis(dateStr);
        // A time in 1970, such as 0, is treated as unset, and the second argument replaces both
        // the calendar and the value that gets formatted.
        if(dateCal.get(Calendar.YEAR)==1970){
            currentCal.setTimeInMillis(currentDateStr);
            dateCal=currentCal;
            dateStr=currentDateStr;
        }
        Calendar nowCal = Calendar.getInstance();
        if(dateCal.get(Calendar.YEAR) != nowCal.get(Calendar.YEAR)){
            dateFormat.applyPattern("yyyy-MM-dd");
            return dateFormat.format(new Date(dateStr));
        }
        else if(dateCal.get(Calendar.MONTH) < nowCal.get(Calendar.MONTH)){
            dateFormat.applyPattern("MM-dd");
            return dateFormat.format(new Date(dateStr));
        }
        else if(dateCal.get(Calendar.DAY_OF_MONTH) < nowCal.get(Calendar.DAY_OF_MONTH)){
            dateFormat.applyPattern("MM-dd");
            return dateFormat.format(new Date(dateStr));
        }
        else{
            dateFormat.applyPattern("HH:mm");
            return dateFormat.format(new Date(dateStr));
        }
    }

}
