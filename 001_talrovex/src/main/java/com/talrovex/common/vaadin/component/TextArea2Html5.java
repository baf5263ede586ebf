/*
 * Extends the text area with extra DOM properties that a script applies in the browser. attrib and
 * inputType collect name-value pairs, and each attach and each application refresh reported by
 * SpringApplication writes them onto the element found by its id. Every instance gets a generated
 * id from a per-class static counter at construction, and id can replace it later. The script
 * always looks up the current id.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Page;
import com.vaadin.server.VaadinRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public class TextArea2Html5 extends TextArea2 implements IRefreshListener
{
	private static final long serialVersionUID = 1L;
	protected static final int INITIAL_UNIQUE_NUMBER = 200000;
	protected static int uniqueNumber = INITIAL_UNIQUE_NUMBER;

	/** Atrybuty dodatkowe. */
	protected Map<String, String> attributesOverride; // {key = nazwa atrybutu, value = wartość atrybutu}

	public TextArea2Html5(final BaseWindow2 w, final String caption, final boolean required, final Class<?> klasa, final String pole)
	{
		super(w, caption, required, klasa, pole);
		postConstruct();
	}

	public TextArea2Html5(final BaseWindow2 w, final String caption, final boolean required)
	{
		super(w, caption, required);
		postConstruct();
	}

	public TextArea2Html5(final BaseWindow2 w, final String caption)
	{
		super(w, caption);
		postConstruct();
	}

	private void postConstruct()
	{
		// The counter is shared by every instance in the JVM. It starts at 200000, so the first
		// area gets rxtf200001, and once it passes 400000 it wraps back to rxtf200000.
		uniqueNumber++;
		if (uniqueNumber > 400000)
			uniqueNumber = INITIAL_UNIQUE_NUMBER;
		setId("rxtf" + uniqueNumber);
	}

	public TextArea2Html5 inputType(final String inputType)
	{
		attrib("type", inputType);
		return this;
	}

	public TextArea2Html5 attrib(final String attribName, final String attribValue)
	{
		if (attributesOverride == null)
			attributesOverride = new LinkedHashMap<>();
		attributesOverride.put(attribName, attribValue);
		return this;
	}

	// {{
	@Override
	public void attach()
	{
		super.attach();
		executeJS();
		final SpringApplication app = (SpringApplication) getUI();
		if (app != null)
		{
			app.registerRefreshListener(this);
		}
	}

	@Override
	public void detach()
	{
		super.detach();
		final SpringApplication app = (SpringApplication) getUI();
		if (app != null)
		{
			app.deRegisterRefreshListener(this);
		}
	}

	// }}

	@Override
	public void onApplicationRefresh(final SpringApplication app, final VaadinRequest request)
	{
		executeJS();
	}

	private void executeJS()
	{
		if (attributesOverride != null && !attributesOverride.isEmpty())
		{
			// For attrib("maxLength", "5") on id rxtf200001 this builds var rxtf =
			// document.getElementById('rxtf200001'); rxtf.maxLength = '5';
			final StringBuilder sb = new StringBuilder(String.format("var rxtf = document.getElementById('%s');", getId()));
			attributesOverride.forEach((attribName, attribVal) -> sb.append(String.format("rxtf.%s = '%s';", attribName, escapeJs(attribVal))));
			Page.getCurrent().getJavaScript().execute(sb.toString());
		}
	}

	/** Zabezpiecza wartość przed wyjściem poza literał JS w apostrofach. */
	private static String escapeJs(final String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public TextArea2Html5 id(final String id)
	{
		setId(id);
		return this;
	}

}
