/*
 * Holds a document number made of a number, a year and a text suffix, embedded in persisted
 * entities. It can be built from integers or from strings parsed with ClipperUtil.parseInt. It
 * prints as "numer/rok[/inne]" and sorts by year, then number, then suffix.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.share.comparator.StringPlCaseInsensitiveComparator;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.util.ClipperUtil;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.hibernate.annotations.AccessType;

@Embeddable
@MappedSuperclass
@AccessType("field")
public class NumerRokInne implements Serializable, Comparable<NumerRokInne> {
	
	private static final long serialVersionUID = -6748119770946072238L;

	@Dfb.Pole(definicja = "Numer faktury")
	private Integer numer;
	
	@Dfb.Pole(definicja = "Rok faktury")
	private Integer rok;
	
	@Dfb.Pole(definicja = "Sufiks", opis = "Dodatkowe pole dołączone na końcu numeru faktury za znakiem '/'")
	private String inne;

	public NumerRokInne() {
		this.rok = null;
		this.numer = null;
		// The suffix starts as an empty string here. The copy and string constructors leave it
		// null instead.
		this.inne = "";
	}
	
	public NumerRokInne(NumerRokInne nri) {
		if (nri != null) {
			if (nri.numer != null) {
				// Each boxed value is rebuilt and each null is kept, so the copy has the same
				// content as the source.
				this.numer = new Integer(nri.numer.intValue());
			} else {
				this.numer = null;
			}
			if (nri.rok != null) {
				this.rok = new Integer(nri.rok.intValue());
			} else {
				this.rok = null;
			}
			if (nri.inne != null) {
				this.inne = nri.inne;
			} else {
				this.inne = null;
			}
		} else {
			this.rok = null;
			this.numer = null;
			this.inne = null;
		}
	}

	public NumerRokInne(final Integer numer, final Integer rok, final String inne) {
		this.numer = numer;
		this.rok = rok;
		this.inne = inne;
	}
	
	public NumerRokInne(final String numer, final String rok, final String inne) {
		// An empty string stores null rather than a parsed value. This applies to the suffix as
		// well, so "" never survives this constructor.
		if (StrUtil.isEmpty(numer)) {
			this.numer = null;
		} else {
			this.numer = ClipperUtil.parseInt(numer);
		}
		if (StrUtil.isEmpty(rok)) {
			this.rok = null;
		} else {
			this.rok = ClipperUtil.parseInt(rok);
		}
		if (StrUtil.isEmpty(inne)) {
			this.inne = null;
		} else {
			this.inne = inne;
		}
	}

	public Integer getNumer() {
		return this.numer;
	}
	
	public void setNumer(final Integer numer) {
		this.numer = numer;
	}

	public Integer getRok() {
		return this.rok;
	}

	public void setRok(final Integer rok) {
		this.rok = rok;
	}

	public String getInne() {
		return this.inne;
	}
	
	public void setInne(final String inne) {
		this.inne = inne;
	}

	@Override
	public String toString() {
		// Missing number or year print as "null". The suffix and its slash are left out when
		// StrUtil.isEmpty reports it empty. For example, 15, 24 and "A" give "15/24/A".
		return this.getNumer() + "/" + this.getRok() +
				(!StrUtil.isEmpty(this.getInne()) ? "/" + this.getInne() : "");
	}
	
	@Override
	public int compareTo(final NumerRokInne nri) {
		// CompareToBuilder places a null year or number before any value. The suffix is compared
		// with StringPlCaseInsensitiveComparator, so "a" and "A" tie. The argument must not be
		// null.
		return new CompareToBuilder()
			.append(this.getRok(), nri.getRok())   
			.append(this.getNumer(), nri.getNumer())   
			.append(this.getInne(), nri.getInne(), StringPlCaseInsensitiveComparator.STRING_COMPARATOR)
			.toComparison();
	}
	
}
