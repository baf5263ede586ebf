/*
 * Describes one entity field for the annotation processor. The main constructor reads a source
 * Element together with its optional Dfb.Pole. From these it derives the column name, the size,
 * the relation kind from the JPA relation annotations, and the list of join filters. The join
 * target, join columns and embedded info start empty, and package code sets them after
 * construction. A copy constructor and toString support duplicating and printing the result.
 */
package com.talrovex.defbaz.annotation.processor;

import com.talrovex.defbaz.annotation.Dfb;

import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.type.TypeMirror;
import javax.persistence.Column;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

public class _PoleInfo {

	// #########################################################################
	// # DefBaz
	// #########################################################################

	public static final int ZWYKLE_POLE = 0;
	/**
	 * Relation kinds stored in zlaczenie; getNazwaZlaczenia turns each one into a label and throws
	 * for any other value.
	 */
	public static final int ZLACZENIE_ONE_TO_ONE = 1;
	public static final int ZLACZENIE_MANY_TO_ONE = 2;
	public static final int ZLACZENIE_ONE_TO_MANY = 3;
	public static final int ZLACZENIE_MANY_TO_MANY = 4;

	/**
	 * True only when a Dfb.Pole annotation was present. In that case definicja, opis and personal
	 * come from it; otherwise they fall back to the field name and empty strings.
	 */
	final boolean isPoleDfb;
	final boolean isId;

	final String id;
	final String definicja;
	final TypeMirror _typ;
	String nazwa;
	Integer size = null;
	final String opis;
	final String personal;

	final int zlaczenie;

	/**
	 * The first two constructors do not set these; they start null, or, for mappedBy, keep what a
	 * relation annotation gave.
	 */
	_TabelaInfo zlaczenieWgTypu;
	String zlaczenieJoinColumn = null;
	String zlaczenieIndexColumn = null;
	Boolean zlaczenieOptional = null;
	String mappedBy = null;

	final String poleModeluNazwa;

	/**
	 * Lista filtrów złączenia ustawionych dla pola.
	 */
	List<String> filtryZlaczenia = null;

	public String className = null;
	_PoleInfo embedded = null;

	public _PoleInfo(final Element element, final Dfb.Pole annPole) {
		isPoleDfb = (annPole != null ? true : false);
		id = element.getSimpleName().toString();
		definicja = (isPoleDfb ? annPole.definicja() : element.getSimpleName().toString());
		opis = (isPoleDfb ? annPole.opis() : "");
		personal = (isPoleDfb ? annPole.daneOsobowe() : "");
		_typ = element.asType();
		zlaczenieWgTypu = null;
		poleModeluNazwa = element.getSimpleName().toString();
		isId = (element.getAnnotation(javax.persistence.Id.class) != null);
		final Column colAnn = element.getAnnotation(javax.persistence.Column.class);
		// Size comes from @Column only together with a non-empty name. @Column(name="kod",
		// length=10) gives nazwa "KOD" and size 10, while @Column(length=10) alone keeps size
		// null.
		if ((colAnn != null) && (colAnn.name() != null) && (!colAnn.name().isEmpty())) {
			nazwa = colAnn.name().toUpperCase();
			size = colAnn.length();
		}
		else {
			nazwa = id.toUpperCase();
		}
		// The type is matched by its text, so java.lang.String, which ends in "String", gets 255
		// here.
		if ((size == null) && (_typ != null) && (_typ.toString().endsWith("String"))) {
			size = 255;
		}
		// The first matching relation annotation, in this order, decides zlaczenie. Only OneToOne
		// and ManyToOne set zlaczenieOptional, and ManyToOne leaves mappedBy null.
		if (element.getAnnotation(javax.persistence.OneToOne.class) != null) {
			zlaczenie = ZLACZENIE_ONE_TO_ONE;
			final OneToOne ann = element.getAnnotation(javax.persistence.OneToOne.class);
			mappedBy = ann.mappedBy();
			zlaczenieOptional = ann.optional();
		}
		else if (element.getAnnotation(javax.persistence.ManyToOne.class) != null) {
			zlaczenie = ZLACZENIE_MANY_TO_ONE;
			final ManyToOne ann = element.getAnnotation(javax.persistence.ManyToOne.class);
			zlaczenieOptional = ann.optional();
		}
		else if (element.getAnnotation(javax.persistence.OneToMany.class) != null) {
			zlaczenie = ZLACZENIE_ONE_TO_MANY;
			final OneToMany ann = element.getAnnotation(javax.persistence.OneToMany.class);
			mappedBy = ann.mappedBy();
		}
		else if (element.getAnnotation(javax.persistence.ManyToMany.class) != null) {
			zlaczenie = ZLACZENIE_MANY_TO_MANY;
			final ManyToMany ann = element.getAnnotation(javax.persistence.ManyToMany.class);
			mappedBy = ann.mappedBy();
		}
		else {
			zlaczenie = ZWYKLE_POLE;
		}
		final String filtrZlaczenia = (isPoleDfb ? annPole.filtrZlaczenia() : "");
		if (!filtrZlaczenia.isEmpty()) {
			// A join filter on a plain field stops processing with an exception naming the field.
			if (zlaczenie == ZWYKLE_POLE) {
				throw new RuntimeException("Ustawiony filtr złączenia dla niezłączanego pola: " + id);
			}
			if (filtryZlaczenia == null) {
				filtryZlaczenia = new ArrayList<>();
			}
			filtryZlaczenia.add(filtrZlaczenia);
		}
	}

	/**
	 * Leaves nazwa, size, the join extras and filtryZlaczenia null; callers set them afterwards.
	 */
	public _PoleInfo(final boolean isPoleDfb, final boolean isId, final String id, final String definicja,
			final TypeMirror _typ, final String opis, final String personal, final int zlaczenie,
			final String poleModeluNazwa) {
		this.isPoleDfb = isPoleDfb;
		this.isId = isId;
		this.id = id;
		this.definicja = definicja;
		this._typ = _typ;
		this.opis = opis;
		this.personal = personal;
		this.zlaczenie = zlaczenie;
		this.poleModeluNazwa = poleModeluNazwa;
	}

	/**
	 * Copies references, so the copy shares its filtryZlaczenia list and join target with p.
	 * mappedBy is not copied and stays null. A source with embedded set throws instead of being
	 * copied.
	 */
	public _PoleInfo(final _PoleInfo p) {
		isPoleDfb = p.isPoleDfb;
		isId = p.isId;
		id = p.id;
		definicja = p.definicja;
		_typ = p._typ;
		nazwa = p.nazwa;
		size = p.size;
		opis = p.opis;
		personal = p.personal;
		zlaczenie = p.zlaczenie;
		zlaczenieWgTypu = p.zlaczenieWgTypu;
		zlaczenieJoinColumn = p.zlaczenieJoinColumn;
		zlaczenieIndexColumn = p.zlaczenieIndexColumn;
		zlaczenieOptional = p.zlaczenieOptional;
		poleModeluNazwa = p.poleModeluNazwa;
		filtryZlaczenia = p.filtryZlaczenia;
		className = p.className;
		if (p.embedded != null) {
			throw new RuntimeException("pszuca!!!a7");
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("[_PoleInfo ");
		sb.append(isPoleDfb ? "DefBaz" : "~DefBaz");
		sb.append(":id=");
		sb.append(id);
		sb.append(";nazwa=");
		sb.append(nazwa);
		sb.append(";opis=");
		sb.append(opis);
		sb.append(";typ=");
		sb.append(_typ);
		sb.append(";zlaczenie=");
		sb.append(getNazwaZlaczenia(zlaczenie));
		// The join target is printed by its id, and only when one is set. Each filter is printed
		// in brackets, for example ";filtry=[a][b]".
		if (zlaczenieWgTypu != null) {
			sb.append(";zlaczenieWgTypu=");
			sb.append(zlaczenieWgTypu.id);
		}
		if ((filtryZlaczenia != null) && (filtryZlaczenia.size() > 0)) {
			sb.append(";filtry=");
			for (final String s : filtryZlaczenia) {
				sb.append("[");
				sb.append(s);
				sb.append("]");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Any value outside 0 to 4 throws, so this also serves as a check of the relation kind.
	 */
	public static final String getNazwaZlaczenia(final int zlaczenie) {
		switch (zlaczenie) {
			case ZWYKLE_POLE:
				return "brak złączenia";
			case ZLACZENIE_ONE_TO_ONE:
				return "jeden do jeden";
			case ZLACZENIE_MANY_TO_ONE:
				return "wiele do jeden";
			case ZLACZENIE_ONE_TO_MANY:
				return "jeden do wiele";
			case ZLACZENIE_MANY_TO_MANY:
				return "wiele do wiele";
			default:
				throw new RuntimeException("Nieznany rodzaj złączenia");
		}
	}

	// #########################################################################
	// # Getter'y
	// #########################################################################

	public String getId() {
		return id;
	}

	public TypeMirror getTyp() {
		return this._typ;
	}

	public _TabelaInfo getZlaczenieWgTypu() {
		return this.zlaczenieWgTypu;
	}

	public String getNazwa() {
		return this.nazwa;
	}

	public Integer getSize() {
		return this.size;
	}

	public String getOpis() {
		return opis;
	}

	public List<String> getFiltryZlaczenia() {
		return filtryZlaczenia;
	}

	public int getZlaczenie() {
		return zlaczenie;
	}

	public String getPoleModeluNazwa() {
		return poleModeluNazwa;
	}

	// #########################################################################
	// # EOF
	// #########################################################################

}
