/*
 * Builds the edit dialog for one change operation on a card (KartaVM), either a new entry or a
 * read-only view of an existing one. The constructor lays out rows of fields, and __setModel fills
 * them from OperacjaVM and the card. For a new operation, value-change listeners keep three groups
 * of fields consistent: change amount, new value and percent. exit() does this arithmetic, and the
 * shared flagaExit guard stops the fields it writes from starting their own recalculation.
 * __updateModel writes the fields back into either the decrease (zm) or increase (zw) properties.
 * test() blocks saves that change nothing and saves where the stored card changed meanwhile.
 */
package com.talrovex.vaadin.stw.karta.operacja;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Define.Def;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.StKOPE;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZmniejszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZwiekszenia;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikOperacje;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow.RodzajDokumentu;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.VBaseStw_o;
import com.vaadin.ui.Alignment;
import com.vaadin.v7.data.Property.ValueChangeEvent;
import com.vaadin.v7.data.Property.ValueChangeListener;
import com.vaadin.v7.data.Validator.InvalidValueException;
import com.vaadin.v7.ui.AbstractField;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.talrovex.share.stw.comparator.StwComparator.Znak.MNIEJSZY;
import static com.talrovex.share.stw.comparator.StwComparator.Znak.MNIEJSZY_ROWNY;
import static com.talrovex.share.stw.comparator.StwComparator.Znak.ROWNY;
import static com.talrovex.share.stw.comparator.StwComparator.Znak.ROZNY;
import static com.talrovex.share.stw.comparator.StwComparator.Znak.WIEKSZY;

public class VOperacja_o extends VBaseStw_o<OperacjaVM> {

  private static final long serialVersionUID = 7378353913584711679L;

  /**
   * Values of the ogZmiana option group; zmianaClick compares the selection with procentowa to
   * switch between amount and percent entry.
   */
  private final static String kwotowa = "kwotowa";
  private final static String procentowa = "procentowa";

  /**
   * Values of the ogUmorzenie option group; isUmorzenieJednorazowe reports whether jednorazowe is
   * selected.
   */
  private final static String wg_stawki = "wg stawki";
  private final static String jednorazowe = "jednorazowe";

  /**
   * Current card values shown for reference; __setModel disables them, and exit() reads them as
   * the base for change and percent calculations.
   */
  private final TextField2 edK_wp_1 = new TextField2(this, "Bieżąca wartość początkowa");
  private final TextField2 edK_um_1 = new TextField2(this, "Bieżące umorzenie");
  private final TextField2 edIlosc_1 = new TextField2(this, "Bieżąca ilość");

  private final ComboBox2 cbJednMiary = new ComboBox2<>(this, "Jednostka miary");
  private final CheckBox2 edProcIlosc = new CheckBox2(this, "Łączenie zmian ilości z procentami");
  private final CheckBox2 edPT = new CheckBox2(this, "Dołącz PT");
  private final OptionGroup2 ogZmiana = new OptionGroup2(this, null, true);
  private final OptionGroup2 ogUmorzenie = new OptionGroup2(this, null, true);

  private final PopupDateField2 edData_ope = new PopupDateField2(this, "Data zmiany");
  private final ComboBox2<SlownikOperacje> cbOperacja = new ComboBox2<>(this, "Operacja");
  /**
   * Items that are StSPOZ show their description; any other item id, such as an empty entry, shows
   * "---".
   */
  private final ComboBox2<StSPOZ> cbTytul = new ComboBox2<StSPOZ>(this, "Tytuł zmiany", false, true) {

    private static final long serialVersionUID = -5241947484525863466L;

    @Override
    public String getItemCaption(Object itemId) {
      return itemId instanceof StSPOZ ? ((StSPOZ) itemId).getOpis() : "---";
    }
  };

  private final TextField2 edProcent = new TextField2(this, "Procent zmiany");
  private final TextField2 edK_wp_ = new TextField2(this, "Zmiana wartości początkowej", true);
  private final TextField2 edK_wp_2 = new TextField2(this, "Nowa wartość początkowa", true);
  private final TextField2 edK_um_ = new TextField2(this, "Zmiana umorzenia", true);
  private final TextField2 edK_um_2 = new TextField2(this, "Nowe umorzenie", true);
  private final TextField2 edIlosc_ = new TextField2(this, "Zmiana ilości", false);
  private final TextField2 edIlosc_2 = new TextField2(this, "Nowa ilość", true);

  private final TextField2 edOpis = new TextField2(this, "Opis", false, StKOPE.class, "OPIS");

  /**
   * True when entering a new operation; every recalculating listener and the date validator return
   * early when it is false.
   */
  private final boolean nowy;
  private final KartaVM karta;
  /**
   * Earliest date allowed for the operation, computed once in the constructor; __setModel allows
   * for it being null.
   */
  private final Date data_min;
  /**
   * Re-entrancy guard for exit(): cleared while exit() writes other fields, so listeners fired by
   * those writes skip the recalculation.
   */
  private boolean flagaExit = true;
  /**
   * Set only through utworzDokument from the title listener; isPT ignores the edPT checkbox unless
   * this is true.
   */
  private boolean utworzycDokument = false;
  
  /**
   * Both maps go from a dictionary key to its code and are filled by addComponents; the title
   * listener treats a key with a non-empty code as one that creates a document.
   */
  HashMap<String, String> listaSposobowZmniejszen = new HashMap<>();
  HashMap<String, String> listaSposobowZwiekszen = new HashMap<>();

  /**
   * The maps and data_min are filled before any field is built, so listeners attached below can
   * rely on them. Each addRow starts a new row that the following add calls fill.
   */
  public VOperacja_o(CBaseStw_o<OperacjaVM> akcje, String title, boolean nowy, KartaVM karta,
          List<SlownikSposobyZmniejszenia> slownikZmiejszenia, List<SlownikSposobyZwiekszenia> slownikZwiekszenia) {
    super(akcje, title, 500);
    this.nowy = nowy;
    this.karta = karta;
    data_min = DmStw.getDozwolonaDataOperacjiOd(karta, akcje.getAktData(), this);
    addComponents(slownikZmiejszenia, slownikZwiekszenia);

    addRow();
    addBigDecimal(edK_wp_1);
    addBigDecimal(edK_um_1);
    addBigDecimal(edIlosc_1);

    addRow();
    addSlownik(cbJednMiary, Define.SlownikStw.JEDNOSTKI_MIARY.zd(), 1.0f);
    // Toggling the checkbox runs procIloscClick, which zeroes the quantity change when it is
    // unticked.
    addField(edProcIlosc, procIloscClick(), 2.0f);
    addField(edPT, 1.0f);
    getRow().setComponentAlignment(edProcIlosc, Alignment.MIDDLE_CENTER);
    getRow().setComponentAlignment(edPT, Alignment.MIDDLE_CENTER);

    addRow();
    Panel2 gbZmiana = new Panel2("Zmiana");
    gbZmiana.addComponent(ogZmiana);
    ogZmiana.addItem(kwotowa);
    ogZmiana.addItem(procentowa);
    ogZmiana.setImmediate(true);
    // Only ogZmiana gets a listener; a change to ogUmorzenie recalculates nothing.
    ogZmiana.addValueChangeListener(zmianaClick());
    getRow().addComponent(gbZmiana);

    Panel2 gbUmorzenie = new Panel2("Umorzenie");
    ogUmorzenie.addItem(wg_stawki);
    ogUmorzenie.addItem(jednorazowe);
    gbUmorzenie.addComponent(ogUmorzenie);
    getRow().addComponent(gbUmorzenie);

    addRow();
    addField(edData_ope, 1.0f);
    // The date is checked by a validator, not a listener, so an out-of-range date fails validation
    // instead of being corrected.
    edData_ope.addValidator(data_opeExit());
    addSlownik(cbOperacja, Define.SlownikStw.OPERACJE.zd(), operacjaKeyValueChanged(), 2.0f);

    addRow();
    addField(cbTytul, tytulKeyValueChanged(), 2.0f);
    // Each editable number field gets its own exit listener with itself as sender, and exit() uses
    // the sender to choose the formula.
    addBigDecimal(edProcent, exit(edProcent), 1.0f);

    addRow();
    addBigDecimalNotNegative(edK_wp_, exit(edK_wp_));
    addBigDecimalNotNegative(edK_wp_2, exit(edK_wp_2));

    addRow();
    addBigDecimalNotNegative(edK_um_, exit(edK_um_));
    addBigDecimalNotNegative(edK_um_2, exit(edK_um_2));

    addRow();
    addBigDecimalNotNegative(edIlosc_, exit(edIlosc_));
    addBigDecimalNotNegative(edIlosc_2, exit(edIlosc_2));

    addRow();
    addField(edOpis);
  }

  /**
   * Copies the two dictionaries into key-to-code maps; a repeated key keeps the last code, and a
   * null list throws NullPointerException in the loop.
   */
  public void addComponents(List<SlownikSposobyZmniejszenia> slownikZmiejszenia, List<SlownikSposobyZwiekszenia> slownikZwiekszenia) {
    // sposoby zmiejszen
    for (SlownikSposobyZmniejszenia slownikSposobyZmniejszenia : slownikZmiejszenia) {
      listaSposobowZmniejszen.put(slownikSposobyZmniejszenia.getKlucz(), slownikSposobyZmniejszenia.getKod());
    }
    
    // sposoby zwiekszen
    for (SlownikSposobyZwiekszenia slownikSposobyZwiekszenia : slownikZwiekszenia) {
      listaSposobowZwiekszen.put(slownikSposobyZwiekszenia.getKlucz(), slownikSposobyZwiekszenia.getKod());
    }
  }

  /**
   * For a new operation, removes the first item whose id equals OPER_PR from the operation list
   * and then selects the first item left.
   */
  @Override
  public void attach() {
    super.attach();
    if (nowy) {
      for (Object o : cbOperacja.getItemIds()) {
        if (StwComparator.equalsObject(Def.OPER_PR.id(), ((SlownikOperacje) o).getId())) {
          cbOperacja.removeItem(o);
          break;
        }
      }
      cbOperacja.selectFirst();
    }
  }

  /**
   * A new operation starts with the decrease titles, kwotowa and wg_stawki. The date defaults to
   * today's working date only when no lower bound exists or the bound is not after it; otherwise
   * the date stays empty for the validator to reject. An existing operation loads its stored zm or
   * zw amounts, chosen by its own operation type, and all inputs are disabled.
   */
  @Override
  public void __setModel(OperacjaVM model) {
    enable(false, edK_wp_1, edK_um_1, edIlosc_1, cbJednMiary);
    if (nowy) {
      cbTytul.setZbiorDanychId(Define.SlownikStw.SPOSOBY_ZMNIEJSZENIA.zd());
      if (data_min == null || StwComparator.porownaj(data_min, MNIEJSZY_ROWNY, getAkcjeCtrl().getAktData())) {
        setDate(edData_ope, getAkcjeCtrl().getAktData());
      }
      ogZmiana.select(kwotowa);
      ogUmorzenie.select(wg_stawki);
    } else {
      if (Builder.in(model.getOperacja(), Define.Def.OPER_ZM)) {
        cbTytul.setZbiorDanychId(Define.SlownikStw.SPOSOBY_ZMNIEJSZENIA.zd());
        setBool(edPT, model.getId_dokument() != null);
        setBd(edK_wp_, model.getK_wp_zm());
        setBd(edK_um_, model.getK_um_zm());
        // Quantities use four decimal places; the value fields use the default scale of setBd.
        setBd(edIlosc_, model.getIlosc_zm(), 4);
      } else {
        cbTytul.setZbiorDanychId(Define.SlownikStw.SPOSOBY_ZWIEKSZENIA.zd());
        setBool(edPT, model.getId_dokument() != null);
        setBd(edK_wp_, model.getK_wp_zw());
        setBd(edK_um_, model.getK_um_zw());
        setBd(edIlosc_, model.getIlosc_zw(), 4);
      }
      enable(false, ogZmiana, ogUmorzenie, edProcent, edPT, edProcIlosc, edData_ope, cbOperacja, edK_wp_, edK_um_, edIlosc_, edK_wp_2, edK_um_2, edIlosc_2);
      setKlucz(cbOperacja, model.getOperacja());
      setDate(edData_ope, model.getData_ope());
    }
    setText(edOpis, model.getOpis());
    setBd(edK_um_1, model.getK_um_1());
    setBd(edK_um_2, model.getK_um_2());
    setBd(edK_wp_1, model.getK_wp_1());
    setBd(edK_wp_2, model.getK_wp_2());
    setBd(edIlosc_1, model.getIlosc_1(), 4);
    setBd(edIlosc_2, model.getIlosc_2(), 4);
    setKlucz(cbTytul, model.getTytul());
    // The unit of measure comes from the card, not the operation, and the field stays disabled.
    setKlucz(cbJednMiary, karta.getNr_aktjm());

    // Only an existing operation gets its attach caption here: title code L, P, S or O names the
    // matching document type, and a null or other code clears the caption. For a new operation the
    // title listener sets the caption.
    if (!nowy) {
      if (model.getTytul() == null) {
        edPT.setCaption("");
      } else if ("L".equals(model.getTytul().getKod())) {
        edPT.setCaption("Dołącz " + Def.DOK_LT.getKey());
      } else if ("P".equals(model.getTytul().getKod())) {
        edPT.setCaption("Dołącz " + Def.DOK_PT.getKey());
      } else if ("S".equals(model.getTytul().getKod())) {
        edPT.setCaption("Dołącz " + Def.DOK_ST.getKey());
      } else if ("O".equals(model.getTytul().getKod())) {
        edPT.setCaption("Dołącz " + Def.DOK_OT.getKey());
      } else {
        edPT.setCaption("");
      }
    }
  }

  /**
   * Besides copying fields into the model, this refreshes the edPT caption from the chosen title.
   * The three change fields go into the zm properties when the operation is a decrease and
   * otherwise into the zw properties; the other group is left unchanged. Example: decrease with
   * edK_wp_ = 100 stores 100 in K_wp_zm.
   */
  @Override
  public void __updateModel(OperacjaVM model) {
    model.setData_ope(getDate(edData_ope));
    model.setOpis(getText(edOpis));
    model.setK_um_1(getBd(edK_um_1));
    model.setK_um_2(getBd(edK_um_2));
    model.setK_wp_1(getBd(edK_wp_1));
    model.setK_wp_2(getBd(edK_wp_2));
    model.setIlosc_1(getBd(edIlosc_1, 4));
    model.setIlosc_2(getBd(edIlosc_2, 4));
    model.setTytul((StSPOZ) cbTytul.getValue());
    model.setOperacja((SlownikOperacje) cbOperacja.getValue());
    
    if (model.getTytul() == null) {
      edPT.setCaption("");
    } else if ("L".equals(model.getTytul().getKod())) {
        edPT.setCaption("Dołącz " + Def.DOK_LT.getKey());
      } else if ("P".equals(model.getTytul().getKod())) {
        edPT.setCaption("Dołącz " + Def.DOK_PT.getKey());
      } else if ("S".equals(model.getTytul().getKod())) {
        edPT.setCaption("Dołącz " + Def.DOK_ST.getKey());
      } else if ("O".equals(model.getTytul().getKod())) {
        edPT.setCaption("Dołącz " + Def.DOK_OT.getKey());
      } else {
        edPT.setCaption("");
      }

    if (isOperZm()) {
      model.setK_wp_zm(getBd(edK_wp_));
      model.setK_um_zm(getBd(edK_um_));
      model.setIlosc_zm(getBd(edIlosc_, 4));
    } else {
      model.setK_wp_zw(getBd(edK_wp_));
      model.setK_um_zw(getBd(edK_um_));
      model.setIlosc_zw(getBd(edIlosc_, 4));
    }
  }

  @Override
  public AbstractField<?>[] komponentyTytulu() {
    // Returns null: the dialog names no fields for the title.
    return null;
  }

  /**
   * Applies only to a new operation after the base checks pass. It rejects input whose three new
   * values all equal the card's current ones. It then reloads the card by id and rejects the save
   * if the card is gone or its value, write-off or quantity differs from the copy the dialog
   * opened with. A ServiceException is shown and also blocks the save.
   */
  @Override
  public boolean test() {
    if (!super.test()) {
      return false;
    }
    if (nowy) {
      if (StwComparator.porownaj(karta.getK_wp(), ROWNY, getBd(edK_wp_2))
              && StwComparator.porownaj(karta.getK_um(), ROWNY, getBd(edK_um_2))
              && StwComparator.porownaj(karta.getIlosc(), ROWNY, getBd(edIlosc_2))) {
        MessageBoxV.showInfo(getUI(), "Wprowadzone dane nie zmieniają wartości środka trwałego.");
        return false;
      }
      try {
        KartaVM k = ((IStwSystem) getAkcjeCtrl().getSystem()).getKartaById(karta.getId());
        if (k == null) {
          MessageBoxV.showError(getUI(), "Środek trwały usunięty podczas operacji zmiany jego wartości?!");
          return false;
        }
        if (StwComparator.porownaj(k.getK_wp(), ROZNY, karta.getK_wp())
                || StwComparator.porownaj(k.getK_um(), ROZNY, karta.getK_um())
                || StwComparator.porownaj(k.getIlosc(), ROZNY, karta.getIlosc())) {
          MessageBoxV.showError(getUI(), "Dane w karcie środka trwałego zostały zmienione. Należy ponownie uruchomić operację zmiany wartości.");
          return false;
        }
      } catch (ServiceException e) {
        MessageBoxV.showError(getUI(), e.getMessage(), e);
        return false;
      }
    }
    return true;
  }

  /**
   * Runs only for a new operation. It resets the new-value fields to the card's current values and
   * allows edPT only for a decrease. It enables ogUmorzenie only for an increase on a card whose
   * status is STUM_ZK, and switches the title dictionary to match. For any other operation it
   * unticks edPT and clears its caption. Selecting the first title lets the title listener update
   * the document settings.
   */
  private ValueChangeListener operacjaKeyValueChanged() {
    return new ValueChangeListener() {

      private static final long serialVersionUID = 9135144256924874194L;

      @Override
      public void valueChange(ValueChangeEvent event) {
        if (!nowy) {
          return;
        }
        setBd(edK_wp_2, karta.getK_wp());
        setBd(edK_um_2, karta.getK_um());
        setBd(edIlosc_2, karta.getIlosc(), 4);
        enable(isOperZm(), edPT);
        enable(Builder.in(karta.getStatus_u(), Def.STUM_ZK) && in(cbOperacja, Def.OPER_ZW), ogUmorzenie);
        if (isOperZm()) {
          cbTytul.setZbiorDanychId(Define.SlownikStw.SPOSOBY_ZMNIEJSZENIA.zd());
        } else if (isOperZw()) {
          cbTytul.setZbiorDanychId(Define.SlownikStw.SPOSOBY_ZWIEKSZENIA.zd());
        } else {
          setBool(edPT, false);
          edPT.setCaption("");
        }
        cbTytul.selectFirst();
      }
    };
  }

  /**
   * Clears the document flag, then sets it only if the selected title key is in the map for the
   * current operation type with a non-empty code. For a decrease or increase, the edPT caption
   * names the document type from getRodzajDokumentu, or shows a placeholder when there is none.
   * The checkbox is enabled only for a new operation with a known type.
   */
  private ValueChangeListener tytulKeyValueChanged() {
    return new ValueChangeListener() {
      private static final long serialVersionUID = 6881584764678171354L;

      @Override
      public void valueChange(ValueChangeEvent event) {
        utworzDokument(false);
        if (isOperZm()) {
          for (Map.Entry<String, String> sposobZmiejszania : listaSposobowZmniejszen.entrySet()) {
            if (!StrUtil.isEmpty(sposobZmiejszania.getValue())) {
              if (sposobZmiejszania.getKey().equals(cbTytul.getKlucz())) {
                // jesli sposob ma ustawione jakie to dokumenty ma sie tworzyc to usawiamy 
                // ze tworzyc
                utworzDokument(true);
                break;
              }
            }
          }
        }

        if (isOperZw()) {
          for (Map.Entry<String, String> sposobZwiekszenia : listaSposobowZwiekszen.entrySet()) {
            if (!StrUtil.isEmpty(sposobZwiekszenia.getValue())) {
              if (sposobZwiekszenia.getKey().equals(cbTytul.getKlucz())) {
                // jesli sposob ma ustawione jakie to dokumenty ma sie tworzyc to usawiamy 
                // ze tworzyc
                utworzDokument(true);
                break;
              }
            }
          }
        }
        if (isOperZm()) {

          RodzajDokumentu rd = getRodzajDokumentu();
          if (rd != null) {
            edPT.setCaption("Dołącz " + rd.name());
          } else {
            edPT.setCaption("Dołącz ...");
          }
          enable(nowy && rd != null, edPT);
        } else if (isOperZw()) {
          RodzajDokumentu rd = getRodzajDokumentu();
          if (rd != null) {
            edPT.setCaption("Dołącz " + rd.name());
          } else {
            edPT.setCaption("Dołącz ...");
          }
          enable(nowy && rd != null, edPT);
        }
      }
    };
  }

  /**
   * For a new operation, the percent option enables the percent field and the quantity-percent
   * checkbox and disables the amount change fields; the amount option does the opposite. All four
   * change inputs are then zeroed so no value from the other mode carries over.
   */
  private ValueChangeListener zmianaClick() {
    return new ValueChangeListener() {

      private static final long serialVersionUID = 3620974044183422461L;

      @Override
      public void valueChange(ValueChangeEvent event) {
        if (!nowy) {
          return;
        }
        boolean p = procentowa.equals(ogZmiana.getValue());
        enable(p, edProcent, edProcIlosc);
        enable(!p, edK_wp_, edK_um_, edIlosc_);
        setBd(edProcent, BigDecimal.ZERO);
        setBd(edK_wp_, BigDecimal.ZERO);
        setBd(edK_um_, BigDecimal.ZERO);
        setBd(edIlosc_, BigDecimal.ZERO, 4);
      }
    };
  }

  /**
   * Recalculates the linked fields from the edited sender for a new operation. kier is -1 for a
   * decrease and 1 otherwise, so entered changes are positive in both directions. A null value
   * only restores the guard and returns.
   */
  private ValueChangeListener exit(TextField2 sender) {
    return new ValueChangeListener() {
      private static final long serialVersionUID = 1878307476860097968L;

      @Override
      public void valueChange(ValueChangeEvent event) {
        if (!nowy) {
          return;
        }
        if (!flagaExit) {
          return;
        }
        // blokada przeliczania przy zmianach pól ustawianych poniżej
        flagaExit = false;
        BigDecimal val = getBd(sender);
        if (val == null) {
          flagaExit = true;
          return;
        }
        double wartosc = val.doubleValue();
        double kier = 1.0;
        // wykryj kierunek (czy zwiekszenie czy zmniejszenie)
        if (isOperZm()) {
          kier = -1.0;
        }
        // proc. zmiany
        if (sender.equals(edProcent)) {
          // The guard is restored before the change fields are written, so their own exit
          // listeners can carry the result on to the new-value fields and percent. Example:
          // decrease, card value 1000, percent 10 gives qrK_WP_2 = 90 * 1000 / 100 = 900 and a
          // change of -1 * (900 - 1000) = 100.
          flagaExit = true;
          double qrK_WP_2 = (100.0 + kier * wartosc) * StwMath.toDouble(karta.getK_wp()) / 100.0;
          double qrK_UM_2 = (100.0 + kier * wartosc) * StwMath.toDouble(karta.getK_um()) / 100.0;
          setDouble(edK_wp_, kier * (qrK_WP_2 - StwMath.toDouble(karta.getK_wp())));
          setDouble(edK_um_, kier * (qrK_UM_2 - StwMath.toDouble(karta.getK_um())));
          // Quantity follows the percent only when the quantity-percent checkbox is ticked.
          if (getBool(edProcIlosc)) {
            double qrILOSC_2 = (100.0 + kier * wartosc) * StwMath.toDouble(karta.getIlosc()) / 100.0;
            setDouble(edIlosc_, kier * (qrILOSC_2 - StwMath.toDouble(karta.getIlosc())), 4);
          }
        }
        // Zmiana
        boolean k_wp = edK_wp_.equals(sender);
        boolean k_um = edK_um_.equals(sender);
        boolean ilosc = edIlosc_.equals(sender);
        // Change edited: new value = current + kier * change, at scale 4 for quantity and 2
        // otherwise. Example: decrease, current 1000, change 100 gives a new value of 900 and a
        // percent of 100 * 100 / 1000 = 10. The db1 > 0 test avoids dividing by zero, and a
        // quantity sets the percent only when the checkbox is ticked.
        if (k_wp || k_um || ilosc) {
          TextField2 ed1 = k_wp ? edK_wp_1 : (k_um ? edK_um_1 : edIlosc_1);
          TextField2 ed2 = k_wp ? edK_wp_2 : (k_um ? edK_um_2 : edIlosc_2);
          double db1 = StwMath.toDouble(getBd(ed1));
          setDouble(ed2, db1 + kier * wartosc, ilosc ? 4 : 2);
          if (db1 > 0 && (!ilosc || getBool(edProcIlosc))) {
            setDouble(edProcent, wartosc * 100.0 / db1);
          }
        }
        // Nowa wartosc
        boolean k_wp_2 = edK_wp_2.equals(sender);
        boolean k_um_2 = edK_um_2.equals(sender);
        boolean ilosc_2 = edIlosc_2.equals(sender);
        // Nowa | Zmiana
        if (k_wp_2 || k_um_2 || ilosc_2) {
          TextField2 ed1 = k_wp_2 ? edK_wp_1 : (k_um_2 ? edK_um_1 : edIlosc_1);
          TextField2 ed_ = k_wp_2 ? edK_wp_ : (k_um_2 ? edK_um_ : edIlosc_);
          double db1 = StwMath.toDouble(getBd(ed1));
          double v = kier * (wartosc - db1);
          int scale = ilosc_2 ? 4 : 2;
          setBd(ed_, BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP));
          // Zmiana | Proc
          if (db1 > 0 && (!ilosc_2 || getBool(edProcIlosc))) {
            setDouble(edProcent, 100.0 * StwMath.toDouble(getBd(ed_)) / db1);
          }
        }
        // Re-enables recalculation for the next user edit.
        flagaExit = true;
      }
    };
  }

  /**
   * For a new operation, unticking quantity-percent linking zeroes the quantity change.
   */
  private ValueChangeListener procIloscClick() {
    return new ValueChangeListener() {

      private static final long serialVersionUID = 3620974044183422461L;

      @Override
      public void valueChange(ValueChangeEvent event) {
        if (!nowy) {
          return;
        }
        if (!getBool(edProcIlosc)) {
          setBd(edIlosc_, BigDecimal.ZERO, 4);
        }
      }
    };
  }

  /**
   * Accepts any value for an existing operation. For a new one, the date must be present, not
   * before data_min and not after the working date. Otherwise the error message states that range.
   */
  private Validator2<Date> data_opeExit() {
    return new Validator2<Date>() {

      private static final long serialVersionUID = 5693869796073933551L;

      @Override
      public Date tryGetValue(Object value) throws InvalidValueException {
        if (!nowy) {
          return null;
        }
        Date val = getDate(edData_ope);
        if (val != null
                && !StwComparator.porownaj(val, MNIEJSZY, data_min)
                && !StwComparator.porownaj(val, WIEKSZY, getAkcjeCtrl().getAktData())) {
          return null;
        }
        throw new InvalidValueException("Data operacji powinna zawierać się w przedziale "
                + DTUtil.toString(data_min) + " - "
                + DTUtil.toString(getAkcjeCtrl().getAktData()) + ".");
      }
    };
  }

  /**
   * True when the selected operation is in OPER_ZM; isOperZw does the same test with OPER_ZW.
   */
  protected boolean isOperZm() {
    return in(cbOperacja, Def.OPER_ZM);
  }

  protected boolean isOperZw() {
    return in(cbOperacja, Def.OPER_ZW);
  }

  /**
   * Reports edPT only if the selected title marked document creation; otherwise false whatever the
   * checkbox shows.
   */
  protected boolean isPT() {
    boolean isDocSet = false;
    if (!utworzycDokument) {
      isDocSet = false;
    } else {
      isDocSet = getBool(edPT);
    }
    return isDocSet;
  }

  /**
   * Maps the selected title's code to a document type, using an empty key when there is no title
   * or code. Only "S" is compared without regard to case, so "s" gives ST but "p" gives null.
   */
  protected RodzajDokumentu getRodzajDokumentu() {
    StSPOZ slo = (StSPOZ) cbTytul.getValue();
    String klucz = (slo != null && !StrUtil.isEmpty(slo.getKod()) ? slo.getKod() : "");
    if (CmpUtil.equalsCaseInsensitive("S", klucz)) {
      return RodzajDokumentu.ST;
    } else if ("P".equals(klucz)) {
      return RodzajDokumentu.PT;
    } else if ("L".equals(klucz)) {
      return RodzajDokumentu.LT;
    } else if ("O".equals(klucz)) {
      return RodzajDokumentu.OT;
    }
    return null;
  }

  protected boolean isUmorzenieJednorazowe() {
    return jednorazowe.equals(ogUmorzenie.getValue());
  }

  /**
   * Called with false and then possibly true by the title listener whenever the title changes.
   */
  public void utworzDokument(boolean utworzycDokument) {
    this.utworzycDokument = utworzycDokument;
  }

}
