/*
 * A JPA/Hibernate entity that maps one row of table ST_KDOK. The row holds dates, quantities,
 * money amounts and free-text fields. It links to many dictionary and related rows through
 * many-to-one join columns. It also owns a set of StKOPE rows that point back to it through column
 * NR_AKTKDOK. The key NR_AKT comes from a custom generator when the row is persisted, and
 * getId/setId expose that key through the contract of BaseStatus2. Each accessor reads or writes
 * its field directly, with no checks or copies, so all validation happens outside this class.
 */
package com.talrovex.share.stw.model;

import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOdbiorcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikPrzyczynyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Dfb.Tabela attaches a textual definition and level 1 to the table's metadata. Entity and Table
 * bind the class to ST_KDOK, so renaming the table or class here changes every query that maps
 * through it.
 */
@Dfb.Tabela(definicja = "dokumenty dla kart (LT,MT,OT,PT,MN)",poziom=1)
@Entity
@Table(name = "ST_KDOK")
public class StKDOK extends BaseStatus2 {

	/**
	 * JPA never maps static fields, so this value only fixes the serialization identity of the
	 * class. Changing it makes instances serialized earlier fail to deserialize.
	 */
	@Transient
	private static final long serialVersionUID = -8314564461836446125L;
	
	/**
	 * The key is filled by the generator registered as "cpp", which is CppIdentifierGenerator with
	 * parameter sequence=st_klucz. The column is NUMERIC(8,0), so any generated value above
	 * 99999999 will not fit in it.
	 */
	@Id
	@GeneratedValue(generator = "cpp")
	@GenericGenerator(name = "cpp", strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator", parameters = {
			@Parameter(name = "sequence", value = "st_klucz")
	})
	@Column(name = "NR_AKT", columnDefinition="NUMERIC(8,0)")
	@Dfb.Pole(definicja = "identyfikator rekordu")
	private Long NR_AKT;

	@Dfb.Pole(definicja = "data wystawienia dokumentu")
	@Column(name = "DATA_DOK")
	private Date DATA_DOK;

	@Dfb.Pole(definicja = "data nabycia")
	@Column(name = "DATA_NAB")
	private Date DATA_NAB;

	@Dfb.Pole(definicja = "data zbycia")
	@Column(name = "DATA_ZBY")
	private Date DATA_ZBY;

	@Dfb.Pole(definicja = "data planowana zakończ. użycz/napr.")
	@Column(name = "DATA_PZ")
	private Date DATA_PZ;

	@Dfb.Pole(definicja = "data rzeczyw. zakończ. użycz/napr.")
	@Column(name = "DATA_RZ")
	private Date DATA_RZ;

	@Dfb.Pole(definicja = "data wejścia do użytku")
	@Column(name = "DATA_WUZ")
	private Date DATA_WUZ;

	/**
	 * String columns set length for schema generation only; nothing in this class trims or rejects
	 * longer values before they reach the database.
	 */
	@Dfb.Pole(definicja = "dokument nabycia")
	@Column(name = "DOKUMENT", length = 50)
	private String DOKUMENT;

	/**
	 * With precision 15 and scale 4, the quantity allows up to 11 integer digits and 4 decimals,
	 * for example 12345678901.2345.
	 */
	@Dfb.Pole(definicja = "ilość")
	@Column(name = "ILOSC", precision = 15, scale = 4)
	private BigDecimal ILOSC;

	/**
	 * The money columns use precision 15 and scale 2, which allows 13 integer digits and 2
	 * decimals, for example 1234567890123.45. CENA_SPRZ, K_UM and K_WP use the same bounds.
	 */
	@Dfb.Pole(definicja = "cena nabycia")
	@Column(name = "CENA_NAB", precision = 15, scale = 2)
	private BigDecimal CENA_NAB;

	@Dfb.Pole(definicja = "cena sprzedaży")
	@Column(name = "CENA_SPRZ", precision = 15, scale = 2)
	private BigDecimal CENA_SPRZ;

	/**
	 * With precision 5 and scale 2, the largest rate this column can hold is 999.99. A value such
	 * as 18.50 fits; 1000.00 does not.
	 */
	@Dfb.Pole(definicja = "stawka amortyzacji")
	@Column(name = "STAWKA_A", precision = 5, scale = 2)
	private BigDecimal STAWKA_A;

	@Dfb.Pole(definicja = "kwota umorzenia")
	@Column(name = "K_UM", precision = 15, scale = 2)
	private BigDecimal K_UM;

	@Dfb.Pole(definicja = "kwota wartości początkowej")
	@Column(name = "K_WP", precision = 15, scale = 2)
	private BigDecimal K_WP;

	@Dfb.Pole(definicja = "nr działki")
	@Column(name = "DZIALKA", length = 30)
	private String DZIALKA;

	@Dfb.Pole(definicja = "nr księgi wieczystej")
	@Column(name = "KS_WIECZ", length = 30)
	private String KS_WIECZ;

	@Dfb.Pole(definicja = "pozycja w planie zagospodarowania przestrzennego")
	@Column(name = "POZ_PLAN", length = 30)
	private String POZ_PLAN;

	@Dfb.Pole(definicja = "nazwa")
	@Column(name = "NAZWA", length = 100)
	private String NAZWA;

	@Dfb.Pole(definicja = "numer inwentarzowy")
	@Column(name = "NR_INWEN", length = 30)
	private String NR_INWEN;

	@Dfb.Pole(definicja = "numer dokumentu (LT,MT,OT,PT)")
	@Column(name = "NR_DOK", length = 35)
	private String NR_DOK;

	/**
	 * On a Long field, precision 8 and scale 0 only shape the generated numeric column, which
	 * holds up to 8 digits. Java accepts larger values, and the database then rejects them on
	 * insert or update.
	 */
	@Dfb.Pole(definicja = "numer dokumentu - część")
	@Column(name = "NR_DOK_CZ", precision = 8, scale = 0)
	private Long NR_DOK_CZ;

	@Dfb.Pole(definicja = "numer fabryczny")
	@Column(name = "NR_FABRY", length = 20)
	private String NR_FABRY;

	@Dfb.Pole(definicja = "rodzaj KŚT")
	@Column(name = "RODZAJ", length = 15)
	private String RODZAJ;

	/**
	 * WNIOSEK_L, SPOSOB_L and PRZYCZ_L are free text capped at 150 characters. SPOSOB_L and
	 * PRZYCZ_L sit alongside the dictionary references NR_AKTSPOS_L and NR_AKTPRZY_L. Nothing here
	 * keeps a text and its reference in step, so setting one leaves the other unchanged.
	 */
	@Dfb.Pole(definicja = "wniosek komisji likwidacyjnej")
	@Column(name = "WNIOSEK_L", length = 150)
	private String WNIOSEK_L;

	@Dfb.Pole(definicja = "sposób likwidacji")
	@Column(name = "SPOSOB_L", length = 150)
	private String SPOSOB_L;

	@Dfb.Pole(definicja = "przyczyna likwidacji")
	@Column(name = "PRZYCZ_L", length = 150)
	private String PRZYCZ_L;
	
	/**
	 * A many-to-one is loaded eagerly by default. FetchMode.SELECT makes Hibernate read the
	 * referenced row with its own select instead of a join in the main query.
	 */
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "sposób likwidacji")
	@JoinColumn(name = "NR_AKTSPOS_L")
	private SlownikSposobyLikwidacji NR_AKTSPOS_L;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "przyczyna likwidacji")
	@JoinColumn(name = "NR_AKTPRZY_L")
	private SlownikPrzyczynyLikwidacji NR_AKTPRZY_L;
	
	/**
	 * The year column is numeric with precision 5 and scale 0, so it holds at most 5 digits; a
	 * null means the year was not set.
	 */
	@Dfb.Pole(definicja = "rok produkcji")
	@Column(name = "ROK_PROD", precision = 5, scale = 0)
	private Long ROK_PROD;
	
	/**
	 * A Character wrapper allows null, which is distinct from any single stored character.
	 */
	@Dfb.Pole(definicja = "Producent krajowy")
	@Column(name = "PROD_KRAJ")
	private Character PROD_KRAJ;

	@Lob
	@Dfb.Pole(definicja = "Charakterystyka")
	@Column(name = "OPIS")
	private String OPIS;

	@ManyToOne
	@Dfb.Pole(definicja = "id karty (st_dpoz)")
	@JoinColumn(name = "NR_AKTDSTW")
	private StDSTW NR_AKTDSTW;

	/**
	 * NR_AKTDZ and NR_AKTDZZM both point to SlownikDzialy through separate join columns. The same
	 * split appears for NR_AKTPL/NR_AKTPLZM and NR_AKTUZ/NR_AKTUZZM, and each pair is set
	 * independently.
	 */
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT działu")
	@JoinColumn(name = "NR_AKTDZ")
	private SlownikDzialy NR_AKTDZ;
	
	@ManyToOne
	@Dfb.Pole(definicja = "NR_AKT działu po zmianie")
	@JoinColumn(name = "NR_AKTDZZM")
	private SlownikDzialy NR_AKTDZZM;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT jednostki miary")
	@JoinColumn(name = "NR_AKTJM")
	private SlownikJednostkiMiary NR_AKTJM;
	
	/**
	 * StSPOZ is the target of NR_AKTDOST, NR_AKTODP1 to NR_AKTODP3, NR_AKTPRZY and NR_AKTSP, each
	 * through its own join column. Several of these fields may therefore reference the same StSPOZ
	 * row.
	 */
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT dostawcy")
	@JoinColumn(name = "NR_AKTDOST")
	private StSPOZ NR_AKTDOST;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT odbiorcy")
	@JoinColumn(name = "NR_AKTODBI")
	private SlownikOdbiorcy NR_AKTODBI;

	/**
	 * NR_AKTKOM1 to NR_AKTKOM4 and NR_AKTOUZY all reference SlownikOsobyOdpowiedzialne through
	 * separate columns. Nothing here prevents the same person from filling more than one slot.
	 */
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT osoby nr 1 z komisji")
	@JoinColumn(name = "NR_AKTKOM1")
	private SlownikOsobyOdpowiedzialne NR_AKTKOM1;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT osoby nr 2 z komisji")
	@JoinColumn(name = "NR_AKTKOM2")
	private SlownikOsobyOdpowiedzialne NR_AKTKOM2;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT osoby nr 3 z komisji")
	@JoinColumn(name = "NR_AKTKOM3")
	private SlownikOsobyOdpowiedzialne NR_AKTKOM3;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT osoby nr 4 z komisji")
	@JoinColumn(name = "NR_AKTKOM4")
	private SlownikOsobyOdpowiedzialne NR_AKTKOM4;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT osoby nr 1 odpowiedzialnej")
	@JoinColumn(name = "NR_AKTODP1")
	private StSPOZ NR_AKTODP1;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT osoby nr 2 odpowiedzialnej")
	@JoinColumn(name = "NR_AKTODP2")
	private StSPOZ NR_AKTODP2;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT osoby nr 3 odpowiedzialnej")
	@JoinColumn(name = "NR_AKTODP3")
	private StSPOZ NR_AKTODP3;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT osoby przyjmującej/głównej")
	@JoinColumn(name = "NR_AKTPRZY")
	private StSPOZ NR_AKTPRZY;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT osoby użytkującej/bezpośredn")
	@JoinColumn(name = "NR_AKTOUZY")
	private SlownikOsobyOdpowiedzialne NR_AKTOUZY;

	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT płatnika")
	@JoinColumn(name = "NR_AKTPL")
	private SlownikPlatnicy NR_AKTPL;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT płatnika po zmianie")
	@JoinColumn(name = "NR_AKTPLZM")
	private SlownikPlatnicy NR_AKTPLZM;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT miejsca użytkowania")
	@JoinColumn(name = "NR_AKTUZ")
	private SlownikMiejscaUzytkowania NR_AKTUZ;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "NR_AKT miejsca użytkow. po zmianie")
	@JoinColumn(name = "NR_AKTUZZM")
	private SlownikMiejscaUzytkowania NR_AKTUZZM;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "zakres terytorialny - delegatura")
	@JoinColumn(name = "NR_AKTTER")
	private SlownikZakresyTerytorialne NR_AKTTER;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "zakres rzeczowy")
	@JoinColumn(name = "NR_AKTRZE")
	private SlownikZakresyRzeczowe NR_AKTRZE;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "kategoria")
	@JoinColumn(name = "NR_AKTKA")
	private SlownikKategorie NR_AKTKA;
	
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "sposób przyjęcia")
	@JoinColumn(name = "NR_AKTSP")
	private StSPOZ NR_AKTSP;
	
	/**
	 * The field named STATUS is a many-to-one to SlownikRodzajeDokumentow joined on column STATUS,
	 * not a plain value, so reading it may trigger a separate select for the dictionary row.
	 */
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	@Dfb.Pole(definicja = "rodzaj dokumentu (LT, MT, OT, PT)")
	@JoinColumn(name = "STATUS")
	private SlownikRodzajeDokumentow STATUS;

	/**
	 * The one-to-many is unidirectional: the foreign key NR_AKTKDOK lives in the child table and
	 * is managed from this side. CascadeType.ALL passes persist, merge and remove on to the
	 * children. DELETE_ORPHAN deletes any child removed from the set at flush. The TreeSet has no
	 * comparator, so its elements must be mutually comparable, and its order and duplicate checks
	 * follow compareTo rather than equals.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "NR_AKTKDOK")
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@Dfb.Pole(definicja = "id dokumentu")
	private Set<StKOPE> OPERACJE = new TreeSet<StKOPE>();

	/**
	 * The no-argument constructor is what JPA uses to create instances when it loads rows;
	 * removing it breaks loading.
	 */
	public StKDOK() {
	}

	/**
	 * Returns the key that the generator assigns on persist, so it is null for an instance that
	 * has not been saved yet.
	 */
	@Override
	public Long getId() {
		return this.NR_AKT;
	}

	/**
	 * Writes the same field the generator fills. An id set before persisting is therefore what the
	 * provider sees when it decides whether the row is new.
	 */
	@Override
	public void setId(Long id) {
		this.NR_AKT = id;
	}

	public Date getDATA_DOK() {
		return DATA_DOK;
	}

	public void setDATA_DOK(Date DATA_DOK) {
		this.DATA_DOK = DATA_DOK;
	}

	public Date getDATA_NAB() {
		return DATA_NAB;
	}

	public void setDATA_NAB(Date DATA_NAB) {
		this.DATA_NAB = DATA_NAB;
	}

	public Date getDATA_ZBY() {
		return DATA_ZBY;
	}

	public void setDATA_ZBY(Date DATA_ZBY) {
		this.DATA_ZBY = DATA_ZBY;
	}

	public Date getDATA_PZ() {
		return DATA_PZ;
	}

	public void setDATA_PZ(Date DATA_PZ) {
		this.DATA_PZ = DATA_PZ;
	}

	public Date getDATA_RZ() {
		return DATA_RZ;
	}

	public void setDATA_RZ(Date DATA_RZ) {
		this.DATA_RZ = DATA_RZ;
	}

	public Date getDATA_WUZ() {
		return DATA_WUZ;
	}

	public void setDATA_WUZ(Date DATA_WUZ) {
		this.DATA_WUZ = DATA_WUZ;
	}

	public String getDOKUMENT() {
		return DOKUMENT;
	}

	public void setDOKUMENT(String DOKUMENT) {
		this.DOKUMENT = DOKUMENT;
	}

	public BigDecimal getILOSC() {
		return ILOSC;
	}

	public void setILOSC(BigDecimal ILOSC) {
		this.ILOSC = ILOSC;
	}

	public BigDecimal getCENA_NAB() {
		return CENA_NAB;
	}

	public void setCENA_NAB(BigDecimal CENA_NAB) {
		this.CENA_NAB = CENA_NAB;
	}

	public BigDecimal getCENA_SPRZ() {
		return CENA_SPRZ;
	}

	public void setCENA_SPRZ(BigDecimal CENA_SPRZ) {
		this.CENA_SPRZ = CENA_SPRZ;
	}

	public BigDecimal getSTAWKA_A() {
		return STAWKA_A;
	}

	public void setSTAWKA_A(BigDecimal STAWKA_A) {
		this.STAWKA_A = STAWKA_A;
	}

	public BigDecimal getK_UM() {
		return K_UM;
	}

	public void setK_UM(BigDecimal K_UM) {
		this.K_UM = K_UM;
	}

	public BigDecimal getK_WP() {
		return K_WP;
	}

	public void setK_WP(BigDecimal K_WP) {
		this.K_WP = K_WP;
	}

	public String getDZIALKA() {
		return DZIALKA;
	}

	public void setDZIALKA(String DZIALKA) {
		this.DZIALKA = DZIALKA;
	}

	public String getKS_WIECZ() {
		return KS_WIECZ;
	}

	public void setKS_WIECZ(String KS_WIECZ) {
		this.KS_WIECZ = KS_WIECZ;
	}

	public String getPOZ_PLAN() {
		return POZ_PLAN;
	}

	public void setPOZ_PLAN(String POZ_PLAN) {
		this.POZ_PLAN = POZ_PLAN;
	}

	public String getNAZWA() {
		return NAZWA;
	}

	public void setNAZWA(String NAZWA) {
		this.NAZWA = NAZWA;
	}

	public String getNR_INWEN() {
		return NR_INWEN;
	}

	public void setNR_INWEN(String NR_INWEN) {
		this.NR_INWEN = NR_INWEN;
	}

	public String getNR_DOK() {
		return NR_DOK;
	}

	public void setNR_DOK(String NR_DOK) {
		this.NR_DOK = NR_DOK;
	}

	public Long getNR_DOK_CZ() {
		return NR_DOK_CZ;
	}

	public void setNR_DOK_CZ(Long NR_DOK_CZ) {
		this.NR_DOK_CZ = NR_DOK_CZ;
	}

	public String getNR_FABRY() {
		return NR_FABRY;
	}

	public void setNR_FABRY(String NR_FABRY) {
		this.NR_FABRY = NR_FABRY;
	}

	public String getRODZAJ() {
		return RODZAJ;
	}

	public void setRODZAJ(String RODZAJ) {
		this.RODZAJ = RODZAJ;
	}

	public String getWNIOSEK_L() {
		return WNIOSEK_L;
	}

	public void setWNIOSEK_L(String WNIOSEK_L) {
		this.WNIOSEK_L = WNIOSEK_L;
	}

	public SlownikSposobyLikwidacji getNR_AKTSPOS_L() {
		return NR_AKTSPOS_L;
	}

	public void setNR_AKTSPOS_L(SlownikSposobyLikwidacji nr_aktlik) {
		this.NR_AKTSPOS_L = nr_aktlik;
	}

	public SlownikPrzyczynyLikwidacji getNR_AKTPRZY_L() {
		return NR_AKTPRZY_L;
	}

	public void setNR_AKTPRZY_L(SlownikPrzyczynyLikwidacji nr_aktprzy_l) {
		this.NR_AKTPRZY_L = nr_aktprzy_l;
	}

	public String getSPOSOB_L() {
		return SPOSOB_L;
	}

	public void setSPOSOB_L(String SPOSOB_L) {
		this.SPOSOB_L = SPOSOB_L;
	}

	public String getPRZYCZ_L() {
		return PRZYCZ_L;
	}

	public void setPRZYCZ_L(String PRZYCZ_L) {
		this.PRZYCZ_L = PRZYCZ_L;
	}

	public Long getROK_PROD() {
		return ROK_PROD;
	}

	public void setROK_PROD(Long ROK_PROD) {
		this.ROK_PROD = ROK_PROD;
	}
	
	public Character getPROD_KRAJ() {
		return PROD_KRAJ;
	}

	public void setPROD_KRAJ(Character PROD_KRAJ) {
		this.PROD_KRAJ = PROD_KRAJ;
	}

	public String getOPIS() {
		return OPIS;
	}

	/**
	 * Assigns without "this" because the parameter's case differs from the field's; if the
	 * parameter were renamed to OPIS, it would silently shadow the field.
	 */
	public void setOPIS(String oPIS) {
		OPIS = oPIS;
	}

	public StDSTW getNR_AKTDSTW() {
		return NR_AKTDSTW;
	}

	public void setNR_AKTDSTW(StDSTW NR_AKTDSTW) {
		this.NR_AKTDSTW = NR_AKTDSTW;
	}

	/**
	 * The department before a change and the department after it are read through two separate
	 * getters, and a null in either means no reference is set.
	 */
	public SlownikDzialy getNR_AKTDZ() {
		return NR_AKTDZ;
	}

	public void setNR_AKTDZ(SlownikDzialy NR_AKTDZ) {
		this.NR_AKTDZ = NR_AKTDZ;
	}

	public SlownikDzialy getNR_AKTDZZM() {
		return NR_AKTDZZM;
	}

	public void setNR_AKTDZZM(SlownikDzialy NR_AKTDZZM) {
		this.NR_AKTDZZM = NR_AKTDZZM;
	}

	public SlownikJednostkiMiary getNR_AKTJM() {
		return NR_AKTJM;
	}

	public void setNR_AKTJM(SlownikJednostkiMiary NR_AKTJM) {
		this.NR_AKTJM = NR_AKTJM;
	}

	/**
	 * Parameter names such as nr_aktdost2 differ from the field names, but each setter still
	 * assigns its own field directly.
	 */
	public StSPOZ getNR_AKTDOST() {
		return NR_AKTDOST;
	}

	public void setNR_AKTDOST(StSPOZ nr_aktdost2) {
		this.NR_AKTDOST = nr_aktdost2;
	}

	public SlownikOdbiorcy getNR_AKTODBI() {
		return NR_AKTODBI;
	}

	public void setNR_AKTODBI(SlownikOdbiorcy NR_AKTODBI) {
		this.NR_AKTODBI = NR_AKTODBI;
	}

	public SlownikOsobyOdpowiedzialne getNR_AKTKOM1() {
		return NR_AKTKOM1;
	}

	public void setNR_AKTKOM1(SlownikOsobyOdpowiedzialne NR_AKTKOM1) {
		this.NR_AKTKOM1 = NR_AKTKOM1;
	}

	public SlownikOsobyOdpowiedzialne getNR_AKTKOM2() {
		return NR_AKTKOM2;
	}

	public void setNR_AKTKOM2(SlownikOsobyOdpowiedzialne NR_AKTKOM2) {
		this.NR_AKTKOM2 = NR_AKTKOM2;
	}

	public SlownikOsobyOdpowiedzialne getNR_AKTKOM3() {
		return NR_AKTKOM3;
	}

	public void setNR_AKTKOM3(SlownikOsobyOdpowiedzialne NR_AKTKOM3) {
		this.NR_AKTKOM3 = NR_AKTKOM3;
	}

	public SlownikOsobyOdpowiedzialne getNR_AKTKOM4() {
		return NR_AKTKOM4;
	}

	public void setNR_AKTKOM4(SlownikOsobyOdpowiedzialne nr_aktkom4) {
		this.NR_AKTKOM4 = nr_aktkom4;
	}

	public StSPOZ getNR_AKTODP1() {
		return NR_AKTODP1;
	}

	public void setNR_AKTODP1(StSPOZ NR_AKTODP1) {
		this.NR_AKTODP1 = NR_AKTODP1;
	}

	public StSPOZ getNR_AKTODP2() {
		return NR_AKTODP2;
	}

	public void setNR_AKTODP2(StSPOZ NR_AKTODP2) {
		this.NR_AKTODP2 = NR_AKTODP2;
	}

	public StSPOZ getNR_AKTODP3() {
		return NR_AKTODP3;
	}

	public void setNR_AKTODP3(StSPOZ nr_aktodp3) {
		this.NR_AKTODP3 = nr_aktodp3;
	}

	public StSPOZ getNR_AKTPRZY() {
		return NR_AKTPRZY;
	}

	public void setNR_AKTPRZY(StSPOZ NR_AKTPRZY) {
		this.NR_AKTPRZY = NR_AKTPRZY;
	}

	public SlownikOsobyOdpowiedzialne getNR_AKTOUZY() {
		return NR_AKTOUZY;
	}

	public void setNR_AKTOUZY(SlownikOsobyOdpowiedzialne NR_AKTOUZY) {
		this.NR_AKTOUZY = NR_AKTOUZY;
	}

	/**
	 * NR_AKTPL and NR_AKTPLZM follow the same before/after pattern as the department and
	 * usage-place pairs, each with its own join column.
	 */
	public SlownikPlatnicy getNR_AKTPL() {
		return NR_AKTPL;
	}

	public void setNR_AKTPL(SlownikPlatnicy NR_AKTPL) {
		this.NR_AKTPL = NR_AKTPL;
	}

	public SlownikPlatnicy getNR_AKTPLZM() {
		return NR_AKTPLZM;
	}

	public void setNR_AKTPLZM(SlownikPlatnicy NR_AKTPLZM) {
		this.NR_AKTPLZM = NR_AKTPLZM;
	}

	public SlownikMiejscaUzytkowania getNR_AKTUZ() {
		return NR_AKTUZ;
	}

	public void setNR_AKTUZ(SlownikMiejscaUzytkowania NR_AKTUZ) {
		this.NR_AKTUZ = NR_AKTUZ;
	}

	public SlownikMiejscaUzytkowania getNR_AKTUZZM() {
		return NR_AKTUZZM;
	}

	public void setNR_AKTUZZM(SlownikMiejscaUzytkowania NR_AKTUZZM) {
		this.NR_AKTUZZM = NR_AKTUZZM;
	}

	public SlownikZakresyTerytorialne getNR_AKTTER() {
		return NR_AKTTER;
	}

	public void setNR_AKTTER(SlownikZakresyTerytorialne NR_AKTTER) {
		this.NR_AKTTER = NR_AKTTER;
	}

	public SlownikZakresyRzeczowe getNR_AKTRZE() {
		return NR_AKTRZE;
	}

	public void setNR_AKTRZE(SlownikZakresyRzeczowe NR_AKTRZE) {
		this.NR_AKTRZE = NR_AKTRZE;
	}

	public SlownikKategorie getNR_AKTKA() {
		return NR_AKTKA;
	}

	public void setNR_AKTKA(SlownikKategorie NR_AKTKA) {
		this.NR_AKTKA = NR_AKTKA;
	}

	/**
	 * NR_AKTSP is another StSPOZ reference, separate from the supplier and responsible-person
	 * references that use the same type.
	 */
	public StSPOZ getNR_AKTSP() {
		return NR_AKTSP;
	}

	public void setNR_AKTSP(StSPOZ NR_AKTSP) {
		this.NR_AKTSP = NR_AKTSP;
	}

	public SlownikRodzajeDokumentow getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(SlownikRodzajeDokumentow STATUS) {
		this.STATUS = STATUS;
	}

	/**
	 * Returns the live set, not a copy. Adding to it cascades persistence to the new child, and
	 * removing from it deletes that child at flush because of DELETE_ORPHAN.
	 */
	public Set<StKOPE> getOPERACJE() {
		return OPERACJE;
	}

	/**
	 * Replaces the collection reference outright. On a managed entity with delete-orphan,
	 * Hibernate can reject a replaced collection at flush. Mutating the set returned by
	 * getOPERACJE keeps the orphan tracking intact.
	 */
	public void setOPERACJE(Set<StKOPE> OPERACJE) {
		this.OPERACJE = OPERACJE;
	}

}
