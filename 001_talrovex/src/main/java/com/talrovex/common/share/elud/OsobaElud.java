/*
 * Holds one person's record: identity, residence address, parents, spouse, identity document and
 * birth data, all as mutable fields behind plain getters and setters. el_isField and
 * el_getAsString together expose part of that record by EludSynchronizer.EludField key: the first
 * says whether a key is supported, the second returns its value as text. Both switches list the
 * same 26 keys, so any other key gives false from el_isField and null from el_getAsString. Most
 * values are returned exactly as stored; the administrative names, sex, marital status, document
 * issuer and dates are produced through StrUtil and DTUtil, and the territorial lookups also use
 * the code table from EludSynchronizer.getKodyTer().
 */
package com.talrovex.common.share.elud;

import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;

import java.util.Date;

/**
 * Final, so no subclass can change how fields are exposed; the numeric id is both the efNRAKT
 * value and the list identifier that Ideable asks for.
 */
public final class OsobaElud implements Ideable {

    /**
     * Describes whether the person's record is current, deceased or out of date; the statusOsoby
     * field stays null until setStatusOsoby is called.
     */
    public enum StatusOsoby {
        oeAktualna, oeZmarla, oeNieaktualna
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null", and plec and stanCywilny appear as
        // their raw int codes rather than the names el_getAsString produces. For example, an unset
        // status with plec 2 gives "status=null;...;plec=2;...".
        return "status=" + this.getStatusOsoby() + ";imie=" + this.imie + ";nazwisko=" + this.nazwisko + ";pesel=" + this.pesel + ";plec=" + this.plec + ";stanCywilny=" + this.stanCywilny;
    }

    /**
     * Static and independent of any instance, so callers can test a key before they have a record.
     * Its case list must stay the same as el_getAsString's: a key added to only one switch would
     * be reported as supported but return null, or would return a value while being reported as
     * absent.
     */
    public static final boolean el_isField(final EludSynchronizer.EludField def) {
        switch (def) {
            case efNRAKT:
            case efPESEL:
            case efNAZWISKO:
            case efNAZWISKO_R:
            case efIMIE:
            case efIMIE_OJCA:
            case efIMIE_MATKI:
            case efMIEJSCE_ZA:
            case efULICA:
            case efNR_DOMU:
            case efNR_MIESZK:
            case efKOD_POCZT:
            case efKOD_TERYT:
            case efADRES_WOJ:
            case efADRES_POW:
            case efADRES_GMI:
            case efIMIE2:
            case efNAZ_R_MATK:
            case efPLEC:
            case efDATA_URODZ:
            case efMIEJSCE_UR:
            case efSTAN_CYWIL:
            case efDOWOD:
            case efDOWOD_ORGAN:
            case efDOWOD_DATA:
            case efNAZWISKA_POPRZEDNIE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Picks one stored or derived value by key. Plain text fields come back unchanged, possibly
     * null. Coded and date fields go through StrUtil or DTUtil, and the territorial lookups read
     * EludSynchronizer's shared code table at call time, so their result depends on that table's
     * current contents.
     */
    public final String el_getAsString(final EludSynchronizer.EludField def) {
        switch (def) {
            case efNRAKT:
                // id is a primitive long, so an id never set comes out as "0"; an id of 42 gives
                // "42".
                return String.valueOf(this.getId());
            case efPESEL:
                return this.getPesel();
            case efNAZWISKO:
                return this.getNazwisko();
            case efNAZWISKO_R:
                return this.getNazwiskoRodowe();
            case efIMIE:
                return this.getImie();
            case efIMIE_OJCA:
                return this.getImieOjca();
            case efIMIE_MATKI:
                return this.getImieMatki();
            case efMIEJSCE_ZA:
                return this.getMiejscowosc();
            case efULICA:
                return this.getUlica();
            case efNR_DOMU:
                return this.getNumerDomu();
            case efNR_MIESZK:
                return this.getNumerLokalu();
            case efKOD_POCZT:
                return this.getKodPocztowy();
            case efKOD_TERYT:
                return this.getKodTerytorialnyZamieszkania();
            case efADRES_WOJ:
                // The province, county and municipality names all come from the same residence
                // territorial code, so changing that one field through
                // setKodTerytorialnyZamieszkania changes all three outputs.
                return StrUtil.wojewodztwo(this.getKodTerytorialnyZamieszkania(), EludSynchronizer.getKodyTer());
            case efADRES_POW:
                return StrUtil.powiat(this.getKodTerytorialnyZamieszkania(), EludSynchronizer.getKodyTer());
            case efADRES_GMI:
                return StrUtil.gmina(this.getKodTerytorialnyZamieszkania(), EludSynchronizer.getKodyTer());
            case efIMIE2:
                return this.getImie2();
            case efNAZ_R_MATK:
                return this.getNazwiskoRodoweMatki();
            case efPLEC:
                // The int code becomes text by concatenation with an empty string, so 2 is looked
                // up as "2". The name the lookup returns is then upper-cased.
                return StrUtil.eludPlecNazwa("" + this.getPlec()).toUpperCase();
            case efDATA_URODZ:
                // The birth date is formatted by DTUtil.toString, the same routine used for the
                // document date under efDOWOD_DATA.
                return DTUtil.toString(this.getDataUrodzenia());
            case efMIEJSCE_UR:
                return this.getMiejsceUrodzenia();
            case efSTAN_CYWIL:
                // Same pattern as sex: the int code is turned into text, mapped to a name, then
                // upper-cased.
                return StrUtil.eludStanCywilnyNazwa("" + this.getStanCywilny()).toUpperCase();
            case efDOWOD:
                return this.getNumerDokumentu();
            case efDOWOD_ORGAN:
                // The issuer name is built from the stored issuer text together with the
                // document's own territorial code, not the residence code, and the result is
                // upper-cased.
                return StrUtil.wystawca(this.getWystawcaDokumentu(), this.getKodTerytorialnyDokumentu(), EludSynchronizer.getKodyTer()).toUpperCase();
            case efDOWOD_DATA:
                return DTUtil.toString(this.getDataDokumentu());
            case efNAZWISKA_POPRZEDNIE:
                return this.getNazwiskaPoprzednie();
            default:
                // Reached only for keys that el_isField reports as false.
                return null;
        }
    }
    // <editor-fold defaultstate="collapsed" desc="fields">
    private long id;
    private String pesel;
    private String nazwisko;
    /**
     * Kept separately from nazwisko; el_getAsString does not read nazwisko1 or nazwisko2.
     */
    private String nazwisko1;
    private String nazwisko2;
    private String nazwiskoRodowe;
    private String imie;
    private String imie2;
    private int obywatelstwo;
    /**
     * Stored as a numeric code; StrUtil.eludStanCywilnyNazwa turns it into the name used under
     * efSTAN_CYWIL.
     */
    private int stanCywilny;
    private Date przekroczenieGranicy;
    /**
     * Numeric sex code, shown raw by toString and mapped to a name only for efPLEC.
     */
    private int plec;
    private Date dataUrodzenia;
    private String miejsceUrodzenia;
    private String kodTerytorialnyUrodzenia;
    private String nrAktuUrodzenia;
    private Date dataAktuUrodzenia;
    /**
     * Source for efKOD_TERYT and for the three administrative-name lookups in el_getAsString.
     */
    private String kodTerytorialnyZamieszkania;
    private String miejscowosc;
    private String ulica;
    private String numerDomu;
    private String numerLokalu;
    private String kodPocztowy;
    private Date adresOd;
    private Date adresDo;
    private String numerDokumentu;
    private String wystawcaDokumentu;
    private Date dataDokumentu;
    private Date waznoscDokumentu;
    /**
     * Territorial code tied to the identity document; used only to resolve the issuer name under
     * efDOWOD_ORGAN.
     */
    private String kodTerytorialnyDokumentu;
    private String peselMatki;
    private String imieMatki;
    private String imie2Matki;
    private String nazwiskoMatki;
    private String nazwiskoRodoweMatki;
    private String peselOjca;
    private String imieOjca;
    private String imie2Ojca;
    private String nazwiskoOjca;
    private String nazwiskoRodoweOjca;
    private String peselMalzonka;
    private String imieMalzonka;
    private String imie2Malzonka;
    private String nazwiskoMalzonka;
    /**
     * Together with dataUrodzeniaDo, a second pair of dates kept apart from dataUrodzenia;
     * el_getAsString and toString read neither of them.
     */
    private Date dataUrodzeniaOd;
    private Date dataUrodzeniaDo;
    /**
     * Null until set; toString reads it through getStatusOsoby.
     */
    private StatusOsoby statusOsoby;
    private String nazwiskaPoprzednie;
    private String wersjado;
    // </editor-fold>

    @Override
    public Long getListID() {
        // Boxes the primitive id, so the result is never null; an unset id gives 0.
        return this.getId();
    }

    /**
     * Primitive field with default 0; el_getAsString formats it as decimal text for efNRAKT.
     */
    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    // <editor-fold defaultstate="collapsed" desc="get 1">
    public String getPeselMalzonka() {
        return peselMalzonka;
    }

    public void setPeselMalzonka(String peselMalzonka) {
        this.peselMalzonka = peselMalzonka;
    }

    public String getImieMalzonka() {
        return imieMalzonka;
    }

    public void setImieMalzonka(String imieMalzonka) {
        this.imieMalzonka = imieMalzonka;
    }

    public String getImie2Malzonka() {
        return imie2Malzonka;
    }

    public void setImie2Malzonka(String imie2Malzonka) {
        this.imie2Malzonka = imie2Malzonka;
    }

    public String getNazwiskoMalzonka() {
        return nazwiskoMalzonka;
    }

    public void setNazwiskoMalzonka(String nazwiskoMalzonka) {
        this.nazwiskoMalzonka = nazwiskoMalzonka;
    }

    public void setNazwisko(String nazwisko) {
        this.nazwisko = nazwisko;
    }

    public void setImie(String imie) {
        this.imie = imie;
    }

    public void setPesel(String pesel) {
        this.pesel = pesel;
    }

    public void setImie2(String imie2) {
        this.imie2 = imie2;
    }

    public void setNazwiskoRodowe(String nazwiskoRodowe) {
        this.nazwiskoRodowe = nazwiskoRodowe;
    }

    public void setDataUrodzenia(Date dataUrodzenia) {
        this.dataUrodzenia = dataUrodzenia;
    }

    public void setImieOjca(String imieOjca) {
        this.imieOjca = imieOjca;
    }

    public void setImieMatki(String imieMatki) {
        this.imieMatki = imieMatki;
    }

    public void setNazwiskoRodoweMatki(String nazwiskoRodoweMatki) {
        this.nazwiskoRodoweMatki = nazwiskoRodoweMatki;
    }

    public void setMiejscowosc(String miejscowosc) {
        this.miejscowosc = miejscowosc;
    }

    /**
     * The parameter is stored as the residence code, which is the one field behind four of the
     * el_getAsString outputs.
     */
    public void setKodTerytorialnyZamieszkania(String kodTerytorialny) {
        this.kodTerytorialnyZamieszkania = kodTerytorialny;
    }

    public void setUlica(String ulica) {
        this.ulica = ulica;
    }

    public void setNumerDomu(String numerDomu) {
        this.numerDomu = numerDomu;
    }

    public void setNumerLokalu(String numerLokalu) {
        this.numerLokalu = numerLokalu;
    }

    public void setKodPocztowy(String kodPocztowy) {
        this.kodPocztowy = kodPocztowy;
    }

    public String getNazwisko() {
        return nazwisko;
    }

    public String getImie() {
        return imie;
    }

    public String getPesel() {
        return pesel;
    }

    public String getImie2() {
        return imie2;
    }

    public String getNazwiskoRodowe() {
        return nazwiskoRodowe;
    }

    public Date getDataUrodzenia() {
        return dataUrodzenia;
    }

    public String getImieOjca() {
        return imieOjca;
    }

    public String getImieMatki() {
        return imieMatki;
    }

    public String getNazwiskoRodoweMatki() {
        return nazwiskoRodoweMatki;
    }

    public String getMiejscowosc() {
        return miejscowosc;
    }

    public String getKodTerytorialnyZamieszkania() {
        return kodTerytorialnyZamieszkania;
    }

    public String getUlica() {
        return ulica;
    }

    public String getNumerDomu() {
        return numerDomu;
    }

    public String getNumerLokalu() {
        return numerLokalu;
    }

    public String getKodPocztowy() {
        return kodPocztowy;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="get2">

    public void setMiejsceUrodzenia(String miejsceUrodzenia) {
        this.miejsceUrodzenia = miejsceUrodzenia;
    }

    public String getMiejsceUrodzenia() {
        return miejsceUrodzenia;
    }

    public String getPeselMatki() {
        return peselMatki;
    }

    public void setPeselMatki(String peselMatki) {
        this.peselMatki = peselMatki;
    }

    public String getImie2Matki() {
        return imie2Matki;
    }

    public void setImie2Matki(String imie2Matki) {
        this.imie2Matki = imie2Matki;
    }

    public String getNazwiskoMatki() {
        return nazwiskoMatki;
    }

    public void setNazwiskoMatki(String nazwiskoMatki) {
        this.nazwiskoMatki = nazwiskoMatki;
    }

    public String getPeselOjca() {
        return peselOjca;
    }

    public void setPeselOjca(String peselOjca) {
        this.peselOjca = peselOjca;
    }

    public String getImie2Ojca() {
        return imie2Ojca;
    }

    public void setImie2Ojca(String imie2Ojca) {
        this.imie2Ojca = imie2Ojca;
    }

    public String getNazwiskoOjca() {
        return nazwiskoOjca;
    }

    public void setNazwiskoOjca(String nazwiskoOjca) {
        this.nazwiskoOjca = nazwiskoOjca;
    }

    public String getNumerDokumentu() {
        return numerDokumentu;
    }

    public void setNumerDokumentu(String numerDokumentu) {
        this.numerDokumentu = numerDokumentu;
    }

    /**
     * Raw issuer text; the upper-cased name under efDOWOD_ORGAN comes from StrUtil.wystawca, not
     * from this getter alone.
     */
    public String getWystawcaDokumentu() {
        return wystawcaDokumentu;
    }

    public void setWystawcaDokumentu(String wystawcaDokumnetu) {
        this.wystawcaDokumentu = wystawcaDokumnetu;
    }

    public String getNazwiskoRodoweOjca() {
        return nazwiskoRodoweOjca;
    }

    public void setNazwiskoRodoweOjca(String nazwiskoRodoweOjca) {
        this.nazwiskoRodoweOjca = nazwiskoRodoweOjca;
    }

    public String getKodTerytorialnyUrodzenia() {
        return kodTerytorialnyUrodzenia;
    }

    public void setKodTerytorialnyUrodzenia(String kodTerytorialnyUrodzenia) {
        this.kodTerytorialnyUrodzenia = kodTerytorialnyUrodzenia;
    }

    /**
     * Returns the raw code; only el_getAsString turns it into a readable name.
     */
    public int getPlec() {
        return plec;
    }

    public void setPlec(int plec) {
        this.plec = plec;
    }

    /**
     * Raw code as stored; toString prints this number, not a name.
     */
    public int getStanCywilny() {
        return stanCywilny;
    }

    public void setStanCywilny(int stanCywilny) {
        this.stanCywilny = stanCywilny;
    }

    public Date getDataUrodzeniaOd() {
        return dataUrodzeniaOd;
    }

    public void setDataUrodzeniaOd(Date dataUrodzeniaOd) {
        this.dataUrodzeniaOd = dataUrodzeniaOd;
    }

    public Date getDataUrodzeniaDo() {
        return dataUrodzeniaDo;
    }

    public void setDataUrodzeniaDo(Date dataUrodzeniaDo) {
        this.dataUrodzeniaDo = dataUrodzeniaDo;
    }

    /**
     * Feeds efDOWOD_DATA through DTUtil.toString; waznoscDokumentu, by contrast, is not exported
     * through el_getAsString.
     */
    public Date getDataDokumentu() {
        return dataDokumentu;
    }

    public void setDataDokumentu(Date dataDokumentu) {
        this.dataDokumentu = dataDokumentu;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="get3">

    public String getKodTerytorialnyDokumentu() {
        // Read by el_getAsString only together with wystawcaDokumentu, to build the document
        // issuer name.
        return kodTerytorialnyDokumentu;
    }

    public void setKodTerytorialnyDokumentu(String kodTerytorialnyDokumentu) {
        this.kodTerytorialnyDokumentu = kodTerytorialnyDokumentu;
    }

    /**
     * The birth-record number and date are only stored and returned here; el_getAsString offers no
     * key for them.
     */
    public String getNrAktuUrodzenia() {
        return nrAktuUrodzenia;
    }

    public void setNrAktuUrodzenia(String nrAktuUrodzenia) {
        this.nrAktuUrodzenia = nrAktuUrodzenia;
    }

    public Date getDataAktuUrodzenia() {
        return dataAktuUrodzenia;
    }

    public void setDataAktuUrodzenia(Date dataAktuUrodzenia) {
        this.dataAktuUrodzenia = dataAktuUrodzenia;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="get 4">

    public String getNazwisko1() {
        return nazwisko1;
    }

    public void setNazwisko1(String nazwisko1) {
        this.nazwisko1 = nazwisko1;
    }

    public String getNazwisko2() {
        return nazwisko2;
    }

    public void setNazwisko2(String nazwisko2) {
        this.nazwisko2 = nazwisko2;
    }

    /**
     * Numeric code kept as stored; neither toString nor el_getAsString reads it.
     */
    public int getObywatelstwo() {
        return obywatelstwo;
    }

    public void setObywatelstwo(int obywatelstwo) {
        this.obywatelstwo = obywatelstwo;
    }

    /**
     * The adresOd and adresDo dates are stored next to the address but are not part of any
     * el_getAsString output.
     */
    public Date getAdresOd() {
        return adresOd;
    }

    public void setAdresOd(Date adresOd) {
        this.adresOd = adresOd;
    }

    public Date getAdresDo() {
        return adresDo;
    }

    public void setAdresDo(Date adresDo) {
        this.adresDo = adresDo;
    }

    public Date getWaznoscDokumentu() {
        return waznoscDokumentu;
    }

    public void setWaznoscDokumentu(Date waznoscDokumentu) {
        this.waznoscDokumentu = waznoscDokumentu;
    }
    // </editor-fold>

    public Date getPrzekroczenieGranicy() {
        return przekroczenieGranicy;
    }

    public void setPrzekroczenieGranicy(Date przekroczenieGranicy) {
        this.przekroczenieGranicy = przekroczenieGranicy;
    }

    public StatusOsoby getStatusOsoby() {
        return statusOsoby;
    }

    /**
     * The parameter value goes into statusOsoby; toString reads it back through getStatusOsoby.
     */
    public void setStatusOsoby(StatusOsoby rodzajOsoby) {
        this.statusOsoby = rodzajOsoby;
    }

    /**
     * One string returned unchanged for efNAZWISKA_POPRZEDNIE, with no splitting or formatting.
     */
    public String getNazwiskaPoprzednie() {
        return nazwiskaPoprzednie;
    }

    public void setNazwiskaPoprzednie(String nazwiskaPoprzednie) {
        this.nazwiskaPoprzednie = nazwiskaPoprzednie;
    }

    /**
     * Returned as stored; no other member of this class reads or derives anything from it.
     */
    public String getWersjado() {
        return wersjado;
    }

    public void setWersjado(String wersjado) {
        this.wersjado = wersjado;
    }
}
