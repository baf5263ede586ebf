/*
 * Adds browser-side DOM properties to the text field. attrib and inputType record name-value
 * pairs, and every attach and every refresh reported by SpringApplication runs a script that sets
 * them on the element with the field's current id. Ids come from a static counter per class; they
 * are assigned at construction and can be replaced through id.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Page;
import com.vaadin.server.VaadinRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public class TextField2Html5 extends TextField2 implements IRefreshListener
{
	private static final long serialVersionUID = 1L;
	protected static final int INITIAL_UNIQUE_NUMBER = 100000;
	protected static int uniqueNumber = INITIAL_UNIQUE_NUMBER;

	/** Atrybuty dodatkowe. */
	protected Map<String, String> attributesOverride; // {key = nazwa atrybutu, value = wartość atrybutu}

	public TextField2Html5(final BaseWindow2 w, final String caption, final boolean required, final Class<?> klasa, final String pole)
	{
		super(w, caption, required, klasa, pole);
		postConstruct();
	}

	public TextField2Html5(final BaseWindow2 w, final String caption, final boolean required)
	{
		super(w, caption, required);
		postConstruct();
	}

	public TextField2Html5(final BaseWindow2 w, final String caption)
	{
		super(w, caption);
		postConstruct();
	}

	private void postConstruct()
	{
		// Starting from 100000, the first field gets rxtf100001. After rxtf200000 the next
		// increment exceeds the limit and wraps the id to rxtf100000.
		uniqueNumber++;
		if (uniqueNumber > 200000)
			uniqueNumber = INITIAL_UNIQUE_NUMBER;
		setId("rxtf" + uniqueNumber);
	}

	public TextField2Html5 inputType(final String inputType)
	{
		// inputType("number") stores type=number, which the script then sets as rxtf.type =
		// 'number'.
		attrib("type", inputType);
		return this;
	}

	public TextField2Html5 attrib(final String attribName, final String attribValue)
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
		// Registration is skipped when there is no UI. detach removes the registration again, so a
		// detached field no longer receives refresh calls.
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

	@Override
	public TextField2Html5 ratio(float ratio)
	{
		// Only narrows the return type for chaining; the cast holds because TextField2.ratio
		// returns this.
		return (TextField2Html5) super.ratio(ratio);
	}

	private void executeJS()
	{
		if (attributesOverride != null && !attributesOverride.isEmpty())
		{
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
		// Backslashes are doubled first, so the escapes added for apostrophes and line breaks are
		// not doubled again.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public TextField2Html5 id(final String id)
	{
		setId(id);
		return this;
	}
}
