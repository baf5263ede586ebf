/*
 * Turns mail-sending failures into short Polish descriptions for display or logging.
 * getDescription(Throwable) sends any MessagingException to the specialised overload and describes
 * everything else as class name plus message. The specialised overload tests the SMTP-specific
 * exception types first, then generic send and authentication failures, and finally an SSL
 * handshake failure chained as the next exception. The two private helpers build the parts of
 * these texts: a list of rejected addresses and a reason for the SSL failure.
 */
package com.talrovex.common.share.util;

import com.sun.mail.smtp.SMTPAddressFailedException;
import com.sun.mail.smtp.SMTPSendFailedException;

import java.io.EOFException;
import java.security.cert.CertificateException;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.net.ssl.SSLHandshakeException;

public class ExceptionUtil
{

	/**
	 * Picks a reason from the type of the handshake's cause; if the cause is neither a certificate
	 * nor an end-of-stream problem, it falls back to the exception message through
	 * StrUtil.defaultString.
	 */
	private static String getPrzyczyna( SSLHandshakeException e )
	{
		Throwable cause = e.getCause();
		if (cause instanceof CertificateException) {
			return "certifikat serwera nie jest zaufany";
		}
		else if (cause instanceof EOFException) {
			return "zdalny host się rozłączył";
		}
		return StrUtil.defaultString(e.getMessage());
	}

	/**
	 * Joins the addresses with ", " and yields an empty string for a null array, so the format
	 * strings below always get a value.
	 */
	private static String bledneAdresy( Address[] adresy )
	{
		StringBuilder sb = new StringBuilder();
		if (adresy != null) {
			boolean first = true;
			for ( Address adres : adresy ) {
				if (!first) {
					sb.append(", ");
				}
				first = false;
				sb.append(adres.toString());
			}
		}
		return sb.toString();
	}

	public static String getDescription( MessagingException e )
	{
		// The two SMTP checks must come before the SendFailedException branch: in JavaMail both
		// SMTP types extend SendFailedException, so moving that branch up would hide the failed
		// command.
		if (e instanceof SMTPSendFailedException) {
			SMTPSendFailedException wyjatek = (SMTPSendFailedException) e;
			return String.format("polecenie '%s' się nie powiodło; odpowiedź serwera: '%s'; nieprawidłowe adresy: %s",
									 wyjatek.getCommand(),
									 StrUtil.toString(e.getMessage()),
									 bledneAdresy(wyjatek.getInvalidAddresses()));
		}
		else if (e instanceof SMTPAddressFailedException) {
			SMTPAddressFailedException wyjatek = (SMTPAddressFailedException) e;
			return String.format(
					"polecenie '%s' się nie powiodło; odpowiedź serwera: '%s'; nieprawidłowe adresy: %s",
					wyjatek.getCommand(),
					StrUtil.toString(e.getMessage()),
					bledneAdresy(wyjatek.getInvalidAddresses()));
		}
		else if (e instanceof SendFailedException) {
			SendFailedException wyjatek = (SendFailedException) e;
			return String.format("ogólny błąd wysyłki; odpowiedź serwera: '%s'; nieprawidłowe adresy: %s",
									 StrUtil.toString(e.getMessage()),
									 bledneAdresy(wyjatek.getInvalidAddresses()));
		}
		else if (e instanceof AuthenticationFailedException) {
			AuthenticationFailedException wyjatek = (AuthenticationFailedException) e;
			return String.format("błąd uwierzytelnienia użytkownika; odpowiedź serwera: '%s'",
									 StrUtil.toString(e.getMessage()));
		}

		// tu ogolne
		Exception next = e.getNextException();
		if (next instanceof SSLHandshakeException) {
			SSLHandshakeException wyjatek = (SSLHandshakeException) next;
			String przyczyna = getPrzyczyna(wyjatek);
			// If getPrzyczyna produced an empty string, the raw handshake message is used instead.
			return "błąd połączenia SSL; " + (przyczyna.isEmpty() ? wyjatek.getMessage() : przyczyna);

		}

		// Fallback for every other MessagingException, e.g. "MessagingException - <message>".
		return e.getClass().getSimpleName() + " - " + e.getMessage();
	}

	public static String getDescription( Throwable t )
	{
		if (t instanceof MessagingException) {
			return getDescription((MessagingException) t);
		}
		return t.getClass().getSimpleName() + " - " + t.getMessage();
	}
}
