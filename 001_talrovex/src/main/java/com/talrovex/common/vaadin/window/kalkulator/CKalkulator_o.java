/*
 * Backs the interest-calculator window. The constructor stores the fee list, the interest table,
 * the rounding override and the minimum-interest flag, and registers the default action.
 * createView then passes those same values, with the window title and the current date, to a new
 * VKalkulator_o. The view runs the calculation when the default action fires and the input passes
 * test().
 */
package com.talrovex.common.vaadin.window.kalkulator;

import com.talrovex.common.share.wip.SlownikOdsetkiWip;
import com.talrovex.common.share.wip.SlownikOplatyWip;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.util.List;

public class CKalkulator_o extends CBase2 {
  private static final long serialVersionUID = 2694180600113473925L;

  private final List<SlownikOplatyWip> oplaty;
  private final List<SlownikOdsetkiWip> odsetki;
  private final Integer zaokraglenie;
  private final boolean minimalneOdsetkiWgSlownika;

  public CKalkulator_o(SpringApplication springApplication, List<SlownikOplatyWip> oplaty, List<SlownikOdsetkiWip> odsetki, Integer zaokraglenie, boolean minimalneOdsetkiWgSlownika) {
    super("Kalkulator odsetkowy", springApplication);
    this.oplaty = oplaty;
    this.odsetki = odsetki;
    this.zaokraglenie = zaokraglenie;
    this.minimalneOdsetkiWgSlownika = minimalneOdsetkiWgSlownika;
    // The view answers akDOMYSLNA by calling oblicz, but only when the form passes test().
    dodajAkcje(true, AkcjaV.akDOMYSLNA);
  }

  @Override
  protected VKalkulator_o createView() {
    return new VKalkulator_o(this, getWindowTitle(), getAktData(), oplaty, odsetki, zaokraglenie, minimalneOdsetkiWgSlownika);
  }
}
