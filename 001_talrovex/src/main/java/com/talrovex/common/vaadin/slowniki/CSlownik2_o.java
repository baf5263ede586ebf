/*
 * Controls the window for a single dictionary entry. One path registers a new entry by building a
 * fresh instance of the dictionary's entry class. The other edits an existing entry and enables
 * the correction action. The model's trimmed name is used as titleMsg. setModel and saveModel
 * refresh it, and the window caption and menu item text change only when the value actually
 * differs. pobierzModel reloads an entry by scanning the whole dictionary for a matching id.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Slo2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

public class CSlownik2_o extends CBase2_o<ISlownikEntry> {
	private static final long serialVersionUID = -7463674592372617960L;
	private VSlownik2_o view;

	public CSlownik2_o(CBase2 owner, Slo2<ISlownikEntry> slownik, String nazwa) throws Exception {
		this(owner, slownik);
		// Name and print name are set after the delegated constructor has already installed a
		// fresh model and computed its title.
		model.setNazwa(nazwa);
		model.setNazwaDruk(nazwa);
	}

	public CSlownik2_o(CBase2 owner, Slo2<ISlownikEntry> slownik) throws Exception {
		super(slownik.getNazwa() + " - rejestracja pozycji słownika", owner);
		// The entry class needs a public no-argument constructor; reflection failures propagate
		// through the declared Exception.
		this.setModel((ISlownikEntry) slownik.getKlasa().getConstructor().newInstance());
	}

	public CSlownik2_o(CBase2 owner, Slo2<ISlownikEntry> slownik, ISlownikEntry entry) {
		super(slownik.getNazwa() + " - dane pozycji słownika", owner, entry.getId());
		setModel(entry);
		this.dodajAkcje(true, AkcjaV.akKOREKTA);
	}

	@Override
	protected BaseWindowDB2<ISlownikEntry> createView() {
		// The view is kept so setSymbolRequired can reach it; that method needs createView to have
		// run first.
		return view = new VSlownik2_o(this, this.getWindowTitle(), getSystem());
	}

	@Override
	public void saveModel() throws ServiceException {
		getSystem().saveSlownikEntry(model);
		// The title is recomputed after saving, since the edited name may have changed it.
		setTitleMsg(getTitleMsg());
	}

	@Override
	protected void setModel(ISlownikEntry model) {
		super.setModel(model);
		setTitleMsg(getTitleMsg());
	}
	
	protected String getTitleMsg() {
		return model.getNazwa() != null ? model.getNazwa().trim() : null;
	}

	protected void setTitleMsg(String titleMsg) {
		if (!CmpUtil.equals(titleMsg, this.titleMsg)) {
			this.titleMsg = titleMsg;
			// wDB is absent until the window exists; in that case only the stored titleMsg changes
			// and the caption is picked up later.
			if (wDB != null) {
				wDB.setCaption(getWindowTitle());
				if (wDB.getMenuItem() != null)
					wDB.getMenuItem().setText(wDB.getCaption());
			}
		}
	}

	@Override
	protected ISlownikEntry pobierzModel(long id) {
		// The current model's runtime class selects the dictionary, so a model must already be
		// set. A linear scan returns the first entry with the id, or null if none matches.
		for (ISlownikEntry slo : (Iterable<ISlownikEntry>) getSystem()
				.findSlownik((Class<ISlownikEntry>) getModel().getClass()))
			if (id == slo.getId())
				return slo;
		return null;
	}
	
	public void setSymbolRequired(boolean required) {
		view.setSymbolRequired(required);
	}
}
