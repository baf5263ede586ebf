/*
 * Vaadin servlet that ties each application UI to a Spring web application context and wraps every
 * request between RxSesjaHibernate.otworz and zamknij. init lets VaadinServlet set itself up
 * first, then resolves the context. That is either the root context found in the ServletContext,
 * or, when the CONTEXT_CONFIG_LOCATION_PARAM init parameter is set, a child
 * RadixWebApplicationContext built on that root and published as a ServletContext attribute.
 * servletInitialized installs the system messages and a UI provider, and that provider builds each
 * UI through the subclass factory newSpringApplicationInstance using the resolved context.
 * Subclasses can hook in through afterInit and beforeDestroy.
 */
package com.talrovex.common.vaadin.spring;

import com.talrovex.common.gmina.spring.RadixWebApplicationContext;
import com.talrovex.common.gmina.spring.RxSesjaHibernate;
import com.vaadin.server.DefaultUIProvider;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.UI;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.ApplicationContextException;
import org.springframework.util.StringUtils;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class SpringApplicationServlet extends VaadinServlet {

private static final long serialVersionUID = -5915589353287485874L;

private static final Log log = LogFactory.getLog(SpringApplicationServlet.class);

/**
 * Holds the instance most recently returned by newApplicationInstance; each new UI overwrites it.
 */
private SpringApplication _springApplicationInstance = null;

public static final String DEFAULT_NAMESPACE_SUFFIX = "-servlet";

/**
 * Prefix of the default attribute name under which a child context is stored; see
 * getServletContextParam.
 */
public static final String DEFAULT_SERVLET_CONTEXT_PREFIX = SpringApplicationServlet.class.getName() + ".CONTEXT";

/**
 * NAMESPACE_PARAM, CONTEXT_CONFIG_LOCATION_PARAM and SERVLET_CONTEXT_PARAM are the names of
 * servlet init parameters, read lazily by the matching getters below.
 */
public static final String NAMESPACE_PARAM = "NAMESPACE_PARAM";

public static final String CONTEXT_CONFIG_LOCATION_PARAM = "CONTEXT_CONFIG_LOCATION_PARAM";

public static final String SERVLET_CONTEXT_PARAM = "SERVLET_CONTEXT_PARAM";

public static final String CONTEXT_CLASS_PARAM = "CONTEXT_CLASS_PARAM";

/**
 * These three fields are filled from init parameters on first use and reused afterwards.
 */
private String _namespace = null;

private String _contextConfigLocation = null;

private String _servletContextParam = null;

private WebApplicationContext _webApplicationContext = null;

private ServletConfig _servletConfig = null;

private ServletContext _servletContext = null;

@Override
public void init(ServletConfig servletConfig) throws ServletException {
	super.init(servletConfig);
	_servletConfig = servletConfig;
	// UIs are only created on later requests, which the container starts after init returns, so
	// the provider registered during Vaadin's set-up sees _webApplicationContext already resolved.
	initWebApplicationContext(servletConfig);
	// afterInit runs last, so overrides can rely on getWAC returning the resolved context.
	afterInit();
}

@Override
public void servletInitialized() throws ServletException {
	super.servletInitialized();
	getService().setSystemMessagesProvider(new SpringSystemMessagesProvider());
	// Each UI of a session is the application instance this servlet creates; its class (for the
	// @Theme/@Push annotations) is the servlet's "UI" init parameter.
	getService().addSessionInitListener(event -> event.getSession().addUIProvider(new DefaultUIProvider() {
		private static final long serialVersionUID = 1L;

		@Override
		public UI createInstance(UICreateEvent e) {
			return newApplicationInstance();
		}
	}));
}

protected void afterInit() {
}

/**
 * Each request of the interface works in one Hibernate session of its own (RxSesjaHibernate).
 */
@Override
protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	// The flag from otworz is handed back unchanged to zamknij in finally, so the pairing holds
	// even when Vaadin's handling throws.
	final boolean sesja = RxSesjaHibernate.otworz();
	try {
		super.service(request, response);
	} finally {
		RxSesjaHibernate.zamknij(sesja);
	}
}

@Override
public void destroy() {
	// beforeDestroy runs before super.destroy, so overrides still see the servlet fully
	// initialised.
	beforeDestroy();
	super.destroy();
}

protected void beforeDestroy() {
}

public SpringApplication newApplicationInstance() {
	// Each call builds a fresh application through the subclass factory, passing the root or child
	// context chosen at init.
	SpringApplication application = newSpringApplicationInstance(_webApplicationContext);
	_springApplicationInstance = application;
	return application;
}

public abstract SpringApplication newSpringApplicationInstance(WebApplicationContext wac);

protected void initWebApplicationContext(ServletConfig servletConfig) {
	_servletContext = servletConfig.getServletContext();
	_servletConfig = servletConfig;	
	// Spring throws IllegalStateException here when no root context was registered, so this
	// servlet cannot start without one.
	WebApplicationContext rootWebApplicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(_servletContext);
	// Without a config location the servlet shares the root context and publishes nothing; with
	// one it gets a child context whose beans can also see the root's beans.
	if(getContextConfigLocation() == null) {
		this._webApplicationContext = rootWebApplicationContext;
	} else {
		this._webApplicationContext = createWebApplicationContext(rootWebApplicationContext);
		// Published under getServletContextParam() so other code can look the child context up
		// from the ServletContext.
		_servletContext.setAttribute(getServletContextParam(), _webApplicationContext);
	}
}

@SuppressWarnings("deprecation")
protected ConfigurableWebApplicationContext createWebApplicationContext(WebApplicationContext rootWebApplicationContext) {
	try {
		Class<?> contextClazz = getContextClass();
		// Guards the cast below; a class that is not configurable fails init with
		// ApplicationContextException.
		if (!ConfigurableWebApplicationContext.class.isAssignableFrom(contextClazz)) {
			throw new ApplicationContextException("Fatal initialization error in "+this.getClass().getName()+" : custom WebApplicationContext class [" +
					contextClazz + "] is not of type ConfigurableWebApplicationContext");
		}
		ConfigurableWebApplicationContext cwac = (ConfigurableWebApplicationContext) BeanUtils.instantiateClass(contextClazz);
		cwac.setParent(rootWebApplicationContext);
		cwac.setNamespace(getNamespace());
		cwac.setServletContext(_servletConfig.getServletContext());
		// Splits on commas, semicolons and whitespace, trimming tokens and dropping empty ones, so
		// "a.xml, b.xml" gives two locations.
		cwac.setConfigLocations(StringUtils.tokenizeToStringArray(getContextConfigLocation(), ConfigurableWebApplicationContext.CONFIG_LOCATION_DELIMITERS, true, true));
		// refresh loads the bean definitions and must follow every setter above, since they decide
		// what gets loaded.
		cwac.refresh();
		return cwac;
	} catch (ClassNotFoundException e) {
		log.error("Exception while initailizing web application context ",e);
		throw new ApplicationContextException("Exception while initailizing web application context ",e);
	}
}

protected WebApplicationContext getWAC() {
	return _webApplicationContext;
}

private String getNamespace() {
	if (_namespace == null) {
		String param = _servletConfig.getInitParameter(NAMESPACE_PARAM);
		// A blank or whitespace-only value counts as missing, while a non-blank one is kept
		// untrimmed. Example: servlet "app" with no parameter gets the namespace "app-servlet".
		if (param != null && param.trim().length() > 0) {
			_namespace = param;
		} else {
			_namespace = _servletConfig.getServletName() + DEFAULT_NAMESPACE_SUFFIX;
		}
	}
	return _namespace;
}

private String getContextConfigLocation() {
	if (_contextConfigLocation == null) {
		String param = _servletConfig.getInitParameter(CONTEXT_CONFIG_LOCATION_PARAM);
		// Only a non-blank value is cached, so a missing parameter leaves the field null and is
		// re-read on each call; null here means the root context is used.
		if (param != null && param.trim().length() > 0) {
			_contextConfigLocation = param;
		}
	}
	return _contextConfigLocation;
}

private Class<?> getContextClass() throws ClassNotFoundException {
	return RadixWebApplicationContext.class;
}

private String getServletContextParam() {
	if (_servletContextParam == null) {
		String param = _servletConfig.getInitParameter(SERVLET_CONTEXT_PARAM);
		if (param != null && param.trim().length() > 0) {
			_servletContextParam = param;
		} else {
			// No separator is inserted, so for a subclass com.x.AppServlet the name is the
			// SpringApplicationServlet class name followed by ".CONTEXTcom.x.AppServlet", which
			// differs for each subclass.
			_servletContextParam = DEFAULT_SERVLET_CONTEXT_PREFIX + getClass().getName();
		}
	}
	return _servletContextParam;
}

public WebApplicationContext getWebApplicationContext() {
	return _webApplicationContext;
}

}
