/*
 * Holds the values for one query: plain strings, string arrays of allowed values, single
 * dictionary entries and lists of them, each with a getter and a setter that store and return the
 * reference as given. A caller fills the fields through the setters. Generic code then reads them
 * by key through getValue, which maps each Define.Parametr to a getter and hands unknown keys to
 * StwSM. The zad object goes to StwSM at construction, and getOddalone uses it again to read a
 * system flag. The isWuw flag is fixed at construction, while the date and every other field can
 * be changed at any time.
 */
package com.talrovex.share.stw.system;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikDostawcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikIdentyfikatorPKD;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikKsiegi;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;

import java.util.Date;
import java.util.List;

/**
 * Extends StwSM with its own fields, answers for them in getValue, and passes every other
 * parameter up.
 */
public class MainSM extends StwSM {

	/**
	 * Final and set only by the constructors, so it never changes for the object's life; the
	 * no-argument constructor fixes it at false.
	 */
	private final boolean isWuw;

	/**
	 * Starts as the constructor's date (null with the no-argument constructor) and can be replaced
	 * by setAktData; getValue has no case for it, so it is read only through its getter.
	 */
	private Date aktData;
	private String nr_fabry; // numer fabryczny
	private String niu;
	private String dokument;
	/**
	 * Like the other array fields, these are kept by reference: the setters store the caller's
	 * array, so later changes to that array show up in the getters and in getValue.
	 */
	private String[] rodzajod, rodzajdo; // rodzaj od i do
	private SlownikZakresyTerytorialne teryt; // z zasobu slownikowego
	private SlownikZakresyRzeczowe rzecz;
	private SlownikPlatnicy platnik;
	private String[] status_u, status_z; // statusy
	private String konto_wp, konto_um; // konto wartosci poczatkowej i konto
										// umorzenia
	private SlownikOsobyPrzyjmujace osoba_p; // z zasobu slownikowego
	private SlownikKategorie kateg;
	private String[] sposob_p;
	private SlownikJednostkiMiary miara;
	private String ilosc;
	private String wpocz; // wartosc poczatkowa
	private String[] wylacz;
	private String datawyl;
	private String rokprod;
	private String[] producent;
	private String cenanab; // cena nabycia
	private String stawka_a; // stawka amortyzacyjna
	private String datanab;
	private String datawuz;
	private String datazby;
	private String charak;
	private String dzialka;
	private String ks_wiecz;
	private String poz_plan;
	private String numer;
	private SlownikDostawcy dostawca;
	private SlownikKsiegi ksiega;
	private SlownikIdentyfikatorPKD identyfikatorPKD;
	private String[] systemZrodlowy;
	/**
	 * Kolumna <code>typy kart wedlg PZS</code>
	 */
	private List<SlownikTypyKart> typyKart;

	/**
	 * Kolumna <code>platnicy</code>
	 */
	private List<SlownikPlatnicy> platnicy;

	// poniższe pola wykorzystywane są do przechowywania informacji w celu
	// posortowania
	// zapisanych wyników zapytania (takie customowe sortowanie)
	private Object[] customSortColumnsOrder;
	/**
	 * Set separately from customSortColumnsOrder by its own setter; getValue exposes neither
	 * array, so both reach callers only through their getters.
	 */
	private boolean[] customAreAscending;

	// inwentaryzacja
	private String nr_Dok_OT; // nr dok_OT dla calej kolekcji rekordow
								// uzyskanych przez zapytanie

	private String status_inwen[]; // statusy inwentaryzacji

	/**
	 * Passes a null zad, false for isWuw and a null date, so an object built this way has no zad
	 * object for getOddalone to read from.
	 */
	public MainSM() {
		this(null, false, null);
	}

	/**
	 * Java requires the super call to come first, so zad reaches StwSM before the date and the
	 * isWuw flag are stored; this is the only place isWuw is set.
	 */
	public MainSM(final IRxRadixDbfDataZad zad, final boolean isWuw, final Date aktData) {
		super(zad);
		this.aktData = aktData;
		this.isWuw = isWuw;
	}

	public boolean isWuw() {
		return isWuw;
	}

	public Date getAktData() {
		return aktData;
	}

	public void setAktData(final Date aktData) {
		// Replaces the date given to the constructor; isWuw has no setter.
		this.aktData = aktData;
	}

	public String getNr_fabry() {
		return nr_fabry;
	}

	public void setNr_fabry(final String nr_fabry) {
		this.nr_fabry = nr_fabry;
	}

	public String getNiu() {
		return niu;
	}

	public void setNiu(final String niu) {
		this.niu = niu;
	}

	public String getDokument() {
		return dokument;
	}

	public void setDokument(final String dokument) {
		this.dokument = dokument;
	}

	public String[] getRodzajod() {
		return rodzajod;
	}

	public void setRodzajod(final String[] rodzajod) {
		this.rodzajod = rodzajod;
	}

	public String[] getRodzajdo() {
		return rodzajdo;
	}

	public void setRodzajdo(final String[] rodzajdo) {
		this.rodzajdo = rodzajdo;
	}

	public SlownikZakresyTerytorialne getTeryt() {
		return teryt;
	}

	public void setTeryt(final SlownikZakresyTerytorialne teryt) {
		this.teryt = teryt;
	}

	public SlownikZakresyRzeczowe getRzecz() {
		return rzecz;
	}

	public void setRzecz(final SlownikZakresyRzeczowe rzecz) {
		this.rzecz = rzecz;
	}

	public SlownikPlatnicy getPlatnik() {
		return platnik;
	}

	public void setPlatnik(final SlownikPlatnicy platnik) {
		this.platnik = platnik;
	}

	public String[] getStatus_u() {
		return status_u;
	}

	public void setStatus_u(final String[] status_u) {
		this.status_u = status_u;
	}

	public String[] getStatus_z() {
		return status_z;
	}

	public void setStatus_z(final String[] status_z) {
		this.status_z = status_z;
	}

	public String getKonto_wp() {
		return konto_wp;
	}

	public void setKonto_wp(final String konto_wp) {
		this.konto_wp = konto_wp;
	}

	public String getKonto_um() {
		return konto_um;
	}

	public void setKonto_um(final String konto_um) {
		this.konto_um = konto_um;
	}

	public SlownikOsobyPrzyjmujace getOsoba_p() {
		return osoba_p;
	}

	public void setOsoba_p(final SlownikOsobyPrzyjmujace osoba_p) {
		this.osoba_p = osoba_p;
	}

	public SlownikKategorie getKateg() {
		return kateg;
	}

	public void setKateg(final SlownikKategorie kateg) {
		this.kateg = kateg;
	}

	public String[] getSposob_p() {
		return sposob_p;
	}

	public void setSposob_p(final String[] sposob_p) {
		this.sposob_p = sposob_p;
	}

	public SlownikJednostkiMiary getMiara() {
		return miara;
	}

	public void setMiara(final SlownikJednostkiMiary miara) {
		this.miara = miara;
	}

	public String getIlosc() {
		return ilosc;
	}

	public void setIlosc(final String ilosc) {
		this.ilosc = ilosc;
	}

	public String getWpocz() {
		return wpocz;
	}

	public void setWpocz(final String wpocz) {
		this.wpocz = wpocz;
	}

	public String[] getWylacz() {
		return wylacz;
	}

	public void setWylacz(final String[] wylacz) {
		this.wylacz = wylacz;
	}

	public String getDatawyl() {
		return datawyl;
	}

	public void setDatawyl(final String datawyl) {
		this.datawyl = datawyl;
	}

	public String getRokprod() {
		return rokprod;
	}

	public void setRokprod(final String rokprod) {
		this.rokprod = rokprod;
	}

	public String[] getProducent() {
		return producent;
	}

	public void setProducent(final String[] producent) {
		this.producent = producent;
	}

	public String getCenanab() {
		return cenanab;
	}

	public void setCenanab(final String cenanab) {
		this.cenanab = cenanab;
	}

	public String getStawka_a() {
		return stawka_a;
	}

	public void setStawka_a(final String stawka_a) {
		this.stawka_a = stawka_a;
	}

	public String getDatanab() {
		return datanab;
	}

	public void setDatanab(final String datanab) {
		this.datanab = datanab;
	}

	public String getDatawuz() {
		return datawuz;
	}

	public void setDatawuz(final String datawuz) {
		this.datawuz = datawuz;
	}

	public String getDatazby() {
		return datazby;
	}

	public void setDatazby(final String datazby) {
		this.datazby = datazby;
	}

	public String getCharak() {
		return charak;
	}

	public void setCharak(final String charak) {
		this.charak = charak;
	}

	public String getDzialka() {
		return dzialka;
	}

	public void setDzialka(final String dzialka) {
		this.dzialka = dzialka;
	}

	public String getKs_wiecz() {
		return ks_wiecz;
	}

	public void setKs_wiecz(final String ks_wiecz) {
		this.ks_wiecz = ks_wiecz;
	}

	public String getPoz_plan() {
		return poz_plan;
	}

	public void setPoz_plan(final String poz_plan) {
		this.poz_plan = poz_plan;
	}

	public SlownikDostawcy getDostawca() {
		return dostawca;
	}

	public void setDostawca(final SlownikDostawcy dostawca) {
		this.dostawca = dostawca;
	}

	public SlownikKsiegi getKsiega() {
		return ksiega;
	}

	public void setKsiega(final SlownikKsiegi ksiega) {
		this.ksiega = ksiega;
	}

	public void setIdentyfikatorPKD(final SlownikIdentyfikatorPKD identyfikatorPKD) {
		this.identyfikatorPKD = identyfikatorPKD;
	}

	public SlownikIdentyfikatorPKD getIdentyfikatorPKD() {
		return identyfikatorPKD;
	}

	public void setSystemZrodlowy(final String[] systemZrodlowy) {
		this.systemZrodlowy = systemZrodlowy;
	}

	public String[] getSystemZrodlowy() {
		return systemZrodlowy;
	}

	public Object[] getCustomSortColumnsOrder() {
		return customSortColumnsOrder;
	}

	public void setCustomSortColumnsOrder(final Object[] customizedSortColumns) {
		this.customSortColumnsOrder = customizedSortColumns;
	}

	public boolean[] getCustomAreAscending() {
		return customAreAscending;
	}

	public void setCustomAreAscending(final boolean[] customizedAreAscending) {
		this.customAreAscending = customizedAreAscending;
	}

	/**
	 * Computed on each call rather than stored: it asks the WYSWIETLODDALONE system constant for a
	 * Boolean using the zad object held by StwSM, so the result follows that object and not any
	 * field of this class.
	 */
	public Boolean getOddalone() {
		return StaleSystemoweStw.WYSWIETLODDALONE.asBoolean(getZad());
	}

	/**
	 * getValue returns this value under DOK_OT, not under a key with the field's own name.
	 */
	public String getNr_Dok_OT() {
		return nr_Dok_OT;
	}

	public void setNr_Dok_OT(final String nrOT) {
		nr_Dok_OT = nrOT;
	}

	/**
	 * getValue returns this array under STATUS_POZYCJI.
	 */
	public String[] getStatus_inwen() {
		return status_inwen;
	}

	public void setStatus_inwen(final String[] statusInwen) {
		status_inwen = statusInwen;
	}

	public String getNumer() {
		return numer;
	}

	public void setNumer(final String numer) {
		this.numer = numer;
	}

	public List<SlownikTypyKart> getTypyKart() {
		return typyKart;
	}

	public void setTypyKart(final List<SlownikTypyKart> typyKart) {
		this.typyKart = typyKart;
	}

	/**
	 * getValue has no case for this list, because its PLATNIK case returns the single platnik
	 * entry; this list, like typyKart, is read only through its getter.
	 */
	public List<SlownikPlatnicy> getPlatnicy() {
		return platnicy;
	}

	public void setPlatnicy(final List<SlownikPlatnicy> platnicy) {
		this.platnicy = platnicy;
	}

	/**
	 * Each known Define.Parametr maps to the matching getter and returns at once, so the default
	 * branch is reached only for other constants. For example, NIU returns getNiu() and KATEG
	 * returns the kateg dictionary entry. DZIAL, MIEJSCE, NAZWA, NR_INWEN, OSOBA_O and TYP_K call
	 * getters this class inherits. Because values come through getters, a subclass that overrides
	 * a getter also changes what getValue returns here.
	 */
	@Override
	public Object getValue(final Define.Parametr parametr) {
		// A null parametr makes the switch throw NullPointerException before any case is tried.
		switch (parametr) {

		case CENANAB:
			return getCenanab();
		case CHARAK:
			return getCharak();
		case DATANAB:
			return getDatanab();
		case DATAWUZ:
			return getDatawuz();
		case DATAWYL:
			return getDatawyl();
		case DATAZBY:
			return getDatazby();
		case DOKUMENT:
			return getDokument();
		case DZIAL:
			return getDzial();
		case DZIALKA:
			return getDzialka();
		case ILOSC:
			return getIlosc();
		case KATEG:
			return getKateg();
		case KONTO_UM:
			return getKonto_um();
		case KONTO_WP:
			return getKonto_wp();
		case KS_WIECZ:
			return getKs_wiecz();
		case MIARA:
			return getMiara();
		case MIEJSCE:
			return getMiejsce();
		case NAZWA:
			return getNazwa();
		case NIU:
			return getNiu();
		case NR_FABRY:
			return getNr_fabry();
		case NR_INWEN:
			return getNr_inwen();
		case OSOBA_O:
			return getOsoba_o();
		case OSOBA_P:
			return getOsoba_p();
		case PLATNIK:
			return getPlatnik();
		case POZ_PLAN:
			return getPoz_plan();
		case PRODUCENT:
			return getProducent();
		case RODZAJDO:
			return getRodzajdo();
		case RODZAJOD:
			return getRodzajod();
		case ROKPROD:
			return getRokprod();
		case RZECZ:
			return getRzecz();
		case SPOSOB_P:
			return getSposob_p();
		case STATUS_U:
			return getStatus_u();
		case STATUS_Z:
			return getStatus_z();
		case STAWKA_A:
			return getStawka_a();
		case TERYT:
			return getTeryt();
		case TYP_K:
			return getTyp_k();
		case WPOCZ:
			return getWpocz();
		case WYLACZ:
			return getWylacz();
		case DOSTAWCA:
			return getDostawca();
		case KSIEGA:
			return getKsiega();
		case IDENTYFIKATOR_PKD:
			return getIdentyfikatorPKD();
		case DOK_OT:
			return getNr_Dok_OT();
		case STATUS_POZYCJI:
			return getStatus_inwen();
		case NUMER:
			return getNumer();
		case SYSTEM_ZRODLOWY:
			return getSystemZrodlowy();
		default:
			break;
		}
		// Reached only for constants with no case above, and the superclass decides what they
		// return; a new field added here stays hidden from getValue until it gets its own case.
		return super.getValue(parametr);
	}

}
