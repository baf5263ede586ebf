/*
 * Hibernate entity for the ST_SKST table, shared by the G, P and R subclasses through the
 * ZNACZENIE discriminator column. Each row is exposed through plain column getters and also
 * through the ISlownik/ISlownikEntry contract, where the key is RODZAJ and both display names are
 * OPIS. The contract setters for name, print name, key and required flag ignore their argument, so
 * changes must go through setOpis and setRodzaj. Rows sit in Hibernate's second-level cache
 * without strict locking, so a read may briefly return a stale row after an update.
 */
package com.talrovex.share.stw.model.slownik.kst;

import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.defbaz.annotation.Dfb;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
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
 * <p>
 * Kodyfikator KST wg. klucza środowiskowego
 * 
 */

@Dfb.Tabela(definicja = "symbole KŚT (słownik)", poziom = 0)
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(name = "ST_SKST")
@DiscriminatorColumn(name = "ZNACZENIE", discriminatorType = DiscriminatorType.STRING)
public class StSKST extends BaseStatus2 implements ISlownik, ISlownikEntry {
	@Transient
	private static final long serialVersionUID = 5328423573163721147L;

	/**
	 * The custom cpp generator assigns this key on insert and is given the sequence name st_klucz.
	 * getId and setId read and write this same field.
	 */
	@Id
	@GeneratedValue(generator = "cpp")
	@GenericGenerator(name = "cpp", strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator", parameters = {
			@Parameter(name = "sequence", value = "st_klucz") })
	@Dfb.Pole(definicja = "identyfikator rekordu")
	@Column(name = "NR_AKT", columnDefinition = "NUMERIC(8,0)")
	private Long NR_AKT;

	/**
	 * Znaczenie rekordu
	 */
	@Dfb.Pole(definicja = "znaczenie rekordu")
	@Column(name = "ZNACZENIE", length = 1, insertable = false, updatable = false)
	private String ZNACZENIE;

	/**
	 * Opis rodzaju KŚT
	 */
	@Dfb.Pole(definicja = "opis rodzaju")
	@Column(name = "OPIS", length = 250)
	private String OPIS;

	/**
	 * Klucz środowiskowy rodzaju KŚT
	 */
	@Dfb.Pole(definicja = "rodzaj KŚT/symbol wyposażenia")
	@Column(name = "RODZAJ", length = 15)
	private String RODZAJ;

	/**
	 * Czy rodzaj jest grupą, podgrupą lub KŚT
	 */
	@Dfb.Pole(definicja = "KŚT czy symbol wyposażenia")
	@Column(name = "STATUS", precision = 5, scale = 0)
	private Long STATUS;

	/**
	 * szacunkowa stawka
	 */
	@Dfb.Pole(definicja = "stawka dla KŚT")
	@Column(name = "STAWKA", precision = 5, scale = 2)
	private BigDecimal STAWKA;

	/**
	 * zgodnie z ustawą
	 */
	@Dfb.Pole(definicja = "zgodnie z ustawą")
	@Column(name = "USTAWA", length = 1)
	private String USTAWA;

	/**
	 * ZNACZENIE is mapped with insertable and updatable false, so Hibernate writes it from the
	 * subclass's discriminator value. setZnaczenie changes only the in-memory copy and is never
	 * saved.
	 */
	public String getZnaczenie() {
		return this.ZNACZENIE;
	}

	public void setZnaczenie(String ZNACZENIE) {
		this.ZNACZENIE = ZNACZENIE;
	}

	public String getOpis() {
		return OPIS;
	}

	public void setOpis(String opis) {
		OPIS = opis;
	}

	public String getRodzaj() {
		return RODZAJ;
	}

	public void setRodzaj(String rodzaj) {
		RODZAJ = rodzaj;
	}

	public Long getStatus() {
		return STATUS;
	}

	public void setStatus(Long status) {
		STATUS = status;
	}

	public BigDecimal getStawka() {
		return STAWKA;
	}

	public void setStawka(BigDecimal stawka) {
		STAWKA = stawka;
	}

	public String getUstawa() {
		return USTAWA;
	}

	public void setUstawa(String ustawa) {
		USTAWA = ustawa;
	}

	@Override
	public Long getId() {
		return this.NR_AKT;
	}

	@Override
	public void setId(Long id) {
		this.NR_AKT = id;
	}

	/**
	 * The dictionary key is the RODZAJ value, so setRodzaj is the only way to change it; setKlucz
	 * ignores its argument.
	 */
	@Override
	public String getKlucz() {
		return RODZAJ;
	}

	/**
	 * Returns the runtime class name. For a row with discriminator G this is the SlownikGrupyKST
	 * class, which lets callers tell subclasses apart.
	 */
	@Override
	public String getKlasaSlownika() {
		return this.getClass().getName();
	}

	@Override
	public String getNazwa() {
		return OPIS;
	}

	@Override
	public String getNazwaDruk() {
		return OPIS;
	}

	/**
	 * These are the base defaults: entries cannot be added and a value is required.
	 * SlownikRodzajeKST overrides both.
	 */
	@Override
	public boolean isDodawanie() {
		return false;
	}

	@Override
	public boolean isWymagany() {
		return true;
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
