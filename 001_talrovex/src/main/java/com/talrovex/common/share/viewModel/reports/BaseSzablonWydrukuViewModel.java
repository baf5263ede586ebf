/*
 * Mutable bean for one template record: its id, modification date, three flags, file name and
 * type, generator, description, two integer coordinates and an ISlownikEntry. A copy constructor
 * duplicates another instance field by field, and equals, hashCode and getListID all rest on the
 * id alone.
 */
package com.talrovex.common.share.viewModel.reports;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.share.Ideable;

import java.util.Date;

public class BaseSzablonWydrukuViewModel implements Ideable {

    private static final long serialVersionUID = -3715502725238111521L;

    private Long idSzablonuWydruku;

    private Date dataModyfikacji;

    private boolean enabled;

    private boolean domyslny;

    private boolean radix;

    private String plik;

    private String typPliku;

    private GeneratorSzablonu generator;

    private String opis;

    private int x;

    private int y;

    private ISlownikEntry slownikEntry;

    public BaseSzablonWydrukuViewModel()
    {
    }

    /**
     * Shallow copy: the Date, generator and dictionary entry references are shared with sz, so
     * mutating the Date through one object shows in the other. A null sz leaves every field at its
     * default (null, false or 0).
     */
    public BaseSzablonWydrukuViewModel(BaseSzablonWydrukuViewModel sz)
    {
        if (sz != null)
        {
            idSzablonuWydruku = sz.getIdSzablonuWydruku();
            dataModyfikacji = sz.getDataModyfikacji();
            enabled = sz.isEnabled();
            domyslny = sz.isDomyslny();
            radix = sz.isRadix();
            plik = sz.getPlik();
            typPliku = sz.getTypPliku();
            generator = sz.getGenerator();
            opis = sz.getOpis();
            x = sz.getX();
            y = sz.getY();
            slownikEntry = sz.getSlownikEntry();
        }
    }

    /**
     * Shows only id, file and coordinates, e.g.
     * SzablonWydruku:idSzablonuWydruku=7;plik=a.odt;x=0;y=0.
     */
    public String toString()
    {
        return "SzablonWydruku:idSzablonuWydruku=" + idSzablonuWydruku + ";plik=" + plik + ";x=" + x + ";y=" + y;
    };

    public Long getIdSzablonuWydruku()
    {
        return idSzablonuWydruku;
    }

    public void setIdSzablonuWydruku(Long idSzablonuWydruku)
    {
        this.idSzablonuWydruku = idSzablonuWydruku;
    }

    public Date getDataModyfikacji()
    {
        return dataModyfikacji;
    }

    public void setDataModyfikacji(Date dataModyfikacji)
    {
        this.dataModyfikacji = dataModyfikacji;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isDomyslny()
    {
        return domyslny;
    }

    public void setDomyslny(boolean domyslny)
    {
        this.domyslny = domyslny;
    }

    public boolean isRadix()
    {
        return radix;
    }

    public void setRadix(boolean radix)
    {
        this.radix = radix;
    }

    public String getPlik()
    {
        return plik;
    }

    public void setPlik(String plik)
    {
        this.plik = plik;
    }

    public String getTypPliku()
    {
        return typPliku;
    }

    public void setTypPliku(String typPliku)
    {
        this.typPliku = typPliku;
    }

    public GeneratorSzablonu getGenerator()
    {
        return generator;
    }

    public void setGenerator(GeneratorSzablonu generator)
    {
        this.generator = generator;
    }

    public String getOpis()
    {
        return opis;
    }

    public void setOpis(String opis)
    {
        this.opis = opis;
    }

    public int getX()
    {
        return x;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public int getY()
    {
        return y;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public ISlownikEntry getSlownikEntry()
    {
        return slownikEntry;
    }

    public void setSlownikEntry(ISlownikEntry slownikEntry)
    {
        this.slownikEntry = slownikEntry;
    }

    @Override
    public Long getListID()
    {
        return getIdSzablonuWydruku();
    }

    /**
     * Uses the id's hash when set and the identity hash otherwise, so setting the id changes the
     * hash; assign it before using the object as a key in a hash-based set or map.
     */
    @Override
    public int hashCode()
    {
        if (getIdSzablonuWydruku() != null)
        {
            return getIdSzablonuWydruku().hashCode();
        }
        return super.hashCode();
    }

    /**
     * Objects are equal only when both ids are non-null and equal, so two distinct instances with
     * null ids differ even if all other fields match, while two with id 5 are equal despite
     * different files. The instanceof test lets subclass instances match base ones with the same
     * id.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj instanceof BaseSzablonWydrukuViewModel))
            return false;
        BaseSzablonWydrukuViewModel szablon = (BaseSzablonWydrukuViewModel) obj;

        if (szablon.getIdSzablonuWydruku() != null && this.getIdSzablonuWydruku() != null)
        {
            return szablon.getIdSzablonuWydruku().equals(this.getIdSzablonuWydruku());
        }
        return false;
    }

}
