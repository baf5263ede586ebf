/*
 * Controller of a person picker. When a person is opened, it loads that person's MKO cards through
 * the Mkoable2 service and hands them to the owning card controller, which then opens them.
 */
package com.talrovex.common.vaadin.mko.osoba;

import com.talrovex.common.share.Mkoable2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.share.mko.OsobaMkoSM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.mko.karta.CKartaMko_g;

import java.util.List;

/**
 * Kontroler dla wyboru pojedynczej osoby
 */
public class COsobaMko_g extends CBase2_g<OsobaMko> {

  private static final long serialVersionUID = 1L;
  private CKartaMko_g owner;

  public COsobaMko_g(CKartaMko_g owner) {
    super("Kartoteka osób - wybór osoby", owner, new TableModelOsobaMko());
    windowWidth = 800;

    // The model is cleared in the constructor, before owner is stored.
    setModel(null);

    this.owner = owner;

    dodajAkcje(true, AkcjaV.akOTWORZ);
  }

  @Override
  public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
    if (akcja == AkcjaV.akDOMYSLNA || akcja == AkcjaV.akOTWORZ) {
      OsobaMko osoba = getFirstSelectedItem();
      // With no selection, or with a selected person whose id is null, the action does nothing.
      if (osoba != null && osoba.getId() != null) {
        try {
          OsobaMkoSM criteria = new OsobaMkoSM();
          criteria.setId(osoba.getId());
          // getSystem() must implement Mkoable2; otherwise the cast throws ClassCastException.
          List<KartaMko> list = ((Mkoable2) getSystem()).findKartyMkoByOsoba(criteria);
          // With at least one card the picker closes and the owner opens the cards. The next line
          // sets the owner's model to the list even when it is empty.
          if (list.size() > 0) {
            closeWindow(w);
            owner.setModel(list);
            owner.wykonajAkcje(AkcjaV.akOTWORZ);
          }
            owner.setModel(list);
        } catch (ServiceException e) {
          // Service failures are reported through callServiceError, and the picker stays open.
          callServiceError(e);
        }
      }
    } else
      super.wykonajAkcje(akcja, funkcjaPowrotna);
  }

}
