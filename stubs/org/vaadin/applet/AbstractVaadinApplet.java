/*
 * Stand-in for the applet side class AbstractVaadinApplet of the Vaadin "AppletIntegration"
 * add-on. The add-on is not served by the Maven registry and browsers no longer run Java applets,
 * so this class only keeps the members that RxVSgnApp calls, so that the signing applet compiles.
 * It is a plain Swing panel: no browser starts it, so it gets no applet parameters and has no
 * server to send variables to.
 */
package org.vaadin.applet;

import javax.swing.JPanel;

/**
 * A JPanel here, unlike the add-on's class, which extends JApplet.
 */
public abstract class AbstractVaadinApplet extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Inicjalizacja apletu. */
	public void init() {
	}

	/** Parametr apletu; bez strony z apletem nie ma żadnych parametrów. */
	public String getParameter(String name) {
		return null;
	}

	/** Wykonanie komendy przesłanej z serwera. */
	protected abstract void doExecute(String command, Object[] params);

	/** Przesłanie zmiennej do serwera; bez przeglądarki nie ma dokąd jej wysłać. */
	protected void vaadinUpdateVariable(String variable, String value, boolean immediately) {
	}
}
