/*
 * Adds an integer age field to the year, month and day. Only the copy constructor from the same
 * type or the setter sets the age.
 */
package com.talrovex.common.share.model;

import com.talrovex.defbaz.annotation.Dfb;

import java.util.Date;

import javax.persistence.Embeddable;

import org.hibernate.annotations.AccessType;

@Embeddable
@AccessType("field")
public class RokMiesiacDzienWiek extends RokMiesiacDzien {
	
	private static final long serialVersionUID = 3273420475945826131L;
	
	@Dfb.Pole(definicja = "Wiek", opis = "Wiek")
	private Integer wiek;

	public RokMiesiacDzienWiek() {
		this.wiek = null;
	}
	
	public RokMiesiacDzienWiek(RokMiesiacDzienWiek rmdw) {
		// The parent constructor accepts null. The age is copied only when both the source and its
		// age are non-null.
		super(rmdw);
		if (rmdw != null && rmdw.wiek != null) {
			this.wiek = new Integer(rmdw.wiek.intValue());
		} else {
			this.wiek = null;
		}
	}
	
	public RokMiesiacDzienWiek(RokMiesiacDzien rmdw) {
		super(rmdw);
		// A plain date value carries no age, so the age starts null.
		this.wiek = null;
	}

	public RokMiesiacDzienWiek(final Date d) {
		super(d);
		this.wiek = null;
	}
	
	public RokMiesiacDzienWiek(final Integer rok, final Integer miesiac, final Integer dzien) {
		super(rok, miesiac, dzien);
		this.wiek = null;
	}
	
	public RokMiesiacDzienWiek(final String rok, final String miesiac, final String dzien) {
		super(rok, miesiac, dzien);
		this.wiek = null;
	}

	public Integer getWiek() {
		return wiek;
	}

	public void setWiek(Integer wiek) {
		this.wiek = wiek;
	}

	@Override
	public String toString() {
		// Missing parts and a missing age print as "null". For example, 24, 3, 7 with age 40 give
		// "24/3/7/wiek=40".
		return this.getRok() + "/" + this.getMiesiac() + "/" + this.getDzien() +
				"/wiek=" + this.wiek;
	}

}
