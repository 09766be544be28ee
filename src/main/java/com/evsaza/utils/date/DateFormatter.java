package com.evsaza.utils.date;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间格式化
 */
public class DateFormatter {

	private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

	/**
	 * yyyy-MM-dd HH:mm
	 */
	public static String formatDateTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/**
	 * 列表与聊天中显示的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd"，更早 "yyyy-MM-dd"；
	 * showTime 为 true 时昨天以前的日期也带 " HH:mm"
	 */
	public static String format(Context context, long millis, boolean showTime) {
		Date now = new Date();
		Date date = new Date(millis);
		String time = new SimpleDateFormat("HH:mm").format(date);
		if (isSameDay(date, now)) {
			return time;
		}
		if (isYesterday(date, now)) {
			return "昨天 " + time;
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(now);
		String day = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				? new SimpleDateFormat("MM-dd").format(date)
				: new SimpleDateFormat("yyyy-MM-dd").format(date);
		return showTime ? day + " " + time : day;
	}

	/**
	 * 从 from 到 to 的剩余时间，形如 "2天3小时5分"；已过去时为 "0分"
	 */
	public static String formatTimeSpan(long from, long to) {
		long span = Math.max(0, to - from);
		long days = span / ONE_DAY;
		long hours = (span % ONE_DAY) / (60 * 60 * 1000L);
		long minutes = (span % (60 * 60 * 1000L)) / (60 * 1000L);
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		sb.append(minutes).append("分");
		return sb.toString();
	}

	public static boolean isToday(long millis) {
		return isSameDay(new Date(millis), new Date());
	}

	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return false;
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * date 是否为 today 的前一天
	 */
	public static boolean isYesterday(Date date, Date today) {
		if (date == null || today == null) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(today);
		c.add(Calendar.DAY_OF_YEAR, -1);
		return isSameDay(date, c.getTime());
	}

	/**
	 * 距 time 是否已超过一天
	 */
	public static boolean isExpired(long time) {
		return System.currentTimeMillis() - time > ONE_DAY;
	}
}
