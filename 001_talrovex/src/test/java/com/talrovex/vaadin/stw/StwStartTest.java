/*
 * Starts the web application in an embedded Jetty server, then checks it from two sides. First it
 * checks the Spring context the container built and the services of its stwSystem bean. Then it
 * makes two real HTTP requests: a GET for the bootstrap page and a POST that opens the first UI.
 */
package com.talrovex.vaadin.stw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.gmina.stw.system.StwSystem;
import com.talrovex.gmina.stw.system.StwWebApplicationContext;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The web application started as the container starts it (web.xml of the webapp folder): the
 * Spring context loads beans.xml, and the first UI request reaches the licence check, which
 * refuses, as no RADIX.LIC exists in the folder radixlic.path names.
 */
public class StwStartTest {

	/**
	 * Fails the test, with the URL as the message, unless the status is 200; otherwise returns the
	 * whole body decoded as UTF-8.
	 */
	private static String request(String url, String method) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void startLoadsContextAndRefusesWithoutLicence() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from the connector
		// once the server has started.
		Server server = new Server(0);
		WebAppContext webApp = new WebAppContext("001_talrovex/src/main/webapp", "/");
		webApp.setParentLoaderPriority(true);
		// A failing startup then throws from server.start(), instead of leaving an unavailable
		// context for the assertions to hit.
		webApp.setThrowUnavailableOnStartupException(true);
		WebSocketServerContainerInitializer.configure(webApp, null);
		server.setHandler(webApp);
		server.start();
		try {
			StwWebApplicationContext wac = (StwWebApplicationContext) WebApplicationContextUtils
					.getRequiredWebApplicationContext(webApp.getServletContext());
			StwSystem system = wac.getBean("stwSystem", StwSystem.class);
			assertNotNull(system.getCrudService());
			assertNotNull(system.getTerytService());
			assertTrue(wac.getAktualizacja() != null && !wac.isKSTW());

			String app = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
			assertTrue(request(app, "GET").contains("com.vaadin.v7.Vaadin7WidgetSet"));
			// A POST carrying v-browserDetails is the browser's UI-init request, so its UIDL
			// response holds the first screen, here the refusal message.
			String uidl = request(app + "?v-browserDetails=1&theme=radix&v-appId=ROOT-1&v-sh=900&v-sw=1440"
					+ "&v-cw=1440&v-ch=900&v-curdate=1700000000000&v-tzo=-60&v-dstd=60&v-rtzo=-60&v-dston=false"
					+ "&v-vw=1440&v-vh=900&v-loc=" + app + "&v-wn=ROOT-1-0.1", "POST");
			assertTrue(uidl, uidl.contains("Nieprawidłowa konfiguracja"));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server bound to its
			// port.
			server.stop();
		}
	}
}
