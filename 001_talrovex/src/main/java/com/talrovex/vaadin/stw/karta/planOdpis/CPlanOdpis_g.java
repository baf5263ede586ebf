/*
 * Builds a ten-year plan of depreciation for one card and shows it as a table, either month by
 * month or one row per year. showView and each toggle of the checkbox call odswiezKarte, which
 * recomputes all rows from the card's amounts and the application's current year date and passes
 * the list to setModel. Printing hands the same rows to the system as a yearly or monthly report,
 * following the checkbox.
 */
package com.talrovex.vaadin.stw.karta.planOdpis;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.PlanOdpisVM;
import com.talrovex.vaadin.stw.StwApp;
import com.vaadin.v7.data.Property;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

//------------------------------------------------------------------------------
@Dfb.HelpContext(fn = "planodpis_g", opis = "Planowane odpisy")
public class CPlanOdpis_g extends CBase2_g<PlanOdpisVM> {

	private static final long serialVersionUID = -2564420493177578194L;

	private KartaVM karta;
	private CheckBox2 edLatami;

	//------------------------------------

	public CPlanOdpis_g(CBase2 owner, KartaVM karta) {
		super("Planowane odpisy", owner, new PlanOdpisTM(), karta.getId().longValue());
		this.karta = karta;
		windowWidth = 800;
		titleMsg = karta.getNazwa();
	}

	//------------------------------------

	@Override
	public BaseWindow2 createView() {
		w = super.createView();

		edLatami = new CheckBox2(w, "Latami");
		edLatami.setImmediate(true);
		// Immediate mode makes each toggle fire this listener at once, rebuilding the rows and
		// hiding or showing the month columns.
		edLatami.addValueChangeListener(new Property.ValueChangeListener() {

			private static final long serialVersionUID = 4663391997305691875L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				odswiezKarte(karta);
			}
		});
		w.getFormatka().addComponent(edLatami);

		w.getFormatka().setExpandRatio(table, 1F);

		return w;
	}

	@Override
	public void showView() {
		super.showView();
		odswiezKarte(karta);
	}

	@Override
	protected void onValueChange(PlanOdpisVM t) {
		// Printing is offered only while a row is selected and the application grants the action
		// code passed to isAkcja.
		dodajAkcje(t != null && ((StwApp) application).isAkcja("1049"), AkcjaV.akDRUKUJ);
	}

	//-----------------------------------

	public void  odswiezKarte(KartaVM k) {
		karta = k;

		boolean latami = BooleanUtils.isTrue((Boolean) edLatami.getValue());
		table.setColumnCollapsed(PlanOdpisTM.Col.MIESIAC, latami);
		table.setColumnCollapsed(PlanOdpisTM.Col.UMO_MIESIAC, latami);
		Date data = ((StwApp)application).getAktDataRok();
		int umorzenie_od = DmStw.getM_od(karta, data);
		int umorzenie_do=12;
		int pierwszy_miesiac_ciaglosci = DmStw.PIERWSZY_MIESIAC_CIAGLOSCI;
		double k_wp = StwMath.toDouble(karta.getK_wp());
		double k_um = StwMath.toDouble(karta.getK_um());
		double stawka_a = StwMath.toDouble(karta.getStawka_a());
		double wspolc_a = StwMath.toDouble(karta.getWspolc_a());
		double k_um_xx ;
		double roczne = 0D;
		int j=1;
		boolean stop = false;
		int status_u = Builder.toIntDef(karta.getStatus_u(), 0);

		 List<PlanOdpisVM> model = new ArrayList<PlanOdpisVM>();
		  for (int r=DTUtil.getYear(data); r<DTUtil.getYear(data)+10; r++) {
		      for (int i=umorzenie_od; i<=umorzenie_do; i++) {
		    	  PlanOdpisVM vm = new PlanOdpisVM(model.size(), r, i);
		    	  // With the checkbox ticked only month 12 is added, yet every month still adds to
		    	  // k_um and roczne, so that row carries the year's totals.
		    	  if (!latami || (latami && i==12)) {
		    		  model.add(vm);
		    	  }

		    	  // A twelfth of k_wp times stawka_a times wspolc_a over 100, rounded half up to
		    	  // cents by adding 0.5 and truncating: k_wp 1000 with rates 10 and 1 gives 8.333,
		    	  // then 833.83, truncated to 833, so 8.33.
		    	  k_um_xx = (k_wp * (stawka_a * wspolc_a / 100D)) / 12D;

		    	  k_um_xx = ((k_um_xx * 100D + 0.5D));
		          k_um_xx = ((int) k_um_xx) / 100D;

		    	  // Last month: once the amount plus 0.06 exceeds what is left, or status_u
		    	  // matches STUM_MN, the whole remainder is booked here, the cumulative sum
		    	  // becomes k_wp, net becomes 0 and both loops end; with 995 of 1000 written off,
		    	  // this books 5.00.
		    	  if (((k_um_xx + 0.06D) > k_wp-k_um) || (status_u == Define.Def.STUM_MN.idToInt())) {
			          //zalicz każdą niezrealizowaną doliczoną kwotę do ostatniego miesiąca
			          if (latami && i!=12) {
			             vm = new PlanOdpisVM(model.size(), r, i);
			             model.add(vm);
			          }

			          k_um_xx = (k_wp-k_um);
			          vm.setUmoMiesiac(BigDecimal.valueOf(k_um_xx));
			          vm.setUmoNarastajaco(BigDecimal.valueOf(k_wp));
			          vm.setWartoscNetto(BigDecimal.valueOf(0L));
			          roczne += k_um_xx;
			          vm.setUmoRok(BigDecimal.valueOf(roczne));
			          stop = true;
			          break;
		    	  }

		    	  //jak umorzenie 12
		          if (i==12) {
		             // December takes up the rounding: the rounded amount plus the exact share for
		             // the n months counted this year, minus n rounded amounts; for 8.33 over a
		             // full year that is 8.33 + 100 - 99.96 = 8.37, so twelve months total exactly
		             // 100.
		             double n = (12 - pierwszy_miesiac_ciaglosci + 1);
		             double K_UM_YY = k_um_xx * 100D + 0.5D;
		             K_UM_YY = ((int)K_UM_YY) / 100D;
		             k_um_xx = K_UM_YY + k_wp * (stawka_a * wspolc_a / 100D) * (n / 12D) - K_UM_YY * n;
		             k_um_xx = (k_um_xx * 100D + 0.5D);
		             k_um_xx = ((int)k_um_xx) / 100D;
		          }
		          k_um+=k_um_xx;
		          roczne+=k_um_xx;
		    	  if (!latami || (latami && i==12)) {
		    		  vm.setUmoMiesiac(BigDecimal.valueOf(k_um_xx));
		    		  vm.setUmoNarastajaco(BigDecimal.valueOf(k_um));
		    		  vm.setWartoscNetto(BigDecimal.valueOf(k_wp - k_um));
		    		  vm.setUmoRok(BigDecimal.valueOf(roczne));
		    	  }
		      }

		      if (stop)
		    	  break;

		      j++;
		      // Later years start in month 1 and count all twelve months in the December
		      // correction, and the year total restarts.
		      umorzenie_od=1;
		      pierwszy_miesiac_ciaglosci=1;
		      roczne=0D;
		  }
		  setModel(model, null, true);
	}

	//-----------------------------------

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akDRUKUJ) {
			try {
				IReportBuilder2 dataSource = null;
				String klucz = null;
				// The checkbox picks both the report the system builds and the template key.
				if (BooleanUtils.isTrue((Boolean) edLatami.getValue())) {
					dataSource = ((IStwSystem)getSystem()).wydrukPlanOdLata(getAktData(), karta, getModel());
					klucz = "planod_lata";
				} else {
					dataSource = ((IStwSystem)getSystem()).wydrukPlanOdMies(getAktData(), karta, getModel());
					klucz = "planod_mies";
				}
				CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku(klucz, dataSource);
				ctrl.showView();
				ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
			} catch (ServiceException e) {
				callServiceError(e);
			}
			// wynik is called with null both after the template window opens and after a
			// ServiceException is reported.
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}
}
