/*
 * Embeddable duration held as separately nullable days, hours and minutes, with a field-by-field
 * ordering and two text forms: toString gives a numeric layout and toCzas a wording with units. No
 * step normalizes the parts, so 90 minutes stays 0:90 rather than becoming 1:30.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.defbaz.annotation.Dfb;

import java.io.Serializable;
import java.text.DecimalFormat;

import javax.persistence.Embeddable;

@Embeddable
public class Czasokres implements Serializable, Comparable<Czasokres> {
    private static final long serialVersionUID = -901844371257963597L;

    /**
     * Uses the default locale's symbols, so the grouping separator in the day count follows that
     * locale.
     */
    private static final DecimalFormat dniFormat = new DecimalFormat("#,##0");

    private static final DecimalFormat godzinyFormat = new DecimalFormat("#0");

    private static final DecimalFormat minutyFormat = new DecimalFormat("00");

    @Dfb.Pole(definicja = "Dni")
    private Integer dni;

    @Dfb.Pole(definicja = "Godziny")
    private Integer godziny;

    @Dfb.Pole(definicja = "Minuty")
    private Integer minuty;

    public Czasokres() {
    }

    /**
     * Leaves minuty null while replacing a null dni or godziny with 0.
     */
    public Czasokres(Integer dni, Integer godziny) {
        this.dni = dni != null ? dni : 0;
        this.godziny = godziny != null ? godziny : 0;
    }

    public Czasokres(Integer dni, Integer godziny, Integer minuty) {
        this.dni = dni != null ? dni : 0;
        this.godziny = godziny != null ? godziny : 0;
        this.minuty = minuty != null ? minuty : 0;
    }

    public Integer getDni() {
        return dni;
    }

    public void setDni(Integer dni) {
        this.dni = dni;
    }

    public Integer getGodziny() {
        return godziny;
    }

    public void setGodziny(Integer godziny) {
        this.godziny = godziny;
    }

    public Integer getMinuty() {
        return minuty;
    }

    public void setMinuty(Integer minuty) {
        this.minuty = minuty;
    }

    public boolean isEmpty() {
        return (dni == null || dni == 0) && (godziny == null || godziny == 0) && (minuty == null || minuty == 0);
    }

    @Override
    public int compareTo(Czasokres o) {
        if (o == null) {
            return 1;
        }

        // Compares fields in order, not total length, so 0 days 25 hours sorts before 1 day 0
        // hours; nulls within a field are left to CmpUtil.compare.
        int result = CmpUtil.compare(dni, o.getDni());
        if (result == 0) {
            result = CmpUtil.compare(godziny, o.getGodziny());
            if (result == 0) {
                result = CmpUtil.compare(minuty, o.getMinuty());
            }
        }
        return result;
    }

    @Override
    public String toString() {
        int d = dni != null ? dni : 0, g = godziny != null ? godziny : 0, m = minuty != null ? minuty : 0;
        // For dni 1234, godziny 5, minuty 7 this gives 1,234 5:07 under a comma grouping
        // separator; an empty value gives "" rather than 0 0:00.
        return isEmpty() ? "" : dniFormat.format(d) + " " + godzinyFormat.format(g) + ":" + minutyFormat.format(m);
    }

    public String toCzas() {
        int d = dni != null ? dni : 0, g = godziny != null ? godziny : 0, m = minuty != null ? minuty : 0;
        if (d == 0 && g == 0 && m == 0) {
            return null;
        }

        // np. 9 dni 1:40 godz.
        StringBuilder czas = new StringBuilder();
        if (d > 0) {
            czas.append(d).append(" dni");
        }
        // Hours appear whenever hours or minutes are positive, minutes only when positive and
        // zero-padded below 10: 3 days 0 h 5 min gives "3 dni 0:05 godz." and 0 days 2 h gives "2
        // godz."; a value made only of negative parts returns "" rather than null.
        if (g > 0 || m > 0) {
            if (d > 0) {
                czas.append(' ');
            }
            czas.append(g);
            if (m > 0) {
                czas.append(':');
                if (m < 10) {
                    czas.append('0');
                }
                czas.append(m);
            }
            czas.append(" godz.");
        }
        return czas.toString();
    }
}
