/*
 * Holds one parcel's values as a mutable bean and lets generic code read and write some of them by
 * name, keyed by the nazwa() string of an Egrun.NazwaEgrun annotation. _setFieldAsString and
 * _getFieldAsString dispatch on the same thirteen names: four land in this object's own fields and
 * nine are forwarded to the nested AdresEgrun. POWIERZCHNIA is the one key whose value is
 * converted, going through CnvUtil in both directions. The remaining fields are plain getters and
 * setters, and getListID exposes the id to list code via Ideable.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.annotation.Egrun;
import com.talrovex.common.share.util.CnvUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DzialkaEgrun implements Ideable {

	private Long id;

	private Date dataAktualizacji;

	private String gminaTeryt;
	private String nrObrebu;
	private String nrDzialki;

	/**
	 * The nazwa value here equals the literal key tested in _setFieldAsString and
	 * _getFieldAsString, and the two must stay equal for a def built from this annotation to reach
	 * this field.
	 */
	@Egrun.NazwaEgrun(nazwa = "OPISNRDZIALKI", opis = "Opis nr działki")
	private String opisNrDzialki;

	@Egrun.NazwaEgrun(nazwa = "NRARKUSZAMAPY", opis = "Nr arkusza mapy")
	private String nrArkuszaMapy;

	@Egrun.NazwaEgrun(nazwa = "NRKSIEGIWIECZYSTEJ", opis = "Nr księgi wieczystej")
	private String nrKsiegiWieczystej;

	/**
	 * Starts as an empty AdresEgrun so that the nine address keys can be written without a null
	 * check; after setAdres(null), those keys throw NullPointerException in both by-name methods.
	 */
	private AdresEgrun adres = new AdresEgrun();

	/**
	 * Starts empty and non-null; getUzytki returns this same list, so callers may add entries
	 * through it, and setUzytki replaces it outright.
	 */
	private List<UzytkiEgrun> uzytki = new ArrayList<UzytkiEgrun>();

	private SlownikEgrun przeznaczenie;

	/**
	 * Stored as BigDecimal but read and written by name as text through CnvUtil.kwotaToString and
	 * CnvUtil.stringToKwota.
	 */
	@Egrun.NazwaEgrun(nazwa = "POWIERZCHNIA", opis = "Powierzchnia")
	private BigDecimal powierzchnia;

	private String nrRejonuStatystycznego;
	private String nrObwoduSpisowego;
	private String nrKartyGospodarstwa;
	private String nrWpisuRejestruZabytkow;
	private Date dataWyceny;
	private BigDecimal wartosc;
	private String dodatkoweInformacje;
	private String nrDecyzjiKomunalizacyjnej;
	private Date dataOstAktualZTytUzytWiecz;
	private String informacjaOZgloszonychRoszczeniach;
	private String informacjaOToczacychPostepowaniach;
	private String przeznaczenieWPlanieMiejscowym;
	private String identyfikatorObiektuSWDE;
	private String identyfikatorRekorduSWDE;
	private Date dataWeryfikacjiDanych;
	private Date dataUtworzeniaObiektu;
	/**
	 * A primitive, so it reads 0 until set, unlike the nullable fields around it.
	 */
	private int status;

	/**
	 * Writes value into the field picked by def.nazwa(). Each key is compared with equals in turn
	 * and at most one branch runs. A name that matches none is ignored without error, so a
	 * misspelt key silently does nothing. def must not be null, since nazwa() is called on it
	 * first. For example, a def named ULICA with value X sets the street on adres to X and leaves
	 * this object's own fields untouched.
	 */
	public void _setFieldAsString(Egrun.NazwaEgrun def, String value) {
		String nazwa = def.nazwa();

		if ("NRKSIEGIWIECZYSTEJ".equals(nazwa)) {
			setNrKsiegiWieczystej(value);
		} else if ("NRARKUSZAMAPY".equals(nazwa)) {
			setNrArkuszaMapy(value);
		} else if ("OPISNRDZIALKI".equals(nazwa)) {
			setOpisNrDzialki(value);
		} else if ("POWIERZCHNIA".equals(nazwa)) {
			// The text is handed to CnvUtil.stringToKwota and its result is stored, so the
			// accepted format and the outcome for empty or malformed input are those of that
			// helper.
			setPowierzchnia(CnvUtil.stringToKwota(value));
		} else if ("MIEJSCOWOSC".equals(nazwa)) {
			adres.setMiejscowosc(value);
		} else if ("ULICA".equals(nazwa)) {
			adres.setUlica(value);
		} else if ("NUMERDOMU".equals(nazwa)) {
			adres.setNrDomu(value);
		} else if ("NUMERLOKALU".equals(nazwa)) {
			adres.setNrLokalu(value);
		} else if ("KODPOCZTOWY".equals(nazwa)) {
			adres.setKodPocztowy(value);
		} else if ("POCZTA".equals(nazwa)) {
			adres.setPoczta(value);
		} else if ("WOJEWODZTWO".equals(nazwa)) {
			adres.setWojewodztwo(value);
		} else if ("POWIAT".equals(nazwa)) {
			adres.setPowiat(value);
		} else if ("GMINA".equals(nazwa)) {
			adres.setGmina(value);
		}
	}

	/**
	 * Reads the field picked by def.nazwa() as text, mirroring _setFieldAsString key for key. An
	 * unknown name returns the empty string, but a known name whose field has not been set returns
	 * null from its getter, so callers must handle both cases. For example, NRARKUSZAMAPY on a
	 * fresh object yields null, while an unrecognised key yields "".
	 */
	public String _getFieldAsString(Egrun.NazwaEgrun def) {
		String nazwa = def.nazwa();
		String value = "";
		if ("NRKSIEGIWIECZYSTEJ".equals(nazwa)) {
			value = getNrKsiegiWieczystej();
		} else if ("NRARKUSZAMAPY".equals(nazwa)) {
			value = getNrArkuszaMapy();
		} else if ("OPISNRDZIALKI".equals(nazwa)) {
			value = getOpisNrDzialki();
		} else if ("POWIERZCHNIA".equals(nazwa)) {
			value = CnvUtil.kwotaToString(getPowierzchnia());
		} else if ("KODPOCZTOWY".equals(nazwa)) {
			value = adres.getKodPocztowy();
		} else if ("MIEJSCOWOSC".equals(nazwa)) {
			value = adres.getMiejscowosc();
		} else if ("ULICA".equals(nazwa)) {
			value = adres.getUlica();
		} else if ("NUMERDOMU".equals(nazwa)) {
			value = adres.getNrDomu();
		} else if ("NUMERLOKALU".equals(nazwa)) {
			value = adres.getNrLokalu();
		} else if ("POCZTA".equals(nazwa)) {
			value = adres.getPoczta();
		} else if ("WOJEWODZTWO".equals(nazwa)) {
			value = adres.getWojewodztwo();
		} else if ("POWIAT".equals(nazwa)) {
			value = adres.getPowiat();
		} else if ("GMINA".equals(nazwa)) {
			value = adres.getGmina();
		}
		return value;
	}

	/**
	 * Uses the id as the list identifier, so it is null until setId is called.
	 */
	@Override
	public Long getListID() {
		return getId();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGminaTeryt() {
		return gminaTeryt;
	}

	public void setGminaTeryt(String gminaTeryt) {
		this.gminaTeryt = gminaTeryt;
	}

	public String getNrObrebu() {
		return nrObrebu;
	}

	public void setNrObrebu(String nrObrebu) {
		this.nrObrebu = nrObrebu;
	}

	public String getNrDzialki() {
		return nrDzialki;
	}

	public void setNrDzialki(String nrDzialki) {
		this.nrDzialki = nrDzialki;
	}

	public String getOpisNrDzialki() {
		return opisNrDzialki;
	}

	public void setOpisNrDzialki(String opisNrDzialki) {
		this.opisNrDzialki = opisNrDzialki;
	}

	public String getNrArkuszaMapy() {
		return nrArkuszaMapy;
	}

	public void setNrArkuszaMapy(String nrArkuszaMapy) {
		this.nrArkuszaMapy = nrArkuszaMapy;
	}

	public String getNrKsiegiWieczystej() {
		return nrKsiegiWieczystej;
	}

	public void setNrKsiegiWieczystej(String nrKsiegiWieczystej) {
		this.nrKsiegiWieczystej = nrKsiegiWieczystej;
	}

	public AdresEgrun getAdres() {
		return adres;
	}

	public void setAdres(AdresEgrun adres) {
		this.adres = adres;
	}

	public List<UzytkiEgrun> getUzytki() {
		return uzytki;
	}

	public void setUzytki(List<UzytkiEgrun> uzytki) {
		this.uzytki = uzytki;
	}

	public SlownikEgrun getPrzeznaczenie() {
		return przeznaczenie;
	}

	public void setPrzeznaczenie(SlownikEgrun przeznaczenie) {
		this.przeznaczenie = przeznaczenie;
	}

	public String getNrRejonuStatystycznego() {
		return nrRejonuStatystycznego;
	}

	public void setNrRejonuStatystycznego(String nrRejonuStatystycznego) {
		this.nrRejonuStatystycznego = nrRejonuStatystycznego;
	}

	public String getNrObwoduSpisowego() {
		return nrObwoduSpisowego;
	}

	public void setNrObwoduSpisowego(String nrObwoduSpisowego) {
		this.nrObwoduSpisowego = nrObwoduSpisowego;
	}

	public String getNrKartyGospodarstwa() {
		return nrKartyGospodarstwa;
	}

	public void setNrKartyGospodarstwa(String nrKartyGospodarstwa) {
		this.nrKartyGospodarstwa = nrKartyGospodarstwa;
	}

	public String getNrWpisuRejestruZabytkow() {
		return nrWpisuRejestruZabytkow;
	}

	public void setNrWpisuRejestruZabytkow(String nrWpisuRejestruZabytkow) {
		this.nrWpisuRejestruZabytkow = nrWpisuRejestruZabytkow;
	}

	public Date getDataWyceny() {
		return dataWyceny;
	}

	public void setDataWyceny(Date dataWyceny) {
		this.dataWyceny = dataWyceny;
	}

	public BigDecimal getWartosc() {
		return wartosc;
	}

	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}

	public String getDodatkoweInformacje() {
		return dodatkoweInformacje;
	}

	public void setDodatkoweInformacje(String dodatkoweInformacje) {
		this.dodatkoweInformacje = dodatkoweInformacje;
	}

	public String getNrDecyzjiKomunalizacyjnej() {
		return nrDecyzjiKomunalizacyjnej;
	}

	public void setNrDecyzjiKomunalizacyjnej(String nrDecyzjiKomunalizacyjnej) {
		this.nrDecyzjiKomunalizacyjnej = nrDecyzjiKomunalizacyjnej;
	}

	public Date getDataOstAktualZTytUzytWiecz() {
		return dataOstAktualZTytUzytWiecz;
	}

	public void setDataOstAktualZTytUzytWiecz(Date dataOstAktualZTytUzytWiecz) {
		this.dataOstAktualZTytUzytWiecz = dataOstAktualZTytUzytWiecz;
	}

	public String getInformacjaOZgloszonychRoszczeniach() {
		return informacjaOZgloszonychRoszczeniach;
	}

	public void setInformacjaOZgloszonychRoszczeniach(String informacjaOZgloszonychRoszczeniach) {
		this.informacjaOZgloszonychRoszczeniach = informacjaOZgloszonychRoszczeniach;
	}

	public String getInformacjaOToczacychPostepowaniach() {
		return informacjaOToczacychPostepowaniach;
	}

	public void setInformacjaOToczacychPostepowaniach(String informacjaOToczacychPostepowaniach) {
		this.informacjaOToczacychPostepowaniach = informacjaOToczacychPostepowaniach;
	}

	public String getPrzeznaczenieWPlanieMiejscowym() {
		return przeznaczenieWPlanieMiejscowym;
	}

	public void setPrzeznaczenieWPlanieMiejscowym(String przeznaczenieWPlanieMiejscowym) {
		this.przeznaczenieWPlanieMiejscowym = przeznaczenieWPlanieMiejscowym;
	}

	public String getIdentyfikatorObiektuSWDE() {
		return identyfikatorObiektuSWDE;
	}

	public void setIdentyfikatorObiektuSWDE(String identyfikatorObiektuSWDE) {
		this.identyfikatorObiektuSWDE = identyfikatorObiektuSWDE;
	}

	public String getIdentyfikatorRekorduSWDE() {
		return identyfikatorRekorduSWDE;
	}

	public void setIdentyfikatorRekorduSWDE(String identyfikatorRekorduSWDE) {
		this.identyfikatorRekorduSWDE = identyfikatorRekorduSWDE;
	}

	public Date getDataWeryfikacjiDanych() {
		return dataWeryfikacjiDanych;
	}

	public void setDataWeryfikacjiDanych(Date dataWeryfikacjiDanych) {
		this.dataWeryfikacjiDanych = dataWeryfikacjiDanych;
	}

	public Date getDataUtworzeniaObiektu() {
		return dataUtworzeniaObiektu;
	}

	public void setDataUtworzeniaObiektu(Date dataUtworzeniaObiektu) {
		this.dataUtworzeniaObiektu = dataUtworzeniaObiektu;
	}

	public int getStatus() {
		return status;
	}

	public Date getDataAktualizacji() {
		return dataAktualizacji;
	}

	public void setDataAktualizacji(Date dataAktualizacji) {
		this.dataAktualizacji = dataAktualizacji;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public BigDecimal getPowierzchnia() {
		return powierzchnia;
	}

	public void setPowierzchnia(BigDecimal powierzchnia) {
		this.powierzchnia = powierzchnia;
	}
}
