/*
 * Dialog for the report criteria: an optional employee picker, a from/to date range and a choice
 * of sort order, with OK and Cancel buttons. The controller first calls setUserList to fill the
 * picker. OK sends the save action only when test() passes, and the controller then calls
 * updateModel to copy the entered values into a search model. Cancel sends the close action
 * without any checks.
 */
package com.talrovex.common.vaadin.daneosobowe;

import com.talrovex.common.share.model.security.User;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychSM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Button2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;

import java.io.Serializable;
import java.util.List;

public class VRaportRODO extends BaseWindow2 {

  private static final long serialVersionUID = -186427058085335009L;
  /**
   * allowEmpty lets the user leave the employee unset, and updateModel then writes no login.
   */
  private ComboBox2<User> cbPracownik = new ComboBox2<User>(this, "Pracownik").allowEmpty().filtrContains().id("a456cd42-7847-429f-8ec9-39d862f95184");
  private PopupDateField2 dtDataOd = new PopupDateField2(this, "Data od").id("8f630fbf-81fd-4596-a549-07a18a9378d9");
  private PopupDateField2 dtDataDo = new PopupDateField2(this, "Data do").id("e650b835-682c-4160-8750-6de4d4998981");
  private OptionGroup2 ogKolejnosc = new OptionGroup2(this, "Kolejność wg", true).id("c6b53f9f-1644-4d83-9cde-96a1174bea81");
  private Button2 btOk = new Button2("OK").id("2ffa163c-b729-47b0-9038-77f1990726b8");
  private Button2 btAnuluj = new Button2("Anuluj").id("4c53b034-d1a9-4209-9b34-cdd8795332a7");
  private final static String WINDOW_ID = "390297b9-659e-4b91-9ce5-af1e9c289b8e";

  public VRaportRODO(CBase2 akcje, String title) {
    super(akcje, title, 400);
    setId(WINDOW_ID);
    addRow(cbPracownik);
    addRow(dtDataOd, dtDataDo);
    addValidators(dtDataOd, dtDataDo);

    // The order of these items sets the index that updateModel sends: index 0 sorts by surname and
    // index 1 by date. selectFirst makes index 0 the default.
    ogKolejnosc.addItems(new Object[] { "nazwiska", "daty" });
    ogKolejnosc.selectFirst();
    addRow(ogKolejnosc);

    addRow(btOk, btAnuluj);
    // The button row keeps its natural width and gets only a top margin, so it can sit at the
    // right of the form instead of stretching across it.
    getRow().setWidthUndefined();
    getRow().setMargin(new MarginInfo(true, false, false, false));
    getFormatka().setComponentAlignment(getRow(), Alignment.MIDDLE_RIGHT);

    // The intersection cast makes the lambda serializable, so the listener can be serialized
    // together with the window.
    btOk.addClickListener((Button.ClickListener & Serializable) evt -> {
      // If test() fails, the click does nothing and the controller never reads the form.
      if (test()) {
        __wykonajAkcje(AkcjaV.akZAPISZ);
      }
    });

    btAnuluj.addClickListener((Button.ClickListener & Serializable) evt -> __wykonajAkcje(AkcjaV.akZAMKNIJ));
  }

  /**
   * Each user is shown as "login - firstname lastname". The items are added without clearing the
   * old ones, so a second call appends to the list already there.
   */
  public void setUserList(List<User> userList) {
    cbPracownik.addItems(userList);
    userList.forEach(el -> cbPracownik.setItemCaption(el, el.getLogin() + " - " + el.getFirstname() + " " + el.getLastname()));
  }

  public void updateModel(RekordDanychOsobowychSM sm) {
    // When no employee is picked, the model's login is left as it was; the controller passes a new
    // model each time.
    if (cbPracownik.getValueT() != null) {
      sm.setLoginPrac(cbPracownik.getValueT().getLogin());
    }

    sm.setDataOd(getDate(dtDataOd));
    sm.setDataDo(getDate(dtDataDo));
    // The index of the chosen option is sent: 0 for the first item added in the constructor, 1 for
    // the second.
    sm.setKolejnosc(ogKolejnosc.itemIndex());
  }
}
