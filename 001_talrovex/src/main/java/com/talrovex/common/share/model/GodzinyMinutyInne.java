/*
 * Holds an hour, a minute and free text, embedded in a persisted entity. Unlike GodzinyMinuty, it
 * keeps nulls in every field and its getters return them unchanged, so callers must handle missing
 * parts.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.defbaz.annotation.Dfb;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;

import org.hibernate.annotations.AccessType;

@Embeddable
@AccessType("field")
public class GodzinyMinutyInne implements Serializable {
	
	private static final long serialVersionUID = -523428472319686830L;

	@Dfb.Pole(definicja = "Godziny", opis = "Godziny")
    private Integer godziny;
	
	@Dfb.Pole(definicja = "Minuty", opis = "Minuty")
	private Integer minuty;
	
	@Dfb.Pole(definicja = "Inne", opis = "Inne")
	private String inne;

	public GodzinyMinutyInne() {
		this.godziny = null;
		this.minuty = null;
		this.inne = null;
	}
	
	/**
	 * A null source gives an object with all three fields null, the same as the no-argument
	 * constructor.
	 */
	public GodzinyMinutyInne(GodzinyMinutyInne gmi) {
		if (gmi != null) {
			this.godziny = gmi.godziny;
			this.minuty = gmi.minuty;
			this.inne = gmi.inne;
		} else {
			this.godziny = null;
			this.minuty = null;
			this.inne = null;
		}		
	}

	public GodzinyMinutyInne(final Integer godziny, final Integer minuty) {
		this.godziny = godziny;
		this.minuty = minuty;
		this.inne = null;
	}
	
	public GodzinyMinutyInne(final Date d) {
		if (d != null) {
			// Only the hour and minute are read through DTUtil. The date part is dropped, and a
			// null date leaves every field null.
			this.godziny = DTUtil.getHour(d);
			this.minuty = DTUtil.getMinute(d);
			this.inne = null;
		} else {
			this.minuty = null;
			this.godziny = null;
			this.inne = null;
		}
	}
	
	public Integer getGodziny() {
		return this.godziny;
	}
	
	public void setGodziny(final Integer liczbaGodzin) {
		this.godziny = liczbaGodzin;
	}

	public Integer getMinuty() {
		return this.minuty;
	}

	public void setMinuty(final Integer liczbaMinut) {
		this.minuty = liczbaMinut;
	}

	public String getInne() {
		return inne;
	}

	public void setInne(String inne) {
		this.inne = inne;
	}

	@Override
	public String toString() {
		// Numbers are not padded, and missing parts print as "null". For example, 8 hours, 5
		// minutes and text "x" give "8:5/inne='x'".
		return this.getGodziny() +
				":" + this.getMinuty() + 
				"/inne=" + (this.inne == null ? "null" : "'" + this.inne + "'");
	}

}
