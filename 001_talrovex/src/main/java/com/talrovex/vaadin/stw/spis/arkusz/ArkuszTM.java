/*
 * Supplies the grid columns for rows of ArkuszVM: their order, header captions, value types, cell
 * values and formatting, plus an extra header row that groups each book/actual pair of columns.
 * getValue reads each cell from the row model, turns dictionary entries into their names and turns
 * the numeric status into its label. Reading the CENA cell also records, in the shared ids set,
 * the rows that have no card. The cell style generator then marks every cell of those rows with
 * "red_cell". A row is therefore only highlighted after its CENA value has been read through
 * getValue.
 */
package com.talrovex.vaadin.stw.spis.arkusz;

import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.vaadin.data.AbstractBaseGridModel2;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.vaadin.v7.ui.Table;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

public class ArkuszTM extends AbstractBaseGridModel2<ArkuszVM> {
	private static final long serialVersionUID = -3228160856935531135L;

	/**
	 * getColumnIds returns these constants in declaration order, so their order here is the column
	 * order. Each constant needs a case in getColumnName, getValue and getColumnType, or those
	 * methods throw IllegalArgumentException.
	 */
	private enum Col {
		POZYCJA, NAZWA, NR_INWENT, NR_AKTJM,
		CENA, IL_K, IL_F, WA_K, WA_F,
		NR_AKTDZ_K, NR_AKTDZ_F, NR_AKTUZ_K, NR_AKTUZ_F, NR_AKTOD_K, NR_AKTOD_F,
		UWAGI, STATUS
	}

	// ids of positions without an assigned card, shown highlighted
	private final Set<Long> ids = new HashSet<>();
	
	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		// propId must be a Col. Any other object fails this cast with ClassCastException before
		// the switch is reached.
		Col column = (Col) propId;
		switch (column) {
		case CENA:
			return "Cena";
		// The book and actual captions, such as "faktyczna" and "księgowa", are ambiguous on their
		// own. setGridHeaderConfig puts the shared group caption above each pair.
		case WA_F:
			return "faktyczna";
		case WA_K:
			return "księgowa";
		case IL_F:
			return "faktyczna";
		case IL_K:
			return "księgowa";
		case NAZWA:
			return "Nazwa";
		case NR_INWENT:
			return "Numer inwentarzowy";
		case POZYCJA:
			return "Pozycja";
		case STATUS:
			return "Status";
		case UWAGI:
			return "Uwagi";
		case NR_AKTJM:
			return "J.m.";
		case NR_AKTDZ_K:
			return "księgowany";
		case NR_AKTUZ_K:
			return "księgowane";
		case NR_AKTOD_K:
			return "księgowana";
		case NR_AKTDZ_F:
			return "faktyczny";
		case NR_AKTUZ_F:
			return "faktyczne";
		case NR_AKTOD_F:
			return "faktyczna";
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(ArkuszVM item, Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case CENA:
			// The highlight set is filled here as a side effect of rendering the price cell, so a
			// row is only marked once its CENA value has been read; ids are removed once a card is assigned.
			if (item.getId_karta() == null)
				ids.add(item.getId());
			else
				ids.remove(item.getId());
			return item.getCena();
		case WA_F:
			return item.getWa_f();
		case WA_K:
			return item.getWa_k();
		case IL_F:
			return item.getIl_f();
		case IL_K:
			return item.getIl_k();
		case NAZWA:
			return item.getNazwa();
		case NR_INWENT:
			return item.getNr_inwent();
		case POZYCJA:
			return item.getPozycja();
		case STATUS:
			// The stored status is converted to an int and mapped to its text label, which is why
			// getColumnType reports String for this column.
			return DmStw.statusInwent(StwMath.toInt(item.getStatus()));
		case UWAGI:
			return item.getUwagi();
		case NR_AKTJM:
			// Each dictionary-valued field is shown as the entry's name, so all NR_AKT* columns
			// hold text rather than the dictionary objects.
			return SlownikFormat.getNazwa(item.getNr_aktjm());
		case NR_AKTDZ_K:
			return SlownikFormat.getNazwa(item.getNr_aktdz_k());
		case NR_AKTUZ_K:
			return SlownikFormat.getNazwa(item.getNr_aktuz_k());
		case NR_AKTOD_K:
			return SlownikFormat.getNazwa(item.getNr_aktod_k());			
		case NR_AKTDZ_F:
			return SlownikFormat.getNazwa(item.getNr_aktdz_f());
		case NR_AKTUZ_F:
			return SlownikFormat.getNazwa(item.getNr_aktuz_f());
		case NR_AKTOD_F:
			return SlownikFormat.getNazwa(item.getNr_aktod_f());
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case CENA:
			return BigDecimal.class;
		case WA_F:
			return BigDecimal.class;
		case WA_K:
			return BigDecimal.class;
		case IL_F:
			return BigDecimal.class;
		case IL_K:
			return BigDecimal.class;
		case NAZWA:
			return String.class;
		case NR_INWENT:
			return String.class;
		case POZYCJA:
			return Long.class;
		case STATUS:
			return String.class;
		case UWAGI:
			return String.class;
		case NR_AKTJM:
			return String.class;
		case NR_AKTDZ_K:
			return String.class;
		case NR_AKTUZ_K:
			return String.class;
		case NR_AKTOD_K:
			return String.class;						
		case NR_AKTDZ_F:
			return String.class;
		case NR_AKTUZ_F:
			return String.class;
		case NR_AKTOD_F:
			return String.class;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Table.CellStyleGenerator getCellStyleGenerator() {
		return new Table.CellStyleGenerator() {
			private static final long serialVersionUID = -3190576225616107505L;

			@Override
		    public String getStyle(Table source, Object itemId, Object propertyId) {
		        // The style applies to every column of the row, not just CENA. It matches only
		        // when itemId equals a Long id that getValue stored for that row.
		        if (itemId != null && ids.contains(itemId)) {
		            return "red_cell";
		        } 
		        return null;
		    }
		};
	}
	
	@Override
	public String formatValue(Object propId, Object value) {
		Col column = (Col) propId;
		switch (column) {
		// Both quantity columns are rendered with 4 decimal places. Price and value columns fall
		// through to the base class formatting.
		case IL_F:
		case IL_K:
			return CnvUtil.kwotaToString((BigDecimal) value,4);
		default: return super.formatValue(propId, value);
		}
	}

	@Override
	public void setGridHeaderConfig() {
		// Adds a header row above the column captions that joins each book/actual pair under one
		// label, for example IL_K and IL_F under "Ilość".
		addRow(
			join("Ilość", Col.IL_K, Col.IL_F),
			join("Wartość", Col.WA_K, Col.WA_F),
			join("Dział",  Col.NR_AKTDZ_K, Col.NR_AKTDZ_F),
			join("Miejsce",  Col.NR_AKTUZ_K, Col.NR_AKTUZ_F),
			join("Osoba", Col.NR_AKTOD_K, Col.NR_AKTOD_F)
		);		
	}
	
}
