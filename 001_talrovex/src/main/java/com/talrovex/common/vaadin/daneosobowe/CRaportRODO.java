/*
 * Controller for a report on personal data processing. createView builds the criteria dialog and
 * fills its employee picker with every user that has a role string containing the application's
 * root role. The save action then collects the dialog's criteria into a new search model and
 * passes it to the system service. The service's report data is opened in a print-template
 * controller, which is then refreshed. A model given to the second constructor supplies its class
 * and class id to each request. Every other action goes to the base controller.
 */
package com.talrovex.common.vaadin.daneosobowe;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.security.User;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychSM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class CRaportRODO extends CBase2 {

  private static final long serialVersionUID = 7796687139777188571L;
  private VRaportRODO view;
  /**
   * Stays null when the application constructor is used, and then the search model gets no class
   * or class id.
   */
  private RekordDanychOsobowychSM model = null;

  public CRaportRODO(SpringApplication application) {
    super("Raport o przetwarzaniu danych osobowych", application);
  }

  public CRaportRODO(CBase2 akcje, RekordDanychOsobowychSM model) {
    super("Raport o przetwarzaniu danych osobowych", akcje);
    this.model = model;
  }

  @Override
  protected BaseWindow2 createView() {
    view = new VRaportRODO(this, getWindowTitle());
    try {
      // StringUtils.contains does a substring test and returns false for a null role, so a user is
      // kept only if at least one non-null role contains the root role.
      List<User> userList = application.getBaseManagement().findUser(null).stream()
          .filter(el -> el.getRoles().stream().anyMatch(rl -> StringUtils.contains(rl, application.getRootRole()))).collect(Collectors.toList());
      view.setUserList(userList);
    } catch (ServiceException e) {
      // When the lookup fails, the error is reported and the view is still returned. setUserList
      // is never called, so the picker has no items.
      callServiceError(e);
    }
    return view;
  }

  @Override
  public void wykonajAkcje(AkcjaV akcja) {
    if (akcja == AkcjaV.akZAPISZ) {
      // A new model on each save stops criteria from an earlier run from carrying over into this
      // request.
      RekordDanychOsobowychSM sm = new RekordDanychOsobowychSM();
      if (model != null) {
        sm.setKlasa(model.getKlasa());
        sm.setKlasaId(model.getKlasaId());
      }
      view.updateModel(sm);
      try {
        String kluczWydruku = "rodo";
        IReportBuilder2 dataSource = getSystem().generateRaportDanychOsobowych(sm);
        CSzablonWydruku2_g ctrl = new CSzablonWydruku2_g(this, "rodo", dataSource);
        ctrl.showView();
        ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
      } catch (ServiceException e) {
        // When report generation fails, only an error message is shown and the dialog stays open
        // for another try.
        showErrorMsg("Błąd", e);
      }
    } else {
      super.wykonajAkcje(akcja);
    }
  }
}
