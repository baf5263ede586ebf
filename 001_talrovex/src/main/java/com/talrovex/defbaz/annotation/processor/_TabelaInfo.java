/*
 * Describes one entity table for the annotation processor. The constructor rejects an element
 * without @Entity, or without either @Table or @DiscriminatorValue. It copies the definition,
 * description and level from Dfb.Tabela, and takes the table name from @Table, upper-cased. The
 * lists of fields and key fields, the inverse mappings and the primary-key join column are package
 * fields; they start empty or null, and other code fills them after construction. getKlucz and
 * toString read those collections without changing them.
 */
package com.talrovex.defbaz.annotation.processor;

import com.talrovex.defbaz.annotation.Dfb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.Element;
import javax.lang.model.type.TypeMirror;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

public class _TabelaInfo {

	// #########################################################################
	// # Pola klasy
	// #########################################################################

	final String id;
	String nazwa;
	final TypeMirror _typ;
	String definicja;
	String opis;
	int poziom;

	/**
	 * getPola returns this list itself, while getKlucz returns the key fields as a new array in
	 * insertion order.
	 */
	final List<_PoleInfo> pola = new ArrayList<>();
	final List<_PoleInfo> klucz = new ArrayList<>();
	/**
	 * _PoleInfo does not override equals or hashCode, so lookups here match by object identity.
	 */
	final Map<_PoleInfo, _TabelaInfo> inverseMapping = new HashMap<>();
	String primaryKeyJoinColumn = null;

	// #########################################################################
	// # Construktor'y
	// #########################################################################

	public _TabelaInfo(final Element element, final Dfb.Tabela annTab) {
		// Both checks throw before any field is set, so no half-built table is ever returned.
		Entity entityAnn = element.getAnnotation(Entity.class);
		if(entityAnn == null) {
			throw new RuntimeException("Nieprawidłowy opis tabeli (brak annotacji Entity).");
		}
		Table tableAnn = element.getAnnotation(Table.class);
		DiscriminatorValue discrValAnn = element.getAnnotation(DiscriminatorValue.class);
		if(tableAnn == null && discrValAnn == null) {
			throw new RuntimeException("Nieprawidłowy opis tabeli (brak annotacji Table/DiscriminatorValue).");
		}

		id = element.getSimpleName().toString();
		definicja = annTab.definicja();
		opis = annTab.opis();
		poziom = annTab.poziom();

		nazwa = null;
		_typ = element.asType();

		// nazwa is always null at this point, so any @Table decides it; a @Table without a name
		// gives "".
		tableAnn = element.getAnnotation(Table.class);
		if (tableAnn != null) {
			if (nazwa == null) {
				nazwa = tableAnn.name().toUpperCase();
			}
		}
	}

	public _PoleInfo[] getKlucz() {
		// Builds a new array on each call, so changing the array leaves klucz unchanged.
		return klucz.toArray(new _PoleInfo[]{});
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("[\n");
		sb.append("_TabelaInfo:id=");
		sb.append(id);
		sb.append(";nazwa=");
		sb.append(nazwa);
		sb.append(";klucz=");
		for (final _PoleInfo k : getKlucz()) {
			sb.append("[");
			sb.append(k.getId());
			sb.append("]");
		}
		sb.append(";opis=");
		sb.append(opis);
		sb.append(";pola:\n");
		for (final _PoleInfo p : pola) {
			// Each field line is indented by four spaces under the table header.
			for (int i = 0; i < 4; i++) {
				sb.append(' ');
			}
			sb.append(p);
			sb.append("\n");
		}
		sb.append("]");
		return sb.toString();
	}

	// #########################################################################
	// # Getter'y
	// #########################################################################

	public String getId() {
		return id;
	}

	public String getNazwa() {
		return this.nazwa;
	}

	public String getOpis() {
		return this.opis;
	}

	public List<_PoleInfo> getPola() {
		return this.pola;
    }
    
    public String getDefinicja() {
        return this.definicja;
    }
    public void setDefinicja(String definicja) {
        this.definicja = definicja;
    }
	// #########################################################################
	// # EOF
	// #########################################################################
}
