/*
 * Reads the current local date and time into plain fields, and formats today shifted by a number
 * of days as yyyyMMdd.
 */
package kpop.exo.util;

import java.util.Calendar;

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
		// %tR is the 24-hour hours:minutes form, e.g. 09:05.
		now.time = String.format("%tR", cal);
		// Calendar counts Sunday as 1, so week runs from 0 for Sunday to 6 for Saturday.
		now.week = cal.get(Calendar.DAY_OF_WEEK) - 1;
		now.day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0; adding 1 makes January 1.
		now.month = cal.get(Calendar.MONTH) + 1;
		return now;
	}

	public static String GETyyyyMMdd(int days) {
		Calendar cal = Calendar.getInstance();
		// Negative days go back; add rolls the month and year over as needed.
		cal.add(Calendar.DATE, days);
		return String.format("%tY%<tm%<td", cal);
	}
}
