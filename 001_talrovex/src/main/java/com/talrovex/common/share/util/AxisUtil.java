/*
 * Helpers around Axis2 web-service calls: a dry-run serialization check for data-binding beans,
 * and cause-chain probes that classify a failure as a timeout, socket, connection, Axis fault,
 * security timestamp or binding error. Other helpers pull the body payload out of SOAP text and
 * convert between Axis types and plain Java values. Each probe walks getCause from the given
 * throwable until it finds a match or reaches null, so a null argument gives false or null. The
 * serialization check keeps one XML writer in a static field shared by all calls.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.axiom.attachments.ByteArrayDataSource;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axis2.AxisFault;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBException;

public final class AxisUtil {
	
	public static class RxAxisSerializationException extends ServiceException
	{
		private static final long	serialVersionUID	= 2039870120813213127L;

		public RxAxisSerializationException(String msg, Throwable e)
		{
			super(msg, e);
		}
		
	}
	
	/**
	 * Discards everything written to it, so serialization runs only to see whether it throws and
	 * produces no output.
	 */
	private static Writer NullWriter = new Writer()
	{
		public void close() throws IOException {}
		public void flush() throws IOException {}
		public void write(char[] cbuf, int off, int len) throws IOException {}
	};
	
	private static XMLStreamWriter	w	= null;

	public static void testSerializacji(ADBBean bean) throws ServiceException 
	{
		// Created on the first call and reused afterwards. If creation fails, the field stays null
		// and the next call tries again.
		if (w == null)
		{
			try
			{
				XMLOutputFactory o = XMLOutputFactory.newInstance();
				w = o.createXMLStreamWriter(NullWriter);
			}
			catch (Exception e)
			{
				throw new RxAxisSerializationException("Błąd podczas przygotowania do utworzenia komunikatu SOAP", e);
			}
		}
		
		try
		{
			// An empty QName is used as the root name, since only whether serialize throws matters
			// here.
			bean.serialize(new QName(""), w);
		}
		catch (Exception e)
		{
			String msg = "Błąd podczas tworzenia komunikatu SOAP";
			Throwable tmp = e;
			// Scans the cause chain for the first ADBException with a non-empty message and
			// appends only that message. The original exception stays attached as the cause either
			// way.
			while (tmp != null)
			{
				if (tmp instanceof ADBException && StrUtil.isNotEmpty(tmp.getMessage()))
				{
					msg += ": " + tmp.getMessage();
					break;
				}
				tmp = tmp.getCause();
			}
			
			throw new RxAxisSerializationException(msg, e);
		}
	}
	
	/**
	 * Sprawdza, czy błąd jest spowodowany wyczerpaniem sie czasu. 
	 * Uruchomienie dla błędu w postaci drzewa wyjątków - outException
	 */
	public static boolean isCausedByTimeout(Throwable e) {
		while (e != null ) {
			if (e instanceof SocketTimeoutException) {
				return true;
			}
			
			e = e.getCause();
		}
		
		return false;
	}
	
	/**
	 * Sprawdza, czy błąd jest związany z obsługą gniazdek sieciowych
	 * Uruchomienie dla błędu w postaci drzewa wyjątków - outException
	 */
	public static boolean isCausedBySocket(Throwable e) {
		while (e != null ) {
			if (e instanceof SocketException) {
				return true;
			}
			
			e = e.getCause();
		}
		
		return false;
	}
	
	/**
	 * Sprawdza, czy błąd jest związany z nawiązaniem połączenia
	 * Uruchomienie dla błędu w postaci drzewa wyjątków - outException
	 */
	public static boolean isCausedByNoConnection(Throwable e) {
		
		while (e != null ) {
			// Any of these network or address-resolution types anywhere in the chain counts as a
			// failure to connect.
			if (
					e instanceof NoRouteToHostException ||
					e instanceof BindException ||
					e instanceof ConnectException ||
					e instanceof HttpRetryException ||
					e instanceof MalformedURLException ||
					e instanceof PortUnreachableException ||
					e instanceof UnknownHostException ||
					e instanceof UnknownServiceException ||
					e instanceof URISyntaxException ) {
				return true;
			}
			
			e = e.getCause();
		}
		
		return false;
	}	
	
	/**
	 * Zwraca błąd Axis-a (AxisFault), jeśli wystąpił w łańcuchu przyczyn
	 * Uruchomienie dla błędu w postaci drzewa wyjątków - outException
	 */
	public static AxisFault isCausedByAxis(Throwable e) {
		
		while (e != null ) {
			if (e instanceof AxisFault) {
				return (AxisFault) e;
			}
			
			e = e.getCause();
		}
		
		return null;
	}	
	
	/**
	 * Sprawdza, czy błąd Axisa jest na tyle specyficzny,
	 * żeby można dać przyjazny komunikat
	 */
	public static String isCausedByAxisSecurity(Throwable e) {
		while (e != null) {
			// Matches on class-name text and a lowercased message, so there is no compile-time
			// reference to the security exception type. Returns a user-facing hint, or null when
			// nothing matches.
			if (
					e.getClass().getName().contains("WSSecurityException") &&
					e.getMessage() != null && 
					e.getMessage().toLowerCase().contains("the message has expired")) {
				return "Błędny znacznik czasowy. Proszę sprawdzić " +
				"ustawienia czasu na serwerze lub ustawić wartość " +
				"\"Ważność/odchylenie znacznika czasu\" w menu [Opcje->CSIZS]";
			}
			
			e = e.getCause();
		}
		
		return null;
	}	
	
	/**
	 * Zwraca błąd wiązania danych ADB Axis-a, jeśli wystąpił w łańcuchu przyczyn
	 * Uruchomienie dla błędu w postaci drzewa wyjątków - outException
	 */
	public static ADBException isCausedByAxisSOAP(Throwable e) {
		
		while (e != null ) {
			if (e instanceof ADBException) {
				return (ADBException) e;
			}
			
			e = e.getCause();
		}
		
		return null;
	}	
	
	public static OMElement getElementFromSOAP(String soap) throws ServiceException 
	{	
        OMElement documentElement = null;
		try {
			documentElement = AXIOMUtil.stringToOM(soap);
			
			// poszukaj 'body' na pierwszym poziomie
			Iterator<?> i = documentElement.getChildElements();
			// When no body is found, e is left holding the last child seen, which is why the name
			// is checked again after the loop.
			OMElement e = null;
			while (i.hasNext()) {
				e = (OMElement) i.next();
				// Only the local name is compared, lowercased, so any namespace prefix and any
				// letter case of "body" match.
				if ("body".equals(e.getLocalName().toLowerCase())) {
					break;
				}
			}
			
			if (e != null && "body".equals(e.getLocalName().toLowerCase())) {
				// The result is the first element inside the body, or null when there is no body.
				// Parse errors are wrapped in ServiceException.
				documentElement = e.getFirstElement();
			}
			else {
				documentElement = null;
			}
		}
		catch (Exception e) {
			throw new ServiceException("Błąd podczas powtórnego przetwarzania kopii komunikatu SOAP", e);
		}
		
		return documentElement;
	}

    public static Integer getId(final int id)
    {
        // Integer.MIN_VALUE marks a missing value and maps to null; every other int is boxed.
        return id == Integer.MIN_VALUE ? null : Integer.valueOf(id);
    }
    
    public static Date getDate(Calendar calendar)
    {
    	if (calendar != null)
    		return calendar.getTime();
    	else
    		return null;
    }
    
    public static Calendar toCalendar(Date date)
    {
        if (date != null)
		{
			// Uses the default time zone and locale; null in gives null out, as in getDate.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		}
        else
			return null;
    }
    
    public static byte[] getBytes(DataHandler data) throws IOException
    {
    	byte[] bytes = null;
    	
		if (data != null)
		{
			// Reads the whole stream into memory. Null data or a null stream gives null rather
			// than an empty array.
			InputStream is = data.getInputStream();
			if (is != null)
				bytes  = StreamUtil.readInputStreamIntoBytes(is);
		}
		
    	return bytes;
    }
    
    public static DataHandler toDataHandler(byte[] bytes)
    {
    	// Wraps the array as an in-memory data source, the reverse direction of getBytes.
    	return new DataHandler(new ByteArrayDataSource(bytes));
    }
    
}
