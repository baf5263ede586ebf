/*
 * Holds six settable fields, the nazwa and nr_inwen strings plus the typ_k, dzial, miejsce and
 * osoba_o dictionary entries, together with an IRxRadixDbfDataZad fixed at construction. getValue
 * lets callers read one of those fields by a Define.Parametr constant instead of calling its
 * getter.
 */
package com.talrovex.share.stw.system;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;

public class StwSM {
    
    /**
     * It is final and set only by a constructor. The no-argument form leaves it null, so callers
     * of getZad must allow for null.
     */
    private final IRxRadixDbfDataZad zad;

    private String nazwa;
    private String nr_inwen;
    private SlownikTypyKart typ_k;
    private SlownikDzialy dzial;
    private SlownikMiejscaUzytkowania miejsce;
    private SlownikOsobyOdpowiedzialne osoba_o;

    /**
     * Delegates with null, giving an instance without a zad.
     */
    public StwSM() {
        this(null);
    }
    
    public StwSM(IRxRadixDbfDataZad zad) {
        this.zad = zad;
    }

    public IRxRadixDbfDataZad getZad() {
        return zad;
    }
    
    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public String getNr_inwen() {
        return nr_inwen;
    }

    public void setNr_inwen(String nr_inwen) {
        this.nr_inwen = nr_inwen;
    }

    public SlownikTypyKart getTyp_k() {
        return typ_k;
    }

    public void setTyp_k(SlownikTypyKart typ_k) {
        this.typ_k = typ_k;
    }

    public SlownikDzialy getDzial() {
        return dzial;
    }

    public void setDzial(SlownikDzialy dzial) {
        this.dzial = dzial;
    }

    public SlownikMiejscaUzytkowania getMiejsce() {
        return miejsce;
    }

    public void setMiejsce(SlownikMiejscaUzytkowania miejsce) {
        this.miejsce = miejsce;
    }

    public SlownikOsobyOdpowiedzialne getOsoba_o() {
        return osoba_o;
    }

    public void setOsoba_o(SlownikOsobyOdpowiedzialne osoba_o) {
        this.osoba_o = osoba_o;
    }

    /**
     * Each of the six listed constants maps to its getter, e.g. DZIAL returns the current dzial.
     * Any other constant and any unset field both yield null, so a null result does not tell the
     * two cases apart. Switching on a null p throws NullPointerException.
     */
    public Object getValue(Define.Parametr p) {
        switch (p) {
            case NAZWA: return getNazwa();
            case NR_INWEN: return getNr_inwen();
            case TYP_K: return getTyp_k();
            case DZIAL: return getDzial();
            case MIEJSCE: return getMiejsce();
            case OSOBA_O: return getOsoba_o();
            default: return null;
        }
    }
    
}
