/*
 * Edits one print definition in a window with three tabs: a description text field, a table of the
 * print's templates and a tree of the data markers available to templates. __setModel fills all
 * three from a BaseWydrukViewModel, while __updateModel writes back only the description, so
 * template changes go through szablonyReplace and szablonyDelete instead. When a listener is
 * given, tab switches are reported as WydrukZakladka values and every change of the template
 * selection calls doSzablon.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.component.TabSheet2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.TreeTable2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.NaviListener;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.VerticalLayout;

/**
 Okno wydruku.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class VWydruk2_o extends BaseWindowDB2<BaseWydrukViewModel> {

	private static final long serialVersionUID = -4882444008109904363L;

	// Each caption is both the tab title passed to addTab and the key the tab change handler
	// matches against, so the two must stay identical and distinct.
	enum WydrukZakladka {
		OpisWydruku("Opis wydruku"),
		SzablonyWydruku("Szablony wydruku"),
		OpisDanychWydruku("Opis danych wydruku");

		final String caption;

		WydrukZakladka(String caption) {
			this.caption = caption;
		}
	}

	interface WydrukZakladkaListener {
		void doZakladka(WydrukZakladka z);
		void doSzablon();
	}

	//region == pola edycyjne
	private final TextField2 edOpis = new TextField2(this, "Opis", true);
	//endregion

	//region == tabele i drzewa
	private final Table2<BaseSzablonWydrukuViewModel> tbSzablony = new Table2<>(new TableModelSzablonWydruku2());
	private final TreeTable2<WydrukZnacznikNode> ttZnaczniki = new TreeTable2<>(new TableModelZnaczniki());
	//endregion

	public VWydruk2_o(CBase2 akcjeParent, String tytul,
					  WydrukZakladkaListener listener) {
		super(akcjeParent, tytul, 600);
		getFormatka().setSizeFull();

		// The tree model is set here, before __setModel fills ttZnaczniki with the flat node list
		// from WydrukiHelper.getDrzewoZnacznikow, whose nodes each carry their parent.
		ttZnaczniki.treeModel = new TreeModelZnaczniki();

		TabSheet2 tabPane = new TabSheet2();
		tabPane.setSizeFull();
		// Without a listener no handlers are registered, so tab switches and template selection go
		// unreported.
		if (listener != null) {
			tabPane.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				private static final long serialVersionUID = 5373299476016734523L;
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					Component selectedTab = event.getTabSheet().getSelectedTab();
					for (WydrukZakladka z : WydrukZakladka.values()) {
						// Finds the enum value by comparing the selected tab's caption; a tab
						// whose caption matches no value triggers no call.
						if (z.caption.equals(event.getTabSheet().getTab(selectedTab).getCaption())) {
							listener.doZakladka(z);
						}
					}
				}
			});

			tbSzablony.addValueChangeListener(new Property.ValueChangeListener() {
				private static final long serialVersionUID = 7337176772941732384L;
				@Override
				public void valueChange(Property.ValueChangeEvent event) {
					listener.doSzablon();
				}
			});
		}

		add(tabPane);
		{
			//region **** Redagowanie opisu wydruku ****
			VerticalLayout vlOpisWydruku = new VerticalLayout();
			vlOpisWydruku.setSizeFull();
			vlOpisWydruku.setMargin(true);
			tabPane.addTab(vlOpisWydruku, WydrukZakladka.OpisWydruku.caption);

			BaseRow2 r = getNewRow(vlOpisWydruku);
			r.addComponent(edOpis);
			//endregion
			//region **** Redagowanie szablonów wydruku ****

			VerticalLayout vlSzablonyWydruku = new VerticalLayout();
			vlSzablonyWydruku.setSizeFull();
			vlSzablonyWydruku.setMargin(true);
			tabPane.addTab(vlSzablonyWydruku, WydrukZakladka.SzablonyWydruku.caption);

			vlSzablonyWydruku.addComponent(tbSzablony);
			ustawObslugeDblClick(tbSzablony);
			tbSzablony.setPageLength(10);
			tbSzablony.setSizeFull();

			//endregion
			//region **** Redagowanie opisu danych wydruku ****

			VerticalLayout vlOpisDanychWydruku = new VerticalLayout();
			vlOpisDanychWydruku.setSizeFull();
			vlOpisDanychWydruku.setMargin(true);
			tabPane.addTab(vlOpisDanychWydruku, WydrukZakladka.OpisDanychWydruku.caption);

			vlOpisDanychWydruku.addComponent(ttZnaczniki);
			ttZnaczniki.setPageLength(10);
			ttZnaczniki.setSizeFull();

			//endregion
		}
		// inicjuj and poInicjuj run only after every tab and component has been added, and the
		// table settings are stored under the class name plus "#szablony".
		inicjuj();
		poInicjuj();
		addTableSettings(tbSzablony, getClass().getName() + "#szablony");
	}

	@Override
	public void __setModel(BaseWydrukViewModel model) {
		setText(edOpis, model.getOpis());
		tbSzablony.setModel(model.getSzablony());
		// Preselects the first template; with a listener attached this selection fires the value
		// change handler and thus doSzablon. An empty template list leaves nothing selected.
		Object sid = tbSzablony.firstItemId();
		if (sid != null) {
			tbSzablony.select(sid);
		}
		ttZnaczniki.setModel(WydrukiHelper.getDrzewoZnacznikow(model.getHelpNode()));
	}

	@Override
	public void __updateModel(BaseWydrukViewModel model) {
		model.setOpis(getText(edOpis));
	}

	@Override
	public void __rollbackModel(BaseWydrukViewModel model) {
	}

	public BaseSzablonWydrukuViewModel szablonySelected() {
		return tbSzablony.getFirstSelectedItem();
	}

	void szablonyReplace(BaseSzablonWydrukuViewModel vm) {
		// The table is sorted again after the replacement so the changed row takes its sorted
		// position.
		tbSzablony.replaceTableItem(vm);
		tbSzablony.sort();
	}

	void szablonyDelete(BaseSzablonWydrukuViewModel vm) {
		tbSzablony.removeTableItem(vm);
	}

	public NaviListener<BaseSzablonWydrukuViewModel> szablonyListener() {
		return tbSzablony.getNaviListener();
	}
}
