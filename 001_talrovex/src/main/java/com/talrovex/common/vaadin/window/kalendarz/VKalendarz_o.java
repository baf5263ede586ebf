/*
 * Window that shows the year calendar table and turns clicks into changes of the model's selected
 * dates. A cell click toggles that day, a click on the month name toggles the whole month, and a
 * header click toggles one weekday slot across all months. Right clicks are ignored. When
 * wylaczZaznaczanie is set, month-name clicks and header clicks are not handled.
 */
package com.talrovex.common.vaadin.window.kalendarz;

import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.v7.event.ItemClickEvent;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.Date;
import java.util.Set;

public class VKalendarz_o extends BaseWindow2 {

	private static final long serialVersionUID = -8702969074389675445L;

	private Table2<KalendarzVM.MiesiacLVM> tbKalendarz = new Table2<KalendarzVM.MiesiacLVM>(new TableModelKalendarz());
	protected KalendarzVM model;

	public VKalendarz_o(CBase2 akcje, String title, final boolean wylaczZaznaczanie) {
		super(akcje, title, 1000);
		final VerticalLayout vl = new VerticalLayout();
		add(vl);
		vl.setSizeFull();
		vl.addComponent(tbKalendarz);
		vl.setExpandRatio(tbKalendarz, 1);
		tbKalendarz.setStyleName("kadry");
		tbKalendarz.setPageLength(12);
		tbKalendarz.setSelectable(false);
		tbKalendarz.setSortEnabled(false);
		tbKalendarz.setColumnCollapsingAllowed(false);
		tbKalendarz.setColumnReorderingAllowed(false);
		tbKalendarz.setSizeFull();
		tbKalendarz.addItemClickListener(new ItemClickEvent.ItemClickListener() {
			private static final long serialVersionUID = -6205397265236191195L;
			public void itemClick(ItemClickEvent event) {
				// The cast unboxes the column id, so it must be an Integer, as TableModelKalendarz
				// supplies.
				if (event.getButton() != MouseEventDetails.MouseButton.RIGHT && !(wylaczZaznaczanie && (Integer) event.getPropertyId() == 0)) {
					zaznacz(model.getDaty(event.getItemId(), event.getPropertyId()));
				}
			}
		});
		if (!wylaczZaznaczanie) {
			tbKalendarz.addHeaderClickListener(new Table.HeaderClickListener() {
				private static final long serialVersionUID = 3593907477733868205L;
				public void headerClick(Table.HeaderClickEvent event) {
					if (event.getButton() != MouseEventDetails.MouseButton.RIGHT) {
						zaznacz(model.getDatyDzien(event.getPropertyId()));
					}
				}
			});
		}
	}

	/**
	 * A new table model is built for each calendar because the column count and the cell styles
	 * depend on it.
	 */
	protected void setModel(KalendarzVM model) {
		this.model = model;
		tbKalendarz.setColumnCollapsingAllowed(true);
		tbKalendarz.setTableModel(new TableModelKalendarz(model));
		tbKalendarz.setColumnCollapsingAllowed(false);
		tbKalendarz.setModel(model.getMiesiace());
	}

	/**
	 * Toggle: if adding changes nothing, all given dates were already selected and are removed;
	 * otherwise the missing ones are added. Example: a month with 10 of 31 days selected gets all
	 * 31 on the first click and none on the second. Null from a blank cell is ignored.
	 */
	protected void zaznacz(Set<Date> daty) {
		if (daty != null) {
			int size = model.getDaty().size();
			model.getDaty().addAll(daty);
			if (model.getDaty().size() == size) {
				model.getDaty().removeAll(daty);
			}
			// Redraws the rows so the style generator recolours the cells.
			tbKalendarz.refreshRowCache();
		}
	}
	
	protected void zaznaczWszystko(Set<Date> daty) {
		// Adds without toggling, so days already selected stay selected.
		model.getDaty().addAll(daty);
		tbKalendarz.refreshRowCache();
	}

	protected void odznaczWszystko() {
		model.getDaty().clear();
		tbKalendarz.refreshRowCache();
	}

}
