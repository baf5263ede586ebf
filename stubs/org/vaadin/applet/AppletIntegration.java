/*
 * Stand-in for the server side class AppletIntegration of the Vaadin "AppletIntegration" add-on.
 * The add-on is not served by the Maven registry and browsers no longer run Java applets, so the
 * program cannot use it; this class only keeps the members that RxVSignComponent calls, so that
 * the signing component compiles. No applet is ever started in the browser: a command handed to
 * executeCommand reaches no applet and no answer comes back through changeVariables.
 */
package org.vaadin.applet;

import com.vaadin.ui.AbstractComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppletIntegration extends AbstractComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept but never passed on, unlike the add-on, which sends these to the applet in the browser.
	 */
	private String appletClass;
	private final List<String> appletArchives = new ArrayList<String>();
	private final Map<String, String> appletParams = new HashMap<String, String>();

	/** Klasa apletu, który miałby zostać uruchomiony w przeglądarce. */
	public void setAppletClass(String appletClass) {
		this.appletClass = appletClass;
	}

	/** Archiwa jar apletu. */
	public void setAppletArchives(List<String> appletArchives) {
		this.appletArchives.clear();
		this.appletArchives.addAll(appletArchives);
	}

	/** Parametr przekazywany apletowi. */
	public void setAppletParams(String name, String value) {
		appletParams.put(name, value);
	}

	/**
	 * Komenda dla apletu. Bez apletu w przeglądarce nie ma jej odbiorcy.
	 */
	public void executeCommand(String command, String[] params) {
	}

	/**
	 * Zmienne ustawione przez aplet; bez apletu nie przychodzą żadne.
	 */
	public void changeVariables(Object source, Map<String, Object> variables) {
	}
}
