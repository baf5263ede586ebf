/*
 * Supplies fixed date and time patterns in two forms. The FastDateFormat constants are immutable
 * and safe to share between threads, so one instance serves every caller. The getters build a new
 * SimpleDateFormat on each call, because that class holds mutable state. Six getter patterns
 * repeat constants, and parsing goes through the getters, since this commons-lang FastDateFormat
 * only formats.
 */
package com.talrovex.common.share.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.time.FastDateFormat;

public class FormatFactory {

	/**
	 * These are built once at class load with the default time zone and locale of that moment,
	 * whereas the getters read the defaults on every call.
	 */
	public static final FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyy.MM.dd");
	/**
	 * Day, month and four-digit year with no separators.
	 */
	public static final FastDateFormat fastKeduDateFormat = FastDateFormat.getInstance("ddMMyyyy");
	public static final FastDateFormat fastReportDateFormat = FastDateFormat.getInstance("dd.MM.yyyy");
	public static final FastDateFormat fastShortYearFormat = FastDateFormat.getInstance("yy");
	public static final FastDateFormat fastTimeFormat = FastDateFormat.getInstance("HH:mm");
	public static final FastDateFormat fastTimeWithSecondsFormat = FastDateFormat.getInstance("HH:mm:ss");
	public static final FastDateFormat fastDateTimeFormat = FastDateFormat.getInstance("yyyy.MM.dd HH:mm:ss");
	public static final FastDateFormat fastNazwaPlikuDateFormat = FastDateFormat.getInstance("yyyyMMdd-HHmmss");
	public static final FastDateFormat fastXmlDateFormat = FastDateFormat.getInstance("yyyy-MM-dd");
	/**
	 * Puts a literal T between date and time and uses dashes; jsonDateTimeFormat below keeps dots
	 * in the date part.
	 */
	public static final FastDateFormat fastXmlDateTimeFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss");
	public static final FastDateFormat fastYearFormat = FastDateFormat.getInstance("yyyy");
	public static final FastDateFormat fastYearMonthFormat = FastDateFormat.getInstance("yyyy.MM");
	public static final FastDateFormat jsonDateTimeFormat = FastDateFormat.getInstance("yyyy.MM.dd'T'HH:mm:ss");

	/**
	 * The caller owns the returned instance and should keep it to one thread.
	 */
	public static DateFormat getDateFormat() {
		DateFormat myFormat = new SimpleDateFormat("yyyy.MM.dd");
		return myFormat;
	}

	public static DateFormat getKeduDateFormat() {
		DateFormat myFormat = new SimpleDateFormat("ddMMyyyy");
		return myFormat;
	}

	public static DateFormat getReportDateFormat() {
		DateFormat myFormat = new SimpleDateFormat("dd.MM.yyyy");
		return myFormat;
	}

	public static DateFormat getShortYearFormat() {
		DateFormat shortYearFormat = new SimpleDateFormat("yy");
		return shortYearFormat;
	}

	public static DateFormat getTimeFormat() {
		DateFormat myFormat = new SimpleDateFormat("HH:mm");
		return myFormat;
	}

	public static DateFormat getDateTimeFormat() {
		DateFormat myFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		return myFormat;
	}
	
}
