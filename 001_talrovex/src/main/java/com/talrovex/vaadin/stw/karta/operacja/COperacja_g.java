/*
 * Grid of the operations recorded on one card, sorted by status. Print and open are enabled by the
 * selection and by permission codes, and the new action depends on the card's operation state for
 * the current date. New and existing operations are edited in COperacja_o windows. When such a
 * window reports a change, the row is replaced, the card is reloaded from an owning CKarta_o and
 * the new-action state is worked out again. odswiezKarte must run before karta is used, so the
 * constructor calls it.
 */
package com.talrovex.vaadin.stw.karta.operacja;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBaseGrid2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.karta.CKarta_o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "operacja_g", opis = "Operacje wykonane")
@SuppressWarnings("serial")
public class COperacja_g extends  CBaseGrid2_g<OperacjaVM>  implements ModelChangeListener<OperacjaVM> {
	private static final long serialVersionUID = -6998782143265016361L;
	private KartaVM karta;
	/**
	 * True only when the card state is CZOBU and OPERBEZNALUMO is set; the new action then logs
	 * and asks for confirmation first.
	 */
	private boolean operBezNalUmo;

	@SuppressWarnings("unchecked")
	public COperacja_g(CBase2 owner, KartaVM karta) {
		// The grid is keyed by the card id, so karta and its id must not be null.
		super("Operacje wykonane", owner, new OperacjaTM(), karta.getId().longValue());
		this.titleMsg = karta.getNazwa();
		windowWidth = 800;
		grid.addStyleName("kadry2");
		odswiezKarte(karta);
	}


	@Override
	public void showView() {
		super.showView();
		// The sort is done on a copy, so the card's own operation list keeps its order. The third
		// argument comes from ZLICZANIE; isTrue treats null as false.
		List<OperacjaVM> model = new ArrayList<OperacjaVM>(karta.getOperacje());
		Collections.sort(model, StwComparator.CMP_STATUS);
		setModel(model, null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(this)));
	}


	@Override
	protected void onValueChange(OperacjaVM t) {
		// Print needs a selected row. Open also needs the selected operation to be OPER_ZM or
		// OPER_ZW. Both are checked against their codes.
		CBaseStw_o.akcjaUpr(this, application, AkcjaV.akDRUKUJ, t != null, new String[] {"1026"});
		CBaseStw_o.akcjaUpr(this, application, AkcjaV.akOTWORZ, t != null &&
				Builder.in(t.getOperacja(), new Define.Def[] {Define.Def.OPER_ZM, Define.Def.OPER_ZW}),
				new String[] {"1024"});
	}

	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, OperacjaVM model) {
		replaceTableItem(model);
		// If no owner is a CKarta_o, karta keeps the old card and the new-action state is not
		// recomputed.
		for (CBase2 o : getOwners()) {
			if (o instanceof CKarta_o) {
				KartaVM k = ((CKarta_o)o).odswiezKarte();
				odswiezKarte(k);
			}
		}
	}

	public void odswiezKarte(KartaVM k){
		this.karta = k;
		boolean czobu = false, czook = false;
		Define.ECzyOper czyOper = DmStw.czyOperacja(getAktData(), karta);
		czobu = Define.ECzyOper.CZOBU.equals(czyOper);
		czook = Define.ECzyOper.CZOOK.equals(czyOper);
		operBezNalUmo = czobu && BooleanUtils.isTrue(StaleSystemoweStw.OPERBEZNALUMO.asBoolean(this));
		// Equivalent to czook || operBezNalUmo: with CZOOK the new action is allowed, with CZOBU
		// only when OPERBEZNALUMO is true, and with any other state never. Code "1025" is still
		// required.
		boolean czy_operacja = czook || (czobu && BooleanUtils.isTrue(StaleSystemoweStw.OPERBEZNALUMO.asBoolean(this)));
		dodajAkcje(czy_operacja && ((StwApp)application).isAkcja("1025"), AkcjaV.akNOWY);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akDRUKUJ){
			try {
				IReportBuilder2 dataSource = ((IStwSystem)getSystem()).wydrukOperacja(getAktData(),karta);
				CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku("operacje", dataSource);
				ctrl.showView();
				ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
			} catch (ServiceException e) {
				// On a service error, the error is shown and the callback still gets a null
				// result.
				callServiceError(e);
			}
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == AkcjaV.akNOWY){
			ButtonOkCancelListener listener = new ButtonOkCancelListener() {
				private static final long serialVersionUID = 833188960038793876L;

				@Override
				public void doOk() {
					// A controller already registered under the negated card id is reused, so a
					// card has at most one new-operation window.
					CBase2 ctrl = unikalnyController(COperacja_o.class, - karta.getId());
					if (ctrl == null) ctrl = new COperacja_o(COperacja_g.this, karta);
					ctrl.showView();
				}

				@Override
				public void doClose() {
				}
			};
			if (!operBezNalUmo) {
				listener.doOk();
			} else {
				// The log entry is written before the question, so it is kept even if the user
				// cancels.
				getSystem().saveLog("Operacja zmiany wartości mimo braku umorzenia '[" + karta.getNr_inwen() + "] " + karta.getNazwa() + "' (" + karta.getId() + ")", getAktData());
				showQuestion("Nie zostało naliczone umorzenie do bieżącego miesiąca. Kontynuować mimo to?",
					listener, false);
			}
			// The callback is called at once, without waiting for the answer to the question.
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == AkcjaV.akOTWORZ) {
			// Only the first selected operation is opened, and nothing happens with no selection.
			OperacjaVM o = getFirstSelectedItem();
			if (o != null) {
				try {
					CBase2 ctrl = unikalnyController(COperacja_o.class, o.getId());
					if (ctrl == null) ctrl = new COperacja_o(this, karta, o.getId());
					ctrl.showView();
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
			wynik(funkcjaPowrotna, null);
		}
		else super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

}
