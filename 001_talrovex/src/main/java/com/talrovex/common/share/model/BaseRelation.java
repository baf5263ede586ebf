/*
 * Base JPA mapping for relation records: a generated id, an entry date and a deletion date, with
 * the payload left to subclasses through getData and setData. toString joins both dates with that
 * payload, so its text depends on the subclass.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.share.audit.BaseStatus;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class BaseRelation extends BaseStatus {

    private static final long serialVersionUID = 594749609772575499L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Dfb.Pole(definicja = "Identyfikator", opis = "Identyfikator rekordu")
    private Long id;

    @Dfb.Pole(definicja = "Data wpisu", opis = "Data wpisu")
    private Date dataWpisu;

    @Dfb.Pole(definicja = "Data wykreślenia", opis = "Data wykreślenia")
    private Date dataWykreslenia;

    /**
     * Typed as Object so each subclass picks the payload type; toString calls it, so an exception
     * thrown here also escapes toString.
     */
    public abstract Object getData();

    public abstract void setData(Object pData);

    /** Identyfikator relacji */
    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long pId) {
        this.id = pId;
    }

    public Date getDataWpisu() {
        return this.dataWpisu;
    }

    public void setDataWpisu(Date pDataWpisu) {
        this.dataWpisu = pDataWpisu;
    }

    public Date getDataWykreslenia() {
        return this.dataWykreslenia;
    }

    public void setDataWykreslenia(Date pDataWypisania) {
        this.dataWykreslenia = pDataWypisania;
    }

    @Override
    public String toString() {
        // Null dates print as null through string concatenation; set dates print in Date's default
        // toString form.
        return "Wpis: " + getDataWpisu() + " ::: " + getDataWykreslenia() + " ::: " + getData();
    }
}
