/*
 * Supplies the three columns of a table whose rows are DzierzawaEgrunOsobaUdzial links: a header
 * for each column and, for each row, the person's text, the share number and the share written as
 * a fraction.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.udzial;

import com.talrovex.common.share.egrun.DzierzawaEgrunOsobaUdzial;
import com.talrovex.common.share.egrun.DzierzawaEgrunUdzialy;
import com.talrovex.common.share.util.EgrunUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelDzierzawaUdzialEgrun extends AbstractBaseTableModel2<DzierzawaEgrunOsobaUdzial>{

	private static final long serialVersionUID = -6711819279208532246L;
	
	/**
	 * Declaration order is the column order, since getColumnIds returns Col.values().
	 */
	private enum Col{
		COLUMN_OSOBA,
		COLUMN_NR_UDZIALU,
		COLUMN_UDZIAL;
	}

	@Override
	public String getColumnName(Object propId) {
		// A propId that is not a Col fails here with ClassCastException, before the switch is
		// reached.
		Col column = (Col) propId;
		String columnName;
		switch (column){
		case COLUMN_OSOBA:
			columnName = "Osoba / Podmiot";
			break;
		case COLUMN_NR_UDZIALU:
			columnName = "Numer udziału";
			break;
		case COLUMN_UDZIAL:
			columnName = "Udział";
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return columnName;		
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public Object getValue(DzierzawaEgrunOsobaUdzial o, Object propId) {
		Col column = (Col) propId;
		String str = "";
		// Fetched before the switch, so every column, the person one included, reads the row's
		// share.
		DzierzawaEgrunUdzialy udz = o.getUdzial();
		switch (column){
		case COLUMN_OSOBA:
			str = o.getOsoba().toString();
			break;
		case COLUMN_NR_UDZIALU:
			str = udz.getNumerUdzialu();
			break;
		case COLUMN_UDZIAL:
			str = EgrunUtil.createUlamekStr(udz.getUdzialLicznik(), udz.getUdzialMianownik());
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return str;
	}
	
}
