/*
 * Dictionary browser window: a combo chooses which dictionary the table below shows, and a filter
 * field narrows three dictionary types by name prefix. Choosing a dictionary calls setSlo. Typing
 * in the filter first restores the full list through setSlo, then swaps in the matching subset.
 * Action availability is narrowed by application permission codes after the base class sets it.
 * createView builds the layout, reloads dictionaries into pozycje and fills the combo.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.ISlo2;
import com.talrovex.common.share.Slowniki2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.slowniki.CSlownikCombo2_g;
import com.talrovex.common.vaadin.slowniki.SloSlownikEntry2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikDostawcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikKsiegi;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.vaadin.stw.StwApp;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.event.FieldEvents;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class CSlownikComboStw_g extends CSlownikCombo2_g {
	private static final long serialVersionUID = 9013559354020602880L;
	/**
	 * Initialisers run after super(app) returns, so application is already set; it must be a
	 * StwApp or the cast throws ClassCastException.
	 */
	private StwApp app = (StwApp)application;
	protected TextField2 edFiltr;

	public CSlownikComboStw_g(StwApp app) {
		super(app);
	}

	@Override
	protected void onValueChange(SloSlownikEntry2 sse) {
		super.onValueChange(sse);
		// Each action stays enabled only if super left it enabled and the application grants the
		// code, so permissions can narrow but never widen it.
		dodajAkcje(isActionEnabled(AkcjaV.akOTWORZ) && app.isAkcja("1090"), AkcjaV.akOTWORZ);
		dodajAkcje(isActionEnabled(AkcjaV.akUSUN) && app.isAkcja("1093"), AkcjaV.akUSUN);
	}

	@Override
	public void setSlo(ISlo2 slo) {
		super.setSlo(slo);
		// Matches by simple class name, not class identity. Dictionaries other than the book one
		// keep whatever super.setSlo installed.
		if(slo != null && SlownikKsiegi.class.getSimpleName().equals(slo.getKlasa().getSimpleName())){
			@SuppressWarnings("unchecked")
			IBaseTableModel2<SloSlownikEntry2> tableModel=(IBaseTableModel2<SloSlownikEntry2>)slo.getTabela();
			// Only a SlownikPOZTM model is touched: its rzym flag follows the SYMBOLKSIEGIRZYMSKI
			// setting, then the model is reinstalled and the rows are reloaded from pozycje
			// through the overridden setModel.
			if(tableModel instanceof SlownikPOZTM){
				((SlownikPOZTM)tableModel).setRzym(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this));
				table.setTableModel(tableModel);
				setModel(pozycje.get(slo), null, true);
			}
		}		
		dodajAkcje(isActionEnabled(AkcjaV.akNOWY) && app.isAkcja("1091"), AkcjaV.akNOWY);
	}

	@Override
	public void setModel(List<SloSlownikEntry2> model, Integer limit, boolean counter) {
		// The caller's counter argument is ignored: counting follows the ZLICZANIE system setting,
		// and a null setting counts as false through BooleanUtils.isTrue. The limit passes through
		// unchanged.
		super.setModel(model, limit, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(CSlownikComboStw_g.this)));
	}
	
	@Override
	public BaseWindow2 createView() {
		BaseWindow2 view = new BaseWindow2(this, getWindowTitle(), windowWidth) {
			private static final long serialVersionUID = 133234883929485666L;

			@Override
			public Component.Focusable getDefaultFocusedComponent() {
				return table;
			}
		};
		
		view.getFormatka().setMargin(false);
		view.getFormatka().addComponent(table);
		view.getFormatka().setHeight(100, Sizeable.Unit.PERCENTAGE);

		view.ustawObslugeDblClick(table);	
		
		Object itemId = table.firstItemId();
		if(itemId!=null){
			table.select(itemId);
		}
		view.addTableSettings(table,  getTable());

		edFiltr = new TextField2(view, "Filtrowanie");
		edFiltr.setImmediate(true);
		edFiltr.addTextChangeListener(new FieldEvents.TextChangeListener() {
			
			private static final long serialVersionUID = 5371133850737967682L;

			@Override
			public void textChange(FieldEvents.TextChangeEvent event) {

				// The combo is read at event time, so it only needs to exist by the first
				// keystroke, even though it is created after this listener.
				ISlo2 slo = (ISlo2) cbSlow.getValue();
				String filtr = event.getText();
				// Przywroc oryginalny model slownika.
				setSlo(slo);
				
				if (StrUtil.isEmpty(filtr)) {
					return;
				}

				List<SloSlownikEntry2> modelOryginalny = table.getModel();
				List<SloSlownikEntry2> modelPoFitrowaniu = new ArrayList<SloSlownikEntry2>();

				for (SloSlownikEntry2 slownik : modelOryginalny) {
					
					if (slownik.getEntry() instanceof ISlownikEntry) {

						// Prefix match that ignores case: the filter 'ab' keeps an entry named
						// 'Abacus' but drops 'Kabel'.
						if (StringUtils.startsWithIgnoreCase(((ISlownikEntry) slownik.getEntry()).getNazwa(), filtr)) {
							modelPoFitrowaniu.add(slownik);
						}
					} else {
						// Pozycje innego typu nie sa filtrowane.
						modelPoFitrowaniu.add(slownik);
					}
				}
				table.setModel(modelPoFitrowaniu);
				table.select(table.firstItemId());
			}
		});
		
		cbSlow = new ComboBox2<ISlo2>(view, "Słownik"); //$NON-NLS-1$
		cbSlow.setPageLength(20);
		cbSlow.setImmediate(true);
		cbSlow.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 4453342195730035L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// Switching dictionary reloads the list through setSlo; any text left in the
				// filter field is not reapplied to the new list.
				setSlo((ISlo2)cbSlow.getValue());
				// A null combo value gives no class, so the filter is disabled.
				Class<? extends ISlownikEntry> zmianaSlownika = cbSlow.getValue() == null ? null : (((ISlo2)cbSlow.getValue()).getKlasa());
				 
				// Only these three entry classes enable the filter; the set is rebuilt on every
				// change and compared by exact class.
				Set<Class<? extends ISlownikEntry>> filtrowane = new HashSet<Class<? extends ISlownikEntry>>();
				filtrowane.add(SlownikDostawcy.class);
				filtrowane.add(SlownikMiejscaUzytkowania.class);
				filtrowane.add(SlownikOsobyOdpowiedzialne.class);
				
				if(filtrowane.contains(zmianaSlownika)){
					edFiltr.setEnabled(true);	
				} else {
					edFiltr.setEnabled(false);
				}
			}
		});

		ComponentContainer vlTable = (ComponentContainer) view.getContent();

		VerticalLayout l = new VerticalLayout();
		l.setSizeFull();
		l.setMargin(true);
		view.setContent(l);

		VerticalSplitPanel splitter = new VerticalSplitPanel();
		l.addComponent(splitter);
		splitter.setSizeFull();
		splitter.addStyleName("invisible");
		splitter.setLocked(true);

		VerticalLayout vlSlownikCombo = new VerticalLayout();
		splitter.addComponent(vlSlownikCombo);
		vlSlownikCombo.setMargin(new MarginInfo(false, false, true, false));
		vlSlownikCombo.addComponent(cbSlow);				
		vlSlownikCombo.addComponent(edFiltr);			
		splitter.addComponent(vlTable);
		// The divider sits at the measured pixel height of the combo-and-filter layout, so the top
		// pane fits them and the table takes the rest.
		splitter.setSplitPosition(RadixTheme.calculateLayoutHeight(vlSlownikCombo), Sizeable.Unit.PIXELS);

		//wczytaniemodelu
		try {
			// If a ServiceException occurs, it is reported and window construction goes on, so the
			// combo is still filled from Slowniki2.slowniki.
			Slowniki2.reload(getSystem(), application, pozycje);
		} catch (ServiceException e) {
			callServiceError(e);
		}

		//wplisaniedocomba
		for(ISlo2 s:Slowniki2.slowniki){
			if(isWidoczny(s)){
				cbSlow.addItem(s);
				cbSlow.setItemCaption(s, s.getNazwa());
			}
		}

		// Overwrites the captions set just above with the Define.SlownikStw name of each
		// dictionary's entry class.
		for(Object item : cbSlow.getItemIds()){
			cbSlow.setItemCaption(item, Define.SlownikStw.getNazwa(((ISlo2) item).getKlasa()));			
		}

		cbSlow.selectFirst();
		return view;
	}
}
