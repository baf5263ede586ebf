package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.RadixException;

/**
 * Checked exception for dates outside the allowed range; the no-argument form uses a fixed
 * message.
 */
public class DateOutOfRangeException extends RadixException
{
	private static final long serialVersionUID = 2757857974010532079L;

	/**
	 * Creates a new instance of <code>DateOutOfRangeException</code> without detail message.
	 */
	public DateOutOfRangeException()
	{
		super("Data poza zakresem");
	}


	/**
	 * Constructs an instance of <code>DateOutOfRangeException</code> with the specified detail message.
	 * @param msg the detail message.
	 */
	public DateOutOfRangeException(String msg)
	{
		super(msg);
	}


	public DateOutOfRangeException(String message, Throwable cause)
	{
		super(message, cause);
	}


	public DateOutOfRangeException(Throwable cause)
	{
		super(cause);
	}
}
