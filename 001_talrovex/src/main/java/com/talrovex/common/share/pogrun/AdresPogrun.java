/*
 * Holds one postal address as five strings, each field annotated with a Pogrun.NazwaPogrun name
 * and label that reflective code reads to compare addresses field by field. toString renders the
 * whole address through AdresFormat. The natural order sorts by town, street, house number and
 * flat number, then by the rendered text.
 */
package com.talrovex.common.share.pogrun;

import com.talrovex.common.share.annotation.Pogrun;
import com.talrovex.common.share.comparator.NumerComparator;
import com.talrovex.common.share.comparator.StringPlCaseInsensitiveComparator;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.util.StrUtil;

import org.apache.commons.lang.builder.CompareToBuilder;

public class AdresPogrun implements Comparable<AdresPogrun> {

	@Pogrun.NazwaPogrun(nazwa = "KODPOCZTOWY", opis = "Kod pocztowy")
	private String kodPocztowy;

	@Pogrun.NazwaPogrun(nazwa = "MIEJSCOWOSC", opis = "Miejscowość")
	private String miejscowosc;

	@Pogrun.NazwaPogrun(nazwa = "ULICA", opis = "Ulica")
	private String ulica;

	@Pogrun.NazwaPogrun(nazwa = "NUMERDOMU", opis = "Numer domu")
	private String numerDomu;

	@Pogrun.NazwaPogrun(nazwa = "NUMERLOKALU", opis = "Numer lokalu")
	private String numerLokalu;

	public String getKodPocztowy() {
		return kodPocztowy;
	}

	public void setKodPocztowy(String kodPocztowy) {
		this.kodPocztowy = kodPocztowy;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getNumerDomu() {
		return numerDomu;
	}

	public void setNumerDomu(String numerDomu) {
		this.numerDomu = numerDomu;
	}

	public String getNumerLokalu() {
		return numerLokalu;
	}

	public void setNumerLokalu(String numerLokalu) {
		this.numerLokalu = numerLokalu;
	}
	
	@Override
	public String toString() {
		return AdresFormat.adresFull(getMiejscowosc(), getUlica(), getNumerDomu(), getNumerLokalu(), getKodPocztowy(),"","/",true);
	}

	public int compareTo(AdresPogrun o) {
		// The same instance compares equal, and any instance sorts after null.
		if (this == o) { return 0; }
		if (o == null) { return 1; }
		
		CompareToBuilder cmp = new CompareToBuilder();
		// Each field passes through StrUtil.toString before comparing; town and street use the
		// Polish case-insensitive string comparator, while house and flat numbers use
		// NumerComparator.
		cmp.append(StrUtil.toString(getMiejscowosc()), StrUtil.toString(o.getMiejscowosc()),
				StringPlCaseInsensitiveComparator.STRING_COMPARATOR);
		cmp.append(StrUtil.toString(getUlica()), StrUtil.toString(o.getUlica()),
				StringPlCaseInsensitiveComparator.STRING_COMPARATOR);
		cmp.append(StrUtil.toString(getNumerDomu()), StrUtil.toString(o.getNumerDomu()),
				NumerComparator.NUMER_CASE_INSENSITIVE_COMPARATOR);
		cmp.append(StrUtil.toString(getNumerLokalu()), StrUtil.toString(o.getNumerLokalu()),
				NumerComparator.NUMER_CASE_INSENSITIVE_COMPARATOR);
		// The rendered address is the last tie-breaker, reached only when the four fields compare
		// equal, so the postcode affects the order only through this text.
		cmp.append(StrUtil.toString(toString()), StrUtil.toString(o.toString()),
				StringPlCaseInsensitiveComparator.STRING_COMPARATOR);
		
		// CompareToBuilder keeps the first non-zero result and skips the comparisons after it, so
		// town outranks street, and so on down the chain.
		return cmp.toComparison();
	}
}
