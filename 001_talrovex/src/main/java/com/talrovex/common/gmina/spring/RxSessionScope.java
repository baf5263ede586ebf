package com.talrovex.common.gmina.spring;

import com.talrovex.common.share.exception.RxRuntimeException;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Scope dla obiektów przechowywanych w obiekcie aplikacji ({@link IRxSessionHolder}),
 * wskazanym w atrybutach sesji lub na wątku.
 */
public class RxSessionScope implements Scope {

    private static final Log log = LogFactory.getLog(RxSessionScope.class);

    public static final @NonNull String RXAPP_ATTR_NAME = "rxapp";

    // Dane aplikacji przechowywane na wątku, gdy brak kontekstu żądania
    private final static @NonNull ThreadLocal< IRxSessionHolder > daneAplikacji = new ThreadLocal< IRxSessionHolder >();

    /**
     * Beans of this scope live in the HTTP session attribute space, the same scope used for the
     * rxapp holder.
     */
    private static final int RX_SCOPE = RequestAttributes.SCOPE_SESSION;

    @Override
    @SuppressWarnings ( "javadoc" )
    public String getConversationId() {
        return null;
    }

    @Override
    public @NonNull Object get( final @NonNull String name, final ObjectFactory< ? > objectFactory ) {

        // The holder comes from the session attribute first, then from the current thread, so
        // background tasks without a request still resolve beans.
        final Map< @NonNull String, @NonNull Object > rxSessionScopedBeans = getRxSessionScopedBeans();
        if ( rxSessionScopedBeans == null ) {
            throw new RxRuntimeException( - 637735753, "Brak zasi\u0119gu RxSessionScope na w\u0105tku." );
        }

        // Locks on the map itself so two threads sharing a session create a bean only once;
        // holders must return the same map instance on each call for this to hold.
        synchronized ( rxSessionScopedBeans ) {
            Object scopedObject = rxSessionScopedBeans.get( name );
            // A factory result of null is stored under the name and then hit on the next get,
            // which fails if the holder's map rejects nulls.
            if ( scopedObject == null ) {
                scopedObject = objectFactory.getObject();
                rxSessionScopedBeans.put( name, scopedObject );
            }
            return scopedObject;
        }
    }

    @Override
    public @Nullable Object remove( final @NonNull String name ) {

        final Map< @NonNull String, @NonNull Object > rxSessionScopedBeans = getRxSessionScopedBeans();
        // With no holder there is nothing to remove, so null is returned instead of throwing as
        // get does.
        if ( rxSessionScopedBeans == null ) {
            return null;
        }

        synchronized ( rxSessionScopedBeans ) {
            final Object scopedObject = rxSessionScopedBeans.get( name );
            if ( scopedObject != null ) {
                rxSessionScopedBeans.remove( name );
                return scopedObject;
            }
            else {
                return null;
            }
        }
    }

    @Override
    public void registerDestructionCallback( final String name, final Runnable callback ) {
        // Callbacks are registered only on the request's session; off a request thread the failure
        // is logged and the callback is never registered.
        try {
            final RequestAttributes attributes =
                    RequestContextHolder.currentRequestAttributes();
            attributes.registerDestructionCallback( name, callback, RX_SCOPE );
        }
        catch ( final IllegalStateException ise ) {
            log.error( ise );
        }
    }

    @Override
    @SuppressWarnings ( "javadoc" )
    public Object resolveContextualObject( final String key ) {
        return null;
    }

    private static @Nullable Map< @NonNull String, @NonNull Object > getRxSessionScopedBeans() {

        IRxSessionHolder app = null;

        // 1: atrybut sesji bieżącego żądania
        try {
            final RequestAttributes attributes =
                    RequestContextHolder.currentRequestAttributes();
            // A session attribute of another type under rxapp causes a ClassCastException here.
            app =
                    ( IRxSessionHolder ) attributes.getAttribute(
                        RXAPP_ATTR_NAME,
                        RX_SCOPE );

        }
        catch ( final IllegalStateException ise ) {
            // brak kontekstu żądania
        }

        // 2: obiekt zapamiętany na wątku
        if ( app == null ) {
            app = daneAplikacji.get();
        }

        return app == null ? null : app.getRxSessionScopedBeans();
    }

    /**
     * Wskazanie obiektu, który będzie przechowywał obiekty w zasięgu sesji.
     * Obiekt jest zapisywany w atrybutach sesji (jeśli jest kontekst żądania)
     * albo na bieżącym wątku (poza kontekstem żądania).
     *
     * @param data
     *            Przechowywany obiekt
     */
    public static void registerRxSession( final IRxSessionHolder data ) {
        try {
            final RequestAttributes attributes =
                    RequestContextHolder.currentRequestAttributes();
            attributes.setAttribute( RXAPP_ATTR_NAME, data, RX_SCOPE );
            // Within a request the holder lives in the session only, so nothing is left on the
            // thread for later requests.
            daneAplikacji.remove();
        }
        catch ( final IllegalStateException ise ) {
            // tu jesteśmy, gdy jesteśmy poza kontekstem żądania
            // Stored on the thread, so later calls on this thread find it; the value stays on
            // the thread until replaced.
            daneAplikacji.set( data );
        }
    }
}
