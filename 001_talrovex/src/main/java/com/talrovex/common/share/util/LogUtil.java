package com.talrovex.common.share.util;

import com.talrovex.common.share.util.logging.IRotatingLog;
import com.talrovex.common.share.util.logging.RotatingLog;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;

/**
 * Zmiana poziomów loggerów log4j i podpinanie logu w pamięci ({@link RotatingLog}).
 */
public final class LogUtil {

	/**
	 * Poziomy logowania od najmniej do najbardziej szczegółowego; kolejność deklaracji jest porządkiem
	 * poziomów.
	 */
	public enum Level {
		OFF(org.apache.log4j.Level.OFF),
		FATAL(org.apache.log4j.Level.FATAL),
		ERROR(org.apache.log4j.Level.ERROR),
		WARN(org.apache.log4j.Level.WARN),
		INFO(org.apache.log4j.Level.INFO),
		DEBUG(org.apache.log4j.Level.DEBUG),
		TRACE(org.apache.log4j.Level.TRACE),
		ALL(org.apache.log4j.Level.ALL);

		private final org.apache.log4j.Level log4jLevel;

		private Level(org.apache.log4j.Level log4jLevel) {
			this.log4jLevel = log4jLevel;
		}

		public org.apache.log4j.Level getLog4jLevel() {
			return log4jLevel;
		}

		/** Poziom odpowiadający poziomowi log4j (wg wartości liczbowej). */
		public static Level valueOf(org.apache.log4j.Level level) {
			for (Level l : values()) {
				// Matches on the integer value, so another log4j Level instance with the same
				// value maps to the same constant.
				if (l.log4jLevel.toInt() == level.toInt()) {
					return l;
				}
			}
			// poziomy pośrednie - najbliższy mniej szczegółowy
			Level res = ALL;
			for (Level l : values()) {
				if (l.log4jLevel.toInt() >= level.toInt() && l.log4jLevel.toInt() < res.log4jLevel.toInt()) {
					res = l;
				}
			}
			return res;
		}
	}

	private LogUtil() {
	}

	/**
	 * Ustawia poziom loggera o podanej nazwie i zwraca jego dotychczasowy poziom efektywny.
	 */
	public static Level changeLogLevel(String loggerName, Level level) {
		final Logger logger = Logger.getLogger(loggerName);
		// Read before setLevel as the effective level, which may be inherited from a parent.
		// Passing it back later sets it explicitly instead of restoring inheritance.
		final Level oldLevel = Level.valueOf(logger.getEffectiveLevel());
		logger.setLevel(level.getLog4jLevel());
		return oldLevel;
	}

	public static IRotatingLog createRotatingLog() {
		return new RotatingLog();
	}

	/** Podpina log w pamięci jako appender loggera; log musi być utworzony przez createRotatingLog. */
	public static void attachRotatingLog(String loggerName, IRotatingLog log) {
		// The cast requires the object to be a log4j Appender; any other IRotatingLog fails here
		// with ClassCastException.
		Logger.getLogger(loggerName).addAppender((Appender) log);
	}

	public static void detachRotatingLog(String loggerName, IRotatingLog log) {
		// Pass the instance that was attached, or nothing is removed.
		Logger.getLogger(loggerName).removeAppender((Appender) log);
	}
}
