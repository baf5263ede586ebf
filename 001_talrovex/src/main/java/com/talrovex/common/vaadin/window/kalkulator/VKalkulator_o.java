/*
 * Builds the interest calculator form and computes its results. The user picks a fee kind and
 * enters the arrears, the payment, the costs, the due date and the payment date. The "Oblicz"
 * button and the default action both lead to oblicz. oblicz asks OdsetkiHelper for the interest,
 * splits the payment minus costs between arrears and interest, and writes the results into the
 * disabled fields and the read-only algorithm text. Both dates start at the current date passed in
 * by the controller.
 */
package com.talrovex.common.vaadin.window.kalkulator;

import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.wip.SlownikOdsetkiWip;
import com.talrovex.common.share.wip.SlownikOplatyWip;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.helper.OdsetkiHelper;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.VerticalLayout;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class VKalkulator_o extends BaseWindow2 {
  private static final long serialVersionUID = 6275875838131926007L;

  /**
   * Interest table passed unchanged to OdsetkiHelper.getOdsetki on every calculation.
   */
  private final List<SlownikOdsetkiWip> odsetki;
  /**
   * When non-null, this value replaces the rounding of the selected fee kind.
   */
  private final Integer zaokraglenie;
  /**
   * When true, the minimum interest is taken from the selected fee kind; when false, no minimum is
   * passed.
   */
  private final boolean minimalneOdsetkiWgSlownika;

  private final ComboBox2<SlownikOplatyWip> cbRodzajOplaty = new ComboBox2<>(this, "Rodzaj opłaty");
  private final TextField2 edKwotaZaleglosci = new TextField2(this, "Kwota zaległości");
  private final TextField2 edKwotaWplaty = new TextField2(this, "Kwota wpłaty");
  private final TextField2 edKoszty = new TextField2(this, "Koszty");
  private final PopupDateField2 edTerminPlatnosci = new PopupDateField2(this, "Termin płatności");
  private final PopupDateField2 edDataWplaty = new PopupDateField2(this, "Data wpłaty");

  /**
   * Output fields: they are disabled and only oblicz writes to them.
   */
  private final TextField2 edNaliczoneOdsetki = new TextField2(this, "Naliczone odsetki");
  private final TextField2 edDoSplaty = new TextField2(this, "Do spłaty");
  private final TextField2 edWplataNaZaleglosc = new TextField2(this, "Wpłata na zaległość");
  private final TextField2 edWplataNaOdsetki = new TextField2(this, "Wpłata na odsetki");
  private final TextField2 edPozostalaZaleglosc = new TextField2(this, "Pozostała zaległość");

  private final Button button = new Button("Oblicz");
  private final TextArea2 memAlgorytm = new TextArea2(this, "Algorytm naliczania odsetek", false);

  public VKalkulator_o(CBase2 akcje, String title, Date aktData, List<SlownikOplatyWip> oplaty, List<SlownikOdsetkiWip> odsetki, Integer zaokraglenie, boolean minimalneOdsetkiWgSlownika) {
    super(akcje, title, 500);
    this.odsetki = odsetki;
    this.zaokraglenie = zaokraglenie;
    this.minimalneOdsetkiWgSlownika = minimalneOdsetkiWgSlownika;

    VerticalLayout vl = getFormatka();
    vl.setSizeFull();

    BaseRow2 r;

    r = getNewRow(vl);
    r.addComponent(cbRodzajOplaty);

    r = getNewRow(vl);
    r.addComponent(edKwotaZaleglosci);
    r.addComponent(edKwotaWplaty);
    r.addComponent(edKoszty);

    r = getNewRow(vl);
    // Checks the due date against the payment-date field, so the two dates are validated as a
    // pair.
    edTerminPlatnosci.addValidator(new Validator2.DateFromToValidator2(edDataWplaty));
    r.addComponent(edTerminPlatnosci);
    r.addComponent(edDataWplaty);
    r.addComponent(new Label2(""));

    r = getNewRow(vl);
    r.addComponent(edNaliczoneOdsetki);
    r.addComponent(edDoSplaty);
    r.addComponent(new Label2(""));

    r = getNewRow(vl);
    r.addComponent(edWplataNaZaleglosc);
    r.addComponent(edWplataNaOdsetki);
    r.addComponent(edPozostalaZaleglosc);

    r = getNewRow(vl);
    r.setMargin(new MarginInfo(true, false, false, false));
    r.addComponent(button);
    r.setComponentAlignment(button, Alignment.BOTTOM_RIGHT);

    vl.addComponent(memAlgorytm);
    memAlgorytm.setReadOnly(true);
    memAlgorytm.setSizeFull();
    vl.setExpandRatio(memAlgorytm, 1.0f);
    // A null list leaves the fee combo empty. Each item is shown as its symbol and name, e.g. "S |
    // N".
    if (oplaty != null) {
      for (SlownikOplatyWip s : oplaty) {
        cbRodzajOplaty.addItem(s);
        cbRodzajOplaty.setItemCaption(s, StrUtil.concat(s.getSymbol(), " | ", s.getNazwa()));
      }
    }

    cbRodzajOplaty.setRequired(true);
    edKwotaZaleglosci.setRequired(true);
    edTerminPlatnosci.setRequired(true);
    edDataWplaty.setRequired(true);

    // After each change, a parsable amount is rewritten with two decimals. Text that does not
    // parse is left as typed for the validator to flag.
    edKwotaZaleglosci.addValidator(Validator2.BIG_DECIMAL);
    edKwotaZaleglosci.addValueChangeListener(getFormatListener(edKwotaZaleglosci));
    edKwotaWplaty.addValidator(Validator2.BIG_DECIMAL);
    edKwotaWplaty.addValueChangeListener(getFormatListener(edKwotaWplaty));
    edKoszty.addValidator(Validator2.BIG_DECIMAL);
    edKoszty.addValueChangeListener(getFormatListener(edKoszty));

    edNaliczoneOdsetki.addValidator(Validator2.BIG_DECIMAL);
    edDoSplaty.addValidator(Validator2.BIG_DECIMAL);
    edWplataNaZaleglosc.addValidator(Validator2.BIG_DECIMAL);
    edWplataNaOdsetki.addValidator(Validator2.BIG_DECIMAL);
    edPozostalaZaleglosc.addValidator(Validator2.BIG_DECIMAL);

    edNaliczoneOdsetki.setEnabled(false);
    edDoSplaty.setEnabled(false);
    edWplataNaZaleglosc.setEnabled(false);
    edWplataNaOdsetki.setEnabled(false);
    edPozostalaZaleglosc.setEnabled(false);

    button.addClickListener(new Button.ClickListener() {
      private static final long serialVersionUID = -7503169165122400797L;

      @Override
      public void buttonClick(Button.ClickEvent event) {
        oblicz();
      }
    });

    setDate(edTerminPlatnosci, aktData);
    setDate(edDataWplaty, aktData);
  }

  /**
   * One listener per input field, bound to that field through the captured ed.
   */
  private final Property.ValueChangeListener getFormatListener(TextField2 ed) {
    return new Property.ValueChangeListener() {
      private static final long serialVersionUID = 6894427408726948020L;

      @Override
      public void valueChange(Property.ValueChangeEvent event) {
        BigDecimal bd = Validator2.BIG_DECIMAL.getValue(ed.getValue());
        if (bd != null) {
          ed.setValue(CnvUtil.kwotaToString(bd, 2));
        }
      }
    };
  }

  /**
   * If test() fails, every result field and the algorithm text are cleared, so no stale results
   * from an earlier run stay on screen.
   */
  protected void oblicz() {
    if (!test()) {
      setBd(edNaliczoneOdsetki, null);
      setBd(edDoSplaty, null);
      setBd(edWplataNaZaleglosc, null);
      setBd(edWplataNaOdsetki, null);
      setBd(edPozostalaZaleglosc, null);
      setTextIsReadlOnly(memAlgorytm, null);
      return;
    }
    SlownikOplatyWip slo = (SlownikOplatyWip) cbRodzajOplaty.getValue();
    // slo is read without a null check, so this step relies on test() having passed with a
    // required fee kind selected.
    int zaokrag = zaokraglenie != null ? zaokraglenie : slo.getZaokrag();
    BigDecimal minOds = minimalneOdsetkiWgSlownika ? slo.getMin_ods() : null;
    BigDecimal kwotaZaleglosci = getBd(edKwotaZaleglosci);
    BigDecimal kwotaWplaty = getBd(edKwotaWplaty);
    // An empty payment or cost field counts as zero. The arrears field is required and is used as
    // entered.
    if (kwotaWplaty == null) {
      kwotaWplaty = BigDecimal.ZERO;
    }
    BigDecimal koszty = getBd(edKoszty);
    if (koszty == null) {
      koszty = BigDecimal.ZERO;
    }

    StringBuilder txt = new StringBuilder();
    // txt collects the description of how the interest was computed; it is shown in memAlgorytm at
    // the end.
    BigDecimal naliczoneOdsetki = OdsetkiHelper.getOdsetki(odsetki, slo, minOds, getDate(edTerminPlatnosci), getDate(edDataWplaty), kwotaZaleglosci, zaokrag, txt);
    // Costs come off the payment first. For example, a payment of 100 with costs of 20 leaves 80
    // to split: kwoty[0] goes to the arrears and kwoty[1] to the interest.
    BigDecimal[] kwoty = OdsetkiHelper.podzielKwoty(kwotaWplaty.subtract(koszty), kwotaZaleglosci, naliczoneOdsetki, null, zaokrag);

    setBd(edNaliczoneOdsetki, naliczoneOdsetki);
    // Amount due is interest plus arrears plus costs, e.g. 15.50 + 1000 + 20 = 1035.50.
    setBd(edDoSplaty, naliczoneOdsetki.add(kwotaZaleglosci).add(koszty));
    setBd(edWplataNaZaleglosc, kwoty[0]);
    setBd(edWplataNaOdsetki, kwoty[1]);
    // Remaining arrears are the arrears minus the part of the payment applied to them.
    setBd(edPozostalaZaleglosc, kwotaZaleglosci.subtract(kwoty[0]));
    setTextIsReadlOnly(memAlgorytm, txt.toString());
  }

  /**
   * Unlike the button, the default action does nothing when test() fails, so earlier results are
   * not cleared. All other actions go to the base window.
   */
  @Override
  public void __wykonajAkcje(AkcjaV akcja) {
    if (akcja == AkcjaV.akDOMYSLNA) {
      if (test()) {
        oblicz();
      }
    } else {
      super.__wykonajAkcje(akcja);
    }
  }
}
