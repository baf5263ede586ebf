/*
 * View model for one StKARK sheet row. A row is either created blank for a given spis and
 * position, or copied from a persisted model. It is written back through convert and receives its
 * id through update afterwards. The _k and _f amount pairs feed four derived getters, which report
 * the positive difference in each direction.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.viewModel.StatusVM;
import com.talrovex.share.stw.model.StKARK;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;

public class ArkuszVM extends StatusVM implements Ideable {
	private static final long serialVersionUID = -6763313559193769341L;

	/**
	 * Set only by the constructors. convert never writes it back, so the link to the parent is
	 * kept outside this class.
	 */
	private final Long id_spis;
	private Long id_karta;
	/**
	 * The _f and _k pairs are compared by getIl_n, getWa_n, getIl_d and getWa_d.
	 */
	private BigDecimal cena, wa_f, wa_k, il_f, il_k;
	private String nazwa, nr_inwent;
	private Long pozycja, strona, status;

	private String uwagi;

	private SlownikJednostkiMiary nr_aktjm;

	private SlownikDzialy nr_aktdz_k;
	private SlownikMiejscaUzytkowania nr_aktuz_k;
	private SlownikOsobyOdpowiedzialne nr_aktod_k;

	private SlownikDzialy nr_aktdz_f;
	private SlownikMiejscaUzytkowania nr_aktuz_f;
	private SlownikOsobyOdpowiedzialne nr_aktod_f;

	/**
	 * The blank-row constructor starts with status 99999 and page 0. id_karta, the amounts and the
	 * dictionary references stay null until set, and inherited state comes from StatusVM's
	 * no-argument constructor.
	 */
	public ArkuszVM(Long id_spis, int pozycja) {
		this.id_spis = id_spis;
		this.pozycja = (long) pozycja;
		this.status = 99999l;
		this.strona = 0l;
	}

	/**
	 * Only NR_AKTDSPI and NR_AKTDSTW are null-checked before their ids are read. Every other field
	 * is copied as-is, nulls included.
	 */
	public ArkuszVM(StKARK model) {
		super(model);
		this.id_spis = model.getNR_AKTDSPI() == null ? null : model.getNR_AKTDSPI().getId();
		this.id_karta = model.getNR_AKTDSTW() == null ? null : model.getNR_AKTDSTW().getId();
		this.cena = model.getCENA();
		this.wa_f = model.getWA_F();
		this.wa_k = model.getWA_K();
		this.il_f = model.getIL_F();
		this.il_k = model.getIL_K();
		this.nazwa = model.getNAZWA();
		this.nr_inwent = model.getNR_INWENT();
		this.pozycja = model.getPOZYCJA();
		this.strona = model.getSTRONA();
		this.status = model.getSTATUS();
		this.uwagi = model.getUWAGI();
		this.nr_aktjm = model.getNR_AKTJM();
		this.nr_aktdz_k = model.getNR_AKTDZ_K();
		this.nr_aktuz_k = model.getNR_AKTUZ_K();
		this.nr_aktod_k = model.getNR_AKTOD_K();
		this.nr_aktdz_f = model.getNR_AKTDZ_F();
		this.nr_aktuz_f = model.getNR_AKTUZ_F();
		this.nr_aktod_f = model.getNR_AKTOD_F();
	}

	public Long getId_spis() {
		return id_spis;
	}

	public Long getId_karta() {
		return id_karta;
	}

	public void setId_karta(Long id_karta) {
		this.id_karta = id_karta;
	}

	public BigDecimal getCena() {
		return cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}

	public BigDecimal getWa_f() {
		return wa_f;
	}

	public void setWa_f(BigDecimal wa_f) {
		this.wa_f = wa_f;
	}

	public BigDecimal getWa_k() {
		return wa_k;
	}

	public void setWa_k(BigDecimal wa_k) {
		this.wa_k = wa_k;
	}

	public BigDecimal getIl_f() {
		return il_f;
	}

	public void setIl_f(BigDecimal il_f) {
		this.il_f = il_f;
	}

	public BigDecimal getIl_k() {
		return il_k;
	}

	public void setIl_k(BigDecimal il_k) {
		this.il_k = il_k;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getNr_inwent() {
		return nr_inwent;
	}

	public void setNr_inwent(String nr_inwent) {
		this.nr_inwent = nr_inwent;
	}

	public Long getPozycja() {
		return pozycja;
	}

	public void setPozycja(Long pozycja) {
		this.pozycja = pozycja;
	}

	public Long getStrona() {
		return strona;
	}

	public void setStrona(Long strona) {
		this.strona = strona;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getUwagi() {
		return uwagi;
	}

	public void setUwagi(String uwagi) {
		this.uwagi = uwagi;
	}

	public SlownikJednostkiMiary getNr_aktjm() {
		return nr_aktjm;
	}

	public void setNr_aktjm(SlownikJednostkiMiary nr_aktjm) {
		this.nr_aktjm = nr_aktjm;
	}

	public SlownikDzialy getNr_aktdz_k() {
		return nr_aktdz_k;
	}

	public void setNr_aktdz_k(SlownikDzialy nr_aktdz_k) {
		this.nr_aktdz_k = nr_aktdz_k;
	}

	public SlownikMiejscaUzytkowania getNr_aktuz_k() {
		return nr_aktuz_k;
	}

	public void setNr_aktuz_k(SlownikMiejscaUzytkowania nr_aktuz_k) {
		this.nr_aktuz_k = nr_aktuz_k;
	}

	public SlownikOsobyOdpowiedzialne getNr_aktod_k() {
		return nr_aktod_k;
	}

	public void setNr_aktod_k(SlownikOsobyOdpowiedzialne nr_aktod_k) {
		this.nr_aktod_k = nr_aktod_k;
	}

	public SlownikDzialy getNr_aktdz_f() {
		return nr_aktdz_f;
	}

	public void setNr_aktdz_f(SlownikDzialy nr_aktdz_f) {
		this.nr_aktdz_f = nr_aktdz_f;
	}

	public SlownikMiejscaUzytkowania getNr_aktuz_f() {
		return nr_aktuz_f;
	}

	public void setNr_aktuz_f(SlownikMiejscaUzytkowania nr_aktuz_f) {
		this.nr_aktuz_f = nr_aktuz_f;
	}

	public StSPOZ getNr_aktod_f() {
		return nr_aktod_f;
	}

	public void setNr_aktod_f(SlownikOsobyOdpowiedzialne nr_aktod_f) {
		this.nr_aktod_f = nr_aktod_f;
	}

	/**
	 * Returns il_k minus il_f, clamped at zero. For il_k 5 and il_f 3 it gives 2; for il_k 3 and
	 * il_f 5 the result is -2, so ZERO is returned.
	 */
	public BigDecimal getIl_n() {
		BigDecimal il_n = StwMath.odejmij(getIl_k(), getIl_f());
		if (MathUtil.isPositive(il_n)) {
			return il_n;
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Same clamped difference as getIl_n, but for wa_k minus wa_f.
	 */
	public BigDecimal getWa_n() {
		BigDecimal wa_n = StwMath.odejmij(getWa_k(), getWa_f());
		if (MathUtil.isPositive(wa_n)) {
			return wa_n;
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Returns the reverse difference, il_f minus il_k: il_f 5 and il_k 3 give 2. For any pair, at
	 * most one of getIl_n and getIl_d is non-zero.
	 */
	public BigDecimal getIl_d() {
		BigDecimal il_d = StwMath.odejmij(getIl_f(), getIl_k());
		if (MathUtil.isPositive(il_d)) {
			return il_d;
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Returns wa_f minus wa_k, clamped at zero. It mirrors getWa_n, so at most one of the two is
	 * non-zero.
	 */
	public BigDecimal getWa_d() {
		BigDecimal wa_d = StwMath.odejmij(getWa_f(), getWa_k());
		if (MathUtil.isPositive(wa_d)) {
			return wa_d;
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Numeric fields pass through toZero, so the model receives zero instead of null. Text fields
	 * and dictionary references are passed as they are, possibly null. id_spis and id_karta are
	 * not written.
	 */
	public void convert(StKARK model) {
		super.convert(model);
		model.setCENA(StwMath.toZero(cena));
		model.setWA_F(StwMath.toZero(wa_f));
		model.setWA_K(StwMath.toZero(wa_k));
		model.setIL_F(StwMath.toZero(il_f));
		model.setIL_K(StwMath.toZero(il_k));
		model.setNAZWA(nazwa);
		model.setNR_INWENT(nr_inwent);
		model.setPOZYCJA(StwMath.toZero(pozycja));
		model.setSTRONA(StwMath.toZero(strona));
		model.setSTATUS(StwMath.toZero(status));
		model.setUWAGI(uwagi);
		model.setNR_AKTJM(nr_aktjm);
		model.setNR_AKTDZ_K(nr_aktdz_k);
		model.setNR_AKTUZ_K(nr_aktuz_k);
		model.setNR_AKTOD_K(nr_aktod_k);
		model.setNR_AKTDZ_F(nr_aktdz_f);
		model.setNR_AKTUZ_F(nr_aktuz_f);
		model.setNR_AKTOD_F(nr_aktod_f);
	}

	/**
	 * After the superclass update, the model's id is copied in, so getListID reports the persisted
	 * id.
	 */
	public void update(StKARK model) {
		super.update(model);
		this.id = model.getId();
	}

	/**
	 * List identity follows the inherited id that update assigns.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
}
