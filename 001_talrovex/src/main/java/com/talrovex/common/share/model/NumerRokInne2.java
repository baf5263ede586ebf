/*
 * Extends the document number with a prefix and a month. It prints them around the inherited parts
 * and defines equality over all five fields.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.defbaz.annotation.Dfb;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

import org.hibernate.annotations.AccessType;

@Embeddable
@AccessType("field")
public class NumerRokInne2 extends NumerRokInne implements Serializable {
	
	private static final long serialVersionUID = -6748119770946072238L;

	@Dfb.Pole(definicja = "Prefiks", opis = "Dodatkowe pole dołączone na początku numeru faktury")
	private String prefiks;
	
	@Dfb.Pole(definicja = "Miesiąc", opis = "Numer miesiąca wystawienia faktury")
	private Integer miesiac;

	public NumerRokInne2() {
		super();
		this.miesiac = null;
		// The prefix starts as an empty string, while the month starts null.
		this.prefiks = "";
	}
	
	public NumerRokInne2(String prefiks, Integer numer, Integer miesiac, Integer rok, String inne) {
		super(numer, rok, inne);
		this.miesiac = miesiac;
		this.prefiks = prefiks;
	}
	
	public String getPrefiks() {
		return this.prefiks;
	}
	
	public void setPrefiks(String prefiks) {
		this.prefiks = prefiks;
	}
	
	public Integer getMiesiac() {
		return this.miesiac;
	}

	public void setMiesiac(Integer miesiac) {
		this.miesiac = miesiac;
	}

	/**
	 * Equality compares the number, month, year, prefix and suffix; hashCode uses the same fields.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (obj instanceof NumerRokInne2) {
			NumerRokInne2 other = (NumerRokInne2) obj;
			// Because the argument has static type NumerRokInne2, this calls the number-only
			// overload below, not the inherited year/number/suffix comparison.
			return this.compareTo(other) == 0
				&& Objects.equals(this.getRok(), other.getRok())
				&& Objects.equals(this.getMiesiac(), other.getMiesiac())
				&& Objects.equals(this.getPrefiks(), other.getPrefiks())
				&& Objects.equals(this.getInne(), other.getInne());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.getNumer(), this.getRok(), this.getMiesiac(), this.getPrefiks(), this.getInne());
	}
	
	/**
	 * This overload does not replace the inherited Comparable method. Sorting through Comparable
	 * still uses year, number and suffix, while only direct calls with a NumerRokInne2 compare
	 * numbers alone via CmpUtil.
	 */
	public int compareTo(NumerRokInne2 numer) {
		return CmpUtil.compare(this.getNumer(), numer.getNumer());
	}
	
	@Override
	public String toString() {
		// The prefix and month are added only when present. For example, prefix "FV", number 7,
		// month 3, year 24 and suffix "K" give "FV/7/3/24/K", and with neither prefix nor month,
		// "7/24".
		return 
			(!StrUtil.isEmpty(this.getPrefiks()) ? this.getPrefiks() + "/" : "") +
			this.getNumer() + "/" +
			(this.getMiesiac() != null ? this.getMiesiac() + "/" : "") +
			this.getRok() +
			(!StrUtil.isEmpty(this.getInne()) ? "/" + this.getInne() : "");
	}

}
