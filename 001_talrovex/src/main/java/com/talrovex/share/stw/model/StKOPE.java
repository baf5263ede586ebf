package com.talrovex.share.stw.model;

import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikOperacje;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * The persistent class for the ST_KOPE database table.
 */
@Dfb.Tabela(definicja = "operacje w roku bieżącym dla kart", poziom = 2)
@Entity
@Table(name = "ST_KOPE")
public class StKOPE extends BaseStatus2 {
	/**
	 * Static fields are not persisted; this value only versions the serialized form.
	 */
	@Transient
	private static final long serialVersionUID = -1212896451991945325L;
	/**
	 * The key uses the same "st_klucz" sequence and generator as the other tables, so it is unique
	 * across them and limited to 8 digits.
	 */
	@Id
	@GeneratedValue(generator = "cpp")
	@GenericGenerator(name = "cpp", strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator", parameters = { @Parameter(name = "sequence", value = "st_klucz") })
	@Dfb.Pole(definicja = "identyfikator rekordu")
	@Column(name = "NR_AKT", columnDefinition = "NUMERIC(8,0)")
	private Long NR_AKT;

	/**
	 * No temporal type is declared, so how the time part of the date is stored is left to the
	 * provider.
	 */
	@Dfb.Pole(definicja = "data operacji")
	@Column(name = "DATA_OPE")
	private Date DATA_OPE;
	/**
	 * The description is limited to 1000 characters by the column length.
	 */
	@Dfb.Pole(definicja = "opis operacji")
	@Column(name = "OPIS", length = 1000)
	private String OPIS;
	/**
	 * The "_1" and "_2" fields hold the state before and after the operation. For example, K_WP_1
	 * = 1000.00 with K_WP_ZW = 200.00 gives K_WP_2 = 1200.00, but the entity does not check this.
	 */
	@Dfb.Pole(definicja = "umorzenie przed operacją")
	@Column(name = "K_UM_1", precision = 15, scale = 2)
	private BigDecimal K_UM_1;
	@Dfb.Pole(definicja = "umorzenie po operacji")
	@Column(name = "K_UM_2", precision = 15, scale = 2)
	private BigDecimal K_UM_2;
	@Dfb.Pole(definicja = "wartość początkowa przed operacją")
	@Column(name = "K_WP_1", precision = 15, scale = 2)
	private BigDecimal K_WP_1;
	@Dfb.Pole(definicja = "wartość początkowa po operacji")
	@Column(name = "K_WP_2", precision = 15, scale = 2)
	private BigDecimal K_WP_2;
	/**
	 * Decrease and increase amounts are kept in separate columns, so each one can be stored as a
	 * non-negative amount.
	 */
	@Dfb.Pole(definicja = "kwota zm. umorzenia (zmniejszenia)")
	@Column(name = "K_UM_ZM", precision = 15, scale = 2)
	private BigDecimal K_UM_ZM;
	@Dfb.Pole(definicja = "kwota zm. umorzenia (zwiększenia)")
	@Column(name = "K_UM_ZW", precision = 15, scale = 2)
	private BigDecimal K_UM_ZW;
	/**
	 * Quantities use 4 decimal places, while amounts use 2.
	 */
	@Dfb.Pole(definicja = "ilość przed operacją")
	@Column(name = "ILOSC_1", precision = 15, scale = 4)
	private BigDecimal ILOSC_1;
	@Dfb.Pole(definicja = "ilość po operacji")
	@Column(name = "ILOSC_2", precision = 15, scale = 4)
	private BigDecimal ILOSC_2;
	@Dfb.Pole(definicja = "ilość zmniejszenia")
	@Column(name = "ILOSC_ZM", precision = 15, scale = 4)
	private BigDecimal ILOSC_ZM;
	@Dfb.Pole(definicja = "ilość zwiększenia")
	@Column(name = "ILOSC_ZW", precision = 15, scale = 4)
	private BigDecimal ILOSC_ZW;
	@Dfb.Pole(definicja = "kwota zm. w.p. (zmniejszenia)")
	@Column(name = "K_WP_ZM", precision = 15, scale = 2)
	private BigDecimal K_WP_ZM;
	@Dfb.Pole(definicja = "kwota zm w.p. (zwiększenia)")
	@Column(name = "K_WP_ZW", precision = 15, scale = 2)
	private BigDecimal K_WP_ZW;

	/**
	 * This link and NR_AKTKDOK use the default eager loading for many-to-one.
	 */
	@ManyToOne
	@Dfb.Pole(definicja = "id karty st_dstw")
	@JoinColumn(name = "NR_AKTDSTW")
	private StDSTW NR_AKTDSTW;

	@ManyToOne
	@Dfb.Pole(definicja = "id dokumentu")
	@JoinColumn(name = "NR_AKTKDOK")
	private StKDOK NR_AKTKDOK;
	/**
	 * TYTUL and OPERACJA are loaded lazily through a separate select, not a join.
	 */
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "tytuł zwiększenia/zmniejszenia")
	@JoinColumn(name = "TYTUL")
	private StSPOZ TYTUL;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "id operacji st_spoz")
	@JoinColumn(name = "OPERACJA")
	private SlownikOperacje OPERACJA;

	/**
	 * @return the NR_AKT
	 */
	@Override
	public Long getId() {
		// getId and setId read and write NR_AKT, which is the identifier the base class works
		// with.
		return NR_AKT;
	}

	/**
	 * @param NR_AKT
	 *            the NR_AKT to set
	 */
	@Override
	public void setId(Long NR_AKT) {
		this.NR_AKT = NR_AKT;
	}

	/**
	 * @return the DATA_OPE
	 */
	public Date getDATA_OPE() {
		return DATA_OPE;
	}

	/**
	 * @param DATA_OPE
	 *            the DATA_OPE to set
	 */
	public void setDATA_OPE(Date DATA_OPE) {
		this.DATA_OPE = DATA_OPE;
	}

	/**
	 * @return the OPIS
	 */
	public String getOPIS() {
		return OPIS;
	}

	/**
	 * @param OPIS
	 *            the OPIS to set
	 */
	public void setOPIS(String OPIS) {
		this.OPIS = OPIS;
	}

	/**
	 * @return the K_UM_1
	 */
	public BigDecimal getK_UM_1() {
		return K_UM_1;
	}

	/**
	 * @param K_UM_1
	 *            the K_UM_1 to set
	 */
	public void setK_UM_1(BigDecimal K_UM_1) {
		this.K_UM_1 = K_UM_1;
	}

	/**
	 * @return the K_UM_2
	 */
	public BigDecimal getK_UM_2() {
		return K_UM_2;
	}

	/**
	 * @param K_UM_2
	 *            the K_UM_2 to set
	 */
	public void setK_UM_2(BigDecimal K_UM_2) {
		this.K_UM_2 = K_UM_2;
	}

	/**
	 * @return the K_WP_1
	 */
	public BigDecimal getK_WP_1() {
		return K_WP_1;
	}

	/**
	 * @param K_WP_1
	 *            the K_WP_1 to set
	 */
	public void setK_WP_1(BigDecimal K_WP_1) {
		this.K_WP_1 = K_WP_1;
	}

	/**
	 * @return the K_WP_2
	 */
	public BigDecimal getK_WP_2() {
		return K_WP_2;
	}

	/**
	 * @param K_WP_2
	 *            the K_WP_2 to set
	 */
	public void setK_WP_2(BigDecimal K_WP_2) {
		this.K_WP_2 = K_WP_2;
	}

	/**
	 * @return the K_UM_ZM
	 */
	public BigDecimal getK_UM_ZM() {
		return K_UM_ZM;
	}

	/**
	 * @param K_UM_ZM
	 *            the K_UM_ZM to set
	 */
	public void setK_UM_ZM(BigDecimal K_UM_ZM) {
		this.K_UM_ZM = K_UM_ZM;
	}

	/**
	 * @return the K_UM_ZW
	 */
	public BigDecimal getK_UM_ZW() {
		return K_UM_ZW;
	}

	/**
	 * @param K_UM_ZW
	 *            the K_UM_ZW to set
	 */
	public void setK_UM_ZW(BigDecimal K_UM_ZW) {
		this.K_UM_ZW = K_UM_ZW;
	}

	/**
	 * @return the ILOSC_1
	 */
	public BigDecimal getILOSC_1() {
		return ILOSC_1;
	}

	/**
	 * @param ILOSC_1
	 *            the ILOSC_1 to set
	 */
	public void setILOSC_1(BigDecimal ILOSC_1) {
		this.ILOSC_1 = ILOSC_1;
	}

	/**
	 * @return the ILOSC_2
	 */
	public BigDecimal getILOSC_2() {
		return ILOSC_2;
	}

	/**
	 * @param ILOSC_2
	 *            the ILOSC_2 to set
	 */
	public void setILOSC_2(BigDecimal ILOSC_2) {
		this.ILOSC_2 = ILOSC_2;
	}

	/**
	 * @return the ILOSC_ZM
	 */
	public BigDecimal getILOSC_ZM() {
		return ILOSC_ZM;
	}

	/**
	 * @param ILOSC_ZM
	 *            the ILOSC_ZM to set
	 */
	public void setILOSC_ZM(BigDecimal ILOSC_ZM) {
		this.ILOSC_ZM = ILOSC_ZM;
	}

	/**
	 * @return the ILOSC_ZW
	 */
	public BigDecimal getILOSC_ZW() {
		return ILOSC_ZW;
	}

	/**
	 * @param ILOSC_ZW
	 *            the ILOSC_ZW to set
	 */
	public void setILOSC_ZW(BigDecimal ILOSC_ZW) {
		this.ILOSC_ZW = ILOSC_ZW;
	}

	/**
	 * @return the K_WP_ZM
	 */
	public BigDecimal getK_WP_ZM() {
		return K_WP_ZM;
	}

	/**
	 * @param K_WP_ZM
	 *            the K_WP_ZM to set
	 */
	public void setK_WP_ZM(BigDecimal K_WP_ZM) {
		this.K_WP_ZM = K_WP_ZM;
	}

	/**
	 * @return the K_WP_ZW
	 */
	public BigDecimal getK_WP_ZW() {
		return K_WP_ZW;
	}

	/**
	 * @param K_WP_ZW
	 *            the K_WP_ZW to set
	 */
	public void setK_WP_ZW(BigDecimal K_WP_ZW) {
		this.K_WP_ZW = K_WP_ZW;
	}

	/**
	 * @return the NR_AKTDSTW
	 */
	public StDSTW getNR_AKTDSTW() {
		return NR_AKTDSTW;
	}

	/**
	 * @param NR_AKTDSTW
	 *            the NR_AKTDSTW to set
	 */
	public void setNR_AKTDSTW(StDSTW NR_AKTDSTW) {
		this.NR_AKTDSTW = NR_AKTDSTW;
	}

	/**
	 * @return the NR_AKTKDOK
	 */
	public StKDOK getNR_AKTKDOK() {
		return NR_AKTKDOK;
	}

	/**
	 * @param NR_AKTKDOK
	 *            the NR_AKTKDOK to set
	 */
	public void setNR_AKTKDOK(StKDOK NR_AKTKDOK) {
		this.NR_AKTKDOK = NR_AKTKDOK;
	}

	/**
	 * @return the TYTUL
	 */
	public StSPOZ getTYTUL() {
		return TYTUL;
	}

	/**
	 * @param TYTUL
	 *            the TYTUL to set
	 */
	public void setTYTUL(StSPOZ TYTUL) {
		this.TYTUL = TYTUL;
	}

	/**
	 * @return the OPERACJA
	 */
	public SlownikOperacje getOPERACJA() {
		return OPERACJA;
	}

	/**
	 * @param OPERACJA
	 *            the OPERACJA to set
	 */
	public void setOPERACJA(SlownikOperacje OPERACJA) {
		this.OPERACJA = OPERACJA;
	}

}
