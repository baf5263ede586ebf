/*
 * Extends StwSM with extra values: a SlownikDzialy, a SlownikMiejscaUzytkowania, a
 * SlownikOsobyOdpowiedzialne, a status_pozycji string array and a SlownikTypyKart list. getValue
 * maps four Define.Parametr constants to these fields and passes every other constant to
 * StwSM.getValue.
 */
package com.talrovex.share.stw.system;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;

import java.util.List;

public class ArkuszSM extends StwSM{

	private SlownikDzialy dzial_k;
	private SlownikMiejscaUzytkowania miejsce_k;
	private SlownikOsobyOdpowiedzialne osoba_o_k;
	private String [] status_pozycji;
	/**
	 * getValue has no case for this list, so it is reachable only through its getter.
	 */
	private List<SlownikTypyKart> typyKart;

	public ArkuszSM() {
		super();
	}

	/**
	 * The izad argument is passed to the StwSM constructor unchanged.
	 */
	public ArkuszSM(IRxRadixDbfDataZad izad) {
		super(izad);
	}

	public SlownikDzialy getDzial_k() {
		return dzial_k;
	}

	public void setDzial_k(SlownikDzialy dzial_k) {
		this.dzial_k = dzial_k;
	}

	public SlownikMiejscaUzytkowania getMiejsce_k() {
		return miejsce_k;
	}

	public void setMiejsce_k(SlownikMiejscaUzytkowania miejsce_k) {
		this.miejsce_k = miejsce_k;
	}

	public SlownikOsobyOdpowiedzialne getOsoba_o_k() {
		return osoba_o_k;
	}

	public void setOsoba_o_k(SlownikOsobyOdpowiedzialne osoba_o_k) {
		this.osoba_o_k = osoba_o_k;
	}

	public String[] getStatus_pozycji() {
		return status_pozycji;
	}

	public void setStatus_pozycji(String[] status_pozycji) {
		this.status_pozycji = status_pozycji;
	}

	public List<SlownikTypyKart> getTypyKart() {
		return typyKart;
	}

	public void setTypyKart(List<SlownikTypyKart> typyKart) {
		this.typyKart = typyKart;
	}
	
	/**
	 * A null par throws NullPointerException, because switching on a null enum does.
	 */
	@Override
	public Object getValue(Define.Parametr par) {
		switch (par) {
        case DZIAL_K:
            return this.getDzial_k();
        case MIEJSCE_K:
            return this.getMiejsce_k();
        case OSOBA_O_K:
            return this.getOsoba_o_k();
        // Returns the stored array itself, not a copy.
        case STATUS_POZYCJI:
        	return this.getStatus_pozycji();
        // Constants not handled above, including any that would map to typyKart, are resolved by
        // StwSM.
        default:
            return super.getValue(par);
		}
	}
	
}
