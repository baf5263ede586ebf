/*
 * Search window for templates. The user picks an optional kind and types a description, and znajdz
 * builds a WzorSM from them and passes it to the search listener. Kinds are held as Class objects
 * in the combo but are sent as fully qualified class names.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.util.WzorUtil;
import com.talrovex.common.share.viewModel.wzor.WzorSM;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

// find

@Dfb.HelpContext(fn = "szuk_wzor", opis = "Wyszukiwanie wzorów")
public class VWzor_f extends BaseWindowFind2 {

	private static final long serialVersionUID = -3975417858586481871L;

	private final SearchListener<WzorSM> searchListener;

	private final ComboBox2 cbRodzaj = new ComboBox2(this, "Rodzaj", true);
	private final TextField2 edOpis = new TextField2(this, "Opis");

	public VWzor_f(List<Class<?>> klasy, SearchListener<WzorSM> searchListener) {
		super("Szukaj wzorów", 400);
		this.searchListener = searchListener;

		for (Class<?> klasa : klasy) {
			cbRodzaj.addItem(klasa);
			cbRodzaj.setItemCaption(klasa, WzorUtil.getOpis(klasa));
		}

		addRow();
		addField(cbRodzaj);
		addRow();
		addField(edOpis);
	}

	@Override
	public boolean znajdz() {
		// When test() fails, the method returns false and the listener is not called. A return of
		// true means the search was issued.
		if (!test())
			return false;

		WzorSM sm = new WzorSM();

		Class<?> klasa = (Class<?>) cbRodzaj.getValue();
		// With no kind selected, rodzaj is null. Otherwise getName gives the qualified name, e.g.
		// a class com.x.Foo is sent as "com.x.Foo".
		sm.setRodzaj(klasa == null ? null : klasa.getName());
		sm.setOpis(getText(edOpis));

		searchListener.doSearch(sm);
		return true;
	}
}
