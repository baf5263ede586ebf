package com.talrovex.common.gmina.util;

import com.talrovex.common.share.model.security.User;
import com.talrovex.common.share.model.security.UserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Security Utils
 * <p>
 * Klasa dostępu do informacji na temat użytkownika oraz dostępów.
 */
public final class SecurityUtils {

    /**
     * Keyed by thread name, not by thread identity, so threads with the same name share one entry.
     * Nothing in this class removes entries.
     */
    private static HashMap<String, UserDetails> users = new HashMap<String, UserDetails>();

    /**
     * Metoda ustawiająca użytkownika.
     * 
     * @param user
     *            Użytkownik
     */
    public static synchronized void setCurrentUser(User user) {
	String threadId = Thread.currentThread().getName();
	// Each call makes a new UserDetails, which drops any object stored earlier with
	// setCurrentUserObject.
	users.put(threadId, new UserDetails(user));
    }

    /**
     * Metoda zwracająca aktualne informacje o użytkowniku.
     * 
     * @return UserDetails
     */
    public static synchronized UserDetails getCurrentUserDetails() {
	String threadId = Thread.currentThread().getName();
	UserDetails userDetails = users.get(threadId);
	return userDetails;
    }

    /**
     * Metoda zwracająca informacje o wszystkich zapamiętanych użytkownikach.
     * 
     * @return List<UserDetails>
     */
    public static synchronized List<UserDetails> getAllCurrentUsers() {
	// The list is built under the lock, so callers can iterate it while other threads change
	// users.
	List<UserDetails> lista = new ArrayList<UserDetails>();
	Iterator<String> it = users.keySet().iterator();
	while (it.hasNext()) {
	    String threadId = it.next();
	    lista.add(users.get(threadId));
	}
	return lista;
    }

    /**
     * Metoda pobierająca informacje o aktualnym użytkowniku.
     * 
     * @return Object
     */
    public static Object getCurrentUserObject() {
	UserDetails d = getCurrentUserDetails();
	if (d != null) {
	    return d.getObject();
	}
	return null;
    }
    /**
     * Ustawienie informacji o użytkowniku.
     * 
     * @param o
     *            Użytkownik
     */
    public static void setCurrentUserObject(Object o) {
	// Does nothing when no user is set for this thread, so setCurrentUser must be called first.
	UserDetails d = getCurrentUserDetails();
	if (d != null) {
	    d.setObject(o);
	}
    }

}
