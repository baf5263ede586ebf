/*
 * Embedded browser frame that shows a document preview from a byte array, an input stream or a
 * URL, sized to fill its parent. Every source passes through the overridden setSource. It keeps
 * the source only when testMIMEType accepts its MIME type, or when it is an external URL and
 * setUrl switched the check off. Otherwise the frame is emptied and a fixed alternate text is
 * shown instead.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.ByteArrayStreamResource;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.UserError;
import com.vaadin.ui.BrowserFrame;

import java.io.InputStream;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@SuppressWarnings("serial")
public class BrowserFrame2 extends BrowserFrame {

	private static final long	serialVersionUID			= -4979787935883946479L;
	/**
	 * Once setUrl sets this false it stays false, so later external resources skip the MIME check
	 * as well.
	 */
	private boolean				testMimeInUrl				= true;
	/**
	 * Built lazily on the first testMIMEType call and shared by all instances.
	 */
	private static Collection<String>	renderableMimesLowerCase	= null;

	public BrowserFrame2() {
		postConstruct(null);
	}


	public BrowserFrame2(byte[] file, String fileName) {
		try {
			Resource resource = buildBinarySource(file, fileName);
			postConstruct(resource);
		} catch (Exception e) {
			setComponentError(new UserError(e.getMessage()));
		}
	}


	public BrowserFrame2(InputStream inputStream, String fileName) {
		Resource resource = buildInputStreamSource(inputStream, fileName);
		postConstruct(resource);
	}


	public BrowserFrame2(String filePath) {
		Resource resource = buildFileSource(filePath);
		postConstruct(resource);
	}


	public void setUrl(String filePath, boolean testMimeInUrl) {
		// Stored before building so that setSource, reached through postConstruct, sees the new
		// value.
		this.testMimeInUrl = testMimeInUrl;
		Resource resource = buildFileSource(filePath);
		postConstruct(resource);
	}


	private void postConstruct(Resource resource) {
		setSource(resource);
		setSizeFull();
	}


	@Override
	public void setSource(Resource source) {
		Resource finalSource;

		if (source == null) {
			finalSource = null;
		} else if (!testMimeInUrl && source instanceof ExternalResource) {
			finalSource = source;
		}
		else if (testMIMEType(source.getMIMEType())) {
			finalSource = source;
		} else {
			finalSource = null;
		}

		// The text is set only when nothing will be displayed, and it is cleared whenever a source
		// is kept.
		String finalAlternateText = finalSource == null ? "Podgląd niedostępny" : null;

		super.setSource(finalSource);
		setAlternateText(finalAlternateText);
	}


	public void setBinarySource(byte[] file, String fileName) {
		try {
			setSource(buildBinarySource(file, fileName));
		} catch (Exception e) {
			setComponentError(new UserError(e.getMessage()));
		}
	}


	public void setStreamSource(InputStream inputStream, String fileName) {
		try {
			setSource(buildInputStreamSource(inputStream, fileName));
		} catch (Exception e) {
			setComponentError(new UserError(e.getMessage()));
		}
	}


	protected StreamResource buildBinarySource(byte[] file, String fileName) throws Exception {
		return new ByteArrayStreamResource(file, fileName);
	}


	protected Resource buildInputStreamSource(InputStream inputStream, String fileName) {
		StreamResource.StreamSource source = buildStreamSource(inputStream);
		return new StreamResource(source, fileName);
	}


	protected ExternalResource buildFileSource(String filePath) {
		return new ExternalResource(filePath);
	}


	protected StreamResource.StreamSource buildStreamSource(final InputStream inputStream) {
		StreamResource.StreamSource source = new StreamResource.StreamSource() {
			private static final long	serialVersionUID	= 1L;


			@Override
			public InputStream getStream() {
				try {
					return inputStream;
				} catch (Exception e) {
					return null;
				}
			}
		};
		return source;
	}


	public interface BrowserFrameStreamListener {
		InputStream getStream();
	}


	public static boolean testMIMEType(String mime) {

		// A type that StrUtil reports as empty is never renderable.
		if (StrUtil.isEmpty(mime)) return false;

		if (renderableMimesLowerCase == null) {
			renderableMimesLowerCase = Stream.of("application/pdf", "image/jpeg", "image/png", "image/gif").map(x -> x.toLowerCase())
					.collect(Collectors.toList());
		}

		// Example: "IMAGE/PNG" lowercases to a listed type and passes, and "text/html" passes by
		// its prefix, but "Text/html" fails because the prefix test uses the original case.
		return renderableMimesLowerCase.contains(mime.toLowerCase()) || mime.startsWith("text");
	}

}
