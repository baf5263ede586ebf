/*
 * Adds a free-text field to the year, month and day. The field is filled only by the copy
 * constructor from the same type or by its setter.
 */
package com.talrovex.common.share.model;

import com.talrovex.defbaz.annotation.Dfb;

import java.util.Date;

import javax.persistence.Embeddable;

import org.hibernate.annotations.AccessType;

@Embeddable
@AccessType("field")
public class RokMiesiacDzienInne extends RokMiesiacDzien {
	
	private static final long serialVersionUID = 3273420475945826131L;
	
	@Dfb.Pole(definicja = "Inne", opis = "Inne")
	private String inne;

	public RokMiesiacDzienInne() {
		this.inne = null;
	}
	
	public RokMiesiacDzienInne(RokMiesiacDzienInne rmdi) {
		// The parent constructor accepts null, so a null source gives an all-null object here.
		super(rmdi);
		if (rmdi != null) {
			this.inne = rmdi.inne;
		} else {
			this.inne = null;
		}
	}
	
	public RokMiesiacDzienInne(RokMiesiacDzien rmdi) {
		super(rmdi);
		// A plain date value has no text, so the text starts null.
		this.inne = null;
	}

	public RokMiesiacDzienInne(final Date d) {
		super(d);
		this.inne = null;
	}
	
	public RokMiesiacDzienInne(final Integer rok, final Integer miesiac, final Integer dzien) {
		super(rok, miesiac, dzien);
		this.inne = null;
	}
	
	public RokMiesiacDzienInne(final String rok, final String miesiac, final String dzien) {
		super(rok, miesiac, dzien);
		this.inne = null;
	}

	public String getInne() {
		return inne;
	}

	public void setInne(String inne) {
		this.inne = inne;
	}

	@Override
	public String toString() {
		// Unlike the parent, missing parts print as "null", and the text is quoted. For example,
		// 24, 3, 7 with text "x" give "24/3/7/inne='x'".
		return this.getRok() + "/" + this.getMiesiac() + "/" + this.getDzien() +
				"/inne=" + (this.inne == null ? "null" : "'" + this.inne + "'");
	}

}
