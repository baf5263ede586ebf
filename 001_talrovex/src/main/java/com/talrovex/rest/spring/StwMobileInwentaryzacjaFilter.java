/*
 * Spring MVC interceptor that lets a request through only when the injected web context reports
 * isKSTW and the path info has the form /E/<id> or /I/<id> with a numeric id. Spring must call
 * setApplicationContext before any request is handled; until it does, preHandle turns every
 * request away. Once the path checks pass, the "klucz" request parameter is validated and passed
 * with the E/I flag and the id to StwMobileInwentaryzacjaController.checkParameters. postHandle
 * and afterCompletion do nothing.
 */
package com.talrovex.rest.spring;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.gmina.stw.system.StwWebApplicationContext;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.servlet.HandlerInterceptor;

public class StwMobileInwentaryzacjaFilter implements HandlerInterceptor, org.springframework.context.ApplicationContextAware
{
    protected static final org.apache.commons.logging.Log log = RxRESTController.log;

    private StwWebApplicationContext _webApplicationContext;

    public void setApplicationContext(org.springframework.context.ApplicationContext applicationContext)
        throws org.springframework.beans.BeansException
    {
        // The cast requires the Spring context to be a StwWebApplicationContext; any other context
        // type throws ClassCastException at injection.
        this._webApplicationContext = (StwWebApplicationContext) applicationContext;
    }

    @Override
    public boolean preHandle(javax.servlet.http.HttpServletRequest request, HttpServletResponse response, Object handler)
        throws Exception
    {
        // Returning false stops the handler chain; this check and all the path checks below reject
        // without writing any status to the response.
        if (this._webApplicationContext == null || !_webApplicationContext.isKSTW())
            return false;

        String path = request.getPathInfo();

        if (log.isDebugEnabled())
        {
            log.trace("Filtrowanie żądania dla StwMobileInwentaryzacja: " + path);
        }

        if (path == null)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Nieprawidłowa ścieżka (1): " + path);
            }

            return false;
        }

        // Splitting on runs of slashes folds "//" into one separator, so "/E/123" and "//E//123"
        // both give ["", "E", "123"]; a leading slash always yields an empty first element.
        String[] parts = path.split("/+");

        if (parts == null || parts.length < 2)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Nieprawidłowa ścieżka (2): " + path);
            }

            return false;
        }

        // A non-empty first element means the path did not start with a slash.
        if (!StrUtil.isEmpty(parts[0]))
        {
            if (log.isDebugEnabled())
            {
                log.debug("Nieprawidłowy argument: " + parts[0]);
            }

            return false;
        }

        char ei;

        // The second segment must be exactly one character, so "EE" is rejected here before the
        // E/I test.
        if (parts[1] == null || parts[1].length() != 1)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Nieprawidłowy argument EI (1): " + parts[1]);
            }

            return false;
        }

        ei = parts[1].charAt(0);
        if (ei != 'E' && ei != 'I')
        {
            if (log.isDebugEnabled())
            {
                log.debug("Nieprawidłowy argument EI (2): " + ei);
            }

            return false;
        }

        // Only the third segment is read; anything after it is ignored, so "/I/7/x" is accepted
        // with id 7.
        if (parts.length < 3 || StrUtil.isEmpty(parts[2]))
        {
            if (log.isDebugEnabled())
            {
                log.debug("Nieprawidłowy argument ID (1): " + (parts.length < 3 ? null : parts[2]));
            }

            return false;
        }

        long id;

        try
        {
            // parseLong accepts a leading sign, so "-5" gives id -5; non-numeric text or values
            // beyond the long range are caught below and rejected.
            id = Long.parseLong(parts[2]);
        }
        catch (Throwable e)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Nieprawidłowy argument ID (2): " + parts[2]);
            }

            return false;
        }

        Long klucz;
        klucz = StwMobileInwentaryzacjaController.validateKlucz(request.getParameter("klucz"), null);

        if (StwMobileInwentaryzacjaController.checkParameters(_webApplicationContext, ei, id, klucz, null))
            return true;
        // Only a failed parameter check reaches this line, so it is the one rejection path that
        // answers 401 instead of returning with no status set.
        response.setStatus(HttpStatus.UNAUTHORIZED.value());
        return false;
    }

    @Override
    public void postHandle(javax.servlet.http.HttpServletRequest request, HttpServletResponse response, Object handler,
        org.springframework.web.servlet.ModelAndView modelAndView) throws Exception
    {

    }

    @Override
    public void afterCompletion(javax.servlet.http.HttpServletRequest request, HttpServletResponse response,
        Object handler, java.lang.Exception ex) throws Exception
    {

    }
}
