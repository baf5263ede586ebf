/*
 * Shows a window in which the user uploads one file into a server-side temporary file and then
 * reads it back through this class. The inner layout wires an Upload widget to the inner Buffer,
 * which acts as the upload receiver and writes the bytes to a fresh temp file. The listeners move
 * the layout through its phases: the upload control is shown first, then the progress bar while
 * data arrives, then either an error or a summary with a close button. On success the layout
 * records the size and name, and then runs the afterUploadSuccess hook that subclasses override.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.Label2;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

abstract public class PobierzPlik extends BaseWindow2 {

	private static final long serialVersionUID = -2894656511280574493L;
	/**
	 * Field initializers run before the constructor body, so the layout already exists when the
	 * constructor adds it to the form.
	 */
	private Content layout = new Content();

	public PobierzPlik() {
		super("Import pliku",340);
		getFormatka().addComponent(layout);
		this.setResizable(false);
		this.setDraggable(false);
	}

	/**
	 * Hook run only after a successful upload, once the size, name and summary are already set, so
	 * getFile and getSize are valid inside it.
	 */
	public void afterUploadSuccess(){ }
	/**
	 * Runs only from the Zamknij button, just before the window closes.
	 */
	public void beforeClose(){ }

	public void setComment(String caption) {layout.setComment(caption);}
	public void setUploadButtonCaption(String caption) {layout.setUploadButtonCaption(caption);}

	public String getFilename() {return layout.getFilename();}
	/**
	 * True only after a finished upload with a positive length, because size stays 0 otherwise.
	 */
	public boolean hasFile() {return layout.hasFile();}
	public File getFile() {return layout.getFile();}
	public long getSize() {return layout.getSize();}
	/**
	 * Removes the temp file but leaves the size and name as they were, so hasFile still reports
	 * true afterwards.
	 */
	public void delete() {layout.delete();}

	private class Content extends VerticalLayout {
		private static final long serialVersionUID = 8022053872849161862L;
		/**
		 * Must be declared before the upload field, because the Upload is built with this buffer
		 * as its receiver.
		 */
		private Buffer buffer = new Buffer();
		private Upload upload = new Upload(null, buffer);
		/**
		 * Hidden until an upload starts, then filled with a 0 to 1 fraction.
		 */
		ProgressBar progress = new ProgressBar();

		public void setComment(String caption) { comment.setCaption(caption); }
		public void setUploadButtonCaption(String caption) { upload.setButtonCaption(caption);}

		/**
		 * Stays 0 until a successful finish, and hasFile depends on that.
		 */
		private long size = 0;
		private String filename = null;
		private Label2 comment = new Label2("");
		/**
		 * Shown only once an upload ends, whether it succeeded or failed to write.
		 */
		private Button btnZamknij = new Button("Zamknij", new Button.ClickListener() {
			private static final long serialVersionUID = -4237721949392440868L;
			@Override public void buttonClick(Button.ClickEvent event) { beforeClose(); PobierzPlik.this.close(); }
		});

		public String getFilename() { return filename; }
		public boolean hasFile() { return size > 0; }
		public long getSize() { return size; }
		public File getFile() { return buffer.getFile(); }
		public void delete() { buffer.delete(); }

		public Content() {
			setMargin(true);
			setSizeFull();
			addComponent(comment);
			addComponent(upload);
			upload.setButtonCaption("Importuj");
			addComponent(progress);
			progress.setVisible(false);
			progress.setWidth(100, Sizeable.Unit.PERCENTAGE);

			upload.addStartedListener(new Upload.StartedListener() {
				private static final long serialVersionUID = 1289031376470115768L;
				// The window can't be closed while bytes are arriving. Polling every 500 ms lets
				// the server-side progress changes reach the browser during the transfer.
				public void uploadStarted(Upload.StartedEvent event) {
					upload.setVisible(false);
					progress.setVisible(true);
					setComment("Trwa pobieranie pliku...");
					PobierzPlik.this.setClosable(false);
					UI.getCurrent().setPollInterval(500);
				}
			});
			upload.addProgressListener(new Upload.ProgressListener() {
				private static final long serialVersionUID = -8652629317563873136L;
				public void updateProgress(long readBytes, long contentLength) {
					// Float division keeps the fraction: 250000 of 1000000 bytes gives 0.25, where
					// long division would give 0.
					float p = readBytes; 
							p/= contentLength;
					progress.setValue(p);
				}
			});
			upload.addFailedListener(new Upload.FailedListener() {
				private static final long serialVersionUID = -8340950783953906129L;
				// The upload control stays hidden here, so a failed window offers no retry.
				// Polling is switched off again with -1.
				public void uploadFailed(Upload.FailedEvent event) {
					progress.setVisible(false);
					String errmsg = "Błąd pobierania pliku.";
					setComment(errmsg);
					if(event.getReason()!=null) {
						log.error(errmsg,event.getReason());
						Notification.show(errmsg, StrUtil.concat(event.getFilename()," - ",event.getReason().getLocalizedMessage()), Notification.Type.ERROR_MESSAGE);
					}
					else
						Notification.show(errmsg, event.getFilename(), Notification.Type.ERROR_MESSAGE);
					PobierzPlik.this.setClosable(true);
					UI.getCurrent().setPollInterval(-1);
				}
			});
			upload.addFinishedListener(new Upload.FinishedListener() {
				private static final long serialVersionUID = 1599139311733282465L;
				// FailedEvent extends FinishedEvent, so this listener also receives failures. On a
				// failure it runs with the failed listener and overwrites that listener's message.
				public void uploadFinished(Upload.FinishedEvent event) {
					// Closability is restored first, so both branches below leave the window
					// closable.
					PobierzPlik.this.setClosable(true);
					// A failed upload or a zero or negative length is treated as a write failure;
					// only the close button is offered and the upload control stays hidden.
					if (event instanceof Upload.FailedEvent || event.getLength() <= 0) {
						String errmsg = "Błąd zapisu pliku.";
						setComment(errmsg);
						Notification.show(errmsg, event.getFilename(), Notification.Type.ERROR_MESSAGE);
						addComponent(btnZamknij);	
						setComponentAlignment(btnZamknij, Alignment.BOTTOM_CENTER);
					} else {
						// Size and name are stored before the hook is called, so the hook can read
						// them.
						size = event.getLength();
						filename = event.getFilename();
						confirmUploadedFile(
							event.getFilename(),
							event.getLength(),
							event.getMIMEType(),
							buffer);
						PobierzPlik.this.afterUploadSuccess();
					}
					UI.getCurrent().setPollInterval(-1);
				}
			});
		}

		private void confirmUploadedFile(String file, long length,
				String mime, final Buffer buffer) {
			// Removes the hidden upload control and the progress bar, leaving only the summary and
			// the close button.
			removeAllComponents();
			DecimalFormat df = new DecimalFormat("#########0.0");
			String size = null;
			// Units are decimal, in steps of 1000. For example, 1500000 gives "1.5 MB", 2500 gives
			// "2.5 KB" and 999 gives "999.0 b", since the pattern always prints one decimal.
			if (length >= 1000000000) {
				size = df.format(length / 1000000000f) + " GB";
			} else if (length >= 1000000) {
				size = df.format(length / 1000000f) + " MB";
			} else if (length >= 1000) {
				size = df.format(length / 1000f) + " KB";
			} else {
				size = df.format(length) + " b";
			}
			this.comment.setCaption("Zakończono pobieranie pliku (" +size+ ").");
			addComponent(comment);
			addComponent(btnZamknij);
			setComponentAlignment(btnZamknij, Alignment.BOTTOM_CENTER);
		}

	}

	/**
	 * Receives upload bytes into a temp file and can serve that file back as a stream.
	 */
	private class Buffer implements StreamResource.StreamSource, Upload.Receiver {
		private static final long serialVersionUID = 58045839090932402L;
		String mimeType;
		String fileName;
		private File file;

		public Buffer() { }

		public InputStream getStream() {
			// Returns null when nothing has been uploaded, or after notifying the user that the
			// file could not be opened.
			if(file==null)
				return null;
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				Notification.show("Brak dostępu do pliku.", Notification.Type.ERROR_MESSAGE);
				return null;
			}
		}
		public OutputStream receiveUpload(String filename, String MIMEType) {
			fileName = filename;
			mimeType = MIMEType;
			// Each new upload replaces the previous temp file, so only the latest file is kept.
			if(file!=null)
				file.delete();
			try {
				file = File.createTempFile("attachment", null);
			} catch (IOException e) {
				Notification.show("Utworzenie pliku tymczasowego jest niemożliwe.", filename, Notification.Type.ERROR_MESSAGE);
			}
			try {
				return new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				Notification.show("Niemożliwy zapis do pliku tymczasowego.", filename, Notification.Type.ERROR_MESSAGE);
				return null;
			}
		}
		public String getFileName() { return fileName; }
		public File getFile() { return file; }
		public String getMimeType() { return mimeType; }
		/**
		 * Reports true when there is no file to delete.
		 */
		public boolean delete() {
			if(file!=null)
				return file.delete();
			return true;
		}
		
	}
	
}
