/*
 * Tracks which actions a controller offers and decides, per action, whether the current user's
 * permission strings allow it. A root controller takes its permissions, root role, permission mode
 * and default masks from SpringApplication, and a child controller copies them from its owner. A
 * class-level UprFilter can narrow the default masks for the current mode. A UprTryb annotation
 * can remove permissions that the user does not hold, as roles, in one of the listed modes.
 * Subclasses register actions with dodajAkcje and adjust masks with dodajMaskeUpr, and
 * isActionEnabled and getActions combine both sets.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class CBaseActions implements Serializable{

	private static final long serialVersionUID = -4520532354283162729L;

	protected static final Log log = LogFactory.getLog(CBaseActions.class);

	protected final SpringApplication application;

	/**
	 * Actions registered for this controller. An action not listed here is never enabled, whatever
	 * the masks hold.
	 */
	private final Set<AkcjaV> akcje = new HashSet<AkcjaV>();
	/**
	 * Permission strings of the current user for this controller. Each instance gets its own copy,
	 * so removals here do not reach the owner.
	 */
	protected final Set<String> upr = new HashSet<String>();

	private final String rootRole;
	/**
	 * Per-action permission sets for this instance. The map is a fresh copy, but its sets may be
	 * shared with the default masks until dodajMaskeUpr replaces them.
	 */
	private final Map<AkcjaV, Set<String>> maskaUpr;
	private final Map<AkcjaV, Set<String>> defaultMaskaUpr;
	private final Map<AkcjaV, Set<String>> defaultMaskaUpr2;
	private final String trybUpr;

	public CBaseActions(CBaseActions owner)
	{
		super();

		//przypisujemy dotychczasowe atrybuty z owner
		this.application = owner.application;
		// Permissions must be copied before the UprTryb filter below, because that filter removes
		// entries from upr.
		przygotujUpr(owner.upr);
		this.rootRole = owner.rootRole;
		this.trybUpr = owner.trybUpr;

		//jesli klasa ma znacznik UprFilter dla biezacego trybu, maski uprawnien wyznaczamy z masek domyslnych
		final UprFilter uf = this.getClass().getAnnotation(UprFilter.class);
		final UprTryb ut = this.getClass().getAnnotation(UprTryb.class);
		// Default masks are taken over from the owner unchanged. Only defaultMaskaUpr2 is narrowed
		// when the filter matches, and an unmatched filter falls back to the owner's narrowed
		// masks.
		this.defaultMaskaUpr = owner.defaultMaskaUpr;
		if(this.trybUpr != null
			&& uf != null
			&& uf.value() != null)
		{
			this.defaultMaskaUpr2 = wyznaczMaskeUprWZaleznosciOdTrybuUpr(this.defaultMaskaUpr,owner.defaultMaskaUpr2,uf);
		}
		else
		{
			this.defaultMaskaUpr2 = owner.defaultMaskaUpr2;
		}

		this.maskaUpr = new HashMap<AkcjaV, Set<String>>(this.defaultMaskaUpr2);

	      if(ut != null)
	      {
	    	  //pozbywamy sie uprawnien, uprawniających do wywolania akcji, niedostepnych dla wskazanych trybów
	    	  odfiltrujUprawnieniaNaPodstawieTrybuUpr(ut);
	      }
	}

	public CBaseActions(SpringApplication application)
	{
		super();
		this.application = application;
		przygotujUpr(application.START_UPR);
	    this.rootRole = application.getRootRole();
	    this.trybUpr = application.getTrybUpr();

	    //sprobuj zdefiniowac maski uprawnien application-a w zaleznosci od tego, czy zostal wskazany tryb uprawnien
	    final UprFilter uf = this.getClass().getAnnotation(UprFilter.class);
	    final UprTryb ut = this.getClass().getAnnotation(UprTryb.class);

	    this.defaultMaskaUpr = application.getDefaultMaskaUpr();
	    if(
		 this.trybUpr != null
		 && uf != null
		 && uf.value() != null
	     )
	    {
	      this.defaultMaskaUpr2 = wyznaczMaskeUprWZaleznosciOdTrybuUpr(this.defaultMaskaUpr,this.defaultMaskaUpr,uf);
	     }
	    else
	    {
	      this.defaultMaskaUpr2 = this.defaultMaskaUpr;
	    }

	    this.maskaUpr = new HashMap<AkcjaV, Set<String>>(this.defaultMaskaUpr2);

	    if(ut != null)
	    {
	      //pozbywamy sie uprawnien, uprawniających do wywolania akcji, niedostepnych dla wskazanych trybów
	      odfiltrujUprawnieniaNaPodstawieTrybuUpr(ut);
	    }
	}

	/**
	 * Analizuje podane maski uprawnień w zaleznosci od trybu uprawnień.
	 * Gdy filtr nie obejmuje biezacego trybu, zwraca maski owner-a.
	 * */
	private final Map<AkcjaV, Set<String>> wyznaczMaskeUprWZaleznosciOdTrybuUpr(Map<AkcjaV, Set<String>> appDefaultMaskaUpr,Map<AkcjaV, Set<String>> ownerDefaultMaskaUpr,UprFilter uf) {
		Set<String> tmpMaskaTrybuUpr = new HashSet<String>();

		// UprFilter.value holds segments such as "A=p1,p2;B=*", where each segment pairs a mode
		// before '=' with a comma list of allowed permissions. Only the first segment whose mode
		// equals trybUpr is used.
		String[] trybyFiltrStrs = uf.value().split(";");
		//tryb=filtr_uprawniene_dla_tego_trybu

		for(String trybFiltrStr : trybyFiltrStrs)
		{
			int pos = trybFiltrStr.indexOf('=');
			if(this.trybUpr.equals(trybFiltrStr.substring(0, pos).trim()))
			{
				//wybrano odpowiednie uprawnienia dla wskazanego trybu uprwanien
				for(String filtrUpr : trybFiltrStr.substring(pos+1).split(","))
				{
					tmpMaskaTrybuUpr.add(filtrUpr.trim());
				}

				Map<AkcjaV, Set<String>> res = new HashMap<AkcjaV, Set<String>>();
				Set<String> dozwolone;

				for(AkcjaV akcja : appDefaultMaskaUpr.keySet())
				{
					dozwolone = new HashSet<String>();

					for(String s : appDefaultMaskaUpr.get(akcja))
					{
						// "*" in the mode list keeps every permission of the mask. For example,
						// the filter "A=p1" with mask {p1,p2} for an action gives {p1} in mode A.
						if(tmpMaskaTrybuUpr.contains(s) || tmpMaskaTrybuUpr.contains("*"))
						{
							dozwolone.add(s);
						}
					}

					res.put(akcja, dozwolone);
				}

				return res;
			}
		}

		// No segment names the current mode, so the masks given by the caller are used unchanged.
		return ownerDefaultMaskaUpr;
	}

	private final void odfiltrujUprawnieniaNaPodstawieTrybuUpr(UprTryb ut) {
		final String[] dozwoloneTryby = ut.value().split(",");
		for(String tryb : dozwoloneTryby)
		{
		    // If the current mode is one of the listed modes, all permissions stay.
		    if(tryb.trim().equals(this.trybUpr))
		    {
		    	//tryb uprawnień jest dozowlony - żadnych ogranicznień
		    	return;
		    }

		}

	    // Iterates over a copy so that entries can be removed from upr inside the loop.
	    Set<String> tmpUpr = new HashSet<String>(this.upr);
	    UserDetails ud = this.application.getCurrentUserDetails();
	    Set<String> userRoles = ud != null ? ud.getRoles() : new HashSet<String>();
	    nextUpr:for(String uprawnienie : tmpUpr)
	    {
	      for(String tryb : dozwoloneTryby)
	      {

	        // A permission is kept only if the user has a role in the form
	        // rootRole:mode:permission for some listed mode. With rootRole "R", modes "A,B" and
	        // permission "p", either "R:A:p" or "R:B:p" keeps it. A null user has no roles, so
	        // every permission is removed.
	        if(userRoles.contains(this.rootRole+':'+tryb.trim()+':'+uprawnienie))
	        {
	        	//uzytkownik ma to uprawnienie w jednym z dozwolonych trybow
	        	continue nextUpr;
	        }
	      }
	      //brak uprawnienia w dozwolonych trybach
	      this.upr.remove(uprawnienie);
	    }


	}

	private final void przygotujUpr(Set<String> parentUpr) {
		//uprawnienia sa kopiowane
		upr.addAll(parentUpr);
	}

	protected final void dodajMaskeUpr(boolean dodaj,AkcjaV akcja,String m){

		if (!maskaUpr.containsKey(akcja)){
			maskaUpr.put(akcja, new HashSet<String>());
		}

		// The set is copied before it is changed, so the set shared with the default masks, and
		// through them with the owner or application, stays untouched.
		Set<String> s = new HashSet<String>(maskaUpr.get(akcja));
		maskaUpr.put(akcja, s);
		try {
			if (dodaj) s.add(m);
			else s.remove(m);
		} catch (UnsupportedOperationException e) {
			s = new HashSet<String>(s);
			maskaUpr.put(akcja, s);
			if (dodaj) s.add(m);
			else s.remove(m);
		}
	}

	/**
	 * Powoduje, ze akcja moze/nie moze zostac wywolana - w zaleznoci od zdefiniowanego uprawnienia.
	 * */
	public void dodajAkcje(boolean dodaj,AkcjaV akcja){

		if (dodaj) akcje.add(akcja);
		else akcje.remove(akcja);
	}

	/**
	 * Czy zdefiniowano akcje i czy uzytkownik ma wymagane uprawnienie
	 * */
	public final boolean isActionEnabled(AkcjaV akcja){
		if (akcje.contains(akcja)){
			final Set<String> u = maskaUpr.get(akcja);
			// An action with no mask entry is allowed for everyone. An empty mask set allows no
			// one.
			if (u == null) return true;
			for(String a : upr){
				if(u.contains(a))
				{
					return true;
				}
			}
		}

		return false;
	}

	/** Zwraca dodane akcje, ktore mozeszbyc wywolane przez bieżącego user-a z uwzględnieniem filtra uprawnień.
	 **/
	public Collection<AkcjaV> getActions(){

		// The order follows the HashSet iteration. The returned collection is a read-only wrapper
		// around a new list.
		List<AkcjaV> tmp = new ArrayList<AkcjaV>(akcje.size());
		for(AkcjaV a : akcje)
		{
			if(isActionEnabled(a))
			{
				tmp.add(a);
			}
		}

		return Collections.unmodifiableCollection(tmp);
	}

	protected static final String uprToString(Set<String> m){
		final StringBuilder sb = new StringBuilder();
		sb.append('{');
		// A null set is written as "{}".
		if (m != null){
			boolean first = true;
			for(String u : m){
				if (!first) sb.append(',');
				sb.append(u);
				first = false;
			}
		}
		sb.append('}');
		return sb.toString();
	}

	@SuppressWarnings("unused")
	private static final String maskaUprToString(Map<AkcjaV, Set<String>> maska) {

		final StringBuilder sb = new StringBuilder();
		for(AkcjaV av : maska.keySet()){
			sb.append('\'');
			sb.append(av.getCaption());
			sb.append("'->");
			sb.append(uprToString(maska.get(av)));
			sb.append(';');
		}

		return sb.toString();
	}

	public SpringApplication getApplication(){
		return application;
	}
}
