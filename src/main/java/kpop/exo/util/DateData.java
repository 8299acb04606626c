package kpop.exo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateData {

	public static class DateTime {
		public String time;
		public int week;
		public int day;
		public int month;
	}

	public static DateTime getNow() {
		Calendar cal = Calendar.getInstance();
		DateTime now = new DateTime();
		now.time = new SimpleDateFormat("HH:mm", Locale.US).format(cal.getTime());
		now.week = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		now.day = cal.get(Calendar.DAY_OF_MONTH);
		now.month = cal.get(Calendar.MONTH) + 1;
		return now;
	}

	public static String GETyyyyMMdd(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime());
	}
}
