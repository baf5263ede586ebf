/*
 * Copies print definitions and their templates between the model interfaces (IWydruk,
 * ISzablonWydruku) and the report view models, in both directions. The path from view model to
 * model updates the print in place: find matches each template view model by id, so existing
 * template objects are updated rather than replaced, and unmatched ones come from
 * wydruk.newSzablonWydruku. The path from model to view model always builds fresh template view
 * models. The print type is copied only when the print also implements IWydruk2, and each method
 * does nothing when its source argument is null.
 */
package com.talrovex.common.share.convert;

import com.talrovex.common.gmina.model.wydruk.ISzablonWydruku;
import com.talrovex.common.gmina.model.wydruk.IWydruk;
import com.talrovex.common.gmina.model.wydruk.IWydruk2;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;

import java.util.ArrayList;
import java.util.List;

public class WydrukConvert {

	
	public final static void wydrukViewModelToWydruk(final IWydruk wydruk, final BaseWydrukViewModel viewModel) {
		if (viewModel != null) {
			wydruk.setKlucz(viewModel.getKlucz());
			wydruk.setOpis(viewModel.getOpis());
			if (wydruk instanceof IWydruk2) {
				((IWydruk2)wydruk).setTypWydruku(viewModel.getTypWydruku());
			}

			if (viewModel.getSzablony() != null) {
				// The new list is filled before the print's own list is touched, because find
				// searches wydruk.getSzablony() for every template; clearing it first would make
				// every template look new.
				final List<ISzablonWydruku> szwList = new ArrayList<ISzablonWydruku>();
				for (final BaseSzablonWydrukuViewModel szwvm : viewModel.getSzablony()) {
					ISzablonWydruku szw = find(szwvm.getIdSzablonuWydruku(), wydruk.getSzablony());
					// A template whose id is null or not found in the print gets a new object from
					// the print, and its id is not set here.
					if (szw == null) {
						szw = wydruk.newSzablonWydruku();
					}
					szablonWydrukuViewModelToSzablonWydruku(szw, szwvm);
					szwList.add(szw);
				}
				// An existing list is cleared and refilled rather than replaced, so the print
				// keeps the same list object; templates missing from the view model drop out of
				// it.
				if (wydruk.getSzablony() != null) {
					wydruk.getSzablony().clear();
					wydruk.getSzablony().addAll(szwList);
				} else {
					wydruk.setSzablony(szwList);
				}
			} else {
				// A null template list in the view model sets the print's templates to null rather
				// than to an empty list.
				wydruk.setSzablony(null);
			}
		}
	}

	public final static void wydrukToWydrukViewModel(final BaseWydrukViewModel viewModel, final IWydruk wydruk) {
		if (wydruk != null) {
			viewModel.setIdWydruku(wydruk.getId());
			viewModel.setKlucz(wydruk.getKlucz());
			viewModel.setOpis(wydruk.getOpis());
			if (wydruk instanceof IWydruk2) {
				viewModel.setTypWydruku(((IWydruk2)wydruk).getTypWydruku());
			}
			
			final List<BaseSzablonWydrukuViewModel> szablony = new ArrayList<BaseSzablonWydrukuViewModel>();
			// A null template list in the print gives an empty list in the view model.
			if (wydruk.getSzablony() != null) {
				for (final ISzablonWydruku sz : wydruk.getSzablony()) {
					final BaseSzablonWydrukuViewModel szvm = new BaseSzablonWydrukuViewModel();
					szablonWydrukuToSzablonWydrukuViewModel(szvm, sz);
					szablony.add(szvm);
				}
			}
			viewModel.setSzablony(szablony);
		}
	}

	/**
	 * Copies every template field except the id, which stays with the model object; matching by id
	 * is done in wydrukViewModelToWydruk.
	 */
	public final static void szablonWydrukuViewModelToSzablonWydruku(final ISzablonWydruku szablon, final BaseSzablonWydrukuViewModel viewModel) {
		if (viewModel != null) {
			szablon.setDataModyfikacji(viewModel.getDataModyfikacji());
			szablon.setEnabled(viewModel.isEnabled());
			szablon.setDomyslny(viewModel.isDomyslny());
			szablon.setRadix(viewModel.isRadix());
			szablon.setPlik(viewModel.getPlik());
			szablon.setTypPliku(viewModel.getTypPliku());
			
			szablon.setGenerator(viewModel.getGenerator());
			
			szablon.setOpis(viewModel.getOpis());
			
			szablon.setX(viewModel.getX());
			szablon.setY(viewModel.getY());
		}
	}

	public final static void szablonWydrukuToSzablonWydrukuViewModel(final BaseSzablonWydrukuViewModel viewModel, final ISzablonWydruku szablon) {
		if (szablon != null) {
			viewModel.setIdSzablonuWydruku(szablon.getId());
			viewModel.setDataModyfikacji(szablon.getDataModyfikacji());
			viewModel.setEnabled(szablon.isEnabled());
			viewModel.setDomyslny(szablon.isDomyslny());
			viewModel.setRadix(szablon.isRadix());
			viewModel.setPlik(szablon.getPlik());
			viewModel.setTypPliku(szablon.getTypPliku());
			
			viewModel.setGenerator(szablon.getGenerator());
			
			viewModel.setOpis(szablon.getOpis());
			
			viewModel.setX(szablon.getX());
			viewModel.setY(szablon.getY());
		}
	}

	/**
	 * Linear search by id; a null id returns null at once, so templates without an id are treated
	 * as new. Example: id 7 against templates with ids 3 and 7 returns the second.
	 */
	public static ISzablonWydruku find(final Long id, final List<ISzablonWydruku> szwList) {
		if (id != null) {
			for (final ISzablonWydruku szw : szwList) {
				if (id.equals(szw.getId())) {
					return szw;
				}
			}
		}
		return null;
	}

}
