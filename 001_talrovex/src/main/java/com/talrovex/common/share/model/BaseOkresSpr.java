/*
 * Base JPA mapping for a reporting period given by rok and miesiac, with closing date and login,
 * plus checks that block operations dated before the period starts. getOkresOd gives the first day
 * and isBefore compares a date against it. The checkOkres overloads first decide whether an
 * OkresOplata counts as a change and only then test its term, throwing OkresException at the first
 * term that falls before the period.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.defbaz.annotation.Dfb;

import java.math.BigDecimal;
import java.util.Date;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.eclipse.jdt.annotation.NonNull;

@MappedSuperclass
public abstract class BaseOkresSpr extends BaseStatus2 implements Ideable {

    @Transient
    private static final long serialVersionUID = -231508290660908180L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "ID")
    @Dfb.Pole(definicja = "Identyfikator rekordu", opis = "Identyfikator rekordu")
    private Long id;

    @Column(name = "ROK", nullable = false)
    @Dfb.Pole(definicja = "Rok", opis = "Rok")
    private int rok;

    /** Miesiąc (1-12). */
    @Column(name = "MIESIAC", nullable = false)
    @Dfb.Pole(definicja = "Miesiąc (1-12)", opis = "Miesiąc (1-12)")
    private int miesiac;

    @Column(name = "DATA")
    @Dfb.Pole(definicja = "Data zamknięcia", opis = "Data zamknięcia")
    private Date data;

    @Column(name = "LOGIN")
    @Dfb.Pole(definicja = "Login użytkownika, który zamknął okres", opis = "Login użytkownika, który zamknął okres")
    private String login;

    public String formatOkres() {
        // Pads the year to four digits and the month to two, so miesiac 7 prints as 07 after the
        // year and a hyphen.
        return String.format("%04d-%02d", getRok(), getMiesiac());
    }

    /** @return 1-szy dzień okresu */
    public Date getOkresOd() {
        // Subtracts one from the 1-12 month before calling DTUtil.getDay, so miesiac 3 passes 2 as
        // the month argument with day 1.
        return DTUtil.getDay(getRok(), getMiesiac() - 1, 1);
    }

    /**
     * Sprawdza czy wprowadzenie/zmiana daty występuje na zamkniętym okresie sprawozdawczym obiektu.
     *
     * @param termin - data operacji
     * @return true, jeśli data operacji występuje przed pierwszym dniem okresu
     */
    public boolean isBefore(Date termin) {
        // True only when termin is set and strictly earlier than getOkresOd; a termin equal to the
        // first day, or null, passes.
        return termin != null && getOkresOd().compareTo(termin) > 0;
    }

    private void checkOkres(Date termin) throws OkresException {
        if (isBefore(termin)) {
            throw new OkresException(termin);
        }
    }

    public void checkOkres(OkresOplata oplata) throws OkresException {
        if (isZmiana(oplata)) {
            checkOkres(oplata.termin);
        }
    }

    public void checkOkres(OkresOplata oplataVM, OkresOplata oplataM) throws OkresException {
        if (isZmiana(oplataVM, oplataM)) {
            // Tests the earlier of the two terms as chosen by CmpUtil.minNullsLast, so moving a
            // set term out of the closed period is blocked as well as moving one into it.
            checkOkres(CmpUtil.minNullsLast(oplataVM.termin, oplataM.termin));
        }
    }

    public void checkOkres(Stream<OkresOplata> oplaty) throws OkresException {
        // Collected to a list and looped so the checked OkresException can propagate, which a
        // lambda passed to forEach could not throw; the loop stops at the first failing payment
        // and the stream is consumed.
        for (OkresOplata oplata : oplaty.collect(Collectors.toList())) {
            checkOkres(oplata);
        }
    }

    private boolean isZmiana(OkresOplata oplata) {
        // A single payment counts only when its kwota is non-zero and its termin is set.
        return MathUtil.isNotZero(oplata.kwota) && oplata.termin != null;
    }

    private boolean isZmiana(OkresOplata oplataVM, OkresOplata oplataM) {
        // && binds tighter than ||, so this means a different kwota, or a non-zero new kwota with
        // a different termin; with both amounts zero, a changed termin alone triggers no check.
        return MathUtil.compare(oplataVM.kwota, oplataM.kwota) != 0
                || MathUtil.isNotZero(oplataVM.kwota) && CmpUtil.compare(oplataVM.termin, oplataM.termin) != 0;
    }

    // =================================================================================================================

    public static class OkresException extends ServiceException {

        private static final long serialVersionUID = -8694416893974980965L;

        /**
         * Package-private, so only code in this package raises it; the message embeds the term
         * formatted by DTUtil.toString.
         */
        OkresException(Date termin) {
            super(String.format("Operacja zablokowana - %s przypada w zamkniętym okresie sprawozdawczym.", DTUtil.toString(termin)));
        }
    }

    // =================================================================================================================

    public static class OkresOplata {
        /**
         * Final and package-private, read directly by the checks above; either value may be null.
         */
        final BigDecimal kwota;
        final Date termin;

        public OkresOplata(BigDecimal kwota, Date termin) {
            this.kwota = kwota;
            this.termin = termin;
        }
    }

    // =================================================================================================================

    @Override
    public Long getListID() {
        return getId();
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(@NonNull Long pId) {
        this.id = pId;
    }

    public int getRok() {
        return this.rok;
    }

    public void setRok(int pRok) {
        this.rok = pRok;
    }

    public int getMiesiac() {
        return this.miesiac;
    }

    public void setMiesiac(int pMiesiac) {
        this.miesiac = pMiesiac;
    }

    public Date getData() {
        return this.data;
    }

    public void setData(Date pData) {
        this.data = pData;
    }

    public String getLogin() {
        return this.login;
    }

    public void setLogin(String pLogin) {
        this.login = pLogin;
    }
}
