/*
 * Mutable bean for one printout record with an id, key, description, type, a dom4j help element
 * and a list of BaseSzablonWydrukuViewModel templates; the copy constructor gives the copy its own
 * list of copied templates while sharing the help element.
 */
package com.talrovex.common.share.viewModel.reports;

import com.talrovex.common.share.Ideable;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class BaseWydrukViewModel implements Ideable {

    private static final long serialVersionUID = -6715502704138151521L;

    private Long idWydruku;

    private String klucz;

    private String opis;

    private List<BaseSzablonWydrukuViewModel> szablony = new ArrayList<BaseSzablonWydrukuViewModel>();

    private String typWydruku;

    private Element helpNode;

    public BaseWydrukViewModel()
    {
    }

    /**
     * viewModel must be non-null, as its fields are read directly. Each template is copied through
     * its own copy constructor, and a null entry becomes an empty template rather than failing.
     */
    public BaseWydrukViewModel(BaseWydrukViewModel viewModel)
    {
        this.idWydruku = viewModel.idWydruku;
        this.klucz = viewModel.klucz;
        this.opis = viewModel.opis;
        this.typWydruku = viewModel.typWydruku;
        for (BaseSzablonWydrukuViewModel sz : viewModel.szablony)
        {
            this.szablony.add(new BaseSzablonWydrukuViewModel(sz));
        }
        this.helpNode = viewModel.helpNode;
    }

    /**
     * Appends each template's toString with a semicolon after it, so the szablony part ends with ;
     * whenever the list is non-empty.
     */
    public String toString()
    {
        String s = "";
        for (BaseSzablonWydrukuViewModel sz : szablony)
        {
            s += sz + ";";
        }
        return "Wydruk:idWydruku=" + idWydruku + ";klucz=" + klucz + ";szablony=" + s;
    };

    public Long getIdWydruku()
    {
        return idWydruku;
    }

    public void setIdWydruku(Long idWydruku)
    {
        this.idWydruku = idWydruku;
    }

    public String getKlucz()
    {
        return klucz;
    }

    public void setKlucz(String klucz)
    {
        this.klucz = klucz;
    }

    public String getOpis()
    {
        return opis;
    }

    public void setOpis(String opis)
    {
        this.opis = opis;
    }

    /**
     * Returns the live list, so callers adding or removing templates change this object directly.
     */
    public List<BaseSzablonWydrukuViewModel> getSzablony()
    {
        return szablony;
    }

    public void setSzablony(List<BaseSzablonWydrukuViewModel> szablony)
    {
        this.szablony = szablony;
    }

    public String getTypWydruku()
    {
        return typWydruku;
    }

    public void setTypWydruku(String typWydruku)
    {
        this.typWydruku = typWydruku;
    }

    public Element getHelpNode()
    {
        return helpNode;
    }

    public void setHelpNode(Element helpNode)
    {
        this.helpNode = helpNode;
    }

    @Override
    public Long getListID()
    {
        return getIdWydruku();
    }

}
