/*
 * Supplies the columns of the ELUD+ person grid: PESEL, surname with given names, birth date, and
 * the mother's and father's given names. The enum order fixes the column order. Each getter casts
 * the property id to Col and switches on it, throwing IllegalArgumentException in the default
 * branch.
 */
package com.talrovex.common.vaadin.elud;

import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

public class TableModelOsobaElud2 extends AbstractBaseTableModel2<OsobaElud> {
	private static final long serialVersionUID = 845199627962894307L;

	private enum Col {
		//Pesel
		COLUMN_PESEL,
		//Imie pierwsze
		//Imie drugie
		//Nazwisko
		COLUMN_NAZWISKO,
		//Data urodzenia
		COLUMN_DATA_UR,
		//Imie matki
		COLUMN_IMIE_MATKI,
		//Imie ojca
		COLUMN_IMIE_OJCA
	};	

	@Override
	public String getColumnName(Object propId) {
		Col column = (Col)propId;
		switch (column) {
			case COLUMN_PESEL: return "PESEL";			
			case COLUMN_NAZWISKO: return "Nazwisko imię";
			case COLUMN_DATA_UR: return "Data urodzenia";
			case COLUMN_IMIE_MATKI: return "Imię matki";
			case COLUMN_IMIE_OJCA:return "Imię ojca";
			default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");			
		}
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public Table.Align getColumnAlignment(Object propId) {
		Col column = (Col)propId;
		switch (column) {
			case COLUMN_PESEL:
			case COLUMN_NAZWISKO:
			case COLUMN_IMIE_MATKI:
			case COLUMN_IMIE_OJCA:return Table.Align.LEFT;
			case COLUMN_DATA_UR: return Table.Align.CENTER;
			default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");			
		}
	}

	@Override
	public Object getValue(OsobaElud o, Object propId) {
		Col column = (Col)propId;
		String str = "";
		switch (column) {
			case COLUMN_PESEL: str = o.getPesel(); break;
			case COLUMN_NAZWISKO: str = nazwiskoImie(o.getNazwisko(), o.getImie(), o.getImie2()); break;
			case COLUMN_DATA_UR: return CnvUtil.dataToString(o.getDataUrodzenia());
			case COLUMN_IMIE_MATKI: str = o.getImieMatki(); break;
			case COLUMN_IMIE_OJCA: str = o.getImieOjca(); break;
			default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");			
		}
		return str;
	}	
	
	
	/**
	 * Joins the non-empty parts with single spaces and trims the ends. A, B, C gives "A B C"; an
	 * empty surname with B and C gives "B C"; three empty parts give an empty string.
	 */
	protected static String nazwiskoImie(String nazwisko, String imie, String imie2) {
			String s = (StrUtil.isEmpty(nazwisko) ? "" : nazwisko + " ") 
                 + (StrUtil.isEmpty(imie) ? "" : imie)
								 + (StrUtil.isEmpty(imie2) ? "" : " "+imie2);
			return s.trim();
	}

}
