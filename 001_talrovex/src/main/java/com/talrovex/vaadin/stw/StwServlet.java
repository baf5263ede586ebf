/*
 * Servlet entry point that gives the Spring-backed Vaadin framework a new StwApp each time it asks
 * for an application instance; the web context argument is not used.
 */
package com.talrovex.vaadin.stw;

import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.spring.SpringApplicationServlet;

import org.springframework.web.context.WebApplicationContext;

public final class StwServlet extends SpringApplicationServlet {
    private static final long serialVersionUID = -7026030119438643859L;

    @Override
    public SpringApplication newSpringApplicationInstance(final WebApplicationContext webApplicationContext) {
	return new StwApp();
    }
}
