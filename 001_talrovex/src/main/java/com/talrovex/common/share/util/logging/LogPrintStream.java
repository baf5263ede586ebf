/*
 * A PrintStream that collects written bytes and, on each flush, sends the collected text as one
 * debug message to a Log and clears the buffer. Autoflush is enabled, so println triggers this.
 */
package com.talrovex.common.share.util.logging;

import com.talrovex.common.share.util.StrUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.commons.logging.Log;

public class LogPrintStream extends PrintStream {

	private static class LogOnFlush extends ByteArrayOutputStream {

		private final Log log;

		public LogOnFlush(Log log) {
			this.log = log;
		}

		@Override
		public void flush() {
			String message = toString();
			if(!StrUtil.isEmpty(message)) {
				log.debug(message);
			}
			reset();
		}
	}

	public LogPrintStream(Log log) {
		super(new LogOnFlush(log), true);
	}
}
