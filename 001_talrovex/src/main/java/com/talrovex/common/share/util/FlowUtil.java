/*
 * Wraps values in RxJava Single while keeping null out of it, since Single.just rejects null. The
 * generic version throws a ServiceException, and the String and LocalDate overloads substitute a
 * default value.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.ServiceException;

import io.reactivex.Single;

import java.time.LocalDate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class FlowUtil
{

	/**
	 * Tworzy Single.just, ale sprawdza czy obiekt jest różny od null
	 */
	public static<T> Single<@NonNull T> singleJust(@Nullable T value) throws ServiceException
	{
		if (value == null) {
			throw new ServiceException("Funkcja zwróciła wartość 'null' [0x83650cf7].");
		}
		return Single.just(value);
	}

	public static Single<@NonNull String> singleJust(@Nullable String value)
	{
		// A null string becomes the StrUtil.defaultString result rather than an error.
		return Single.just(StrUtil.defaultString(value));
	}

	public static Single<@NonNull LocalDate> singleJust(@Nullable LocalDate value)
	{
		// A null date is replaced by LocalDate.MIN.
		return Single.just(value == null ? LocalDate.MIN : value);
	}

}
