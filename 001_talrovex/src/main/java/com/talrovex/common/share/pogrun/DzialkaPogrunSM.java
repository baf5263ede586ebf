/*
 * Mutable set of parcel attributes holding a file number, three kind flags, address parts, a
 * geodetic number and a co-owners flag. It also has lists of regions, parameter types and
 * SlownikPogrun entries, plus a nested OsobaPogrunSM. Object fields come with getters only, and
 * the plain values have setters as well.
 */
package com.talrovex.common.share.pogrun;

import java.util.ArrayList;
import java.util.List;

public final class DzialkaPogrunSM {

    /**
     * Created with the object and never replaced; callers change it through getOsoba rather than
     * setting a new one.
     */
    private final OsobaPogrunSM osoba = new OsobaPogrunSM();

    private Long nrAkt;
    /**
     * Unlike DzialkaPogrun.Rodzaj, which holds a single kind, these are separate booleans, so any
     * number of them can be true at once. All three start false.
     */
    private boolean nieruchomosc;
    private boolean rolny;
    private boolean lesny;
    /**
     * The lists are final and returned directly, so they start empty and are filled in place
     * through their getters.
     */
    private final List<RejonPogrun> rejon = new ArrayList<>();
    private final List<TypParametruPogrun> typParametru = new ArrayList<>();
    private String kodPocztowy;
    private String miejscowosc;
    private String ulica;
    private String numerDomu;
    private String numerLokalu;
    private String numerGeodezyjny;
    /**
     * Only a flag here, whereas DzialkaPogrun keeps the co-owners themselves in a list.
     */
    private boolean wspolwlasciciele;

    private final List<SlownikPogrun> sposob = new ArrayList<>();

    public OsobaPogrunSM getOsoba() {
        return osoba;
    }

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(final Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public boolean isNieruchomosc() {
        return nieruchomosc;
    }

    public void setNieruchomosc(final boolean nieruchomosc) {
        this.nieruchomosc = nieruchomosc;
    }

    public boolean isRolny() {
        return rolny;
    }

    public void setRolny(final boolean rolny) {
        this.rolny = rolny;
    }

    public boolean isLesny() {
        return lesny;
    }

    public void setLesny(final boolean lesny) {
        this.lesny = lesny;
    }

    public List<RejonPogrun> getRejon() {
        return rejon;
    }

    public List<TypParametruPogrun> getTypParametru() {
        return typParametru;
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

    public String getNumerGeodezyjny() {
        return numerGeodezyjny;
    }

    public void setNumerGeodezyjny(final String numerGeodezyjny) {
        this.numerGeodezyjny = numerGeodezyjny;
    }

    public boolean isWspolwlasciciele() {
        return wspolwlasciciele;
    }

    public void setWspolwlasciciele(final boolean wspolwlasciciele) {
        this.wspolwlasciciele = wspolwlasciciele;
    }

    public List<SlownikPogrun> getSposob() {
        return sposob;
    }
}
