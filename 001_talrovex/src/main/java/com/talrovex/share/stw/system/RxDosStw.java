/*
 * Fixed system number, version string, version number and build number, marked with the Dfb.RxDos
 * annotation.
 */
package com.talrovex.share.stw.system;

import com.talrovex.defbaz.annotation.Dfb;

@Dfb.RxDos
public class RxDosStw {

	public static final int SYS_NR = 1;
	public static final String WERSJA = "3.06";
	public static final int WERSJA_NR = 40;
	public static final int KOMPILACJA = 462;

}
