/*
 * Holds the choices for generating one list report. The MainSM context, the list kind and the tab
 * are fixed in the constructor, while the day, the monthly flag, a text parameter and the Pomiedzy
 * grouping are set afterwards. getDataOd, getDataDo and getMiesiac derive the reporting period
 * from dzien and zaMiesiac. dzien stays null until setDzien, so it should be set before any of
 * them is called.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.system.MainSM;

import java.util.Date;

public class WykazSM {
  private final MainSM sm;
  private final WykazHelper.WykazStw wykaz;
  private final WykazHelper.WykazZakladka zakladka;
  private Date dzien; 
  private boolean zaMiesiac;
  private String parametr;
  private Pomiedzy pomiedzy;
  
  /**
   * Besides the three texts noted below, each constant names a column read before the change, one
   * read after it, and the ISlownikEntry class its values come from.
   */
  public enum Pomiedzy {
    // nazwa podawana przed wyszukiwaniem
    // nazwa do tabeli
    // symbol wykazu
    MIEJSCA("miejscami u\u017cytkowania",  "Miejsce u\u017cytkowania", "M", "NR_AKTUZ",   "NR_AKTUZZM",   SlownikMiejscaUzytkowania.class), 
    DZIALY("dzia\u0142ami",                "Dzia\u0142",               "D", "NR_AKTDZ",   "NR_AKTDZZM",   SlownikDzialy.class),
    OSOBY("osobami",                  "Osoby",               "O", "NR_AKTODP2", "NR_AKTODP3",   SlownikOsobyOdpowiedzialne.class),
    PLATNICY("p\u0142atnikami",            "P\u0142atnik",             "P", "NR_AKTPL",   "NR_AKTPLZM",   SlownikPlatnicy.class),
    ;

    private final String wyszukiwanie, naglowekTabeli, wykaz;
    private final Class<? extends ISlownikEntry> slownik;
    private final String kolumnaPrzed, kolumnaPo;

    public String getKolumnaPrzed() {
      return kolumnaPrzed;
    }

    public String getKolumnaPo() {
      return kolumnaPo;
    }
    
    /**
     * Arguments follow the order of the constant lists above: search text, header base, list
     * symbol, before column, after column, dictionary class.
     */
    private Pomiedzy(String wyszukiwanie, String naglowekTabeli, String wykaz, String kolumnaPrzed, String kolumnaPo, Class<? extends ISlownikEntry> slownik) {
      this.wyszukiwanie = wyszukiwanie;
      this.naglowekTabeli = naglowekTabeli;
      this.wykaz = wykaz; 
      this.kolumnaPo = kolumnaPo;
      this.kolumnaPrzed = kolumnaPrzed;
      this.slownik = slownik;
    }

    public String getWyszukiwanie() {
      return wyszukiwanie;
    }

    /**
     * Builds the after-change header by appending " po zmianie" to the base text;
     * getNaglowekTabeliPrzed appends " przed zmianą" the same way.
     */
    public String getNaglowekTabeliPo() {
      return naglowekTabeli + " po zmianie";
    }

    public String getNaglowekTabeliPrzed() {
      return naglowekTabeli + " przed zmian\u0105";
    }

    public String getWykaz() {
      return wykaz;
    }

    public Class<? extends ISlownikEntry> getSlownik() {
      return slownik;
    }
  }

  public WykazSM(MainSM sm, WykazHelper.WykazStw wykaz, WykazHelper.WykazZakladka zakladka) {
    this.sm = sm;
    this.wykaz = wykaz;
    this.zakladka = zakladka;
  }

  public MainSM getSm() {
    return sm;
  }

  public WykazHelper.WykazStw getWykaz() {
    return wykaz;
  }

  public WykazHelper.WykazZakladka getZakladka() {
    return zakladka;
  }

  public Date getDzien() {
    return dzien;
  }

  public void setDzien(Date dzien) {
    this.dzien = dzien;
  }

  public boolean isZaMiesiac() {
    return zaMiesiac;
  }

  public void setZaMiesiac(boolean isZaMiesiac) {
    this.zaMiesiac = isZaMiesiac;
  }

  public String getParametr() {
    return parametr;
  }

  public void setParametr(String parametr) {
    this.parametr = parametr;
  }

  public Pomiedzy getPomiedzy() {
    return pomiedzy;
  }

  public void setPomiedzy(Pomiedzy pomiedzy) {
    this.pomiedzy = pomiedzy;
  }
  
  /**
   * Monthly mode starts at the first day of dzien's month, otherwise at the first day of dzien's
   * year.
   */
  public Date getDataOd() {
    if (isZaMiesiac()) {
      return DTUtil.firstDayOfCurrentMonth(getDzien()); 
    } 
    return DTUtil.firstDayOfCurrentYear(getDzien());
  }
  
  /**
   * Monthly mode ends at the last day of dzien's month; otherwise the period ends on dzien itself.
   * A day in mid-March thus gives the whole of March in monthly mode, but the first day of the
   * year up to that day otherwise.
   */
  public Date getDataDo() {
    if (isZaMiesiac()) {
      return DTUtil.lastDayOfCurrentMonth(getDzien());
    }
    return getDzien();
  }  
  
  /**
   * Only monthly mode gives a label: the Polish month name, a space, the year and "r.". Otherwise
   * it returns an empty string, never null.
   */
  public String getMiesiac() {
    if (isZaMiesiac()) {
      return DTUtil.getPolishMonthName2(getDzien()) + " " + DTUtil.getYear(getDzien()) + "r.";
    }
    return "";
  }
}
