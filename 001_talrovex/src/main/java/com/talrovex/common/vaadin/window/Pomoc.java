/*
 * Shows the help pages in a browser frame inside a window. setContent builds absolute URLs under
 * VAADIN/doc/contents from the current page location, with the contents page as one frame and the
 * requested topic, or "wstep" when none is given, as the other. It then serves a generated
 * frameset page whose two relative frame sources are swapped for those URLs. attach sets the
 * caption from the UI title and a default height.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.util.StrUtil;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.BrowserFrame;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Pomoc extends BaseWindow2 {

	private static final long serialVersionUID = 8003992934174450568L;
    /**
     * Frameset template; the two frame src values are the placeholders that setContent's stream
     * source replaces.
     */
    private static final String index_html = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Frameset//EN\" \"http://www.w3.org/TR/html4/frameset.dtd\">" + "\n" +
    										 "<HTML>" + "\n" +
    										 "<HEAD>" + "\n" +
    										 "<TITLE>Northwind Software</TITLE>" + "\n" +
    										 "<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html;charset=iso-8859-2\">" + "\n" +
    										 "<LINK REL =\"stylesheet\" TYPE=\"text/css\" HREF=\"radixdoc.css\" TITLE=\"Style\">" + "\n" +
    										 "</HEAD>" + "\n" +
    										 "<FRAMESET cols=\"20%, 80%\">" + "\n" +
    										 "<FRAME name=\"index\" src=\"contents/contents.html\">" + "\n" +
    										 "<FRAME name=\"content\" src=\"contents/wstep.html\">" + "\n" +
    										 "</FRAMESET>" + "\n" + 
    										 "</HTML>";
	private final BrowserFrame browser; 

	public Pomoc() {
		super("",500);
		browser = new BrowserFrame();
		getFormatka().setMargin(false);
		getFormatka().setSizeFull();
		browser.setSizeFull();
		getFormatka().addComponent(browser);
	}

	/**
	 * Needs the window to be attached, since it reads getUI(). On a malformed URL it logs the
	 * error and leaves the frame unchanged.
	 */
	public void setContent(String helpCtx) {

		String u = "";
		try {
			u = this.getUI().getPage().getLocation().toURL().toExternalForm();
		} catch (MalformedURLException e1) {
			log.debug("Błąd URL (e1): ", e1);
			return ;
		}

		String appClassName = this.getUI().getClass().getName();
		if(appClassName.endsWith("place.PlaceApp") || appClassName.endsWith("kadryokrojone.KadryApp")) {
			// obcięcie ścieżki aplikacji (/kadry, /place) z adresu URL
			for(String s : new String[]{"/kadry","/place"}) {
				// lastIndexOf cuts at the last occurrence, so a location ending in "/app/place/"
				// becomes "/app", and a slash is then added back below.
				int idx = u.lastIndexOf(s);
				if(idx>0) {
					u = u.substring(0, idx);
					break;
				}
			}
		}
		if(!u.endsWith("/"))
			u += "/";

		URL urlContents;
		try {
			urlContents = new URL(u+"VAADIN/doc/contents/contents.html");
		} catch (MalformedURLException e) {
			log.debug("Błąd URL: " + u, e);
			return;
		}
		URL urlMain;
		try {
			urlMain = new URL(u+"VAADIN/doc/contents/" + (StrUtil.isEmpty(helpCtx) ? "wstep" : helpCtx) + ".html");
		} catch (MalformedURLException e) {
			log.debug("Błąd URL: " + u, e);
			return;
		}
		
		log.debug("Help["+helpCtx+"]=["+urlMain.toExternalForm()+"]");

	    browser.setSource(new StreamResource(new StreamResource.StreamSource() {
			private static final long serialVersionUID = 2545666534344654242L;
			public InputStream getStream() {
				// The replacement runs each time the stream is requested, using the URLs captured
				// for this call.
				String f = index_html.replace("contents/wstep.html", urlMain.toExternalForm()).replace("contents/contents.html", urlContents.toExternalForm());
			    return new ByteArrayInputStream(f.getBytes());
			}
	    }, "index_" + helpCtx + ".html"));

	}

	@Override
	public void attach() {

		super.attach();

		setCaption("Tematy Pomocy: "+ this.getUI().getTitle());
		setHeightIfNotAlreadySet(400, Sizeable.Unit.PIXELS);

	}

}
