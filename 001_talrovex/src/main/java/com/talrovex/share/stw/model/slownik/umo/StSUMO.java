/*
 * Maps table ST_SUMO as a cached Hibernate entity whose rows serve both as a dictionary and as its
 * entries. RODZAJ is the short key of up to four characters and OPIS the name, alongside a rate
 * and a row number in SG01. The ISlownik and ISlownikEntry methods read these same columns, so
 * callers through the interfaces see the same data as the direct accessors.
 */
package com.talrovex.share.stw.model.slownik.umo;

import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.defbaz.annotation.Dfb;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Słownik.
 */
@Dfb.Tabela(definicja = "rodzaje umorzenia (niemat. i praw.)", poziom = 0)
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(name = "ST_SUMO")
public class StSUMO extends BaseStatus2 implements ISlownik, ISlownikEntry {

	/**
	 * <p>Wersja serializacji.
	 */
	@Transient
	private static final long serialVersionUID = 1668975097529877107L;

	/**
	 * Primary key NR_AKT is filled on insert by the named generator using the st_klucz sequence,
	 * and the NUMERIC(8,0) column holds at most eight digits. getId and setId expose it under the
	 * interface name.
	 */
	@Dfb.Pole(definicja = "id tabeli")
	@Id
	@GeneratedValue(generator = "cpp")
	@GenericGenerator(name = "cpp", strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator", parameters = @Parameter(name = "sequence", value = "st_klucz"))
	@Column(columnDefinition = "NUMERIC(8,0)", name = "NR_AKT")
	private Long NR_AKT;

	/**
	 * <p>Kod pola.
	 */
	@Dfb.Pole(definicja = "Rodzaj umorzenia (symbol)")
	@Column(length = 4, name = "RODZAJ")
	private String RODZAJ;

	/**
	 * <p>Nazwa wewnątrz słownika.
	 */
	@Dfb.Pole(definicja = "Nazwa")
	@Column(length = 100, name = "OPIS")
	private String OPIS;

	/**
	 * Precision 5 with scale 2 allows at most three digits before the point, so the largest value
	 * is 999.99.
	 */
	@Dfb.Pole(definicja = "Stawka amortyzacyjna")
	@Column(precision = 5, scale = 2, name = "STAWKA")
	private BigDecimal STAWKA;

	/**
	 * Mapped as a whole number of up to five digits, so the largest value is 99999.
	 */
	@Dfb.Pole(definicja = "wiersz w SG01")
	@Column(precision = 5, scale = 0, name = "SG01")
	private Long SG01;

	/**
	 * @return klucz literowy
	 */
	public String getRodzaj() {
		return RODZAJ;
	}

	public void setRodzaj(String rodzaj) {
		RODZAJ = rodzaj;
	}

	/**
	 * Nazwa wpisu słownikowego
	 */
	public String getOpis() {
		return OPIS;
	}

	public void setOpis(String opis) {
		OPIS = opis;
	}

	/**
	 * @return stawka
	 */
	public BigDecimal getStawka() {
		return STAWKA;
	}

	/**
	 * @param stawka the stawka to set
	 */
	public void setStawka(BigDecimal stawka) {
		STAWKA = stawka;
	}

	/**
	 * @return wiersz w SG01
	 */
	public Long getSg01() {
		return SG01;
	}

	/**
	 * @param sg01 wiersz w SG01
	 */
	public void setSg01(Long sg01) {
		SG01 = sg01;
	}

	@Override
	public Long getId() {
		return NR_AKT;
	}

	@Override
	public void setId(Long id) {
		this.NR_AKT = id;
	}

	/**
	 * The dictionary key is RODZAJ itself, so it changes only through setRodzaj.
	 */
	@Override
	public String getKlucz() {
		return RODZAJ;
	}

	/**
	 * Uses the runtime class, so an instance of a subclass reports the subclass name rather than
	 * StSUMO.
	 */
	@Override
	public String getKlasaSlownika() {
		return this.getClass().getName();
	}

	/**
	 * Both the display name and the print name come from OPIS, so setOpis changes both.
	 */
	@Override
	public String getNazwa() {
		return OPIS;
	}

	@Override
	public String getNazwaDruk() {
		return OPIS;
	}

	@Override
	public boolean isDodawanie() {
		return true;
	}

	@Override
	public boolean isWymagany() {
		return false;
	}

	@Override
	public void setNazwa(String nazwa) {
	}

	@Override
	public void setNazwaDruk(String opis) {
	}

	@Override
	public void setKlucz(String klucz) {
	}

	@Override
	public void setWymagany(boolean wymagany) {
	}

}
