/*
 * Holds a year, month and day as separate nullable integers, embedded in persisted entities. They
 * can be built from a date, integers, strings, or an int triple that carries overflow upward.
 * Getters and setters are final, so subclasses cannot change how the parts are read or stored.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.util.ClipperUtil;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.AccessType;

@Embeddable
@MappedSuperclass
@AccessType("field")
public class RokMiesiacDzien implements Serializable {
	
	private static final long serialVersionUID = -6748119770946072238L;

	@Dfb.Pole(definicja = "Rok", opis = "Rok")
	private Integer rok;
	
	@Dfb.Pole(definicja = "Miesiąc", opis = "Miesiąc")
	private Integer miesiac;
	
	@Dfb.Pole(definicja = "Dzień", opis = "Dzień")
	private Integer dzien;

	public RokMiesiacDzien() {
		this.dzien = null;
		this.miesiac = null;
		this.rok = null;
	}
	
	public RokMiesiacDzien(RokMiesiacDzien rmd) {
		if (rmd != null) {
			if (rmd.rok != null) {
				// Each value is copied and each null kept. A null source gives all-null fields.
				this.rok = new Integer(rmd.rok.intValue());
			} else {
				this.rok = null;
			}
			if (rmd.miesiac != null) {
				this.miesiac = new Integer(rmd.miesiac.intValue());
			} else {
				this.miesiac = null;
			}
			if (rmd.dzien != null) {
				this.dzien = new Integer(rmd.dzien.intValue());
			} else {
				this.dzien = null;
			}
		} else {
			this.dzien = null;
			this.miesiac = null;
			this.rok = null;
		}
	}
	
	public RokMiesiacDzien(final Date d) {
		if (d != null) {
			this.rok = DTUtil.getYear(d);
			// One is added to DTUtil.getMonth, so this constructor stores the month counting from
			// 1.
			this.miesiac = DTUtil.getMonth(d) + 1;
			this.dzien = DTUtil.getDate(d);
		} else {
			this.dzien = null;
			this.miesiac = null;
			this.rok = null;
		}
	}
	
	public RokMiesiacDzien(final Integer rok, final Integer miesiac, final Integer dzien) {
		this.rok = rok;
		this.miesiac = miesiac;
		this.dzien = dzien;
	}
	
	public RokMiesiacDzien(final int r, final int m, final int d) {
		// Days carry into months in steps of 30 and months into years in steps of 12. For example,
		// 1, 11, 45 gives M = 12, then day 15, month 0 and year 2. For non-negative input the
		// month ends in 0..11 and the day in 0..29.
		int M = m + d / 30;
		this.dzien = d % 30;
		this.miesiac = M % 12;
		this.rok = r + M / 12;
	}
	
	public RokMiesiacDzien(final String rok, final String miesiac, final String dzien) {
		// An empty string stores null for that part instead of a parsed number.
		if (StrUtil.isEmpty(rok)) {
			this.rok = null;
		} else {
			this.rok = ClipperUtil.parseInt(rok);
		}
		if (StrUtil.isEmpty(miesiac)) {
			this.miesiac = null;
		} else {
			this.miesiac = ClipperUtil.parseInt(miesiac);
		}
		if (StrUtil.isEmpty(dzien)) {
			this.dzien = null;
		} else {
			this.dzien = ClipperUtil.parseInt(dzien);
		}
	}

	public final Integer getRok() {
		return this.rok;
	}

	public final void setRok(final Integer rok) {
		this.rok = rok;
	}

	public final Integer getMiesiac() {
		return this.miesiac;
	}

	public final void setMiesiac(final Integer miesiac) {
		this.miesiac = miesiac;
	}

	public final Integer getDzien() {
		return this.dzien;
	}

	public final void setDzien(final Integer dzien) {
		this.dzien = dzien;
	}

	@Override
	public String toString() {
		// An all-null value prints as an empty string. Otherwise, missing parts print as 0, so
		// year 24 alone gives "24 / 0 / 0".
		if (this.getRok() == null && this.getMiesiac() == null && this.getDzien() == null) {
			return "";
		} else {
			return 
				MathUtil.toIntZeroIfNull(this.getRok()) + " / " + 
				MathUtil.toIntZeroIfNull(this.getMiesiac()) + " / " +
				MathUtil.toIntZeroIfNull(this.getDzien());
		}
	}	
	
}
