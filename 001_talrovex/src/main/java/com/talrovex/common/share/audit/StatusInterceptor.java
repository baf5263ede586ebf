/*
 * Hibernate interceptor that stamps StatusPersistable entities: on insert it writes the current
 * date and the logged-in user's login into the entry properties, and on a dirty flush it writes
 * them into the update properties. Values go straight into Hibernate's state array, located by
 * property name, so the persisted row carries them. It also reports the configured task and the
 * current login through IRxDataLoginZad.
 */
package com.talrovex.common.share.audit;

import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.gmina.util.SecurityUtils;
import com.talrovex.common.share.model.security.UserDetails;

import java.io.Serializable;
import java.util.Date;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/**
 * Interceptor odpowiedzialny za wypełnienie danych BaseStatus
 * 
 * 
 */
public class StatusInterceptor extends EmptyInterceptor implements IRxDataLoginZad  {

	private static final long serialVersionUID = 5669460261832335896L;

	private static final String POLE_DATA_WPR = "wprowadzenieRekordu";

	private static final String POLE_STEMPEL_WPR = "stempelWpr";

	private static final String POLE_ZRODLO_DANYCH = "zrodloDanych";

	private static final String POLE_DATA_MOD = "ostatniaAktualizacja";
	
	private static final String POLE_STEMPEL_MOD = "stempelMod";
	
	/**
	 * Starts empty and changes only through setZadanie.
	 */
	private @NonNull String zadanie = "";
	
	
	public void setZadanie(@NonNull String zadanie) {
		this.zadanie = zadanie;
	}

	private String getStempel() {
		// When SecurityUtils yields no user details the stamp is null, and that null is written
		// into the entity as is.
		UserDetails currentUserDetails = SecurityUtils.getCurrentUserDetails();
		if (currentUserDetails != null) {
			return currentUserDetails.getLogin();
		} else {
			return null;
		}
	}

	/**
	 * Set field value in event interceptor
	 */
	private boolean setPole(String pole, Object data, Object[] state, String[] propertyNames) {
		// Linear scan over the property names; the first match gets the value, and false means the
		// entity has no such property, a result the callers here ignore.
		for (int i = 0; i < propertyNames.length; i++) {
			if (pole.equals(propertyNames[i])) {
				state[i] = data;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		if(entity instanceof StatusPersistable) {
			setPole(POLE_DATA_WPR, new Date(), state, propertyNames);
			setPole(POLE_STEMPEL_WPR, getStempel(), state, propertyNames);
			// True tells Hibernate the state array was modified; it is returned even when neither
			// property was found.
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types) {
		
		if(entity instanceof StatusPersistable) {
			setPole(POLE_DATA_MOD, new Date(), currentState, propertyNames);
			setPole(POLE_STEMPEL_MOD, getStempel(), currentState, propertyNames);
			return true;
		} else {
			return false;
		}
	
	}

	@Override
	public @Nullable String fileGetZadanie() {
		return zadanie;
	}

	@Override
	public @Nullable String fileGetLogin() {
		return getStempel();
	}

}
