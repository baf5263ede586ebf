/*
 * Maps one row of table ST_DSPI to a JPA entity built on BaseStatus2, exposing its columns through
 * plain getters and setters that hold no logic. The key NR_AKT comes from a custom Hibernate
 * generator tied to the sequence st_klucz, and getId and setId hand it to the base class. The
 * start and end moments are each stored as a Date column plus an embedded GodzinyMinuty
 * hour/minute pair. Thirteen many-to-one links point at department, payer and responsible-person
 * dictionary rows. Child StKARK rows hang off the NR_AKTDSPI foreign key and follow this entity
 * through cascading and orphan removal.
 */
package com.talrovex.share.stw.model;

import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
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
 * The Dfb annotations on the class and on every field attach definicja text, and here a level,
 * kept alongside the JPA mapping.
 */
@Dfb.Tabela(definicja = "spisy z natury", poziom = 1)
@Entity
@Table(name = "ST_DSPI")
public class StDSPI extends BaseStatus2 {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException; static fields are not persisted by JPA in any case.
     */
    @Transient
    private static final long serialVersionUID = -809411916322113933L;

    /**
     * The identifier comes from CppIdentifierGenerator fed by the database sequence st_klucz. The
     * column is NUMERIC(8,0), so a stored key has at most eight digits, i.e. 99,999,999 at most,
     * even though the Java type is Long.
     */
    @Id
    @GeneratedValue(generator = "cpp")
    @GenericGenerator(name = "cpp", strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator",
            parameters = {@Parameter(name = "sequence", value = "st_klucz")})
    @Dfb.Pole(definicja = "identyfikator rekordu")
    @Column(name = "NR_AKT", columnDefinition = "NUMERIC(8,0)")
    private Long NR_AKT;
    
    @Dfb.Pole(definicja = "data rozpoczęcia")
    @Column(name = "DATA_ROZ")
    private Date DATA_ROZ;

    /**
     * Both time-of-day values reuse the embeddable GodzinyMinuty, whose godziny and minuty
     * properties are renamed here to GODZ_ROZ and MIN_ROZ. Without these overrides the start and
     * end embeddings would map to the same default column names and clash.
     */
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "godziny", column = @Column(name = "GODZ_ROZ")),
        @AttributeOverride(name = "minuty", column = @Column(name = "MIN_ROZ"))
    })
    @Dfb.Pole(definicja = "godzina rozpoczęcia")
    private GodzinyMinuty GODZ_ROZ;

    @Dfb.Pole(definicja = "data zakończenia")
    @Column(name = "DATA_ZAK")
    private Date DATA_ZAK;

    /**
     * The end hour and minute land in GODZ_ZAK and MIN_ZAK; these names must differ from the start
     * pair's for the same reason.
     */
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "godziny", column = @Column(name = "GODZ_ZAK")),
        @AttributeOverride(name = "minuty", column = @Column(name = "MIN_ZAK"))
    })
    @Dfb.Pole(definicja = "godzina zakończenia")
    private GodzinyMinuty GODZ_ZAK;

    /**
     * The length attributes on the string fields size the columns in generated schema, e.g. 3000
     * characters here and 10 for TERMINAL. The setters do not check them, so an overlong value
     * reaches the database unchanged.
     */
    @Dfb.Pole(definicja = "Rodzaj KŚT")
    @Column(name = "KST", length = 3000)
    private String KST;

    @Dfb.Pole(definicja = "numer inwentarzowy")
    @Column(name = "NR_INWEN", length = 100)
    private String NR_INWEN;

    @Dfb.Pole(definicja = "nazwa śr. trw./w. n. i p./wyposaż.")
    @Column(name = "NAZWA", length = 200)
    private String NAZWA;

    @Dfb.Pole(definicja = "rodzaj")
    @Column(name = "RODZAJ", length = 50)
    private String RODZAJ;

    @Dfb.Pole(definicja = "sposób")
    @Column(name = "SPOSOB", length = 50)
    private String SPOSOB;

    @Dfb.Pole(definicja = "numer")
    @Column(name = "NUMER", length = 20)
    private String NUMER;

    /**
     * A single-character code held as a boxed Character, so null stays distinct from every code.
     */
    @Dfb.Pole(definicja = "status spisu: pusty, utworzony, itp")
    @Column(name = "STATUS")
    private Character STATUS;

    @Dfb.Pole(definicja = "100-znak. ciąg identyf. plik wymian")
    @Column(name = "CIAG100", length = 100)
    private String CIAG100;

    @Dfb.Pole(definicja = "numer terminala")
    @Column(name = "TERMINAL", length = 10)
    private String TERMINAL;

    /**
     * Each many-to-one link uses JPA's default eager fetch with FetchMode.SELECT. Loading one
     * record therefore issues a separate query for each non-null association not already in the
     * session, up to thirteen across this class.
     */
    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "dział")
    @JoinColumn(name = "NR_AKTDZ")
    private SlownikDzialy NR_AKTDZ;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "płatnik")
    @JoinColumn(name = "NR_AKTPL")
    private SlownikPlatnicy NR_AKTPL;


    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "osoba odpowiedzialna")
    @JoinColumn(name = "NR_AKTOD")
    private SlownikOsobyOdpowiedzialne NR_AKTOD;

    /**
     * NR_AKTOSO0 through NR_AKTOSO9 point at the same SlownikOsobyOdpowiedzialne dictionary as
     * NR_AKTOD, each through its own join column. One record can thus reference eleven person rows
     * in all, and nothing here stops the same person from filling several slots.
     */
    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 0")
    @JoinColumn(name = "NR_AKTOSO0")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO0;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 1")
    @JoinColumn(name = "NR_AKTOSO1")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO1;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 2")
    @JoinColumn(name = "NR_AKTOSO2")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO2;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 3")
    @JoinColumn(name = "NR_AKTOSO3")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO3;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 4")
    @JoinColumn(name = "NR_AKTOSO4")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO4;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 5")
    @JoinColumn(name = "NR_AKTOSO5")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO5;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 6")
    @JoinColumn(name = "NR_AKTOSO6")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO6;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 7")
    @JoinColumn(name = "NR_AKTOSO7")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO7;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 8")
    @JoinColumn(name = "NR_AKTOSO8")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO8;

    @ManyToOne
    @Fetch(FetchMode.SELECT)
    @Dfb.Pole(definicja = "NR_AKT osoby nr 9")
    @JoinColumn(name = "NR_AKTOSO9")
    private SlownikOsobyOdpowiedzialne NR_AKTOSO9;

    @Dfb.Pole(definicja = "status_k z st_dstw")
    @JoinColumn(name = "STATUS_K")
    private String STATUS_K;

    /**
     * This field is exposed through getMiejscaUzytkowania and setMiejscaUzytkowania rather than
     * accessors named after it, so bean-style property lookups must use miejscaUzytkowania.
     */
    @Dfb.Pole(definicja = "miejsca użytkowania")
    @Column(name = "MIEJSCA", length = 2000)
    private String MIEJSCA;

    /**
     * Children are loaded lazily and linked through the NR_AKTDSPI column of the StKARK table.
     * CascadeType.ALL passes persist, merge, remove and the other operations on to them, and
     * DELETE_ORPHAN deletes any StKARK dropped from this set. The default TreeSet uses natural
     * ordering, so each element must be Comparable or adding it throws ClassCastException.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
    @JoinColumn(name = "NR_AKTDSPI")
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @Dfb.Pole(definicja = "arkusze spisów z natury")
    private Set<StKARK> ARKUSZE = new TreeSet<>();

    /**
     * Meets BaseStatus2's generic identity contract by exposing NR_AKT, which stays null on a new
     * instance until an id is set or generated.
     */
    @Override
    public Long getId() {
        return NR_AKT;
    }

    /**
     * Writes straight into the key field, so callers that set an id on an existing entity change
     * which row it stands for.
     */
    @Override
    public void setId(Long id) {
        this.NR_AKT = id;
    }

    public Date getDATA_ROZ() {
        return DATA_ROZ;
    }

    public void setDATA_ROZ(Date DATA_ROZ) {
        this.DATA_ROZ = DATA_ROZ;
    }

    public GodzinyMinuty getGODZ_ROZ() {
        return GODZ_ROZ;
    }

    public void setGODZ_ROZ(GodzinyMinuty GODZ_ROZ) {
        this.GODZ_ROZ = GODZ_ROZ;
    }

    public Date getDATA_ZAK() {
        return DATA_ZAK;
    }

    public void setDATA_ZAK(Date DATA_ZAK) {
        this.DATA_ZAK = DATA_ZAK;
    }

    public GodzinyMinuty getGODZ_ZAK() {
        return GODZ_ZAK;
    }

    public void setGODZ_ZAK(GodzinyMinuty GODZ_ZAK) {
        this.GODZ_ZAK = GODZ_ZAK;
    }

    public String getKST() {
        return KST;
    }

    public void setKST(String KST) {
        this.KST = KST;
    }

    public String getNR_INWEN() {
        return NR_INWEN;
    }

    public void setNR_INWEN(String NR_INWEN) {
        this.NR_INWEN = NR_INWEN;
    }

    public String getNAZWA() {
        return NAZWA;
    }

    public void setNAZWA(String NAZWA) {
        this.NAZWA = NAZWA;
    }

    public String getRODZAJ() {
        return RODZAJ;
    }

    public void setRODZAJ(String RODZAJ) {
        this.RODZAJ = RODZAJ;
    }

    public String getSPOSOB() {
        return SPOSOB;
    }

    public void setSPOSOB(String SPOSOB) {
        this.SPOSOB = SPOSOB;
    }

    public String getNUMER() {
        return NUMER;
    }

    public void setNUMER(String NUMER) {
        this.NUMER = NUMER;
    }

    public Character getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(Character STATUS) {
        this.STATUS = STATUS;
    }

    public String getCIAG100() {
        return CIAG100;
    }

    public void setCIAG100(String CIAG100) {
        this.CIAG100 = CIAG100;
    }

    public String getTERMINAL() {
        return TERMINAL;
    }

    public void setTERMINAL(String TERMINAL) {
        this.TERMINAL = TERMINAL;
    }

    public SlownikDzialy getNR_AKTDZ() {
        return NR_AKTDZ;
    }

    public void setNR_AKTDZ(SlownikDzialy NR_AKTDZ) {
        this.NR_AKTDZ = NR_AKTDZ;
    }

    public SlownikPlatnicy getNR_AKTPL() {
        return NR_AKTPL;
    }

    public void setNR_AKTPL(SlownikPlatnicy NR_AKTPL) {
        this.NR_AKTPL = NR_AKTPL;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOD() {
        return NR_AKTOD;
    }

    public void setNR_AKTOD(SlownikOsobyOdpowiedzialne NR_AKTOD) {
        this.NR_AKTOD = NR_AKTOD;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO0() {
        return NR_AKTOSO0;
    }

    public void setNR_AKTOSO0(SlownikOsobyOdpowiedzialne NR_AKTOSO0) {
        this.NR_AKTOSO0 = NR_AKTOSO0;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO1() {
        return NR_AKTOSO1;
    }

    public void setNR_AKTOSO1(SlownikOsobyOdpowiedzialne NR_AKTOSO1) {
        this.NR_AKTOSO1 = NR_AKTOSO1;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO2() {
        return NR_AKTOSO2;
    }

    public void setNR_AKTOSO2(SlownikOsobyOdpowiedzialne NR_AKTOSO2) {
        this.NR_AKTOSO2 = NR_AKTOSO2;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO3() {
        return NR_AKTOSO3;
    }

    public void setNR_AKTOSO3(SlownikOsobyOdpowiedzialne NR_AKTOSO3) {
        this.NR_AKTOSO3 = NR_AKTOSO3;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO4() {
        return NR_AKTOSO4;
    }

    public void setNR_AKTOSO4(SlownikOsobyOdpowiedzialne NR_AKTOSO4) {
        this.NR_AKTOSO4 = NR_AKTOSO4;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO5() {
        return NR_AKTOSO5;
    }

    public void setNR_AKTOSO5(SlownikOsobyOdpowiedzialne NR_AKTOSO5) {
        this.NR_AKTOSO5 = NR_AKTOSO5;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO6() {
        return NR_AKTOSO6;
    }

    public void setNR_AKTOSO6(SlownikOsobyOdpowiedzialne NR_AKTOSO6) {
        this.NR_AKTOSO6 = NR_AKTOSO6;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO7() {
        return NR_AKTOSO7;
    }

    public void setNR_AKTOSO7(SlownikOsobyOdpowiedzialne NR_AKTOSO7) {
        this.NR_AKTOSO7 = NR_AKTOSO7;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO8() {
        return NR_AKTOSO8;
    }

    public void setNR_AKTOSO8(SlownikOsobyOdpowiedzialne NR_AKTOSO8) {
        this.NR_AKTOSO8 = NR_AKTOSO8;
    }

    public SlownikOsobyOdpowiedzialne getNR_AKTOSO9() {
        return NR_AKTOSO9;
    }

    public void setNR_AKTOSO9(SlownikOsobyOdpowiedzialne NR_AKTOSO9) {
        this.NR_AKTOSO9 = NR_AKTOSO9;
    }

    public String getSTATUS_K() {
        return STATUS_K;
    }

    public void setSTATUS_K(String STATUS_K) {
        this.STATUS_K = STATUS_K;
    }

    /**
     * Returns the live collection, so sheets are added or removed on it directly. On a loaded
     * entity Hibernate supplies its own lazy set, and reading it outside an open session can throw
     * LazyInitializationException.
     */
    public Set<StKARK> getARKUSZE() {
        return ARKUSZE;
    }

    /**
     * Replacing the collection reference on a managed entity breaks Hibernate's orphan tracking of
     * the old set, which it reports as an error at flush. Clearing and refilling the existing set
     * keeps that tracking intact.
     */
    public void setARKUSZE(Set<StKARK> ARKUSZE) {
        this.ARKUSZE = ARKUSZE;
    }

    /**
     * Reads the MIEJSCA column under a property name that differs from the field's.
     */
    public String getMiejscaUzytkowania() {
        return this.MIEJSCA;
    }

    /**
     * Writes the MIEJSCA column; as with the other string fields, its 2000-character limit is not
     * checked here.
     */
    public void setMiejscaUzytkowania(String MIEJSCA) {
        this.MIEJSCA = MIEJSCA;
    }
}
