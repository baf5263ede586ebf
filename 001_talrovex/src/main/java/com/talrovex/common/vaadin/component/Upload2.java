/*
 * Wraps the Vaadin upload so that a chosen file is buffered whole in memory and, on success,
 * handed as name plus bytes to the listener given at construction. The inner UploadHandler acts as
 * receiver, success listener and failure listener at once. receiveUpload creates the buffer that
 * uploadSucceeded later reads back, so that buffer is the state the two callbacks share. The other
 * public methods change state or appearance and return this for chaining.
 */
package com.talrovex.common.vaadin.component;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vaadin.v7.ui.Upload;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

@SuppressWarnings("serial")
public class Upload2 extends com.vaadin.v7.ui.Upload
{
	private static final long				serialVersionUID	= -5824942683215318761L;
	public static final Resource	WCZYTAJ_ICON		= FontAwesome.UPLOAD;

	public Upload2(String caption, PlikGotowyDoUzyciaListener plikGotowyDoUzyciaListener)
	{
		super();
		// appearance
		setCaption(caption);

		// behavior
		UploadHandler uploadHandler = new UploadHandler(plikGotowyDoUzyciaListener);
		setReceiver(uploadHandler);
		addSucceededListener(uploadHandler);
		addFailedListener(uploadHandler);
		setButtonCaption(caption);
		setIcon(WCZYTAJ_ICON);
	}

	public Upload2 immediate()
	{
		return this;
	}

	public Upload2 disabled()
	{
		setEnabled(false);
		return this;
	}

	public Upload2 icon(Resource icon)
	{
		setIcon(icon);
		return this;
	}

	public Upload2 caption(String caption)
	{
		setCaption(caption);
		return this;
	}

	public class UploadHandler implements Upload.Receiver, Upload.SucceededListener, Upload.FailedListener
	{
		private static final long				serialVersionUID				= -2657613828294457L;
		private ByteArrayOutputStream		streamDanych;

		private Upload2.PlikGotowyDoUzyciaListener	plikGotowyDoUzyciaListener;

		
		public UploadHandler(Upload2.PlikGotowyDoUzyciaListener plikGotowyDoUzyciaListener)
		{
			super();
			this.plikGotowyDoUzyciaListener = plikGotowyDoUzyciaListener;
		}

		@Override
		public OutputStream receiveUpload(String filename, String mimeType)
		{
			// A fresh buffer for each upload keeps bytes from an earlier file out of this one.
			streamDanych = new ByteArrayOutputStream();
			return streamDanych;
		}

		@Override
		public void uploadFailed(FailedEvent event)
		{
			// nie zrobimy tu nic wielkiego
		}

		@Override
		public void uploadSucceeded(SucceededEvent event)
		{
			// byæ mo¿e, ¿e ktoœ wybra³ plik o d³ugoœci 0
			if (event.getLength() == 0)
				return;
			
			// zapamiêtaj dane i nazwê pliku
			String nazwa = event.getFilename();
			// Reads the buffer that receiveUpload created for this same upload.
			byte[] daneBinarne = streamDanych.toByteArray();
			// inform subscribers
			plikGotowyDoUzyciaListener.obsluzPlik(nazwa, daneBinarne);
		}
	}

	public interface PlikGotowyDoUzyciaListener
	{
		void obsluzPlik(String nazwa, byte[] dane);
	}
	
	public Upload2 id(String id){setId(id);return this;}

}
