/*
 * Grid model for rows that wrap TeSIMC records, mapping each Col constant to a header, a cell
 * value and a collapsed flag. The constructor loads four code-to-name maps from TerytService once
 * (Woj, Pow, Gmi and WMRO). getValue then turns each record's codes into names through those maps,
 * so drawing cells needs no further queries. Default sorting is by NAZWA, then WOJ, POW, GMI,
 * RODZAJ and SYM, all ascending.
 */
package com.talrovex.common.vaadin.teryt;

import com.talrovex.common.gmina.service.impl.TerytService;
import com.talrovex.common.share.model.teryt.TeSIMC;
import com.talrovex.common.share.model.teryt.TeTERC;
import com.talrovex.common.share.model.teryt.TeWMRO;
import com.talrovex.common.share.viewModel.IdeableVM;
import com.talrovex.common.vaadin.data.AbstractBaseGridModel2;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class TerytSimcGridModel extends AbstractBaseGridModel2<IdeableVM<TeSIMC>> {

private static final long serialVersionUID = -48053115505414420L;

/**
 * Declaration order is the column order, since getColumnIds returns Col.values().
 */
private enum Col {
	NAZWA, GMI, POW, WOJ, RODZAJ, SYM, TERYT
}

/**
 * SORT_COLUMNS and SORT_ASCENDING are parallel arrays and must keep the same length; TERYT is not
 * a sort key. Both arrays are returned as they are to every caller, so they must not be modified.
 */
private static final Col[] SORT_COLUMNS = new Col[] { Col.NAZWA, Col.WOJ, Col.POW, Col.GMI, Col.RODZAJ, Col.SYM };

private static final boolean[] SORT_ASCENDING = new boolean[] { true, true, true, true, true, true };

private final Map<String, String> mapWoj = new HashMap<String, String>();

private final Map<String, String> mapPow = new HashMap<String, String>();

private final Map<String, String> mapGmi = new HashMap<String, String>();

private final Map<String, String> mapWMRO = new HashMap<String, String>();

public TerytSimcGridModel(TerytService terytService) throws SQLException {
	super();
	for(TeTERC t : terytService.getAllWoj()) {
		mapWoj.put(t.getKod(), t.getNAZWA());
	}
	for(TeTERC t: terytService.getAllPowByKod(null)) {
		mapPow.put(t.getKod(),t.getNAZWA());
	}
	for(TeTERC t: terytService.getAllGmiByKod(null, TerytService.RODZ_GMI_ADRES)) {
		mapGmi.put(t.getKod(), t.getNAZWA());
	}
	for(Map.Entry<String, TeWMRO> e : terytService.getRodzMieByRMMap().entrySet()) {
		mapWMRO.put(e.getKey(), e.getValue().getNAZWA_RM());
	}
}

@Override
public String getColumnName(Object propId) {
	// propId must be a Col: any other type throws ClassCastException, and null throws
	// NullPointerException at the switch.
	Col column = (Col) propId;
	switch(column) {
		case NAZWA:
			return "Miejscowo\u015b\u0107";
		case GMI:
			return "Gmina";
		case POW:
			return "Powiat";
		case WOJ:
			return "Wojew\u00f3dztwo";
		case RODZAJ:
			return "Rodzaj";
		case SYM:
			return "SYM";
		case TERYT:
			return "TERYT";
		default:
			throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
	}
}

@Override
public Object[] getColumnIds() {
	return Col.values();
}

@Override
public Object getValue(IdeableVM<TeSIMC> item, Object propId) {
	TeSIMC simc = item.getModel();
	Col column = (Col) propId;
	switch(column) {
		case NAZWA:
			return simc.getNAZWA();
		case GMI:
			// A code missing from its map yields a null cell value rather than an error.
			return mapGmi.get(simc.getKodTERC(TeTERC.Poziom.GMI));
		case POW:
			return mapPow.get(simc.getKodTERC(TeTERC.Poziom.POW));
		case WOJ:
			return mapWoj.get(simc.getKodTERC(TeTERC.Poziom.WOJ));
		case RODZAJ:
			return mapWMRO.get(simc.getRM());
		case SYM:
			return simc.getSYM();
		case TERYT:
			// TERYT shows the raw GMI-level code, whereas GMI shows the name looked up for that
			// code.
			return simc.getKodTERC(TeTERC.Poziom.GMI);
		default:
			throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
	}
}

@Override
public boolean getColumnCollapsed(Object propId) {
	Col column = (Col) propId;
	switch(column) {
		// Only the four name columns start visible; RODZAJ, SYM and TERYT start collapsed.
		case NAZWA:
		case GMI:
		case POW:
		case WOJ:
			return false;
		case RODZAJ:
		case SYM:
		case TERYT:
			return true;
		default:
			throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
	}
}

@Override
public void setGridHeaderConfig() {
}

@Override
public Object[] getDefaultSortColumns() {
	return TerytSimcGridModel.SORT_COLUMNS;
}

@Override
public boolean[] areAscending() {
	return TerytSimcGridModel.SORT_ASCENDING;
}

}
