/*
 * Holds the model of one system: its number, name, description and a file-safe form of the name,
 * its tables keyed by class name, the sorted table names, help entries, a package name and a set
 * of prefixes. The maps, the list and the prefix set are mutable and handed out directly, so other
 * code fills them in after construction. toString prints the name, the description and every
 * table.
 */
package com.talrovex.defbaz.annotation.processor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Klasa pomocnicza przechowująca opis modelowania dla danego systemu.
 */
public class _SystemInfo {

	private final int numer;
	private final String nazwa;
	private final String opis;
	private final String nazwaPliku;

	/**
	 * Key is the entity class name. toString walks the values in HashMap order, which is
	 * unspecified.
	 */
	public final Map<String, _TabelaInfo> modelByClassName = new HashMap<>();
	/**
	 * Null until another piece of code assigns it.
	 */
	public String[] sortedTables;
	public final List<_HelpContext> help = new ArrayList<>();
	

	private String packageName;
	/**
	 * getPrefiks returns this set itself, so callers add prefixes to it directly.
	 */
	private final Set<String> prefiks = new HashSet<>();

	/**
	 * @param numer numer systemu
	 * @param nazwa nazwa kodowa systemu
	 * @param opis opis systemu
	 */
	public _SystemInfo(final int numer, final String nazwa, final String opis) {
		this.numer = numer;
		this.nazwa = nazwa;
		this.opis = opis;
		// The name is upper-cased, its Polish letters are mapped to ASCII, and \W then removes
		// anything outside letters, digits and underscore. For example, "Płace kadry" becomes
		// "PŁACE KADRY", then "PLACE KADRY", then "PLACEKADRY".
		nazwaPliku = nazwa.toUpperCase().replaceAll("[ŻŹ]", "Z").replaceAll("[Ą]", "A").replaceAll("[Ę]", "E")
				.replaceAll("[Ś]", "S").replaceAll("[Ć]", "C").replaceAll("[Ń]", "N").replaceAll("[Ł]", "L")
				.replaceAll("[Ó]", "O").replaceAll("\\W", "");
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("System: ");
		sb.append(this.nazwa);
		sb.append("\n    opis: ");
		sb.append(this.opis);
		sb.append('\n');
		for (final _TabelaInfo ti : modelByClassName.values()) {
			sb.append("       ");
			sb.append(ti.toString());
			sb.append('\n');
		}
		return sb.toString();
	}
	
	// #########################################################################
	// # Package
	// #########################################################################
	
	public void setPackageName(final String name) {
		this.packageName = name;
	}
	
	public String getPackageName() {
		return this.packageName;
	}
	
	// #########################################################################
	// # Getter'y
	// #########################################################################
	
	public String getNazwa() {
		return this.nazwa;
	}
	public String getNazwaPliku() {
		return this.nazwaPliku;
	}
	public String getOpis() {
		return this.opis;
	}
	public Set<String> getPrefiks() {
		return this.prefiks;
	}
	
	public int getNumer() {
		return numer;
	}
	
	
	// #########################################################################
	// # EOF
	// #########################################################################
}
