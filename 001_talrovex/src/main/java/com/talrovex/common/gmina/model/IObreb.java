/*
 * Getter and setter pairs for a precinct record: a Long id, a municipality TERYT code, the
 * precinct number and name, its area, a status string, SWDE object and record identifiers, and
 * verification and creation dates. No nullability annotation applies here, so any value may be
 * null.
 */
package com.talrovex.common.gmina.model;

import java.math.BigDecimal;
import java.util.Date;

public interface IObreb {
    String getIdentyfikatorObiektuSWDE();

    void setIdentyfikatorObiektuSWDE(String identyfikatorObiektuSWDE);

    String getIdentyfikatorRekorduSWDE();

    void setIdentyfikatorRekorduSWDE(String identyfikatorRekorduSWDE);

    Date getDataWeryfikacjiDanych();

    void setDataWeryfikacjiDanych(Date dataWeryfikacjiDanych);

    Date getDataUtworzeniaObiektu();

    void setDataUtworzeniaObiektu(Date dataUtworzeniaObiektu);

    Long getId();

    void setId(Long id);

    String getGminaTeryt();

    void setGminaTeryt(String gminaTeryt);

    String getNrObrebu();

    void setNrObrebu(String nrObrebu);

    String getNazwaObrebu();

    void setNazwaObrebu(String nazwaObrebu);

    /**
     * A BigDecimal, so the area keeps its exact decimal scale instead of a binary floating-point
     * approximation.
     */
    BigDecimal getPowierzchniaEwidencyjna();

    void setPowierzchniaEwidencyjna(BigDecimal powierzchniaEwidencyjna);

    String getStatusSystemu();

    void setStatusSystemu(String statusSystemu);
}
