/*
 * Table model that turns dictionary entries wrapped in SloSlownikEntry2 into grid columns for an
 * extended entry: key, name, print name, and two values each of decimal, flag, date, integer,
 * linked entry and text. The constructor takes one header per column, and a null header hides that
 * column. getColumnIds returns only the shown columns, always in enum order. getColumnName,
 * getColumnType and getValue are then called per column id, and each casts the id to Col, so
 * callers must pass ids taken from getColumnIds.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntryExtend;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableModelSlownikEntryExtend2 extends AbstractBaseTableModel2<SloSlownikEntry2> {
	private static final long serialVersionUID = 1853687148113899420L;
	
	/**
	 * Column ids in grid order; the constructor tests the headers in this same sequence, so the
	 * grid shows the columns in this order whatever subset is chosen.
	 */
	public enum Col {
		COLUMN_KLUCZ, COLUMN_NAZWA, COLUMN_NAZWA_DRUK,
		COLUMN_BD1, COLUMN_BD2,
		COLUMN_BOOL1, COLUMN_BOOL2,
		COLUMN_DATE1, COLUMN_DATE2,
		COLUMN_INT1, COLUMN_INT2,
		COLUMN_SLO1, COLUMN_SLO2,
		COLUMN_STR1, COLUMN_STR2,
	}
	
	/**
	 * Visible column ids, filled once in the constructor and not changed afterwards.
	 */
	private final List<Col> colId = new ArrayList<Col>(15);
	/**
	 * Header text for every Col, with null for hidden columns, so each enum value is present as a
	 * key.
	 */
	private final Map<Col,String> colName = new HashMap<Col,String>(20);
	
	public TableModelSlownikEntryExtend2(String colNameKlucz, String colNameNazwa, String colNameNazwaDruk, 
			String colNameBd1, String colNameBd2,
			String colNameBool1, String colNameBool2,
			String colNameDate1, String colNameDate2,
			String colNameInt1, String colNameInt2,
			String colNameSlo1, String colNameSlo2,
			String colNameStr1, String colNameStr2) {
		super();
		colName.put(Col.COLUMN_KLUCZ, colNameKlucz);
		colName.put(Col.COLUMN_NAZWA, colNameNazwa);
		colName.put(Col.COLUMN_NAZWA_DRUK, colNameNazwaDruk);
		colName.put(Col.COLUMN_BD1, colNameBd1);
		colName.put(Col.COLUMN_BD2, colNameBd2);
		colName.put(Col.COLUMN_BOOL1, colNameBool1);
		colName.put(Col.COLUMN_BOOL2, colNameBool2);
		colName.put(Col.COLUMN_DATE1, colNameDate1);
		colName.put(Col.COLUMN_DATE2, colNameDate2);
		colName.put(Col.COLUMN_INT1, colNameInt1);
		colName.put(Col.COLUMN_INT2, colNameInt2);
		colName.put(Col.COLUMN_SLO1, colNameSlo1);
		colName.put(Col.COLUMN_SLO2, colNameSlo2);
		colName.put(Col.COLUMN_STR1, colNameStr1);
		colName.put(Col.COLUMN_STR2, colNameStr2);
	
		// Only a non-null header makes its column visible; for example, headers given only for
		// klucz, nazwa and int1 yield ids [COLUMN_KLUCZ, COLUMN_NAZWA, COLUMN_INT1].
		if (colNameKlucz!=null) {
			colId.add(Col.COLUMN_KLUCZ);
		}
		if (colNameNazwa!=null) {
			colId.add(Col.COLUMN_NAZWA);
		}
		if (colNameNazwaDruk!=null) {
			colId.add(Col.COLUMN_NAZWA_DRUK);
		}
		if (colNameBd1 != null) {
			colId.add(Col.COLUMN_BD1);
		}
		if (colNameBd2 != null) {
			colId.add(Col.COLUMN_BD2);
		}
		if (colNameBool1 != null) {
			colId.add(Col.COLUMN_BOOL1);
		}
		if (colNameBool2 != null) {
			colId.add(Col.COLUMN_BOOL2);
		}
		if (colNameDate1 != null) {
			colId.add(Col.COLUMN_DATE1);
		}
		if (colNameDate2 != null) {
			colId.add(Col.COLUMN_DATE2);
		}
		if (colNameInt1 != null) {
			colId.add(Col.COLUMN_INT1);
		}
		if (colNameInt2 != null) {
			colId.add(Col.COLUMN_INT2);
		}
		if (colNameSlo1 != null) {
			colId.add(Col.COLUMN_SLO1);
		}
		if (colNameSlo2 != null) {
			colId.add(Col.COLUMN_SLO2);
		}
		if (colNameStr1 != null) {
			colId.add(Col.COLUMN_STR1);
		}
		if (colNameStr2 != null) {
			colId.add(Col.COLUMN_STR2);
		}
	
	}

	@Override
	public Object[] getColumnIds() {
		return colId.toArray();
	}

	@Override
	public String getColumnName(Object propId) {
		// A non-Col id fails at this cast.
		Col column = (Col) propId;
		// Because all fifteen keys are stored, a hidden column returns its null header instead of
		// throwing; only a null id reaches the exception branch.
		if (colName.containsKey(column)) {
			return colName.get(column);
		} else {
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_KLUCZ: case COLUMN_NAZWA: case COLUMN_NAZWA_DRUK:
			return String.class;
		case COLUMN_BD1: case COLUMN_BD2:
			return BigDecimal.class;
		// Flag columns are typed as String because getValue renders them as text rather than
		// Boolean.
		case COLUMN_BOOL1: case COLUMN_BOOL2:
			return String.class;
		case COLUMN_DATE1: case COLUMN_DATE2:
			return Date.class;
		case COLUMN_INT1: case COLUMN_INT2:
			return Integer.class;
		// Linked-entry columns show the referenced entry's name, hence String.
		case COLUMN_SLO1: case COLUMN_SLO2:
			return String.class;
		case COLUMN_STR1: case COLUMN_STR2:
			return String.class;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(SloSlownikEntry2 o, Object propId) {
		Col column = (Col) propId;
		// Every row's wrapped entry must implement ISlownikEntryExtend, or this cast fails
		// whichever column is asked for.
		ISlownikEntryExtend entry = (ISlownikEntryExtend) o.getEntry();
		switch (column) {
		case COLUMN_KLUCZ:
			return entry.getKlucz();
		case COLUMN_NAZWA:
			return entry.getNazwa();
		case COLUMN_NAZWA_DRUK:
			return entry.getNazwaDruk();
		case COLUMN_BD1:
			return entry.getBd1();
		case COLUMN_BD2:
			return entry.getBd2();
		case COLUMN_BOOL1:
			// Flags become the literal strings tak or nie, matching the String type reported for
			// these columns.
			return entry.isBool1()?"tak":"nie";
		case COLUMN_BOOL2:
			return entry.isBool2()?"tak":"nie";
		case COLUMN_DATE1:
			return entry.getDate1();
		case COLUMN_DATE2:
			return entry.getDate2();
		case COLUMN_INT1:
			return entry.getInt1();
		case COLUMN_INT2:
			return entry.getInt2();
		case COLUMN_SLO1:
			// A missing linked entry gives a null cell instead of a NullPointerException from
			// getNazwa.
			return entry.getSlo1()==null?null:entry.getSlo1().getNazwa();
		case COLUMN_SLO2:
			return entry.getSlo2()==null?null:entry.getSlo2().getNazwa();
		case COLUMN_STR1:
			return entry.getStr1();
		case COLUMN_STR2:
			return entry.getStr2();
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}	
	}
}
