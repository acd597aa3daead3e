/*
 * Turns Unix times in seconds into short Chinese display strings. formatDialogTime gives a clock,
 * yesterday or dated form, measured against the shared today and yesterday midnights.
 * formatNearTime gives an elapsed-time phrase.
 */
package com.pelbevel.out.support;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	
	/**
	 * Seconds per minute, hour and day, used as the divisors in formatNearTime.
	 */
	public static int MINITE = 60;
	public static int HOUR = 60*60;
	public static int DAY = 60*60*24;
	
	/**
	 * Midnight of today and of yesterday, set again before each dialog time is formatted, so a
	 * process that runs past midnight moves them on.
	 */
	public static Calendar today = Calendar.getInstance();
	public static Calendar yesterday = Calendar.getInstance();
	
	static void setDays() {
		  // 获取今天的日期
        Calendar nowTime = Calendar.getInstance();
        today.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
        today.set(Calendar.MONTH, nowTime.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, nowTime.get(Calendar.DAY_OF_MONTH));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // 获取昨天的日期
        yesterday.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
        yesterday.set(Calendar.MONTH, nowTime.get(Calendar.MONTH));
        // On the 1st this sets day 0, which the lenient default Calendar rolls back to the last
        // day of the previous month; for example, March 1 gives February 28 or 29.
        yesterday.set(Calendar.DAY_OF_MONTH, nowTime.get(Calendar.DAY_OF_MONTH) - 1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
	}
	
	/**
	 * 对话时间格式
	 * @param time
	 */
	public static String formatDialogTime(Integer time){
		String str = null;
		setDays();
		// Positive values are seconds since the epoch; zero and negatives are status codes only,
		// and one matching neither Contants value returns null.
		if (time == null){
			str = "时间为null";
		} else if (time > 0){
			Date d = new Date(((long) time) * 1000);
			Calendar dCalendar = Calendar.getInstance();
			dCalendar.setTime(d);

			// Any moment after today's midnight, future ones included, shows only the clock; hours
			// are not padded, so the result looks like 9:05 or 14:30.
			if (dCalendar.after(today)){
				 int hour = dCalendar.get(Calendar.HOUR_OF_DAY);
	             int min = dCalendar.get(Calendar.MINUTE);
	            str = hour + ":" + formatNumb(min);
			} else if (dCalendar.after(yesterday)) {
				int hour = dCalendar.get(Calendar.HOUR_OF_DAY);
	            int min = dCalendar.get(Calendar.MINUTE);
	            str = "昨天" + hour + ":" + formatNumb(min);
			} else {
				int year = today.get(Calendar.YEAR);
				int dyear = dCalendar.get(Calendar.YEAR);
				// The same year gives month-day/hour:minute, e.g. "3-7/14:05"; other years put the
				// four-digit year in front.
				if (dyear == year) {
					str = (dCalendar.get(Calendar.MONTH) + 1) + "-" + dCalendar.get(Calendar.DAY_OF_MONTH)
							+ "/" + dCalendar.get(Calendar.HOUR_OF_DAY)  + ":" + formatNumb(dCalendar.get(Calendar.MINUTE));
				} else {
					str = dCalendar.get(Calendar.YEAR) + "-" +  (dCalendar.get(Calendar.MONTH) + 1) + "-" + 
			                dCalendar.get(Calendar.DAY_OF_MONTH)+ "/" + dCalendar.get(Calendar.HOUR_OF_DAY)  
			                + ":" +  formatNumb(dCalendar.get(Calendar.MINUTE));
				}
			}
			
		} else if (time == Contants.SENDING){
			str = "发送中";
		} else if (time == Contants.SEND_FAIL){
			str = "发送失败";
		}

		return str;
	}

	public static String formatNearTime(Integer time) {
		int now = (int) (System.currentTimeMillis() / 1000);
		// time must not be null, because it is unboxed here. Example: 7200 seconds is 120 minutes,
		// which falls through to the hour branch and gives "2小时前"; 5 days or more switch to a
		// month-day date.
		int second = now - time;
		String timeStr = null;
		if (second < 60) {
			timeStr = second + "秒前";
		} else {
			int minute = second / MINITE;
			if (minute < 60) {
				timeStr = minute + "分钟前";
			} else {
				int hour = second / HOUR;
				if (hour < 24) {
					timeStr = hour + "小时前";
				} else {
					int day = second / DAY;
					if (day < 5){
					  timeStr = day + "天前";
					} else {
						Date d = new Date(time * 1000L);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(d);
						timeStr = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
					}
				}
			}
		}
		return timeStr;
	}

	public static String formatNumb(int numb) {
		// Pads minutes to two digits: 5 gives "05", and 12 stays "12".
		return numb >= 10 ? "" + numb : "0" + numb;

	}

}
