/*
 * Declares the STW dictionary descriptors as public constants on a subclass of Slowniki2 and
 * routes loading to the base class. There is one Slo2 for each dictionary model class. Each Slo2
 * is built from four things: the model class, an Integer array, a CSlownik*_o class and a matching
 * *TM instance. The 31 entries fall into four families: 21 POZ, 6 PZS, 3 KST and 1 UMO. Loading
 * goes through loadAll, which makes sure these constants exist before it delegates.
 */
package com.talrovex.share.stw.system;

import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.Slo2;
import com.talrovex.common.share.Slowniki2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.share.stw.model.slownik.kst.SlownikGrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikPodgrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikRodzajeKST;
import com.talrovex.share.stw.model.slownik.poz.SlownikDostawcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikIdentyfikatorPKD;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikKsiegi;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOdbiorcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikPrzyczynyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyOddalenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjecia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjeciaPozabilansowego;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZbycia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZmniejszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZwiekszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.pzs.SlownikOperacje;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeAmortyzacji;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikSystemyZrodlowe;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.vaadin.stw.narzedzia.slowniki.CSlownikKST_o;
import com.talrovex.vaadin.stw.narzedzia.slowniki.CSlownikPOZ_o;
import com.talrovex.vaadin.stw.narzedzia.slowniki.CSlownikPZS_o;
import com.talrovex.vaadin.stw.narzedzia.slowniki.CSlownikUMO_o;
import com.talrovex.vaadin.stw.narzedzia.slowniki.SlownikKSTTM;
import com.talrovex.vaadin.stw.narzedzia.slowniki.SlownikPOZTM;
import com.talrovex.vaadin.stw.narzedzia.slowniki.SlownikPZSTM;
import com.talrovex.vaadin.stw.narzedzia.slowniki.SlownikUMOTM;

public class SlownikiStw extends Slowniki2 {
	/**
	 * All fields are static final, so each Slo2 is created once, when SlownikiStw is initialized,
	 * and every user shares that same instance. Each field's type argument repeats its class
	 * literal, which keeps the Slo2 typed to that model. POZ entries pair CSlownikPOZ_o with a
	 * five-argument SlownikPOZTM and pass text or null in each slot; here only the third slot is
	 * filled.
	 */
	public final static Slo2<SlownikDostawcy> SL_SPOZDOST = new Slo2<SlownikDostawcy>(SlownikDostawcy.class, new Integer[] { 18 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, null, "Dostawca", null, null));
	public final static Slo2<SlownikDzialy> SL_SPOZDZ = new Slo2<SlownikDzialy>(SlownikDzialy.class, new Integer[] { 1 }, CSlownikPOZ_o.class, new SlownikPOZTM("Symbol", null, "Dział", null, null));
	/**
	 * KST entries pair CSlownikKST_o with a one-argument SlownikKSTTM and carry two or three
	 * integers. All three KST arrays end in 59: here {30, 59}, then {31, 59} and {32, 53, 59}
	 * below.
	 */
	public final static Slo2<SlownikGrupyKST> SL_SKSTGRP = new Slo2<SlownikGrupyKST>(SlownikGrupyKST.class, new Integer[] { 30, 59 }, CSlownikKST_o.class, new SlownikKSTTM("Grupa"));
	public final static Slo2<SlownikJednostkiMiary> SL_SPOZJM = new Slo2<SlownikJednostkiMiary>(SlownikJednostkiMiary.class, new Integer[] { 2 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, null, "Jednostka miary", null, null));
	public final static Slo2<SlownikKategorie> SL_SPOZKA = new Slo2<SlownikKategorie>(SlownikKategorie.class, new Integer[] { 3 }, CSlownikPOZ_o.class, new SlownikPOZTM("Symbol", null, "Kategoria", null, null));
	public final static Slo2<SlownikMiejscaUzytkowania> SL_SPOZUZ = new Slo2<SlownikMiejscaUzytkowania>(SlownikMiejscaUzytkowania.class, new Integer[] { 13 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, null, "Miejsce użytkowania", null, null));
	public final static Slo2<SlownikOdbiorcy> SL_SPOZODBI = new Slo2<SlownikOdbiorcy>(SlownikOdbiorcy.class, new Integer[] { 17 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, null, "Odbiorca", null, null));
	/**
	 * PZS entries pair CSlownikPZS_o with a four-slot SlownikPZSTM rather than the five-slot POZ
	 * model, so slot positions do not line up between the two families. Here only the second slot
	 * is set.
	 */
	public final static Slo2<SlownikOperacje> SL_SPZSOP = new Slo2<SlownikOperacje>(SlownikOperacje.class, new Integer[] { 5 }, CSlownikPZS_o.class, new SlownikPZSTM(null, "Operacja", null, null));
	public final static Slo2<SlownikOsobyOdpowiedzialne> SL_SPOZOS = new Slo2<SlownikOsobyOdpowiedzialne>(SlownikOsobyOdpowiedzialne.class, new Integer[] { 4 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, null, "Nazwisko i imię", null, null));
	public final static Slo2<SlownikOsobyPrzyjmujace> SL_SPOZOG = new Slo2<SlownikOsobyPrzyjmujace>(SlownikOsobyPrzyjmujace.class, new Integer[] { 16 }, CSlownikPOZ_o.class, new SlownikPOZTM("Symbol", null, "Nazwisko i imię", null, null));
	public final static Slo2<SlownikPlatnicy> SL_SPOZPL = new Slo2<SlownikPlatnicy>(SlownikPlatnicy.class, new Integer[] { 6 }, CSlownikPOZ_o.class, new SlownikPOZTM("Symbol", null, "Płatnik", "Nazwa na wydruku", null));
	public final static Slo2<SlownikPodgrupyKST> SL_SKSTPGRP = new Slo2<SlownikPodgrupyKST>(SlownikPodgrupyKST.class, new Integer[] { 31, 59 }, CSlownikKST_o.class, new SlownikKSTTM("Podgrupa"));
	public final static Slo2<SlownikRodzajeAmortyzacji> SL_SPZSRA = new Slo2<SlownikRodzajeAmortyzacji>(SlownikRodzajeAmortyzacji.class, new Integer[] { 7 }, CSlownikPZS_o.class, new SlownikPZSTM(null, "Rodzaj amortyzacji", null, null));
	public final static Slo2<SlownikRodzajeDokumentow> SL_SPZSSD = new Slo2<SlownikRodzajeDokumentow>(SlownikRodzajeDokumentow.class, new Integer[] { 8 }, CSlownikPZS_o.class, new SlownikPZSTM("Symbol", "Rodzaj dokumentu", null, null));
	public final static Slo2<SlownikRodzajeKST> SL_SKSTRODZ = new Slo2<SlownikRodzajeKST>(SlownikRodzajeKST.class, new Integer[] { 32, 53, 59 }, CSlownikKST_o.class, new SlownikKSTTM("Rodzaj"));
	/**
	 * The only UMO entry: its model is StSUMO, and SlownikUMOTM takes no arguments, unlike the
	 * models of the other three families.
	 */
	public final static Slo2<StSUMO> SL_SUMO = new Slo2<StSUMO>(StSUMO.class, new Integer[] { 40, 54 }, CSlownikUMO_o.class, new SlownikUMOTM());
	/**
	 * This entry adds 55 after its own integer and fills the fifth POZ slot. Only this entry,
	 * SL_SPOZZM and SL_SPOZZW set the fifth slot.
	 */
	public final static Slo2<SlownikSposobyPrzyjecia> SL_SPOZSP = new Slo2<SlownikSposobyPrzyjecia>(SlownikSposobyPrzyjecia.class, new Integer[] { 9, 55 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, null, "Sposób przyjęcia", null, "KOL. W SG-01"));
	public final static Slo2<SlownikSposobyPrzyjeciaPozabilansowego> SL_SPOZPB = new Slo2<SlownikSposobyPrzyjeciaPozabilansowego>(SlownikSposobyPrzyjeciaPozabilansowego.class, new Integer[] { 19 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, null, "Sposób przyjęcia pozabilansowego", null, null));
	/**
	 * SL_SPOZOD and SL_SPOZSZ share the trailing pair 50 and 56, and both put the same text in the
	 * second POZ slot. Across the whole list, the first integer of every array is different, so a
	 * new entry's first integer can be checked against the existing ones.
	 */
	public final static Slo2<SlownikSposobyOddalenia> SL_SPOZOD = new Slo2<SlownikSposobyOddalenia>(SlownikSposobyOddalenia.class, new Integer[] { 20, 50, 56 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, "Kod", "Sposób oddalenia", null, null));
	public final static Slo2<SlownikSposobyZbycia> SL_SPOZSZ = new Slo2<SlownikSposobyZbycia>(SlownikSposobyZbycia.class, new Integer[] { 11, 50, 56 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, "Kod", "Sposób zbycia", null, null));
	public final static Slo2<SlownikSposobyZmniejszenia> SL_SPOZZM = new Slo2<SlownikSposobyZmniejszenia>(SlownikSposobyZmniejszenia.class, new Integer[] { 22 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, "Dokument", "Sposób zmniejszenia", null, "Kol. w SG-01"));
	public final static Slo2<SlownikSposobyZwiekszenia> SL_SPOZZW = new Slo2<SlownikSposobyZwiekszenia>(SlownikSposobyZwiekszenia.class, new Integer[] { 21 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, "Dokument", "Sposób zwiększenia", null, "Kol. w SG-01"));
	public final static Slo2<SlownikStanyUmorzenia> SL_SPZSSU = new Slo2<SlownikStanyUmorzenia>(SlownikStanyUmorzenia.class, new Integer[] { 10 }, CSlownikPZS_o.class, new SlownikPZSTM(null, "Stan umorzenia", null, null));
	/**
	 * The only PZS entry that fills all four SlownikPZSTM slots.
	 */
	public final static Slo2<SlownikTypyKart> SL_SPZSTK = new Slo2<SlownikTypyKart>(SlownikTypyKart.class, new Integer[] { 12 }, CSlownikPZS_o.class, new SlownikPZSTM("Symbol", "Typ karty", "Typ karty - opis nr 2", "Typ karty - opis nr 3"));
	public final static Slo2<SlownikZakresyRzeczowe> SL_SPOZRZ = new Slo2<SlownikZakresyRzeczowe>(SlownikZakresyRzeczowe.class, new Integer[] { 15 }, CSlownikPOZ_o.class, new SlownikPOZTM("Symbol", null, "Zakres rzeczowy", null, null));
	public final static Slo2<SlownikZakresyTerytorialne> SL_SPOZTE = new Slo2<SlownikZakresyTerytorialne>(SlownikZakresyTerytorialne.class, new Integer[] { 14 }, CSlownikPOZ_o.class, new SlownikPOZTM("Symbol", null, "Zakres terytorialny", null, null));
	/**
	 * Only this entry and SL_SPOZPL set the fourth POZ slot.
	 */
	public final static Slo2<SlownikKsiegi> SL_SPOZKS = new Slo2<SlownikKsiegi>(SlownikKsiegi.class, new Integer[] { 23 }, CSlownikPOZ_o.class, new SlownikPOZTM("Symbol", null, "Księga", "Księga (na wydruku)", null));
	public final static Slo2<SlownikSposobyLikwidacji> SL_SPOZLIK = new Slo2<SlownikSposobyLikwidacji>(SlownikSposobyLikwidacji.class, new Integer[] { 26 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, null, "Sposoby likwidacji", null, null));
	public final static Slo2<SlownikPrzyczynyLikwidacji> SL_SPOZ_PRZY_LIK = new Slo2<SlownikPrzyczynyLikwidacji>(SlownikPrzyczynyLikwidacji.class, new Integer[] { 27 }, CSlownikPOZ_o.class, new SlownikPOZTM(null, null, "Przyczyny likwidacji", null, null));
	/**
	 * Unlike the other PZS entries, this one leaves the second slot null and puts its text in the
	 * third slot, with "Symbol" in the first.
	 */
	public final static Slo2<SlownikSystemyZrodlowe> SL_SPZSZR = new Slo2<SlownikSystemyZrodlowe>(SlownikSystemyZrodlowe.class, new Integer[] { 24 }, CSlownikPZS_o.class, new SlownikPZSTM("Symbol", null, "Identyfikator systemu źródłowego", null));
	public final static Slo2<SlownikIdentyfikatorPKD> SL_SPOZPKD = new Slo2<SlownikIdentyfikatorPKD>(SlownikIdentyfikatorPKD.class, new Integer[] { 25 }, CSlownikPOZ_o.class, new SlownikPOZTM("Symbol", null, "Nazwa", null, null));

	/**
	 * Because this is a static method of SlownikiStw, calling it initializes this class (after
	 * Slowniki2), so all 31 constants above exist before Slowniki2.loadAll runs. Calling
	 * Slowniki2.loadAll directly would not initialize this subclass. Any ServiceException from the
	 * base load propagates unchanged.
	 */
	public static void loadAll(IGminaSystem system) throws ServiceException {
		Slowniki2.loadAll(system);
	}
}
