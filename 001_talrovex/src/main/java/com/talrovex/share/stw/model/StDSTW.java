/*
 * Maps one row of table ST_DSTW as a Hibernate entity. The annotations describe it as a card for
 * fixed assets, intangible assets and equipment, holding dates, identifying numbers, quantities,
 * money amounts, links to dictionary entities and three child collections. Every method is a plain
 * getter or setter, and no value is derived, validated or rounded here. Totals such as K_UM and
 * the twelve monthly K_UM_nn amounts stay consistent only if whoever sets them keeps them so.
 * Dictionary links are many-to-one and loaded by separate selects; the child sets are lazy, keyed
 * by NR_AKTDSTW on the child tables, and cascade every operation including orphan deletion.
 */
package com.talrovex.share.stw.model;

import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeAmortyzacji;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.model.slownik.pzs.StSPZS;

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

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Dfb.Tabela only carries the descriptive text and level shown; the JPA annotations do the
 * mapping. BatchSize of 100 lets Hibernate initialize up to 100 uninitialized references to this
 * entity with one query instead of one query each.
 */
@Dfb.Tabela(definicja = "karty -  śr. t., w. n. i p., wypos.", poziom = 1)
@Entity
@BatchSize(size = 100)
@Table(name = "ST_DSTW")
public class StDSTW extends BaseStatus2 {

    /**
     * JPA never persists static fields, so Transient changes nothing for the mapping here. The
     * fixed value keeps the serialized form of a card compatible; changing it makes instances
     * serialized earlier fail to deserialize with InvalidClassException.
     */
    @Transient
    private static final long serialVersionUID = -997882133090949341L;

    /**
     * The key is assigned at persist time by the generator class named in GenericGenerator,
     * configured with the sequence name st_klucz. The column holds at most 8 digits, so 99999999
     * is the largest key that fits.
     */
    @Id
    @GeneratedValue(generator = "cpp")
    @GenericGenerator(name = "cpp", strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator",
            parameters = {
                    @Parameter(name = "sequence", value = "st_klucz")
            }
    )
    @Dfb.Pole(definicja = "identyfikator rekordu")
    @Column(name = "NR_AKT", columnDefinition = "NUMERIC(8,0)")
    private Long NR_AKT;

    /**
     * Precision 19 covers every long value, up to 9223372036854775807. Together with SRC_TYP and
     * the source-system link NR_AKTZR this records where the card came from; nothing here checks
     * that the three are set together.
     */
    @Dfb.Pole(definicja = "identyfikator rekordu w systemie źródłowym")
    @Column(name = "SRC_ID", precision = 19)   
    private Long SRC_ID;
    
    /**
     * A wrapper Character, so the column may stay null; only one character is stored.
     */
    @Dfb.Pole(definicja = "typ rekordu w systemie źródłowym")
    @Column(name = "SRC_TYP") 
    private Character SRC_TYP;
    
    /**
     * The five dates are independent columns. Nothing in this class checks their order, for
     * example that the disposal date DATA_ZBY follows the acquisition date DATA_NAB, or that
     * exclusion from depreciation follows inclusion.
     */
    @Dfb.Pole(definicja = "data nabycia")
    @Column(name = "DATA_NAB")
    private Date DATA_NAB;

    @Dfb.Pole(definicja = "data zbycia")
    @Column(name = "DATA_ZBY")
    private Date DATA_ZBY;

    @Dfb.Pole(definicja = "data włączenia do amortyzacji")
    @Column(name = "DATA_WLA")
    private Date DATA_WLA;

    @Dfb.Pole(definicja = "data wyłączenia z amortyzacji")
    @Column(name = "DATA_WYL")
    private Date DATA_WYL;

    @Dfb.Pole(definicja = "data wejścia do użytku")
    @Column(name = "DATA_WUZ")
    private Date DATA_WUZ;

    /**
     * Column lengths on the string fields only shape the schema definition. The setters accept any
     * length, so a 31-character inventory number is passed on toward the database unchanged.
     */
    @Dfb.Pole(definicja = "numer inwentarzowy")
    @Column(name = "NR_INWEN", length = 30) 
    private String NR_INWEN;

    /**
     * Stored on its own with room for 300 characters; no code in this class builds it from
     * NR_INWEN or any other field.
     */
    @Dfb.Pole(definicja = "numer sortowany")
    @Column(name = "NR_SORT", length = 300) 
    private String NR_SORT;

    @Dfb.Pole(definicja = "numer fabryczny")
    @Column(name = "NR_FABRY", length = 20)
    private String NR_FABRY;

    /**
     * Precision 8 limits this to eight digits, the same width as the NR_AKT key column.
     */
    @Dfb.Pole(definicja = "numeryczny identyfikator unikalny")
    @Column(name = "ID_NUM", precision = 8)
    private Long ID_NUM;
    
    @Dfb.Pole(definicja = "dokument nabycia")
    @Column(name = "DOKUMENT", length = 50)
    private String DOKUMENT;

    /**
     * Plot number, land register number and plan position are free text of up to 30 characters
     * each, with no format check.
     */
    @Dfb.Pole(definicja = "nr działki")
    @Column(name = "DZIALKA", length = 30)
    private String DZIALKA;

    @Dfb.Pole(definicja = "nr księgi wieczystej")
    @Column(name = "KS_WIECZ", length = 30)
    private String KS_WIECZ;

    @Dfb.Pole(definicja = "pozycja w planie zagospodarowania przestrzennego")
    @Column(name = "POZ_PLAN", length = 30)
    private String POZ_PLAN;

    @Dfb.Pole(definicja = "nazwa śr. trw./w. n. i p./wyposaż.")
    @Column(name = "NAZWA", length = 100)
    private String NAZWA;

    /**
     * Precision 15 with scale 4 leaves 11 digits before the decimal point, so 12345678901.2345 is
     * the widest value that fits. The unit is whatever the NR_AKTJM dictionary entry says;
     * changing that link does not convert this number.
     */
    @Dfb.Pole(definicja = "ilość w jednostkach NR_AKTJM")
    @Column(name = "ILOSC", precision = 15, scale = 4) 
    private BigDecimal ILOSC;

    /**
     * Opening quantity, kept beside the current ILOSC; nothing here copies one into the other.
     */
    @Dfb.Pole(definicja = "ilość przy otwarciu")
    @Column(name = "ILOSC_BO", precision = 15, scale = 4)
    private BigDecimal ILOSC_BO;

    /**
     * Scale 2 allows two decimal places and 13 integer digits; the setter does not rescale a
     * BigDecimal that carries more decimals.
     */
    @Dfb.Pole(definicja = "cena nabycia")
    @Column(name = "CENA_NAB", precision = 15, scale = 2) 
    private BigDecimal CENA_NAB;

    /**
     * Precision 5 allows up to 99999 months; null means no value was set, not zero.
     */
    @Dfb.Pole(definicja = "liczba miesięcy z nalicz. umorz.")
    @Column(name = "UMO_ILO", precision = 5) 
    private Long UMO_ILO;

    /**
     * The current initial value and its opening-balance counterpart K_WP_BO are separate columns
     * with the same 15,2 shape; updating one does not touch the other.
     */
    @Dfb.Pole(definicja = "kwota wartości początkowej (bież.)")
    @Column(name = "K_WP", precision = 15, scale = 2) 
    private BigDecimal K_WP;

    @Dfb.Pole(definicja = "BO wartości początkowej")
    @Column(name = "K_WP_BO", precision = 15, scale = 2)
    private BigDecimal K_WP_BO;

    /**
     * The current write-off total and its opening balance K_UM_BO follow the same pattern; K_UM is
     * not computed from the monthly fields below.
     */
    @Dfb.Pole(definicja = "kwota umorzenia (bieżąca)")
    @Column(name = "K_UM", precision = 15, scale = 2)
    private BigDecimal K_UM;

    @Dfb.Pole(definicja = "BO kwoty umorzenia")
    @Column(name = "K_UM_BO", precision = 15, scale = 2)
    private BigDecimal K_UM_BO;

    /**
     * Twelve columns hold one month's write-off each, K_UM_01 for January through K_UM_12 for
     * December, at scale 2. A caller wanting a year total must add them itself: 100.00 in each
     * month gives 1200.00. A month nobody set is null rather than zero, because nothing here
     * defaults it.
     */
    @Dfb.Pole(definicja = "umorzenie za styczeń")
    @Column(name = "K_UM_01", precision = 15, scale = 2)
    private BigDecimal K_UM_01;

    @Dfb.Pole(definicja = "umorzenie za luty")
    @Column(name = "K_UM_02", precision = 15, scale = 2)
    private BigDecimal K_UM_02;

    @Dfb.Pole(definicja = "umorzenie za marzec")
    @Column(name = "K_UM_03", precision = 15, scale = 2)
    private BigDecimal K_UM_03;

    @Dfb.Pole(definicja = "umorzenie za kwiecień")
    @Column(name = "K_UM_04", precision = 15, scale = 2)
    private BigDecimal K_UM_04;

    @Dfb.Pole(definicja = "umorzenie za maj")
    @Column(name = "K_UM_05", precision = 15, scale = 2)
    private BigDecimal K_UM_05;

    @Dfb.Pole(definicja = "umorzenie za czerwiec")
    @Column(name = "K_UM_06", precision = 15, scale = 2)
    private BigDecimal K_UM_06;

    @Dfb.Pole(definicja = "umorzenie za lipiec")
    @Column(name = "K_UM_07", precision = 15, scale = 2)
    private BigDecimal K_UM_07;

    @Dfb.Pole(definicja = "umorzenie za sierpień")
    @Column(name = "K_UM_08", precision = 15, scale = 2)
    private BigDecimal K_UM_08;

    @Dfb.Pole(definicja = "umorzenie za wrzesień")
    @Column(name = "K_UM_09", precision = 15, scale = 2)
    private BigDecimal K_UM_09;

    @Dfb.Pole(definicja = "umorzenie za październik")
    @Column(name = "K_UM_10", precision = 15, scale = 2)
    private BigDecimal K_UM_10;

    @Dfb.Pole(definicja = "umorzenie za listopad")
    @Column(name = "K_UM_11", precision = 15, scale = 2)
    private BigDecimal K_UM_11;

    @Dfb.Pole(definicja = "umorzenie za grudzień")
    @Column(name = "K_UM_12", precision = 15, scale = 2)
    private BigDecimal K_UM_12;

    /**
     * Account numbers for initial value and write-off are free text up to 30 characters; no format
     * or existence check is made here.
     */
    @Dfb.Pole(definicja = "konto wartości początkowej")
    @Column(name = "KONTO_WP", length = 30) 
    private String KONTO_WP;

    @Dfb.Pole(definicja = "konto umorzenia")
    @Column(name = "KONTO_UM", length = 30) 
    private String KONTO_UM;
 
    /**
     * Precision 5 with scale 2 caps the rate at 999.99, so 20.00 fits while 1000.00 does not;
     * WSPOLC_A below has the same limit. Nothing here applies the rate to K_WP.
     */
    @Dfb.Pole(definicja = "stawka amortyzacji")
    @Column(name = "STAWKA_A", precision = 5, scale = 2) 
    private BigDecimal STAWKA_A;

    @Dfb.Pole(definicja = "współczynnik amortyzacji")
    @Column(name = "WSPOLC_A", precision = 5, scale = 2) 
    private BigDecimal WSPOLC_A;

    /**
     * Free-text code of up to 15 characters, separate from the RODZAJ_A dictionary link further
     * down.
     */
    @Dfb.Pole(definicja = "KŚT")
    @Column(name = "RODZAJ", length = 15) 
    private String RODZAJ;

    /**
     * Precision 5 is wider than a four-digit year needs, and no range check is made.
     */
    @Dfb.Pole(definicja = "rok produkcji")
    @Column(name = "ROK_PROD", precision = 5) 
    private Long ROK_PROD;

    @Dfb.Pole(definicja = "Producent krajowy")
    @Column(name = "PROD_KRAJ")
    private Character PROD_KRAJ;

    /**
     * A Lob with no length maps to a large character object, so the description has no column
     * length limit; OPIS_DOD below is mapped the same way.
     */
    @Dfb.Pole(definicja = "charakterystyka")
    @Lob
    @Column(name = "OPIS")
    private String OPIS;

    @Dfb.Pole(definicja = "Dodatkowy opis")
    @Lob
    @Column(name = "OPIS_DOD")
    private String OPIS_DOD;

    /**
     * Many-to-one links load eagerly by default in JPA. FetchMode.SELECT makes Hibernate load each
     * referenced dictionary row with its own select instead of a join, so loading one card can
     * issue one extra query per non-null link. Every link here is optional, including those
     * without the explicit flag, because optional defaults to true; a null field writes a null
     * join column.
     */
    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "zakres terytorialny - delegatura")
    @JoinColumn(name = "NR_AKTTER" )
    private SlownikZakresyTerytorialne NR_AKTTER;

    @ManyToOne(optional = true)
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "zakres rzeczowy")
    @JoinColumn(name = "NR_AKTRZE" )
    private SlownikZakresyRzeczowe NR_AKTRZE;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "dział")
    @JoinColumn(name = "NR_AKTDZ" )
    private SlownikDzialy NR_AKTDZ;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "jednostka miary")
    @JoinColumn(name = "NR_AKTJM" )
    private SlownikJednostkiMiary NR_AKTJM;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "kategoria")
    @JoinColumn(name = "NR_AKTKA" )
    private SlownikKategorie NR_AKTKA;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "osoba przyjmująca (główna)")
    @JoinColumn(name = "NR_AKTOG" )
    private SlownikOsobyPrzyjmujace NR_AKTOG;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "osoba odpowiedzialna (bezpośrednia)")
    @JoinColumn(name = "NR_AKTOD" )
    private SlownikOsobyOdpowiedzialne NR_AKTOD;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "płatnik")
    @JoinColumn(name = "NR_AKTPL" )
    private SlownikPlatnicy NR_AKTPL;

    /**
     * StSPOZ is the target of five links here: NR_AKTSP, NR_AKTDOST, NR_AKTKS, NR_AKTPKD and
     * STATUS_Z, each with its own join column. Because the type is the same, an entry meant for
     * one link can be passed to another link's setter and still compiles and persists.
     */
    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "sposób przyjęcia")
    @JoinColumn(name = "NR_AKTSP" )
    private StSPOZ NR_AKTSP;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "miejsce użytkowania")
    @JoinColumn(name = "NR_AKTUZ" )
    private SlownikMiejscaUzytkowania NR_AKTUZ;

    /**
     * Card-type link. The definicja ties it to the choice between fixed asset, intangible asset
     * and equipment, but no method in this class acts differently by type.
     */
    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "środek trw./wart. n. i p./wyposaż.")
    @JoinColumn(name = "STATUS_K" )
    private SlownikTypyKart STATUS_K;

    /**
     * Write-off state is stored only as a dictionary link; setting K_UM or the monthly amounts
     * does not update it.
     */
    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "stan umorzenia")
    @JoinColumn(name = "STATUS_U" )
    private SlownikStanyUmorzenia STATUS_U;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "sposób zbycia")
    @JoinColumn(name = "NR_AKTDOST" )
    private StSPOZ NR_AKTDOST;

    /**
     * Source-system link, paired with SRC_ID and SRC_TYP above.
     */
    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "identyfikator systemu źródłowego")
    @JoinColumn(name = "NR_AKTZR" )
    private StSPZS NR_AKTZR;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "identyfikator księgi")
    @JoinColumn(name = "NR_AKTKS" )
    private StSPOZ NR_AKTKS;

    @ManyToOne
    @Fetch ( FetchMode.SELECT )
    @Dfb.Pole(definicja = "identyfikator PKD")
    @JoinColumn(name = "NR_AKTPKD" )
    private StSPOZ NR_AKTPKD;

    @ManyToOne
    @Fetch (FetchMode.SELECT)
    @Dfb.Pole(definicja = "dostawca")
    @JoinColumn(name = "STATUS_Z")
    private StSPOZ STATUS_Z;

    /**
     * Depreciation kind is a dictionary link distinct from the RODZAJ text column and from
     * STAWKA_A; nothing here reads it to compute anything.
     */
    @ManyToOne
    @Fetch (FetchMode.SELECT)
    @Dfb.Pole(definicja = "rodzaj amortyzacji")
    @JoinColumn(name = "RODZAJ_A")
    private SlownikRodzajeAmortyzacji RODZAJ_A;

    /**
     * The child collections are unidirectional: the NR_AKTDSTW foreign key sits on the child
     * table, and Hibernate writes it from this side. Cascade ALL plus DELETE_ORPHAN means
     * persisting or deleting a card does the same to its children, and removing an element from
     * the set deletes that child row on flush. The initial TreeSet orders elements added to a new
     * card by compareTo and drops any that compare equal, so the element type must be Comparable.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "NR_AKTDSTW")
    @Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @Dfb.Pole(definicja = "arkusze spisów z natury")
    private Set<StKARK> ARKUSZE = new TreeSet<StKARK>();

    /**
     * Same mapping as ARKUSZE, with the same join column name, on the StKDOK rows.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "NR_AKTDSTW")
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @Dfb.Pole(definicja = "id karty (st_dpoz)")
    private Set<StKDOK> DOKUMENTY = new TreeSet<StKDOK>();

    /**
     * Same mapping again, for the StKOPE rows.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "NR_AKTDSTW")
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @Dfb.Pole(definicja = "id karty st_dstw")
    private Set<StKOPE> OPERACJE = new TreeSet<StKOPE>();

    /**
     * Returns null until the generator has assigned a key at persist.
     */
    @Override
    public Long getId() {
        return NR_AKT;
    }

    @Override
    public void setId(Long id) {
       this.NR_AKT = id;
    }

    public Long getSRC_ID() {
        return SRC_ID;
    }

    public void setSRC_ID(Long SRC_ID) {
        this.SRC_ID = SRC_ID;
    }

    public Character getSRC_TYP() {
        return SRC_TYP;
    }

    public void setSRC_TYP(Character SRC_TYP) {
        this.SRC_TYP = SRC_TYP;
    }

    /**
     * Date is mutable and the getter returns the stored instance, so calling setTime on the result
     * changes this card. The same applies to the other date getters and to dates passed into the
     * setters.
     */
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

    public Date getDATA_WLA() {
        return DATA_WLA;
    }

    public void setDATA_WLA(Date DATA_WLA) {
        this.DATA_WLA = DATA_WLA;
    }

    public Date getDATA_WYL() {
        return DATA_WYL;
    }

    public void setDATA_WYL(Date DATA_WYL) {
        this.DATA_WYL = DATA_WYL;
    }

    public Date getDATA_WUZ() {
        return DATA_WUZ;
    }

    public void setDATA_WUZ(Date DATA_WUZ) {
        this.DATA_WUZ = DATA_WUZ;
    }

    public String getNR_INWEN() {
        return NR_INWEN;
    }

    public void setNR_INWEN(String NR_INWEN) {
        this.NR_INWEN = NR_INWEN;
    }

    public String getNR_SORT() {
        return NR_SORT;
    }

    public void setNR_SORT(String NR_SORT) {
        this.NR_SORT = NR_SORT;
    }

    public String getNR_FABRY() {
        return NR_FABRY;
    }

    public void setNR_FABRY(String NR_FABRY) {
        this.NR_FABRY = NR_FABRY;
    }

    public Long getID_NUM() {
        return ID_NUM;
    }

    public void setID_NUM(Long ID_NUM) {
        this.ID_NUM = ID_NUM;
    }

    public String getDOKUMENT() {
        return DOKUMENT;
    }

    public void setDOKUMENT(String DOKUMENT) {
        this.DOKUMENT = DOKUMENT;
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

    public BigDecimal getILOSC() {
        return ILOSC;
    }

    public void setILOSC(BigDecimal ILOSC) {
        this.ILOSC = ILOSC;
    }

    public BigDecimal getILOSC_BO() {
        return ILOSC_BO;
    }

    public void setILOSC_BO(BigDecimal ILOSC_BO) {
        this.ILOSC_BO = ILOSC_BO;
    }

    public BigDecimal getCENA_NAB() {
        return CENA_NAB;
    }

    public void setCENA_NAB(BigDecimal CENA_NAB) {
        this.CENA_NAB = CENA_NAB;
    }

    public Long getUMO_ILO() {
        return UMO_ILO;
    }

    public void setUMO_ILO(Long UMO_ILO) {
        this.UMO_ILO = UMO_ILO;
    }

    public BigDecimal getK_WP() {
        return K_WP;
    }

    public void setK_WP(BigDecimal K_WP) {
        this.K_WP = K_WP;
    }

    public BigDecimal getK_WP_BO() {
        return K_WP_BO;
    }

    public void setK_WP_BO(BigDecimal K_WP_BO) {
        this.K_WP_BO = K_WP_BO;
    }

    public BigDecimal getK_UM() {
        return K_UM;
    }

    public void setK_UM(BigDecimal K_UM) {
        this.K_UM = K_UM;
    }

    public BigDecimal getK_UM_BO() {
        return K_UM_BO;
    }

    public void setK_UM_BO(BigDecimal K_UM_BO) {
        this.K_UM_BO = K_UM_BO;
    }

    /**
     * Each monthly getter returns the stored value or null. No getter takes a month number, so
     * code that picks a month by index must map it to one of these twelve methods.
     */
    public BigDecimal getK_UM_01() {
        return K_UM_01;
    }

    public void setK_UM_01(BigDecimal K_UM_01) {
        this.K_UM_01 = K_UM_01;
    }

    public BigDecimal getK_UM_02() {
        return K_UM_02;
    }

    public void setK_UM_02(BigDecimal K_UM_02) {
        this.K_UM_02 = K_UM_02;
    }

    public BigDecimal getK_UM_03() {
        return K_UM_03;
    }

    public void setK_UM_03(BigDecimal K_UM_03) {
        this.K_UM_03 = K_UM_03;
    }

    public BigDecimal getK_UM_04() {
        return K_UM_04;
    }

    public void setK_UM_04(BigDecimal K_UM_04) {
        this.K_UM_04 = K_UM_04;
    }

    public BigDecimal getK_UM_05() {
        return K_UM_05;
    }

    public void setK_UM_05(BigDecimal K_UM_05) {
        this.K_UM_05 = K_UM_05;
    }

    public BigDecimal getK_UM_06() {
        return K_UM_06;
    }

    public void setK_UM_06(BigDecimal K_UM_06) {
        this.K_UM_06 = K_UM_06;
    }

    public BigDecimal getK_UM_07() {
        return K_UM_07;
    }

    public void setK_UM_07(BigDecimal K_UM_07) {
        this.K_UM_07 = K_UM_07;
    }

    public BigDecimal getK_UM_08() {
        return K_UM_08;
    }

    public void setK_UM_08(BigDecimal K_UM_08) {
        this.K_UM_08 = K_UM_08;
    }

    public BigDecimal getK_UM_09() {
        return K_UM_09;
    }

    public void setK_UM_09(BigDecimal K_UM_09) {
        this.K_UM_09 = K_UM_09;
    }

    public BigDecimal getK_UM_10() {
        return K_UM_10;
    }

    public void setK_UM_10(BigDecimal K_UM_10) {
        this.K_UM_10 = K_UM_10;
    }

    public BigDecimal getK_UM_11() {
        return K_UM_11;
    }

    public void setK_UM_11(BigDecimal K_UM_11) {
        this.K_UM_11 = K_UM_11;
    }

    public BigDecimal getK_UM_12() {
        return K_UM_12;
    }

    public void setK_UM_12(BigDecimal K_UM_12) {
        this.K_UM_12 = K_UM_12;
    }

    public String getKONTO_WP() {
        return KONTO_WP;
    }

    public void setKONTO_WP(String KONTO_WP) {
        this.KONTO_WP = KONTO_WP;
    }

    public String getKONTO_UM() {
        return KONTO_UM;
    }

    public void setKONTO_UM(String KONTO_UM) {
        this.KONTO_UM = KONTO_UM;
    }

    public BigDecimal getSTAWKA_A() {
        return STAWKA_A;
    }

    public void setSTAWKA_A(BigDecimal STAWKA_A) {
        this.STAWKA_A = STAWKA_A;
    }

    public BigDecimal getWSPOLC_A() {
        return WSPOLC_A;
    }

    public void setWSPOLC_A(BigDecimal WSPOLC_A) {
        this.WSPOLC_A = WSPOLC_A;
    }

    public String getRODZAJ() {
        return RODZAJ;
    }

    public void setRODZAJ(String RODZAJ) {
        this.RODZAJ = RODZAJ;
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

    public void setOPIS(String OPIS) {
        this.OPIS = OPIS;
    }

    public String getOPIS_DOD() {
        return OPIS_DOD;
    }

    public void setOPIS_DOD(String OPIS_DOD) {
        this.OPIS_DOD = OPIS_DOD;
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

    public SlownikDzialy getNR_AKTDZ() {
        return NR_AKTDZ;
    }

    public void setNR_AKTDZ(SlownikDzialy NR_AKTDZ) {
        this.NR_AKTDZ = NR_AKTDZ;
    }

    public SlownikJednostkiMiary getNR_AKTJM() {
        return NR_AKTJM;
    }

    public void setNR_AKTJM(SlownikJednostkiMiary NR_AKTJM) {
        this.NR_AKTJM = NR_AKTJM;
    }

    public SlownikKategorie getNR_AKTKA() {
        return NR_AKTKA;
    }

    public void setNR_AKTKA(SlownikKategorie NR_AKTKA) {
        this.NR_AKTKA = NR_AKTKA;
    }

    public SlownikOsobyPrzyjmujace getNR_AKTOG() {
        return NR_AKTOG;
    }

    public void setNR_AKTOG(SlownikOsobyPrzyjmujace NR_AKTOG) {
        this.NR_AKTOG = NR_AKTOG;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOD() {
        return NR_AKTOD;
    }

    public void setNR_AKTOD(SlownikOsobyOdpowiedzialne NR_AKTOD) {
        this.NR_AKTOD = NR_AKTOD;
    }

    public StSPOZ getNR_AKTDOST() {
        return NR_AKTDOST;
    }

    public void setNR_AKTDOST(StSPOZ NR_AKTDOST) {
        this.NR_AKTDOST = NR_AKTDOST;
    }

    public StSPZS getNR_AKTZR() {
        return NR_AKTZR;
    }

    public void setNR_AKTZR(StSPZS NR_AKTZR) {
        this.NR_AKTZR = NR_AKTZR;
    }

    public StSPOZ getNR_AKTKS() {
        return NR_AKTKS;
    }

    public void setNR_AKTKS(StSPOZ NR_AKTKS) {
        this.NR_AKTKS = NR_AKTKS;
    }

    public StSPOZ getNR_AKTPKD() {
        return NR_AKTPKD;
    }

    public void setNR_AKTPKD(StSPOZ NR_AKTPKD) {
        this.NR_AKTPKD = NR_AKTPKD;
    }

    public SlownikPlatnicy getNR_AKTPL() {
        return NR_AKTPL;
    }

    public void setNR_AKTPL(SlownikPlatnicy NR_AKTPL) {
        this.NR_AKTPL = NR_AKTPL;
    }

    public StSPOZ getNR_AKTSP() {
        return NR_AKTSP;
    }

    public void setNR_AKTSP(StSPOZ NR_AKTSP) {
        this.NR_AKTSP = NR_AKTSP;
    }

    public SlownikMiejscaUzytkowania getNR_AKTUZ() {
        return NR_AKTUZ;
    }

    public void setNR_AKTUZ(SlownikMiejscaUzytkowania NR_AKTUZ) {
        this.NR_AKTUZ = NR_AKTUZ;
    }

    public SlownikTypyKart getSTATUS_K() {
        return STATUS_K;
    }

    public void setSTATUS_K(SlownikTypyKart STATUS_K) {
        this.STATUS_K = STATUS_K;
    }

    public SlownikStanyUmorzenia getSTATUS_U() {
        return STATUS_U;
    }

    public void setSTATUS_U(SlownikStanyUmorzenia STATUS_U) {
        this.STATUS_U = STATUS_U;
    }

    public StSPOZ getSTATUS_Z() {
        return STATUS_Z;
    }

    public void setSTATUS_Z(StSPOZ STATUS_Z) {
        this.STATUS_Z = STATUS_Z;
    }

    public SlownikRodzajeAmortyzacji getRODZAJ_A() {
        return RODZAJ_A;
    }

    public void setRODZAJ_A(SlownikRodzajeAmortyzacji RODZAJ_A) {
        this.RODZAJ_A = RODZAJ_A;
    }

    /**
     * Returns the live collection; adding to it or removing from it is what the orphan-deletion
     * cascade tracks.
     */
    public Set<StKARK> getARKUSZE() {
        return ARKUSZE;
    }

    /**
     * On a managed card, replace the contents of the returned set rather than passing a new set
     * here. Hibernate requires a delete-orphan collection to stay the same instance and fails at
     * flush otherwise. The same holds for setDOKUMENTY and setOPERACJE.
     */
    public void setARKUSZE(Set<StKARK> ARKUSZE) {
        this.ARKUSZE = ARKUSZE;
    }

    /**
     * Lazy loading means reading this set on a detached card, outside an open session, fails with
     * a lazy initialization error unless the set was loaded beforehand; ARKUSZE and OPERACJE
     * behave the same.
     */
    public Set<StKDOK> getDOKUMENTY() {
        return DOKUMENTY;
    }

    public void setDOKUMENTY(Set<StKDOK> DOKUMENTY) {
        this.DOKUMENTY = DOKUMENTY;
    }

    /**
     * Returns the live operations set, under the same cascade and lazy-loading rules as the other
     * two collections.
     */
    public Set<StKOPE> getOPERACJE() {
        return OPERACJE;
    }

    public void setOPERACJE(Set<StKOPE> OPERACJE) {
        this.OPERACJE = OPERACJE;
    }
}
