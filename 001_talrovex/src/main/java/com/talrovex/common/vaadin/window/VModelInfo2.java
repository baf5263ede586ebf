/*
 * Shows an information window about a controller and, optionally, a data model record. Rows go
 * into a vertical grid in this order: the controller's handled ID and mode, then audit fields,
 * then encoded personal-data fields when DaneOsobUtil reports any. Audit fields are read through
 * StatusPersistable or by a reflective getter lookup. A help-context row is added after attach,
 * only at debug level 9 or higher.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DaneOsobUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.vaadin.ui.VerticalLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VModelInfo2 extends BaseWindowInfo2 {
   private static final long serialVersionUID = -809810588926808470L;

   private final VerticalLayout grid;
   private CBase2 ctrl;

   /**
    * grid must exist before the first addRow call, since addRow puts its rows into it.
    */
   public VModelInfo2(String title, CBase2 ctrl, int width) {
      super(title, width);
      this.ctrl = ctrl;

      this.grid = new VerticalLayout();

      addRow("Obsługiwany ID",String.valueOf(ctrl.getObslugiwanyNrAkt()));
      addRow("Obsługiwany tryb",ctrl.getObslugiwanyTryb());

      add(grid);
   }

   /**
    * Calls the three-argument constructor first, so the controller rows always come before the
    * model rows.
    */
   public VModelInfo2(String title, CBase2 ctrl, Object model, int width) {
      this(title,ctrl,width);

      Long id = null;
      Date   wprowadzenieRekordu = null;
      String stempelWpr = null;
      String zrodloDanych = null;
      Date   ostatniaAktualizacja = null;
      String stempelMod = null;

      // Models that implement StatusPersistable are read directly; other models are probed by
      // name, and each field accepts any of the getter names listed for it.
      if (model instanceof StatusPersistable) {
         StatusPersistable sp = (StatusPersistable)model;
         id                   = sp.getId();
         wprowadzenieRekordu  = sp.getWprowadzenieRekordu();
         stempelWpr           = sp.getStempelWpr();
         zrodloDanych         = sp.getZrodloDanych();
         ostatniaAktualizacja = sp.getOstatniaAktualizacja();
         stempelMod           = sp.getStempelMod();
      }
      else {
         id                   = getValue(model,Long.class,"getId");
         wprowadzenieRekordu  = getValue(model,Date.class,"getWprowadzenieRekordu","getDataWprowadzenia");
         stempelWpr           = getValue(model,String.class,"getStempelWpr","getStempelWprowadzenia");
         zrodloDanych         = getValue(model,String.class,"getZrodloDanych","getZrodloDanych");
         ostatniaAktualizacja = getValue(model,Date.class,"getOstatniaAktualizacja","getDataModyfikacji");
         stempelMod           = getValue(model,String.class,"getStempelMod","getStempelModyfikacji");
      }

      // Adds the ID row only when it differs from the controller's handled ID, so the first row is
      // not repeated.
      if (id != null && id != ctrl.getObslugiwanyNrAkt())
         addRow("ID",StrUtil.toString(id));

      // Each audit row appears only when its value is non-null, so a model without these getters
      // shows only the controller rows.
      if (wprowadzenieRekordu != null)
         addRow("Data pierwszego wprowadzenia danych",CnvUtil.dataToString(wprowadzenieRekordu));

      if (stempelWpr != null)
         addRow("Identyfikator użytkownika wprowadzającego dane",stempelWpr);

      if (zrodloDanych != null)
         addRow("Źródło pochodzenia danych",zrodloDanych);

      if (ostatniaAktualizacja != null)
         addRow("Data ostatniej aktualizacji danych",CnvUtil.dataToString(ostatniaAktualizacja));

      if (stempelMod != null)
         addRow("Identyfikator użytkownika aktualizującego dane",stempelMod);

      final List<String> polaKodowaneOpis = new ArrayList<String>();
      final List<String> polaKodowaneWartoscPoZamieszaniu = new ArrayList<String>();
      // DaneOsobUtil fills two parallel lists, descriptions and encoded values, matched by index.
      // When it returns true, a heading row with an empty value comes before the pairs.
      if (DaneOsobUtil.zakodowaneDaneOsoboweVM(ctrl.getSystem().getGLOB("KODMIESZAJACY"), model, polaKodowaneOpis, polaKodowaneWartoscPoZamieszaniu))
      {
         addRow("Pola z danymi osobowymi po zakodowaniu","");
         for (int i = 0 ; i < polaKodowaneOpis.size() ; i++)
            addRow(polaKodowaneOpis.get(i),polaKodowaneWartoscPoZamieszaniu.get(i));
      }


   }

   @Override
   protected void afterAttach() {
      // getUI is only available once the window is attached, which is why this row is added here
      // and not in the constructor.
      if (getUI().getDebugLevel() >= 9)
         addRow("Pomoc kontekstowa",ctrl.getObslugiwanyHelpCtx());
   }

   private void addRow(String caption, String value) {
      final BaseRow2 r = getNewRow(grid);
      final Label2 lblCaption = getLabelNoWrap(caption);
      r.addComponent(lblCaption);
      // Ratios 3 and 1 give the caption three quarters of the spare width and the right-styled
      // value one quarter.
      r.setExpandRatio(lblCaption,3);
      final Label2 lblValue = getLabelNoWrap(value);
      lblValue.addStyleName("right");
      r.addComponent(lblValue);
      r.setExpandRatio(lblValue,1);
   }

   private Label2 getLabelNoWrap(String caption) {
      final Label2 l = new Label2(caption);
      l.addStyleName("nowrap");
      return l;
   }

   /**
    * Scans the model's public methods for one with no parameters whose return type is exactly
    * type, so a getId returning primitive long, or a getter returning a Date subclass, does not
    * match. The first method, in getMethods order, whose name is in methodNames wins; if invoking
    * it throws, the scan goes on. A null model or any other failure returns null.
    */
   private <T> T getValue(Object model, Class<T> type, String... methodNames) {
      try {
         for (Method  method : model.getClass().getMethods()) {
            if (method.getReturnType() == type && method.getParameterTypes().length == 0) {
               String name = method.getName();
               for (String methodName : methodNames) {
                  if (name.equals(methodName)) {
                     try {
                        @SuppressWarnings("unchecked") T result = (T) method.invoke(model);
                        return result;
                     }
                     catch (Exception e2) {
                        ;
                     }
                  }
               }
            }
         }
         return null;
      }
      catch (Exception e) {
         return null;
      }
   }

}
