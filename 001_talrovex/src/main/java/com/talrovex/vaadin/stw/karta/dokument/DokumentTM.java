/*
 * Table model that lists documents in six columns: name, number and four dates. The Col enum
 * serves as the column ids, so the header text, cell value and cell type are each chosen by a
 * switch on the same constant.
 */
package com.talrovex.vaadin.stw.karta.dokument;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.share.stw.viewModel.DokumentVM;

import java.util.Date;

public class DokumentTM extends AbstractBaseTableModel2<DokumentVM> {
	private static final long serialVersionUID = 7865442647947102943L;
	
	/**
	 * Declaration order sets the column order, since getColumnIds returns Col.values().
	 */
	private static enum Col {NAZWA, NR_DOK, DATA_DOK, DATA_ZBY, DATA_PZ, DATA_RZ};
	
	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}
	
	@Override
	public String getColumnName(Object propId) {
		// propId must be a Col; any other object fails the cast with ClassCastException before the
		// default branch is reached.
		Col column = (Col)propId;
		switch(column) {
		case NAZWA: return "Nazwa";
		case NR_DOK: return "Numer";
		case DATA_DOK: return "Data";
		case DATA_ZBY: return "Data zb./oddal.";
		case DATA_PZ: return "Data p. powrotu";
		case DATA_RZ: return "Data r. powrotu";
		default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
	
	@Override
	public Object getValue(DokumentVM item, Object propId) {
		Col column = (Col)propId;
		switch(column) {
		case NAZWA: 
			// A document without a status shows an empty name instead of failing; otherwise the
			// name is built from the symbol, " - " and the status name through StrUtil.concat.
			if( item.getStatus() == null ) return "";
			return StrUtil.concat( item.getStatus().getSymbol(), " - ", item.getStatus().getNazwa() );
		case NR_DOK: return item.getNr_dok();
		case DATA_DOK: return item.getData_dok();
		case DATA_ZBY: return item.getData_zby();
		case DATA_PZ: return item.getData_pz();
		case DATA_RZ: return item.getData_rz();
		default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
	
	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col)propId;
		switch(column) {
		case NAZWA: return String.class;
		case NR_DOK: return String.class;
		case DATA_DOK: return Date.class;
		case DATA_ZBY: return Date.class;
		case DATA_PZ: return Date.class;
		case DATA_RZ: return Date.class;
		default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
}
