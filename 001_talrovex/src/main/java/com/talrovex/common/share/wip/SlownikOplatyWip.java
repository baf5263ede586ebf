/*
 * Dictionary entry that extends SlownikWip with many fields: boolean flags, a minimum amount, a
 * rounding setting, an amount, budget classification codes, text codes and account strings, plus
 * references to seven other SlownikWip entries. It holds data only. Every member is a plain getter
 * or setter, with no validation and no defaults beyond Java's. It declares no equals or hashCode
 * of its own.
 */
package com.talrovex.common.share.wip;

import java.math.BigDecimal;

public class SlownikOplatyWip extends SlownikWip {

    /**
     * Fixed identifier for Java serialization. A stream written with a different value is rejected
     * on reading, so keep this value when the only change is adding fields.
     */
    private static final long serialVersionUID = 8676756100102389322L;
    /**
     * One of seven SlownikWip references. The setter stores the given object without copying it,
     * and the getter returns that same object, so changes made through it alter the data linked
     * from this entry. It is null until set.
     */
    private SlownikWip grupa;
    private String typ_pla;
    /**
     * Boxed Integer, so it may be null; unboxing getRok_podat into an int throws
     * NullPointerException when it is unset.
     */
    private Integer rok_podat;
    /**
     * Like every boolean field here, defaults to false, so a newly created instance has all flags
     * off.
     */
    private boolean odsetki;
    /**
     * Null until set, so comparisons against it need a null check, unlike the primitive zaokrag
     * below.
     */
    private BigDecimal min_ods;
    /**
     * Primitive int, so it cannot be null and reads 0 until set.
     */
    private int zaokrag;
    private boolean odsdata_zal;
    private boolean odswsp_tp;
    /**
     * Null until set, like min_ods.
     */
    private BigDecimal kwota;
    private String rodz_osob;
    private String rodzaj_rej;
    private String akt_normat;
    private String akt_egzek;
    private String akt_niedor;
    private String akt_pierw;
    /**
     * Another SlownikWip reference, shared with the caller rather than copied, like grupa.
     */
    private SlownikWip symb_srzl;
    private String rodzaj;
 // Klasyfikacja budzetu 
    private String kb_dzial;
    private String kb_rozdzial;
    private String kb_paragraf;

    /**
     * This and the other String fields are stored as given; an empty string and null stay
     * distinct.
     */
    private String symbol_kw;
    private boolean tyt_bez_upo;

    private boolean odpwplzal;
    private boolean odpwplods;
    /**
     * akt_finans, kon_kosz, organ_egz, kon_hip and tw_okres_nal are also SlownikWip references,
     * stored and returned without copying.
     */
    private SlownikWip akt_finans;
    private SlownikWip kon_kosz;
    private boolean odsminwplc;
    private String rachunek_w;
    private boolean obnstods;

    private String rodz_ods;
    private SlownikWip organ_egz;
    private String rachunek_wm;
    private SlownikWip kon_hip;

    private SlownikWip tw_okres_nal;
    private boolean tw_ppwgoo;
    private String tw_pp;
    private String tw_ods;

    /**
     * Only calls SlownikWip's constructor, so every field here keeps Java's default of null, false
     * or 0.
     */
    public SlownikOplatyWip() {
	super();
    }

    public SlownikWip getGrupa() {
	return grupa;
    }

    public void setGrupa(SlownikWip grupa) {
	this.grupa = grupa;
    }

    public String getTyp_pla() {
	return typ_pla;
    }

    public void setTyp_pla(String typ_pla) {
	this.typ_pla = typ_pla;
    }

    public Integer getRok_podat() {
	return rok_podat;
    }

    public void setRok_podat(Integer rok_podat) {
	this.rok_podat = rok_podat;
    }

    public boolean isOdsetki() {
	return odsetki;
    }

    public void setOdsetki(boolean odsetki) {
	this.odsetki = odsetki;
    }

    public BigDecimal getMin_ods() {
	return min_ods;
    }

    public void setMin_ods(BigDecimal min_ods) {
	this.min_ods = min_ods;
    }

    public int getZaokrag() {
	return zaokrag;
    }

    public void setZaokrag(int zaokrag) {
	this.zaokrag = zaokrag;
    }

    public boolean isOdsdata_zal() {
	return odsdata_zal;
    }

    public void setOdsdata_zal(boolean odsdata_zal) {
	this.odsdata_zal = odsdata_zal;
    }

    public boolean isOdswsp_tp() {
	return odswsp_tp;
    }

    public void setOdswsp_tp(boolean odswsp_tp) {
	this.odswsp_tp = odswsp_tp;
    }

    public BigDecimal getKwota() {
	return kwota;
    }

    public void setKwota(BigDecimal kwota) {
	this.kwota = kwota;
    }

    public String getRodz_osob() {
	return rodz_osob;
    }

    public void setRodz_osob(String rodz_osob) {
	this.rodz_osob = rodz_osob;
    }

    public String getRodzaj_rej() {
	return rodzaj_rej;
    }

    public void setRodzaj_rej(String rodzaj_rej) {
	this.rodzaj_rej = rodzaj_rej;
    }

    public String getAkt_normat() {
	return akt_normat;
    }

    public void setAkt_normat(String akt_normat) {
	this.akt_normat = akt_normat;
    }

    public String getAkt_egzek() {
	return akt_egzek;
    }

    public void setAkt_egzek(String akt_egzek) {
	this.akt_egzek = akt_egzek;
    }

    public String getAkt_niedor() {
	return akt_niedor;
    }

    public void setAkt_niedor(String akt_niedor) {
	this.akt_niedor = akt_niedor;
    }

    public String getAkt_pierw() {
	return akt_pierw;
    }

    public void setAkt_pierw(String akt_pierw) {
	this.akt_pierw = akt_pierw;
    }

    public SlownikWip getSymb_srzl() {
	return symb_srzl;
    }

    public void setSymb_srzl(SlownikWip symb_srzl) {
	this.symb_srzl = symb_srzl;
    }

    public String getRodzaj() {
	return rodzaj;
    }

    public void setRodzaj(String rodzaj) {
	this.rodzaj = rodzaj;
    }

    public String getKb_dzial() {
	return kb_dzial;
    }

    public void setKb_dzial(String kb_dzial) {
	this.kb_dzial = kb_dzial;
    }

    public String getKb_rozdzial() {
	return kb_rozdzial;
    }

    public void setKb_rozdzial(String kb_rozdzial) {
	this.kb_rozdzial = kb_rozdzial;
    }

    public String getKb_paragraf() {
	return kb_paragraf;
    }

    public void setKb_paragraf(String kb_paragraf) {
	this.kb_paragraf = kb_paragraf;
    }

    public String getSymbol_kw() {
	return symbol_kw;
    }

    public void setSymbol_kw(String symbol_kw) {
	this.symbol_kw = symbol_kw;
    }

    public boolean isTyt_bez_upo() {
	return tyt_bez_upo;
    }

    public void setTyt_bez_upo(boolean tyt_bez_upo) {
	this.tyt_bez_upo = tyt_bez_upo;
    }

    public boolean isOdpwplzal() {
	return odpwplzal;
    }

    public void setOdpwplzal(boolean odpwplzal) {
	this.odpwplzal = odpwplzal;
    }

    public boolean isOdpwplods() {
	return odpwplods;
    }

    public void setOdpwplods(boolean odpwplods) {
	this.odpwplods = odpwplods;
    }

    public SlownikWip getAkt_finans() {
	return akt_finans;
    }

    public void setAkt_finans(SlownikWip akt_finans) {
	this.akt_finans = akt_finans;
    }

    public SlownikWip getKon_kosz() {
	return kon_kosz;
    }

    public void setKon_kosz(SlownikWip kon_kosz) {
	this.kon_kosz = kon_kosz;
    }

    public boolean isOdsminwplc() {
	return odsminwplc;
    }

    public void setOdsminwplc(boolean odsminwplc) {
	this.odsminwplc = odsminwplc;
    }

    public String getRachunek_w() {
	return rachunek_w;
    }

    public void setRachunek_w(String rachunek_w) {
	this.rachunek_w = rachunek_w;
    }

    public boolean isObnstods() {
	return obnstods;
    }

    public void setObnstods(boolean obnstods) {
	this.obnstods = obnstods;
    }

    public String getRodz_ods() {
	return rodz_ods;
    }

    public void setRodz_ods(String rodz_ods) {
	this.rodz_ods = rodz_ods;
    }

    public SlownikWip getOrgan_egz() {
	return organ_egz;
    }

    public void setOrgan_egz(SlownikWip organ_egz) {
	this.organ_egz = organ_egz;
    }

    public String getRachunek_wm() {
	return rachunek_wm;
    }

    public void setRachunek_wm(String rachunek_wm) {
	this.rachunek_wm = rachunek_wm;
    }

    public SlownikWip getKon_hip() {
	return kon_hip;
    }

    public void setKon_hip(SlownikWip kon_hip) {
	this.kon_hip = kon_hip;
    }

    public SlownikWip getTw_okres_nal() {
	return tw_okres_nal;
    }

    public void setTw_okres_nal(SlownikWip tw_okres_nal) {
	this.tw_okres_nal = tw_okres_nal;
    }

    public boolean isTw_ppwgoo() {
	return tw_ppwgoo;
    }

    public void setTw_ppwgoo(boolean tw_ppwgoo) {
	this.tw_ppwgoo = tw_ppwgoo;
    }

    public String getTw_pp() {
	return tw_pp;
    }

    public void setTw_pp(String tw_pp) {
	this.tw_pp = tw_pp;
    }

    public String getTw_ods() {
	return tw_ods;
    }

    public void setTw_ods(String tw_ods) {
	this.tw_ods = tw_ods;
    }
}
