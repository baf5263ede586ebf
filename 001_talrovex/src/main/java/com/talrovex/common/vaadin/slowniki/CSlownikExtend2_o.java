/*
 * Edits one entry of a dictionary whose entries implement ISlownikEntryExtend, either a new one
 * made by reflection or an existing one passed in. The window caption follows the entry's trimmed
 * name: setModel and saveModel recompute it, and setTitleMsg pushes a changed caption to the
 * window and its menu item. pobierzModel finds the entry again by scanning the dictionary's full
 * list for its id.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.slownik.ISlownikEntryExtend;
import com.talrovex.common.share.Slo2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

import java.util.List;

public class CSlownikExtend2_o extends CBase2_o<ISlownikEntryExtend> {

	private static final long serialVersionUID = -870437614905330310L;

	public CSlownikExtend2_o(CBase2 owner, Slo2<ISlownikEntryExtend> slownik) throws Exception {
		super(slownik.getNazwa() + " - rejestracja pozycji słownika", owner);
		// Uses the entry class's public no-arg constructor; a missing constructor or a failed
		// instantiation throws from here.
		setModel((ISlownikEntryExtend)slownik.getKlasa().getConstructor().newInstance());
	}

	public CSlownikExtend2_o(CBase2 owner, Slo2<ISlownikEntryExtend> slownik, ISlownikEntryExtend entry) {
		super(slownik.getNazwa() + " - dane pozycji słownika", owner, entry.getId());
		setModel(entry);
		// Replaces the title that setModel just set, so a missing name gives an empty string
		// instead of null.
		titleMsg = model.getNazwa() != null ? model.getNazwa().trim() : "";
		dodajAkcje(true, AkcjaV.akKOREKTA);
	}

	//wariant dla słownika zadeklarowanego jako Slo2<ISlownikEntry>
	@SuppressWarnings("unchecked")
	public CSlownikExtend2_o(CBase2 owner, Slo2<ISlownikEntry> slownik, ISlownikEntry entry) {
		// The cast goes through the raw Slo2 type because the two generic types cannot be cast
		// directly; the entry must implement ISlownikEntryExtend or a ClassCastException follows.
		this(owner, (Slo2<ISlownikEntryExtend>)(Slo2)slownik, (ISlownikEntryExtend)entry);
	}

	@Override
	protected BaseWindowDB2<ISlownikEntryExtend> createView() {
		return new VSlownikExtend2_o(this, getWindowTitle());
	}

	@Override
	public void saveModel() throws ServiceException {
		getSystem().saveSlownikEntry(model);
		// The name may have been edited, so the caption is recomputed after saving.
		setTitleMsg(getTitleMsg());
	}

	@Override
	protected void setModel(ISlownikEntryExtend model) {
		super.setModel(model);
		setTitleMsg(getTitleMsg());
	}

	protected String getTitleMsg() {
		return model.getNazwa() != null ? model.getNazwa().trim() : null;
	}
	protected void setTitleMsg(String titleMsg) {
		if (!CmpUtil.equals(titleMsg, this.titleMsg)) {
			this.titleMsg = titleMsg;
			// Before the view exists, wDB is null and only the field is stored.
			if (wDB != null) {
				wDB.setCaption(getWindowTitle());
				if (wDB.getMenuItem() != null)
					wDB.getMenuItem().setText(wDB.getCaption());
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ISlownikEntryExtend pobierzModel(long id) {
		// Linear scan of the whole list; the boxed comparison avoids comparing a long with a Long
		// reference, and null is returned when no id matches.
		for (ISlownikEntryExtend slo: (List<ISlownikEntryExtend>)getSystem().findSlownik(model.getClass()))
			if (Long.valueOf(id).equals(slo.getId()))
				return slo;
		return null;
	}
}
