/*
 * Static helpers that build dotted text identifiers for plots, buildings and lokal records from a
 * teryt code, an nrObrebu value and the plot, building and lokal numbers. The plot variants build
 * their prefix with getIdentyfikator here. The building and lokal variants use
 * getIdentyfikatorGminyObrebu, which is inherited from JednostkaFormat.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.util.StrUtil;

public class EgrunFormat extends JednostkaFormat {
	
	/**
	 * With an empty nrDzialki nothing is appended. Otherwise the prefix comes first, and if that
	 * prefix is empty the plot number stands alone.
	 */
	public static String getIdentyfikatorDzialki(String nrDzialki, String gminaTeryt, String nrObrebu) {
		StringBuilder s = new StringBuilder();
		
		if (!StrUtil.isEmpty(nrDzialki)) {
			s.append(getIdentyfikator(gminaTeryt,nrObrebu));
			s.append(nrDzialki);
		}
		return StrUtil.toString(s);
	}
	
	public static String getIdentyfikatorDzialki(DzialkaEgrun dzialka) {
		return getIdentyfikatorDzialki(dzialka.getNrDzialki(), dzialka.getGminaTeryt(), dzialka.getNrObrebu());
	}	
	/**
	 * The prefix is built only from a teryt code of exactly seven characters and a non-empty
	 * nrObrebu. For "1234567" and "0005", the pieces give "123456_7.0005.".
	 */
	public static String getIdentyfikator(String gminaTeryt, String nrObrebu) {
		StringBuilder s = new StringBuilder();
		if (!StrUtil.isEmpty(gminaTeryt) && gminaTeryt.length()==7 && !StrUtil.isEmpty(nrObrebu)) {
			s.append(gminaTeryt.substring(0,2));
			s.append(gminaTeryt.substring(2,4));
			s.append(gminaTeryt.substring(4,6));
			s.append("_");
			s.append(gminaTeryt.substring(6,7));
			s.append(".");
			s.append(nrObrebu);
			s.append(".");
		}
		return StrUtil.toString(s);	
	}
	
	/**
	 * Both the plot number and the building number must be present; otherwise an empty string is
	 * returned.
	 */
	public final static String getIdentyfikatorBudynku(BudynekEgrun budynek) {
		StringBuilder s=new StringBuilder();
		if (!StrUtil.isEmpty(budynek.getNrDzialki()) && !StrUtil.isEmpty(budynek.getNrBudynku())) {
			s.append(getIdentyfikatorGminyObrebu(budynek.getGminaTeryt(), budynek.getNrObrebu()));
			s.append(getIdentyfikatorBudynkuPom(budynek.getNrDzialki(), budynek.getNrBudynku()));
		}
		return s.toString();	
	}
	
	protected final static String getIdentyfikatorBudynkuPom(String nrDzialki, String nrBudynku) {
		StringBuilder s=new StringBuilder();
		if (!StrUtil.isEmpty(nrDzialki) && !StrUtil.isEmpty(nrBudynku)) {
			s.append(nrDzialki);
			s.append(".");
			s.append(nrBudynku);
		}
		return s.toString();	
	}		

	
	public final static String getIdentyfikatorLokaluBudynku(LokalEgrun lokal) {
		String nrDzia= lokal.getNrDzialki();
		String nrBud=lokal.getNrBudynku();		
		return getIdentyfikatorLokaluBudynkuPom(lokal.getNrLokaluRej(), lokal.getGminaTerytBud(), lokal.getNrObrebuBud(), nrDzia, nrBud);
	}
	
	/**
	 * Only nrLokalu is checked. If the plot or building number is missing, the building part is
	 * empty. For example, nrDzialki "12", nrBudynku "3" and nrLokalu "4" end in "12.3.4", but
	 * without nrBudynku the tail is just ".4".
	 */
	protected final static String getIdentyfikatorLokaluBudynkuPom(String nrLokalu, String gminaTeryt, String nrObrebu, String nrDzialki, String nrBudynku) {
		StringBuilder s = new StringBuilder();
		if (!StrUtil.isEmpty(nrLokalu)) {
			s.append(getIdentyfikatorGminyObrebu(gminaTeryt,nrObrebu));
			s.append(getIdentyfikatorBudynkuPom(nrDzialki,nrBudynku));
			s.append(".");
			s.append(nrLokalu);
		}
		return s.toString();	
	}	
}
