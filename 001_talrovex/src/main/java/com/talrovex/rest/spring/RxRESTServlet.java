package com.talrovex.rest.spring;

import com.talrovex.common.gmina.spring.RxSesjaHibernate;
import com.talrovex.common.vaadin.spring.SpringApplicationServlet;
import com.talrovex.gmina.stw.system.StwWebApplicationContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.context.ApplicationContextException;
import org.springframework.util.StringUtils;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * DispatcherServlet of the REST part. Its context attribute names the root web context, so the
 * servlet works in that StwWebApplicationContext, which holds the registered inventories;
 * createWebApplicationContext runs only when that attribute is not set.
 */
public class RxRESTServlet extends DispatcherServlet {
    private static final long serialVersionUID = 7837358665541860129L;

    /**
     * Suffix for Radix Spring WebApplicationContext namespaces. "RxServlet" +
     * "-servlet".
     */
    private static final String DEFAULT_NAMESPACE_SUFFIX = "-servlet";

    /**
     * Prefix for the Spring WebApplicationContext namespace. Servlet name used
     * for complete namespacing.
     */
    private static final String DEFAULT_SERVLET_CONTEXT_PREFIX = SpringApplicationServlet.class.getName() + ".CONTEXT";

    /**
     * Servlet parameter to override the WebApplicationContext namespace. By
     * default is "[RxServletSimpleName]-servlet".
     */
    private static final String NAMESPACE_PARAM = "NAMESPACE_PARAM";

    /**
     * Servlet parameter to override default Spring context config location.
     */
    private static final String CONTEXT_CONFIG_LOCATION_PARAM = "CONTEXT_CONFIG_LOCATION_PARAM";

    /**
     * Servlet parameter to get reference to servlet context - not used yet
     */
    private static final String SERVLET_CONTEXT_PARAM = "SERVLET_CONTEXT_PARAM";

    /**
     * Servlet parameter to override default CONTEXT_CLASS.
     */
    private static final String CONTEXT_CLASS_PARAM = "CONTEXT_CLASS_PARAM";

    private String _namespace = null;
    private String _contextConfigLocation = null;
    private String _servletContextParam = null;

    public RxRESTServlet() {
        super();
        // The root web application context is taken as this servlet's own context.
        setContextAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
        setContextClass(StwWebApplicationContext.class);
        // The created context is not published as a servlet-context attribute.
        setPublishContext(false);
    }

    @Override
    protected ConfigurableWebApplicationContext createWebApplicationContext(WebApplicationContext rootWebApplicationContext) {
        Class<?> contextClazz = getContextClass();
        // Fails start-up early if the configured context class cannot be refreshed and configured.
        if (!ConfigurableWebApplicationContext.class.isAssignableFrom(contextClazz)) {
            throw new ApplicationContextException(
                    "Fatal initialization error in " + getClass().getName() + " : custom WebApplicationContext class [" + contextClazz + "] is not of type ConfigurableWebApplicationContext");
        }
        ConfigurableWebApplicationContext wac = (ConfigurableWebApplicationContext) BeanUtils.instantiateClass(contextClazz);
        wac.setParent(rootWebApplicationContext);
        wac.setNamespace(getNamespace());
        wac.setServletContext(getServletContext());
        // A null or blank location yields an empty array, leaving the context to its default
        // configuration locations.
        wac.setConfigLocations(StringUtils.tokenizeToStringArray(getContextConfigLocation(), ConfigurableWebApplicationContext.CONFIG_LOCATION_DELIMITERS, true, true));
        // Refresh runs loadBeanDefinitions in the Stw context, which reads the KSTW setting.
        wac.refresh();
        return wac;
    }

    /**
     * Each request of the mobile inventory works in one Hibernate session of its own.
     */
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        final boolean sesja = RxSesjaHibernate.otworz();
        try {
            super.service(request, response);
        } finally {
            RxSesjaHibernate.zamknij(sesja);
        }
    }

    protected WebApplicationContext getWAC() {
        return getWebApplicationContext();
    }

    /**
     * Get namespace for Spring WebApplicationContext.
     * <p>
     * The namespace for Spring 'wac' context is inferred from the servlet name.
     * In case of issues or coflicts namespace could be explicitly set by using
     * init-parameter {@link #NAMESPACE_PARAM}.
     * 
     * @return WebApplicationContext namespace
     */
    public String getNamespace() {
        // Computed once and cached; a blank init parameter falls back to servlet name plus
        // "-servlet".
        if (_namespace == null) {
            String param = getServletConfig().getInitParameter(NAMESPACE_PARAM);
            if (param != null && param.trim().length() > 0) {
                _namespace = param;
            } else {
                _namespace = getServletConfig().getServletName() + DEFAULT_NAMESPACE_SUFFIX;
            }
        }
        return _namespace;
    }

    /**
     * Get WebApplicationContext context configurations location.
     * <p>
     * Custom location could be set by explicitly setting the init-parameter
     * {@link #CONTEXT_CONFIG_LOCATION_PARAM}.
     * 
     * @return configuration location or Null if not set.
     */
    public String getContextConfigLocation() {
        // A blank parameter leaves the value null, so the lookup repeats on each call until one is
        // set.
        if (_contextConfigLocation == null) {
            String param = getServletConfig().getInitParameter(CONTEXT_CONFIG_LOCATION_PARAM);
            if (param != null && param.trim().length() > 0) {
                _contextConfigLocation = param;
            }
        }
        return _contextConfigLocation;
    }

}
