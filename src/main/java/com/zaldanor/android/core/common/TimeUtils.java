/*
 * Static date helpers built on Joda-Time and Android formatting: some snap a moment to the bounds
 * of its day or month, one builds a local-midnight Date from a zero-based month, and the rest turn
 * a Date into text. Boundary helpers work in the DateTime's own zone and return a java.util.Date
 * or epoch millis. The enum pairs each named layout with a SimpleDateFormat pattern for
 * formatDate.
 */
package com.zaldanor.android.core.common;

import android.text.format.DateUtils;

import com.zaldanor.android.core.app.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class TimeUtils {


	/**
	 * Sets day-of-month to 1, then time to 00:00:00.000.
	 */
	public static Date monthStart(DateTime dateTime) {
		return dateTime.dayOfMonth().withMinimumValue().millisOfDay().withMinimumValue().toDate();
	}

	public static Date monthEnd(DateTime dateTime) {
		// Last day of the month at 23:59:59.999, so a range check with <= covers the whole final
		// day.
		return dateTime.dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().toDate();
	}

	public static long dayStart(Date date) {
		// Returns epoch millis of local midnight on the given date's day.
		return new DateTime(date).millisOfDay().withMinimumValue().toDate().getTime();

	}

	// month is zero-based
	public static Date date(int year, int month, int day) {
		// Joda months run 1 to 12, so date(2014, 0, 25) becomes January 25, 2014 at midnight.
		return new DateTime(year, month + 1, day, 0, 0).withTimeAtStartOfDay().toDate();

	}

	public static enum DateFormat {
		// 2014
		YYYY("yyyy"),
		// 14/05/05
		YY_MMM_dd("yy/MM/dd"),
		// 2014年
		YYYYY("yyyy年"),
		// 2014-01月
		YYYY_MMM("yyyy-MM月"),
		// 01月
		MMM("MM月"),
		// 01-05
		MM_dd("MM-dd"),
		// 25
		dd("dd"),
		// 星期 E
		E("E"),
		// 2014年01月25日 星期 E
		YYYY_MMM_dd_E("yyyy年MM月dd日 E"),
		// 2014年01月25日
		YYYY_MMM_dd("yyyy年MM月dd日"),
		// 2015-01-20 10:50
		yyyy_MM_dd_HH_mm("yyyy-MM-dd HH:mm"),
		yyyy_MM_dd_HH_mm_ss("yyyy-MM-dd HH:mm:ss"),
		YYYY_MMM_dd_E_hh_mm_a_sss("yyyy MMM dd E HH:mm ss SSS"),
		YYYYMMM("yyyyMMM");

		/**
		 * SimpleDateFormat pattern text used by formatDate.
		 */
		final String format;

		private DateFormat(String format) {
			this.format = format;
		}
	}

	/**
	 * 根据format枚举的类型，格式化 date
	 */
	public static String formatDate(Date date, DateFormat format) {
		if (date == null) {
			return "";
		}

		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(format.format, Locale.getDefault()).format(date);
	}

	public static String getLongDate(Date date){
		if (date == null) {
			return "";
		}

		// Needs AppContext to hold a context; the output shows an abbreviated month and the year.
		return DateUtils.formatDateTime(AppContext.INSTANCE.peekContext(),date.getTime(),DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR);
	}



}
