/*
 * Holds one person record with its identifiers, birth data, home and correspondence addresses,
 * identity document and notes, read and written through plain accessors. Each field marked with
 * NazwaPogrun carries a field code, and _getFieldAsString turns such a code back into that field's
 * value as text. A caller holding only the annotation can therefore read the matching field
 * without knowing its getter. getListID implements Ideable by returning nrAkt. There is no state
 * beyond the object's own fields and no call order to keep.
 */
package com.talrovex.common.share.pogrun;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.annotation.Pogrun.NazwaPogrun;
import com.talrovex.common.share.util.DTUtil;

import java.util.Date;

/**
 * POGRUN+ person record (PO_DOSO); fields with NazwaPogrun are compared by name through
 * _getFieldAsString in AktualizacjaZbiorczaOsobaPogrun. The _K names belong to the correspondence
 * address.
 */
public final class OsobaPogrun implements Ideable {

    /**
     * Record number, also returned by getListID; null until setNrAkt is called.
     */
    private Long nrAkt;
    /**
     * Has no NazwaPogrun and no branch in _getFieldAsString, so it cannot be read by field code.
     */
    private boolean osobaFizyczna;
    @NazwaPogrun(nazwa = "NAZWISKO", opis = "Nazwisko")
    private String nazwisko;
    @NazwaPogrun(nazwa = "IMIE", opis = "Imię")
    private String imie;
    @NazwaPogrun(nazwa = "IMIEOJCA", opis = "Imię ojca")
    private String imieOjca;
    @NazwaPogrun(nazwa = "IMIEMATKI", opis = "Imię matki")
    private String imieMatki;
    /**
     * The only annotated Date field; _getFieldAsString passes it through DTUtil.toString instead
     * of returning it as is.
     */
    @NazwaPogrun(nazwa = "DATAURODZENIA", opis = "Data urodzenia")
    private Date dataUrodzenia;
    @NazwaPogrun(nazwa = "PESEL", opis = "PESEL")
    private String pesel;
    @NazwaPogrun(nazwa = "NIP", opis = "NIP")
    private String nip;
    @NazwaPogrun(nazwa = "REGON", opis = "REGON")
    private String regon;
    /**
     * A primitive boolean defaults to false, so a record whose flag was never set reads as "nie"
     * under ZGON rather than as an empty value.
     */
    @NazwaPogrun(nazwa = "ZGON", opis = "Zarejestrowany zgon")
    private boolean zarejestrowanyZgon;
    /**
     * These five location fields carry no annotation and have no branch in _getFieldAsString, so
     * they are reachable only through their own accessors.
     */
    private String rejon;
    private String kraj;
    private String wojewodztwo;
    private String powiat;
    private String gmina;
    /**
     * Each annotated field here has exactly one branch in _getFieldAsString that uses the same
     * code; a new annotated field needs its own branch, or reading it by code falls through to the
     * initial value.
     */
    @NazwaPogrun(nazwa = "KODPOCZTOWY", opis = "Kod pocztowy")
    private String kodPocztowy;
    @NazwaPogrun(nazwa = "MIEJSCOWOSC", opis = "Miejscowość")
    private String miejscowosc;
    @NazwaPogrun(nazwa = "ULICA", opis = "Ulica")
    private String ulica;
    @NazwaPogrun(nazwa = "NUMERDOMU", opis = "Numer domu")
    private String numerDomu;
    @NazwaPogrun(nazwa = "NUMERLOKALU", opis = "Numer lokalu")
    private String numerLokalu;
    @NazwaPogrun(nazwa = "POCZTA", opis = "Poczta")
    private String poczta;
    /**
     * Each _K code has a separate branch from its home-address counterpart, so POCZTA and POCZTA_K
     * never return each other's value.
     */
    @NazwaPogrun(nazwa = "KODPOCZTOWY_K", opis = "Kod pocztowy (adres do korespondencji)")
    private String kodPocztowyKorespondencja;
    @NazwaPogrun(nazwa = "MIEJSCOWOSC_K", opis = "Miejscowość (adres do korespondencji)")
    private String miejscowoscKorespondencja;
    @NazwaPogrun(nazwa = "ULICA_K", opis = "Ulica (adres do korespondencji)")
    private String ulicaKorespondencja;
    @NazwaPogrun(nazwa = "NUMERDOMU_K", opis = "Numer domu (adres do korespondencji)")
    private String numerDomuKorespondencja;
    @NazwaPogrun(nazwa = "NUMERLOKALU_K", opis = "Numer lokalu (adres do korespondencji)")
    private String numerLokaluKorespondencja;
    @NazwaPogrun(nazwa = "POCZTA_K", opis = "Poczta (adres do korespondencji)")
    private String pocztaKorespondencja;
    /**
     * The document data and uwagi carry no NazwaPogrun and can be read only through their getters.
     */
    private String rodzajDokumentu;
    private String numerDokumentu;
    private Date dataWystawieniaDokumentu;
    private String wystawcaDokumentu;
    private String uwagi;

    /**
     * An unknown name returns an empty string, while a known but unset field may return null. The
     * registered death reads as "tak" or "nie".
     */
    public String _getFieldAsString(final NazwaPogrun def) {
        // Only the code from the annotation is used as the key; the annotation's opis plays no
        // part in the lookup.
        final String nazwa = def.nazwa();
        // Branches compare codes with equals, which is case-sensitive, so a code such as "imie"
        // matches nothing and keeps this initial value.
        String value = "";
        // The checks run in declaration order and stop at the first match; each code appears once,
        // so changing the order does not change any result.
        if ("NAZWISKO".equals(nazwa)) {
            value = getNazwisko();
        } else if ("IMIE".equals(nazwa)) {
            value = getImie();
        } else if ("IMIEOJCA".equals(nazwa)) {
            value = getImieOjca();
        } else if ("IMIEMATKI".equals(nazwa)) {
            value = getImieMatki();
        } else if ("DATAURODZENIA".equals(nazwa)) {
            // The text form of the date, including what an unset date gives, depends entirely on
            // DTUtil.toString.
            value = DTUtil.toString(getDataUrodzenia());
        } else if ("PESEL".equals(nazwa)) {
            value = getPesel();
        } else if ("NIP".equals(nazwa)) {
            value = getNip();
        } else if ("REGON".equals(nazwa)) {
            value = getRegon();
        } else if ("ZGON".equals(nazwa)) {
            value = isZarejestrowanyZgon() ? "tak" : "nie";
        } else if ("KODPOCZTOWY".equals(nazwa)) {
            value = getKodPocztowy();
        } else if ("MIEJSCOWOSC".equals(nazwa)) {
            value = getMiejscowosc();
        } else if ("ULICA".equals(nazwa)) {
            value = getUlica();
        } else if ("NUMERDOMU".equals(nazwa)) {
            value = getNumerDomu();
        } else if ("NUMERLOKALU".equals(nazwa)) {
            value = getNumerLokalu();
        } else if ("POCZTA".equals(nazwa)) {
            value = getPoczta();
        } else if ("KODPOCZTOWY_K".equals(nazwa)) {
            value = getKodPocztowyKorespondencja();
        } else if ("MIEJSCOWOSC_K".equals(nazwa)) {
            value = getMiejscowoscKorespondencja();
        } else if ("ULICA_K".equals(nazwa)) {
            value = getUlicaKorespondencja();
        } else if ("NUMERDOMU_K".equals(nazwa)) {
            value = getNumerDomuKorespondencja();
        } else if ("NUMERLOKALU_K".equals(nazwa)) {
            value = getNumerLokaluKorespondencja();
        } else if ("POCZTA_K".equals(nazwa)) {
            value = getPocztaKorespondencja();
        }
        // Example: with ulica set to "Polna", a def naming ULICA returns "Polna", while a def
        // naming ULICA_K returns ulicaKorespondencja, which is still null if it was never set.
        return value;
    }

    /**
     * Returns the same value as getNrAkt, so a record is without a list identifier until its
     * number is set.
     */
    @Override
    public Long getListID() {
        return nrAkt;
    }

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(final Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public boolean isOsobaFizyczna() {
        return osobaFizyczna;
    }

    public void setOsobaFizyczna(final boolean osobaFizyczna) {
        this.osobaFizyczna = osobaFizyczna;
    }

    public String getNazwisko() {
        return nazwisko;
    }

    public void setNazwisko(final String nazwisko) {
        this.nazwisko = nazwisko;
    }

    public String getImie() {
        return imie;
    }

    public void setImie(final String imie) {
        this.imie = imie;
    }

    public String getImieOjca() {
        return imieOjca;
    }

    public void setImieOjca(final String imieOjca) {
        this.imieOjca = imieOjca;
    }

    public String getImieMatki() {
        return imieMatki;
    }

    public void setImieMatki(final String imieMatki) {
        this.imieMatki = imieMatki;
    }

    public Date getDataUrodzenia() {
        return dataUrodzenia;
    }

    public void setDataUrodzenia(final Date dataUrodzenia) {
        this.dataUrodzenia = dataUrodzenia;
    }

    public String getPesel() {
        return pesel;
    }

    public void setPesel(final String pesel) {
        this.pesel = pesel;
    }

    public String getNip() {
        return nip;
    }

    public void setNip(final String nip) {
        this.nip = nip;
    }

    public String getRegon() {
        return regon;
    }

    public void setRegon(final String regon) {
        this.regon = regon;
    }

    public boolean isZarejestrowanyZgon() {
        return zarejestrowanyZgon;
    }

    public void setZarejestrowanyZgon(final boolean zarejestrowanyZgon) {
        this.zarejestrowanyZgon = zarejestrowanyZgon;
    }

    public String getRejon() {
        return rejon;
    }

    public void setRejon(final String rejon) {
        this.rejon = rejon;
    }

    public String getKraj() {
        return kraj;
    }

    public void setKraj(final String kraj) {
        this.kraj = kraj;
    }

    public String getWojewodztwo() {
        return wojewodztwo;
    }

    public void setWojewodztwo(final String wojewodztwo) {
        this.wojewodztwo = wojewodztwo;
    }

    public String getPowiat() {
        return powiat;
    }

    public void setPowiat(final String powiat) {
        this.powiat = powiat;
    }

    public String getGmina() {
        return gmina;
    }

    public void setGmina(final String gmina) {
        this.gmina = gmina;
    }

    public String getKodPocztowy() {
        return kodPocztowy;
    }

    public void setKodPocztowy(final String kodPocztowy) {
        this.kodPocztowy = kodPocztowy;
    }

    public String getMiejscowosc() {
        return miejscowosc;
    }

    public void setMiejscowosc(final String miejscowosc) {
        this.miejscowosc = miejscowosc;
    }

    public String getUlica() {
        return ulica;
    }

    public void setUlica(final String ulica) {
        this.ulica = ulica;
    }

    public String getNumerDomu() {
        return numerDomu;
    }

    public void setNumerDomu(final String numerDomu) {
        this.numerDomu = numerDomu;
    }

    public String getNumerLokalu() {
        return numerLokalu;
    }

    public void setNumerLokalu(final String numerLokalu) {
        this.numerLokalu = numerLokalu;
    }

    public String getPoczta() {
        return poczta;
    }

    public void setPoczta(final String poczta) {
        this.poczta = poczta;
    }

    public String getKodPocztowyKorespondencja() {
        return kodPocztowyKorespondencja;
    }

    public void setKodPocztowyKorespondencja(final String kodPocztowyKorespondencja) {
        this.kodPocztowyKorespondencja = kodPocztowyKorespondencja;
    }

    public String getMiejscowoscKorespondencja() {
        return miejscowoscKorespondencja;
    }

    public void setMiejscowoscKorespondencja(final String miejscowoscKorespondencja) {
        this.miejscowoscKorespondencja = miejscowoscKorespondencja;
    }

    public String getUlicaKorespondencja() {
        return ulicaKorespondencja;
    }

    public void setUlicaKorespondencja(final String ulicaKorespondencja) {
        this.ulicaKorespondencja = ulicaKorespondencja;
    }

    public String getNumerDomuKorespondencja() {
        return numerDomuKorespondencja;
    }

    public void setNumerDomuKorespondencja(final String numerDomuKorespondencja) {
        this.numerDomuKorespondencja = numerDomuKorespondencja;
    }

    public String getNumerLokaluKorespondencja() {
        return numerLokaluKorespondencja;
    }

    public void setNumerLokaluKorespondencja(final String numerLokaluKorespondencja) {
        this.numerLokaluKorespondencja = numerLokaluKorespondencja;
    }

    public String getPocztaKorespondencja() {
        return pocztaKorespondencja;
    }

    public void setPocztaKorespondencja(final String pocztaKorespondencja) {
        this.pocztaKorespondencja = pocztaKorespondencja;
    }

    public String getRodzajDokumentu() {
        return rodzajDokumentu;
    }

    public void setRodzajDokumentu(final String rodzajDokumentu) {
        this.rodzajDokumentu = rodzajDokumentu;
    }

    public String getNumerDokumentu() {
        return numerDokumentu;
    }

    public void setNumerDokumentu(final String numerDokumentu) {
        this.numerDokumentu = numerDokumentu;
    }

    public Date getDataWystawieniaDokumentu() {
        return dataWystawieniaDokumentu;
    }

    public void setDataWystawieniaDokumentu(final Date dataWystawieniaDokumentu) {
        this.dataWystawieniaDokumentu = dataWystawieniaDokumentu;
    }

    public String getWystawcaDokumentu() {
        return wystawcaDokumentu;
    }

    public void setWystawcaDokumentu(final String wystawcaDokumentu) {
        this.wystawcaDokumentu = wystawcaDokumentu;
    }

    public String getUwagi() {
        return uwagi;
    }

    public void setUwagi(final String uwagi) {
        this.uwagi = uwagi;
    }
}
