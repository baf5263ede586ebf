/*
 * Holds a flat set of values for an object record: miejscowosc, ulica and nazwa as text,
 * rodzajObiektu as a SlownikMko entry, and pairs of fields ending in Od and Do for
 * rokBudowyModernizacji, dataWyceny, wartosc, dataRozpoczeciaUmowy, dataZakonczeniaUmowy and
 * wartoscDzialki. The class has no behaviour beyond accessors, and nothing checks that a pair is
 * ordered or that both ends are set. The constructor that takes a KartaMkoSM pre-fills six fields
 * from that card. Every Od/Do pair, the plot fields nrDzialki and nrArkuszaMapy, and id are left
 * for the setters to fill.
 */
package com.talrovex.common.share.mko;

import java.math.BigDecimal;
import java.util.Date;

public class ObiektMkoSM {

	/**
	 * Left null by both constructors; only setId assigns it.
	 */
	private Long id;

	// Pola obiektu
	private String miejscowosc;
	private String ulica;
	private String nazwa;
	private SlownikMko rodzajObiektu;
	
	/**
	 * Each Od/Do pair is stored as two separate fields. Either end may be null, and a lower end
	 * above the upper end is accepted as it is.
	 */
	private Integer rokBudowyModernizacjiOd;
	private Integer rokBudowyModernizacjiDo;
	
	private Date dataWycenyOd;
	private Date dataWycenyDo;
	
	private BigDecimal wartoscOd;
	private BigDecimal wartoscDo;
	
	private Date dataRozpoczeciaUmowyOd;
	private Date dataRozpoczeciaUmowyDo;
	
	private Date dataZakonczeniaUmowyOd;
	private Date dataZakonczeniaUmowyDo;
	
	/**
	 * Filled from the card by the KartaMkoSM constructor and kept apart from gminaTeryt and
	 * nrObrebu below. Values taken from the card and values set later therefore never overwrite
	 * each other.
	 */
	private String gminaTerytKarty;
	private String nrObrebuKarty;
	
	/**
	 * The constructor never sets these; they stay null until setGminaTeryt or setNrObrebu is
	 * called.
	 */
	private String gminaTeryt;
	private String nrObrebu;
	
	private String nrDzialki;
	private String nrArkuszaMapy;
	
	private BigDecimal wartoscDzialkiOd;
	private BigDecimal wartoscDzialkiDo;
	
	/**
	 * Leaves every field null.
	 */
	public ObiektMkoSM() {
	}
	
	/**
	 * A null card returns at once, giving the same all-null object as the no-argument constructor.
	 * Otherwise only gminaTerytKarty, nrObrebuKarty, miejscowosc, ulica, nazwa and rodzajObiektu
	 * are filled.
	 */
	public ObiektMkoSM( KartaMkoSM model ) {
		if (model == null)
			return;
		// The card's getGminaTeryt and getNrObrebu results land in the Karty fields, not in
		// gminaTeryt and nrObrebu.
		gminaTerytKarty = model.getGminaTeryt();
		nrObrebuKarty = model.getNrObrebu();
		miejscowosc = model.getMiejscowoscObiektu();
		ulica = model.getUlicaObiektu();
		nazwa = model.getNazwaObiektu();
		rodzajObiektu = model.getRodzajObiektu();
	}
	
	public String getMiejscowosc() {
		return miejscowosc;
	}
	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}
	public String getUlica() {
		return ulica;
	}
	public void setUlica(String ulica) {
		this.ulica = ulica;
	}
	public String getNazwa() {
		return nazwa;
	}
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public SlownikMko getRodzajObiektu() {
		return rodzajObiektu;
	}

	public void setRodzajObiektu(SlownikMko rodzajObiektu) {
		this.rodzajObiektu = rodzajObiektu;
	}

	public Integer getRokBudowyModernizacjiOd() {
		return rokBudowyModernizacjiOd;
	}

	public void setRokBudowyModernizacjiOd(Integer rokBudowyModernizacjiOd) {
		this.rokBudowyModernizacjiOd = rokBudowyModernizacjiOd;
	}

	public Integer getRokBudowyModernizacjiDo() {
		return rokBudowyModernizacjiDo;
	}

	public void setRokBudowyModernizacjiDo(Integer rokBudowyModernizacjiDo) {
		this.rokBudowyModernizacjiDo = rokBudowyModernizacjiDo;
	}

	public Date getDataWycenyOd() {
		return dataWycenyOd;
	}

	public void setDataWycenyOd(Date dataWycenyOd) {
		this.dataWycenyOd = dataWycenyOd;
	}

	public Date getDataWycenyDo() {
		return dataWycenyDo;
	}

	public void setDataWycenyDo(Date dataWycenyDo) {
		this.dataWycenyDo = dataWycenyDo;
	}

	public BigDecimal getWartoscOd() {
		return wartoscOd;
	}

	public void setWartoscOd(BigDecimal wartoscOd) {
		this.wartoscOd = wartoscOd;
	}

	public BigDecimal getWartoscDo() {
		return wartoscDo;
	}

	public void setWartoscDo(BigDecimal wartoscDo) {
		this.wartoscDo = wartoscDo;
	}

	public Date getDataRozpoczeciaUmowyOd() {
		return dataRozpoczeciaUmowyOd;
	}

	public void setDataRozpoczeciaUmowyOd(Date dataRozpoczeciaUmowyOd) {
		this.dataRozpoczeciaUmowyOd = dataRozpoczeciaUmowyOd;
	}

	public Date getDataRozpoczeciaUmowyDo() {
		return dataRozpoczeciaUmowyDo;
	}

	public void setDataRozpoczeciaUmowyDo(Date dataRozpoczeciaUmowyDo) {
		this.dataRozpoczeciaUmowyDo = dataRozpoczeciaUmowyDo;
	}

	public Date getDataZakonczeniaUmowyOd() {
		return dataZakonczeniaUmowyOd;
	}

	public void setDataZakonczeniaUmowyOd(Date dataZakonczeniaUmowyOd) {
		this.dataZakonczeniaUmowyOd = dataZakonczeniaUmowyOd;
	}

	public Date getDataZakonczeniaUmowyDo() {
		return dataZakonczeniaUmowyDo;
	}

	public void setDataZakonczeniaUmowyDo(Date dataZakonczeniaUmowyDo) {
		this.dataZakonczeniaUmowyDo = dataZakonczeniaUmowyDo;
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
	
	public String getNrArkuszaMapy() {
		return nrArkuszaMapy;
	}

	public void setNrArkuszaMapy(String nrArkuszaMapy) {
		this.nrArkuszaMapy = nrArkuszaMapy;
	}
	
	public BigDecimal getWartoscDzialkiOd() {
		return wartoscDzialkiOd;
	}

	public void setWartoscDzialkiOd(BigDecimal wartoscDzialkiOd) {
		this.wartoscDzialkiOd = wartoscDzialkiOd;
	}

	public BigDecimal getWartoscDzialkiDo() {
		return wartoscDzialkiDo;
	}

	public void setWartoscDzialkiDo(BigDecimal wartoscDzialkiDo) {
		this.wartoscDzialkiDo = wartoscDzialkiDo;
	}

	/**
	 * Returns the value copied from the card at construction, unless setGminaTerytKarty has
	 * replaced it since.
	 */
	public String getGminaTerytKarty() {
		return gminaTerytKarty;
	}

	public void setGminaTerytKarty(String gminaTerytKarty) {
		this.gminaTerytKarty = gminaTerytKarty;
	}

	public String getNrObrebuKarty() {
		return nrObrebuKarty;
	}

	public void setNrObrebuKarty(String nrObrebuKarty) {
		this.nrObrebuKarty = nrObrebuKarty;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
