/*
 * Embeddable pair of day and hour counts mapped to the DNI and GODZINY columns, printed by
 * toString as dni/godziny, for example 3/5.
 */
package com.talrovex.common.share.model;

import com.talrovex.defbaz.annotation.Dfb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DniGodziny implements Serializable {

    private static final long serialVersionUID = 8509496613183398248L;

    /** Liczba dni */
    @Column(name = "DNI")
    @Dfb.Pole(definicja = "Dni", opis = "Dni")
    private Integer dni;

    /** Liczba godzin */
    @Column(name = "GODZINY")
    @Dfb.Pole(definicja = "Godziny", opis = "Godziny")
    private Integer godziny;

    /**
     * Leaves both fields null, so toString prints null/null until they are set.
     */
    public DniGodziny() {
    }

    /**
     * Replaces a null count with 0 and sets godziny to 0, so new DniGodziny(null) prints 0/0.
     */
    public DniGodziny(Integer dni) {
        this.dni = dni != null ? dni : 0;
        godziny = 0;
    }

    public DniGodziny(Integer dni, Integer godziny) {
        this.dni = dni != null ? dni : 0;
        this.godziny = godziny != null ? godziny : 0;
    }

    public Integer getDni() {
        return this.dni;
    }

    public void setDni(Integer liczbaDni) {
        this.dni = liczbaDni;
    }

    public Integer getGodziny() {
        return this.godziny;
    }

    public void setGodziny(Integer liczbaGodzin) {
        this.godziny = liczbaGodzin;
    }

    @Override
    public String toString() {
        return getDni() + "/" + getGodziny();
    }
}
