package com.talrovex.share.stw.model;

import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;

import java.math.BigDecimal;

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
 * The persistent class for the ST_KARK database table.
 */
@Dfb.Tabela(definicja = "pozycje spisów z natury", poziom = 2)
@Entity
@Table(name = "ST_KARK")
public class StKARK extends BaseStatus2 {

	/**
	 * Static fields are never persisted, so this annotation has no effect on the mapping; the
	 * value must stay fixed for serialized instances to remain readable.
	 */
	@Transient
	private static final long serialVersionUID = 354043348924720675L;
	/**
	 * The key is drawn from the shared "st_klucz" sequence through the custom generator, so keys
	 * are unique across every table using that sequence, not just within ST_KARK. The column holds
	 * at most 8 digits.
	 */
	@Id
	@GeneratedValue(generator = "cpp")
	@GenericGenerator(name = "cpp", strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator", parameters = { @Parameter(name = "sequence", value = "st_klucz") })
	@Dfb.Pole(definicja = "identyfikator rekordu")
	@Column(name = "NR_AKT", columnDefinition = "NUMERIC(8,0)")
	private Long NR_AKT;

	/**
	 * Monetary columns keep 2 decimal places; a value such as 12.345 is stored rounded or rejected
	 * by the database, depending on its settings.
	 */
	@Dfb.Pole(definicja = "cena")
	@Column(name = "CENA", precision = 15, scale = 2)
	private BigDecimal CENA;
	/**
	 * The "faktyczna" fields record what was counted during the stocktake, and the "K" fields
	 * record the booked figures, so each pair can be compared.
	 */
	@Dfb.Pole(definicja = "wartość faktyczna")
	@Column(name = "WA_F", precision = 15, scale = 2)
	private BigDecimal WA_F;
	@Dfb.Pole(definicja = "wartość")
	@Column(name = "WA_K", precision = 15, scale = 2)
	private BigDecimal WA_K;
	/**
	 * Quantities keep 4 decimal places, leaving 11 integer digits out of precision 15, while money
	 * has 13.
	 */
	@Dfb.Pole(definicja = "ilość faktyczna")
	@Column(name = "IL_F", precision = 15, scale = 4)
	private BigDecimal IL_F;
	@Dfb.Pole(definicja = "ilość")
	@Column(name = "IL_K", precision = 15, scale = 4)
	private BigDecimal IL_K;
	@Dfb.Pole(definicja = "nazwa")
	@Column(name = "NAZWA", length = 100)
	private String NAZWA;
	@Dfb.Pole(definicja = "numer inwentarzowy")
	@Column(name = "NR_INWENT", length = 30)
	private String NR_INWENT;
	/**
	 * This is a primitive long, so a new row defaults to 0 rather than null. A NULL in the column
	 * cannot be loaded into it.
	 */
	@Dfb.Pole(definicja = "pozycja")
	@Column(name = "POZYCJA", precision = 8, scale = 0)
	private long POZYCJA;
	/**
	 * STRONA and POZYCJA together place the row on a page of the printed list.
	 */
	@Dfb.Pole(definicja = "strona")
	@Column(name = "STRONA", precision = 6, scale = 0)
	private Long STRONA;
	/**
	 * This item-level status is separate from any status held by BaseStatus2.
	 */
	@Dfb.Pole(definicja = "status pozycji")
	@Column(name = "STATUS", precision = 5, scale = 0)
	private Long STATUS;
	@Dfb.Pole(definicja = "uwagi")
	@Column(name = "UWAGI", length = 50)
	private String UWAGI;

	/**
	 * Without an explicit fetch mode this link and NR_AKTDSPI use the provider default for
	 * many-to-one, which loads eagerly, usually by join.
	 */
	@ManyToOne
	@Dfb.Pole(definicja = "identyfikator środka trwałego")
	@JoinColumn(name = "NR_AKTDSTW")
	private StDSTW NR_AKTDSTW;
	@ManyToOne
	@Dfb.Pole(definicja = "identyfikator spisu z natury")
	@JoinColumn(name = "NR_AKTDSPI")
	private StDSPI NR_AKTDSPI;
	/**
	 * The dictionary links below are fetched with a separate select instead of a join, which keeps
	 * the main query narrow at the cost of extra queries.
	 */
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT jednostki miary")
	@JoinColumn(name = "NR_AKTJM")
	private SlownikJednostkiMiary NR_AKTJM;
	/**
	 * The department, place of use and responsible person each come in a booked ("_K") and an
	 * actual ("_F") version, and both refer to the same dictionary tables.
	 */
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "dział zaksięgowany")
	@JoinColumn(name = "NR_AKTDZ_K")
	private SlownikDzialy NR_AKTDZ_K;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "miejsce użytk. zaksięgowane")
	@JoinColumn(name = "NR_AKTUZ_K")
	private SlownikMiejscaUzytkowania NR_AKTUZ_K;
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "osoba odpow. zaksięgowana")
	@JoinColumn(name = "NR_AKTOD_K")
	private SlownikOsobyOdpowiedzialne NR_AKTOD_K;
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "dział faktyczny")
	@JoinColumn(name = "NR_AKTDZ_F")
	private SlownikDzialy NR_AKTDZ_F;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "miejsce użytk. faktyczne")
	@JoinColumn(name = "NR_AKTUZ_F")
	private SlownikMiejscaUzytkowania NR_AKTUZ_F;
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "osoba odpow. faktyczna")
	@JoinColumn(name = "NR_AKTOD_F")
	private SlownikOsobyOdpowiedzialne NR_AKTOD_F;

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
	 * @return the CENA
	 */
	public BigDecimal getCENA() {
		return CENA;
	}

	/**
	 * @param CENA
	 *            the CENA to set
	 */
	public void setCENA(BigDecimal CENA) {
		this.CENA = CENA;
	}

	/**
	 * @return the WA_F
	 */
	public BigDecimal getWA_F() {
		return WA_F;
	}

	/**
	 * @param WA_F
	 *            the WA_F to set
	 */
	public void setWA_F(BigDecimal WA_F) {
		this.WA_F = WA_F;
	}

	/**
	 * @return the WA_K
	 */
	public BigDecimal getWA_K() {
		return WA_K;
	}

	/**
	 * @param WA_K
	 *            the WA_K to set
	 */
	public void setWA_K(BigDecimal WA_K) {
		this.WA_K = WA_K;
	}

	/**
	 * @return the IL_F
	 */
	public BigDecimal getIL_F() {
		return IL_F;
	}

	/**
	 * @param IL_F
	 *            the IL_F to set
	 */
	public void setIL_F(BigDecimal IL_F) {
		this.IL_F = IL_F;
	}

	/**
	 * @return the IL_K
	 */
	public BigDecimal getIL_K() {
		return IL_K;
	}

	/**
	 * @param IL_K
	 *            the IL_K to set
	 */
	public void setIL_K(BigDecimal IL_K) {
		this.IL_K = IL_K;
	}

	/**
	 * @return the NAZWA
	 */
	public String getNAZWA() {
		return NAZWA;
	}

	/**
	 * @param NAZWA
	 *            the NAZWA to set
	 */
	public void setNAZWA(String NAZWA) {
		this.NAZWA = NAZWA;
	}

	/**
	 * @return the NR_INWENT
	 */
	public String getNR_INWENT() {
		return NR_INWENT;
	}

	/**
	 * @param NR_INWENT
	 *            the NR_INWENT to set
	 */
	public void setNR_INWENT(String NR_INWENT) {
		this.NR_INWENT = NR_INWENT;
	}

	/**
	 * @return the POZYCJA
	 */
	public long getPOZYCJA() {
		// A row that was never given a position returns 0 here, never null.
		return POZYCJA;
	}

	/**
	 * @param POZYCJA
	 *            the POZYCJA to set
	 */
	public void setPOZYCJA(long POZYCJA) {
		this.POZYCJA = POZYCJA;
	}

	/**
	 * @return the STRONA
	 */
	public Long getSTRONA() {
		return STRONA;
	}

	/**
	 * @param STRONA
	 *            the STRONA to set
	 */
	public void setSTRONA(Long STRONA) {
		this.STRONA = STRONA;
	}

	/**
	 * @return the STATUS
	 */
	public Long getSTATUS() {
		return STATUS;
	}

	/**
	 * @param STATUS
	 *            the STATUS to set
	 */
	public void setSTATUS(Long STATUS) {
		this.STATUS = STATUS;
	}

	/**
	 * @return the UWAGI
	 */
	public String getUWAGI() {
		return UWAGI;
	}

	/**
	 * @param UWAGI
	 *            the UWAGI to set
	 */
	public void setUWAGI(String UWAGI) {
		this.UWAGI = UWAGI;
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
	 * @return the NR_AKTDSPI
	 */
	public StDSPI getNR_AKTDSPI() {
		return NR_AKTDSPI;
	}

	/**
	 * @param NR_AKTDSPI
	 *            the NR_AKTDSPI to set
	 */
	public void setNR_AKTDSPI(StDSPI NR_AKTDSPI) {
		this.NR_AKTDSPI = NR_AKTDSPI;
	}

	/**
	 * @return the NR_AKTJM
	 */
	public SlownikJednostkiMiary getNR_AKTJM() {
		return NR_AKTJM;
	}

	/**
	 * @param NR_AKTJM
	 *            the NR_AKTJM to set
	 */
	public void setNR_AKTJM(SlownikJednostkiMiary NR_AKTJM) {
		this.NR_AKTJM = NR_AKTJM;
	}

	/**
	 * @return the NR_AKTDZ_K
	 */
	public SlownikDzialy getNR_AKTDZ_K() {
		return NR_AKTDZ_K;
	}

	/**
	 * @param NR_AKTDZ_K
	 *            the NR_AKTDZ_K to set
	 */
	public void setNR_AKTDZ_K(SlownikDzialy NR_AKTDZ_K) {
		this.NR_AKTDZ_K = NR_AKTDZ_K;
	}

	/**
	 * @return the NR_AKTUZ_K
	 */
	public SlownikMiejscaUzytkowania getNR_AKTUZ_K() {
		return NR_AKTUZ_K;
	}

	/**
	 * @param NR_AKTUZ_K
	 *            the NR_AKTUZ_K to set
	 */
	public void setNR_AKTUZ_K(SlownikMiejscaUzytkowania NR_AKTUZ_K) {
		this.NR_AKTUZ_K = NR_AKTUZ_K;
	}

	/**
	 * @return the NR_AKTOD_K
	 */
	public SlownikOsobyOdpowiedzialne getNR_AKTOD_K() {
		return NR_AKTOD_K;
	}

	/**
	 * @param NR_AKTOD_K
	 *            the NR_AKTOD_K to set
	 */
	public void setNR_AKTOD_K(SlownikOsobyOdpowiedzialne NR_AKTOD_K) {
		this.NR_AKTOD_K = NR_AKTOD_K;
	}

	/**
	 * @return the NR_AKTDZ_F
	 */
	public SlownikDzialy getNR_AKTDZ_F() {
		return NR_AKTDZ_F;
	}

	/**
	 * @param NR_AKTDZ_F
	 *            the NR_AKTDZ_F to set
	 */
	public void setNR_AKTDZ_F(SlownikDzialy NR_AKTDZ_F) {
		this.NR_AKTDZ_F = NR_AKTDZ_F;
	}

	/**
	 * @return the NR_AKTUZ_F
	 */
	public SlownikMiejscaUzytkowania getNR_AKTUZ_F() {
		return NR_AKTUZ_F;
	}

	/**
	 * @param NR_AKTUZ_F
	 *            the NR_AKTUZ_F to set
	 */
	public void setNR_AKTUZ_F(SlownikMiejscaUzytkowania NR_AKTUZ_F) {
		this.NR_AKTUZ_F = NR_AKTUZ_F;
	}

	/**
	 * @return the NR_AKTOD_F
	 */
	public SlownikOsobyOdpowiedzialne getNR_AKTOD_F() {
		return NR_AKTOD_F;
	}

	/**
	 * @param NR_AKTOD_F
	 *            the NR_AKTOD_F to set
	 */
	public void setNR_AKTOD_F(SlownikOsobyOdpowiedzialne NR_AKTOD_F) {
		this.NR_AKTOD_F = NR_AKTOD_F;
	}

}
