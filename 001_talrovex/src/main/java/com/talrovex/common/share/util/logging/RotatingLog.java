/*
 * Log4j appender that keeps the latest 1024 messages in a ring of reused StringBuilders and passes
 * each formatted message to registered listeners. append writes the level, the message and, when
 * printStacktrace is set, indented stack trace lines into the next slot. getContent joins all
 * slots oldest first, with no separator between messages.
 */
package com.talrovex.common.share.util.logging;

import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class RotatingLog extends AppenderSkeleton implements IRotatingLog {

	private static final String LINE_SEP = System.lineSeparator();
	private static final String INDENT = "    ";

	private final int size = 1024;
	private final AtomicInteger index = new AtomicInteger();
	private final StringBuilder[] bufor;
	private final List<Consumer<String>> listeners = new ArrayList<>();

	private boolean printStacktrace = true;

	public RotatingLog() {
		StringBuilder[] bufor = new StringBuilder[size];
		for(int i = 0; i < size; i++) {
			bufor[i] = new StringBuilder();
		}
		this.bufor = bufor;
	}

	@Override
	public void close() {
		// nic
	}

	@Override
	public boolean requiresLayout() {
		return false;
	}

	@Override
	protected void append(LoggingEvent event) {
		int index = getAndIncrementIndex();
		StringBuilder sb = bufor[index];
		// The reused builder is cleared so the overwritten message leaves nothing behind.
		sb.setLength(0);
		sb.append(event.getLevel().toString());
		sb.append(" - ");
		sb.append(StrUtil.toString(event.getRenderedMessage()));
		String[] stacktrace = event.getThrowableStrRep();
		if(printStacktrace && (stacktrace != null)) {
			for(int i = 0; i < stacktrace.length; i++) {
				sb.append(LINE_SEP).append(INDENT).append(stacktrace[i]);
			}
		}
		if(listeners.size() > 0) {
			String msg = sb.toString();
			for(Consumer<String> listener : listeners) {
				listener.accept(msg);
			}
		}
	}

	/**
	 * A compare-and-set loop returns the current slot and advances the shared index modulo size,
	 * wrapping from 1023 to 0.
	 */
	private int getAndIncrementIndex() {
		int curr;
		int next;
		do {
			curr = index.get();
			next = (curr + 1) % size;
		} while(!index.compareAndSet(curr, next));
		return curr;
	}

	@Override
	public String getContent() {
		// The slot at the current index is the next one to be overwritten, so reading starts with
		// the oldest message. Slots never written are empty and add nothing.
		int index = this.index.get();
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < size; i++) {
			sb.append(bufor[(index + i) % size]);
		}
		return sb.toString();
	}

	@Override
	public void addListener(Consumer<String> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(Consumer<String> listener) {
		listeners.remove(listener);
	}

	@Override
	public final boolean isPrintStacktrace() {
		return printStacktrace;
	}

	@Override
	public final void setPrintStacktrace(boolean printStacktrace) {
		this.printStacktrace = printStacktrace;
	}
}
