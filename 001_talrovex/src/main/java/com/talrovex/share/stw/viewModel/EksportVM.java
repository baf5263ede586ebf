/*
 * Copies seven fields (id, inventory number, department, place of use, responsible entry, name,
 * quantity) from either a KartaLVM or an ArkuszVM into one immutable, serializable row, so both
 * sources share one shape. Every field is final and set once in a constructor.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;

import java.io.Serializable;
import java.math.BigDecimal;

public class EksportVM implements Serializable {
	
	private static final long serialVersionUID = -5720815559090793654L;
	private final Long id;
	private final String nr_inwen;
	private final SlownikDzialy nr_aktdz;
	private final SlownikMiejscaUzytkowania nr_aktuz;
	/**
	 * Declared as StSPOZ; the card's SlownikOsobyOdpowiedzialne value is assignable to it.
	 */
	private final StSPOZ nr_aktod;
	private final String nazwa;
	private final BigDecimal ilosc;
	
	
	/**
	 * References are copied as they are, so nulls on the card stay null here.
	 */
	public EksportVM(KartaLVM karta) {
		this.id = karta.getId();
		this.nr_inwen = karta.getNr_inwen();
		this.nr_aktdz = karta.getNr_aktdz();
		this.nr_aktuz = karta.getNr_aktuz();
		this.nr_aktod = karta.getNr_aktod();
		this.nazwa = karta.getNazwa();
		this.ilosc = karta.getIlosc();
	}

	/**
	 * The sheet supplies its _k-suffixed values, including il_k as the quantity.
	 */
	public EksportVM(ArkuszVM arkusz) {
		this.id = arkusz.getId();
		this.nr_inwen = arkusz.getNr_inwent();
		this.nr_aktdz = arkusz.getNr_aktdz_k();
		this.nr_aktuz = arkusz.getNr_aktuz_k();
		this.nr_aktod = arkusz.getNr_aktod_k();
		this.nazwa = arkusz.getNazwa();
		this.ilosc = arkusz.getIl_k();
	}
	
	public Long getId() {
		return id;
	}
	public String getNr_inwen() {
		return nr_inwen;
	}
	public SlownikDzialy getNr_aktdz() {
		return nr_aktdz;
	}
	public SlownikMiejscaUzytkowania getNr_aktuz() {
		return nr_aktuz;
	}
	public StSPOZ getNr_aktod() {
		return nr_aktod;
	}
	public String getNazwa() {
		return nazwa;
	}

	public BigDecimal getIlosc() {
		return ilosc;
	}
	
	
}
