/*
 * Read-only set of typed configuration values: boolean switches, int settings, strings and one
 * byte array. Getters marked @Nullable may return null and need a check; the primitive getters
 * cannot.
 */
package com.talrovex.common.share;

import org.eclipse.jdt.annotation.Nullable;

public interface IStaleSystemowe {
	public boolean getBirEnabled();

	public @Nullable String getBirHostInfo();

	public boolean getBirWielkoscLiter();

	public boolean getBirZgodnosc();

	/**
	 * A boxed Boolean, unlike the other flags, so it can be null as well as true or false.
	 */
	public @Nullable Boolean getCzcionkaPogrubiona();

	public boolean getEksportCsv();

	/**
	 * This getter and getEksportCsvSeparator return int codes rather than a charset or a
	 * character.
	 */
	public int getEksportCsvKodowanie();

	public int getEksportCsvSeparator();

	public boolean getEksportPdf();

	public boolean getEludAutoUpdate();

	/**
	 * Eludable2 declares a getEludRejestr with the same int return type.
	 */
	public int getEludRejestr();

	public boolean getEludTylkoAktualne();

	public boolean getEludZamianaLiter();

	public boolean getEodKonfEnabled();

	public String getEodKonfHostInfo();

	/**
	 * A nullable Integer, so an unset value comes back as null rather than 0.
	 */
	public @Nullable Integer getJedId();

	public @Nullable String getKodTeryt();

	public int getKolorKorekta();

	public int getKolorNowy();

	public int getKolorOdczyt();

	public int getKolorTlo();

	public boolean getKorektaFocus();

	public boolean getKorzystajZTeryt();

	public @Nullable String getLoginDomyslneUstawienia();

	public int getMaksRozmiarListy();

	public boolean getMaksRozmiarOkna();

	/**
	 * The annotation sits before the brackets, so the array reference may be null, not its
	 * elements.
	 */
	public byte @Nullable [] getObrazTlo();

	public boolean getPamietajFind();

	public boolean getPamietajPolozenieOkna();

	public boolean getPamietajRozmiarOkna();

	public boolean getPamietajTabele();

	public String getPasekNarzedzi();

	public boolean getPobieraniePlikowNoweOkno();

	public boolean getPokazIkonyNawigacji();

	public boolean getPokazOknoFind();

	public boolean getPokazOpcjeZaznaczenia();

	public boolean getPokazPasekNarzedzi();

	public boolean getPokazPasekStanu();

	public boolean getRozszerzonyRaportDO();

	public String getUrzadEmail();

	public String getUrzadFax();

	public String getUrzadNazwaBanku();

	public String getUrzadNrKonta();

	public String getUrzadTelefon();

	public boolean getWalidacjeSeparatoryNip();

	public boolean getWalidacjeWKorekcie();

	public int getWielkoscLiterTeryt();

	public int getWydrukDane();

	public int getWydrukWielkoscLiter();

	public boolean getWyrozniajWymagane();

	public boolean getZamknijFind();

	public @Nullable String getZrodloDanych();

}
