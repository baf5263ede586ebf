/*
 * Applies logging changes through LogUtil to every logger an implementer names: one level for all
 * of them, or one shared rotating log attached to or detached from each.
 */
package com.talrovex.common.share.util.logging;

import com.talrovex.common.share.util.LogUtil;

import org.eclipse.jdt.annotation.Nullable;

public interface Loggable {

	String[] getLoggerNames();

	default LogUtil.Level changeLogLevel(LogUtil.Level level) {
		LogUtil.Level res = LogUtil.Level.OFF;
		for(String loggerName : getLoggerNames()) {
			LogUtil.Level oldLevel = LogUtil.changeLogLevel(loggerName, level);
			// Keeps the highest previous level by enum order, starting from OFF. OFF is also the
			// result when no names are given.
			if(res.compareTo(oldLevel) < 0) {
				res = oldLevel;
			}
		}
		return res;
	}

	default IRotatingLog attachRotatingLog() {
		IRotatingLog log = LogUtil.createRotatingLog();
		for(String loggerName : getLoggerNames()) {
			LogUtil.attachRotatingLog(loggerName, log);
		}
		return log;
	}

	default void detachRotatingLog(@Nullable IRotatingLog log) {
		if(log != null) {
			for(String loggerName : getLoggerNames()) {
				LogUtil.detachRotatingLog(loggerName, log);
			}
		}
	}
}
