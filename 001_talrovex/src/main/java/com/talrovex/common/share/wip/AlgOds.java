/*
 * One step of an interest calculation trail. A kind code decides which of the generic fields are
 * meaningful: two dates, three amounts, a day count and a text. toString renders the step as a
 * line of Polish text. Each constructor fills the fields for one kind and chains down to the
 * constructor that sets only the kind. equals and hashCode cover all eight fields, so two steps
 * match only when the kind and every value agree.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public class AlgOds implements Serializable {

	private static final long	serialVersionUID				= 7880755292502283782L;

	/**
	 * Kind codes switched on by toString. NULL, TEXT and any unrecognised value all print txt.
	 */
	public static final int		ALG_ODS_RODZAJ_NULL				= 0;
	public static final int		ALG_ODS_RODZAJ_TEXT				= 1;
	public static final int		ALG_ODS_RODZAJ_PRZYPIS			= 2;
	public static final int		ALG_ODS_RODZAJ_KWOTA			= 4;
	public static final int		ALG_ODS_RODZAJ_KODS				= 8;
	public static final int		ALG_ODS_RODZAJ_STAWKA			= 10;
	public static final int		ALG_ODS_RODZAJ_STAWKA_ROCZNA	= 11;
	public static final int		ALG_ODS_RODZAJ_DECYZJA_ANULOWANIE	= 15;
	public static final int		ALG_ODS_RODZAJ_SPLACONE		    = 20;
	public static final int		ALG_ODS_RODZAJ_UMORZONE         = 25;

	private int rodzaj;

	/**
	 * dt1 and dt2 form a date range for the KWOTA and STAWKA kinds; PRZYPIS and KODS use dt1
	 * alone.
	 */
	private Date dt1;

	private Date dt2;

	/**
	 * The meaning of kw1, kw2 and kw3 depends on the kind. For the STAWKA kinds they are the base
	 * amount, the interest and the rate. For KODS, kw1 and kw2 are the values before and after.
	 */
	private BigDecimal kw1;

	private BigDecimal kw2;

	private BigDecimal kw3;

	private int liczba;

	private String txt;

	public AlgOds(int rodz) {
		this.rodzaj = rodz;
	}

	public AlgOds(int rodz, BigDecimal przed, BigDecimal po) {
		this(rodz);
		this.kw1 = przed;
		this.kw2 = po;
	}

	public AlgOds(int rodz, Date dt, BigDecimal przed, BigDecimal po) {
		this(rodz, przed, po);
		this.dt1 = dt;
	}

	public AlgOds(int rodz, Date dt, BigDecimal przed, BigDecimal po,
			BigDecimal przyp) {
		this(rodz, dt, przed, po);
		this.kw3 = przyp;
	}

	public AlgOds(int rodz, Date dtOd, Date dtDo, BigDecimal kw) {
		this(rodz);
		this.dt1 = dtOd;
		this.dt2 = dtDo;
		this.kw1 = kw;
	}

	public AlgOds(String t) {
		this(ALG_ODS_RODZAJ_TEXT);
		this.txt = t;
	}

	/**
	 * The flag selects STAWKA_ROCZNA or STAWKA. The base amount goes into kw1, the interest into
	 * kw2, the rate into kw3 and the day count into liczba. toString prints the interest passed in
	 * and does not recompute it from the other values.
	 */
	public AlgOds(Date dtOd, Date dtDo, BigDecimal kwota, int liczbaDni,
			BigDecimal stawka, boolean stawkaRoczna, BigDecimal odsetki) {
		this(stawkaRoczna ? ALG_ODS_RODZAJ_STAWKA_ROCZNA : ALG_ODS_RODZAJ_STAWKA, dtOd, dtDo, kwota);
		this.kw2 = odsetki;
		this.kw3 = stawka;
		this.liczba = liczbaDni;
	}

	/**
	 * Przypis step: a date, an amount and an optional description, rendered inside brackets.
	 */
	public AlgOds(Date data, BigDecimal kwota, String opis) {
		this(ALG_ODS_RODZAJ_PRZYPIS);
		this.dt1 = data;
		this.kw1 = kwota;
		this.txt = opis;
	}

	@Override
	public String toString() {
		String tmp;
		// NULL and any unknown kind return txt, which may be null.
		switch (rodzaj) {
		case ALG_ODS_RODZAJ_NULL:
		default:
			return txt;
		case ALG_ODS_RODZAJ_TEXT:
			return txt;
		case ALG_ODS_RODZAJ_PRZYPIS:
			tmp = "[";
			tmp += DTUtil.formatDate(dt1);
			tmp += " ";
			tmp += MathUtil.formatLiczba(kw1);
			// The description is trimmed and appended only when non-empty. Without it the brackets
			// hold only the date and the amount.
			if (StrUtil.isNotEmpty(txt)) {
				tmp += " ";
				tmp += StrUtil.trim(txt);
			}
			tmp += "]";
			return tmp;
		case ALG_ODS_RODZAJ_KWOTA:
			// Renders as "(dt1 to dt2) kwota odsetek: kw1", with a division sign between the dates
			// and kw1 formatted with precision argument 2.
			return "(" + DTUtil.formatDate(dt1)
					+ "\u00f7"
					+ DTUtil.formatDate(dt2)
					+ ") kwota odsetek: "
					+ MathUtil.formatLiczba(kw1, 2);
		case ALG_ODS_RODZAJ_KODS:
			tmp =
					" (" + DTUtil.formatDate(dt1)
							+ ") zapisane odsetki naliczone na dzie\u0144: "
							+ MathUtil.formatLiczba(kw2, 2);
			// The before-to-after detail is appended only when kw1 and kw2 compare unequal; equal
			// values print just the stored amount kw2.
			if (CmpUtil.compare(kw1, kw2) != 0) {
				tmp +=
						" (" + MathUtil.formatLiczba(kw1)
								+ " --> " + MathUtil.formatLiczba(kw2) + ")";
			}
			return tmp;
		case ALG_ODS_RODZAJ_STAWKA_ROCZNA:
		case ALG_ODS_RODZAJ_STAWKA:
			tmp =
					"  (" + DTUtil.formatDate(dt1)
							+ "\u00f7" + DTUtil.formatDate(dt2)
							+ ") " + MathUtil.formatLiczba(kw1)
							+ " *" + liczba
							+ " *" + MathUtil.formatLiczba(kw3)
							+ "%";
			// The annual variant appends " / 365" after the rate, for example "kw1 *10 *8% / 365
			// =kw2". The daily variant omits it.
			if (rodzaj == ALG_ODS_RODZAJ_STAWKA_ROCZNA) {
				tmp += " / 365";
			}
			tmp += " =" + MathUtil.formatLiczba(kw2, 2);
			return tmp;
        case ALG_ODS_RODZAJ_DECYZJA_ANULOWANIE:
            // The last three kinds print a default phrase only when txt is empty; otherwise txt
            // replaces the phrase entirely.
            return StrUtil.isEmpty(txt) ? " odsetki anulowane" : txt;
        case ALG_ODS_RODZAJ_SPLACONE:
            return StrUtil.isEmpty(txt) ? " po uwzgl\u0119dnieniu sp\u0142aty: " + MathUtil.formatLiczba(kw2) : txt;
        case ALG_ODS_RODZAJ_UMORZONE:
            return StrUtil.isEmpty(txt) ? " po uwzgl\u0119dnieniu umorzenia: " + MathUtil.formatLiczba(kw2) : txt;
		}
	}

	public int getRodzaj() {
		return rodzaj;
	}

	public void setRodzaj(int rodzaj) {
		this.rodzaj = rodzaj;
	}

	public Date getDt1() {
		return dt1;
	}

	public void setDt1(Date dt1) {
		this.dt1 = dt1;
	}

	public Date getDt2() {
		return dt2;
	}

	public void setDt2(Date dt2) {
		this.dt2 = dt2;
	}

	public BigDecimal getKw1() {
		return kw1;
	}

	public void setKw1(BigDecimal kw1) {
		this.kw1 = kw1;
	}

	public BigDecimal getKw2() {
		return kw2;
	}

	public void setKw2(BigDecimal kw2) {
		this.kw2 = kw2;
	}

	public BigDecimal getKw3() {
		return kw3;
	}

	public void setKw3(BigDecimal kw3) {
		this.kw3 = kw3;
	}

	public int getLiczba() {
		return liczba;
	}

	public void setLiczba(int liczba) {
		this.liczba = liczba;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	@Override
	public int hashCode() {
		// Hashes the same eight fields that equals compares, so equal steps always produce equal
		// hashes.
		return Objects.hash(dt1, dt2, kw1, kw2, kw3, liczba, rodzaj, txt);
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;

		if(!(obj instanceof AlgOds))
			return false;

		AlgOds other = (AlgOds) obj;
		return Objects.equals(dt1, other.dt1) && Objects.equals(dt2, other.dt2)
				&& Objects.equals(kw1, other.kw1) && Objects.equals(kw2, other.kw2)
				&& Objects.equals(kw3, other.kw3) && liczba == other.liczba
				&& rodzaj == other.rodzaj
				&& Objects.equals(txt, other.txt);
	}

}
