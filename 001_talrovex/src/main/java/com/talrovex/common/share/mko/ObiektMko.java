/*
 * Holds one obiekt record as a mutable bean: a rodzaj and sposob nabycia taken from dictionaries,
 * a name, a year, a valuation, contract dates, decision data, an address and the dzialki it stands
 * on. It implements Ideable, so list code identifies an obiekt by its id through getListID. The
 * setters store values as given, without checks, and no field is derived from another.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObiektMko implements Ideable {
	private Long id;
	private SlownikMko rodzajObiektu;
	private String nazwa;
	private Integer rokBudowyModernizacji;
	private Date dataWyceny;
	private BigDecimal wartosc;
	/**
	 * The two contract dates are independent fields, and no order between them is enforced here.
	 */
	private Date dataUmowyOd;
	private Date dataUmowyDo;
	private String uwagi;
	private String nrDecyzjiKomunalizacyjnej;
	private Date dataDecyzjiKomunalizacyjnej;
	private String opisDecyzjiKomunalizacyjnej;
	private SlownikMko sposobNabycia;	
	/**
	 * Starts as an empty AdresMko. The separate ulica and miejscowosc strings are not linked to
	 * it, so updating one does not touch the other.
	 */
	private AdresMko adres = new AdresMko();	
	private String ulica;
	private String miejscowosc;
	/**
	 * Starts empty. getDzialki returns the stored list itself, so callers add to it directly.
	 * MkoFormat.getIdentyfikatorDzialkiObiektu builds an identifier for each entry.
	 */
	private List<DzialkaObiektMko> dzialki = new ArrayList<DzialkaObiektMko>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SlownikMko getRodzajObiektu() {
		return rodzajObiektu;
	}

	public void setRodzajObiektu(SlownikMko rodzajObiektu) {
		this.rodzajObiektu = rodzajObiektu;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public Integer getRokBudowyModernizacji() {
		return rokBudowyModernizacji;
	}

	public void setRokBudowyModernizacji(Integer rokBudowyModernizacji) {
		this.rokBudowyModernizacji = rokBudowyModernizacji;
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

	public Date getDataUmowyOd() {
		return dataUmowyOd;
	}

	public void setDataUmowyOd(Date dataUmowyOd) {
		this.dataUmowyOd = dataUmowyOd;
	}

	public Date getDataUmowyDo() {
		return dataUmowyDo;
	}

	public void setDataUmowyDo(Date dataUmowyDo) {
		this.dataUmowyDo = dataUmowyDo;
	}

	public String getUwagi() {
		return uwagi;
	}

	public void setUwagi(String uwagi) {
		this.uwagi = uwagi;
	}

	public String getNrDecyzjiKomunalizacyjnej() {
		return nrDecyzjiKomunalizacyjnej;
	}

	public void setNrDecyzjiKomunalizacyjnej(String nrDecyzjiKomunalizacyjnej) {
		this.nrDecyzjiKomunalizacyjnej = nrDecyzjiKomunalizacyjnej;
	}

	public Date getDataDecyzjiKomunalizacyjnej() {
		return dataDecyzjiKomunalizacyjnej;
	}

	public void setDataDecyzjiKomunalizacyjnej(Date dataDecyzjiKomunalizacyjnej) {
		this.dataDecyzjiKomunalizacyjnej = dataDecyzjiKomunalizacyjnej;
	}

	public String getOpisDecyzjiKomunalizacyjnej() {
		return opisDecyzjiKomunalizacyjnej;
	}

	public void setOpisDecyzjiKomunalizacyjnej(String opisDecyzjiKomunalizacyjnej) {
		this.opisDecyzjiKomunalizacyjnej = opisDecyzjiKomunalizacyjnej;
	}

	public SlownikMko getSposobNabycia() {
		return sposobNabycia;
	}

	public void setSposobNabycia(SlownikMko sposobNabycia) {
		this.sposobNabycia = sposobNabycia;
	}
	
	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}	

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public List<DzialkaObiektMko> getDzialki() {
		return dzialki;
	}

	public void setDzialki(List<DzialkaObiektMko> dzialki) {
		this.dzialki = dzialki;
	}
	
	
	public AdresMko getAdres() {
		return adres;
	}

	public void setAdres(AdresMko adres) {
		this.adres = adres;
	}

	/**
	 * Returns the same value as getId, which is null until an id is set.
	 */
	@Override
	public Long getListID() {
		return getId();
	}	
}
