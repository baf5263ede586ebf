/*
 * Makes Spring's thread-bound request and locale holders work for Atmosphere requests. inspect
 * finds or creates a ServletRequestAttributes cached on the request, binds it and the request
 * locale to the current thread, and lets the chain continue. postInspect clears both holders, and
 * that reset only reaches the thread it runs on.
 */
package com.talrovex.common.gmina.atmosphere;

import org.atmosphere.cpr.Action;
import org.atmosphere.cpr.AtmosphereConfig;
import org.atmosphere.cpr.AtmosphereInterceptor;
import org.atmosphere.cpr.AtmosphereRequest;
import org.atmosphere.cpr.AtmosphereResource;
import org.eclipse.jdt.annotation.NonNull;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RxAtmosphereInterceptor implements AtmosphereInterceptor {

	/**
	 * The key is built from RequestContextListener's class name, and repeated inspect calls on one
	 * request reuse the ServletRequestAttributes stored under it.
	 */
	private final static String REQUEST_ATTRIBUTES_ATTRIBUTE = RequestContextListener.class.getName()
			+ ".REQUEST_ATTRIBUTES";

	@Override
	public void configure(final AtmosphereConfig config) {
	}

	@Override
	public Action inspect(final AtmosphereResource resource) {
		AtmosphereRequest request = resource.getRequest();
		ServletRequestAttributes attributes = (ServletRequestAttributes) request.getAttribute(REQUEST_ATTRIBUTES_ATTRIBUTE);

		// On the first pass for a request, wrap it and store the wrapper so later passes reuse
		// that object instead of creating another.
		if (attributes == null) {
			attributes = new ServletRequestAttributes(request);
			request.setAttribute(REQUEST_ATTRIBUTES_ATTRIBUTE, attributes);
		}

		// Locale and attributes are bound to the current thread so Spring code invoked downstream
		// sees this request; postInspect resets them.
		LocaleContextHolder.setLocale(request.getLocale());
		RequestContextHolder.setRequestAttributes(attributes);
		return Action.CONTINUE;
	}

	@Override
	public void postInspect(final AtmosphereResource resource) {
		LocaleContextHolder.resetLocaleContext();
		RequestContextHolder.resetRequestAttributes();
	}

	@Override
	public void destroy() {
	}

	@Override
	public @NonNull String toString() {
		return "Wsparcie zasięgów Radix";
	}
}
