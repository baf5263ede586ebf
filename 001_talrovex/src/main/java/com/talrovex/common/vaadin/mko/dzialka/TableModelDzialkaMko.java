/*
 * Column model for the parcel grid. The order of the Col enum gives both the column ids and their
 * display order. getValue pulls each cell from a DzialkaMko, getColumnType declares the class the
 * table should expect, and formatValue turns the number columns and the area into text.
 * Number-like columns are wrapped in NumerString, and the value column starts collapsed.
 */
package com.talrovex.common.vaadin.mko.dzialka;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.MkoFormat;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

public class TableModelDzialkaMko extends AbstractBaseTableModel2<DzialkaMko> {
	private static final long serialVersionUID = 3264177297061008878L;

	/**
	 * getColumnIds returns values(), so reordering these constants reorders the grid columns.
	 */
	private enum Col {
		COLUMN_STATUS,
		COLUMN_NR_ARKUSZA_MAPY,
		COLUMN_NR_DZIALKI,
		COLUMN_NR_OBREBU,
		COLUMN_POWIERZCHNIA,
		COLUMN_WARTOSC,
		COLUMN_NR_KSIEGI_WIECZYSTEJ,
		COLUMN_ADRES,
		COLUMN_LICZBA_UZYTKOW
	};

	/**
	 * Nothing in this class assigns this field, so getDefaultSortColumn returns null.
	 */
	private Col columnDefaultSort;

	@Override
	public String getColumnName(final Object propId) {
		Col column = (Col) propId;
		String columnName;
		switch (column) {
		case COLUMN_STATUS:
			columnName = "Status";
			break;
		case COLUMN_NR_ARKUSZA_MAPY:
			columnName = "Arkusz mapy";
			break;
		case COLUMN_NR_DZIALKI:
			columnName = "Numer działki";
			break;
		case COLUMN_NR_OBREBU:
			columnName = "Numer obrębu";
			break;
		case COLUMN_POWIERZCHNIA:
			columnName = "Pow. działki (ha)";
			break;
		case COLUMN_WARTOSC:
			columnName = "Wartość";
			break;
		case COLUMN_NR_KSIEGI_WIECZYSTEJ:
			columnName = "Księga wieczysta";
			break;
		case COLUMN_ADRES:
			columnName = "Położenie / Adres";
			break;
		case COLUMN_LICZBA_UZYTKOW:
			columnName = "Użytki";
			break;
		default:
			// A valid Col never reaches this branch. A propId that is not a Col fails earlier, at
			// the cast, with ClassCastException.
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return columnName;
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public Object getValue(final DzialkaMko o, final Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_STATUS:
			// The stored status code is shown as its text description from MkoFormat.
			return MkoFormat.getStrOpisStatusu(o.getStatus());
		case COLUMN_NR_ARKUSZA_MAPY:
			// Number-like texts are wrapped in NumerString, the class that getColumnType reports
			// for these columns.
			final NumerString nrArkuszaMapy = new NumerString(o.getArMapy());
			return nrArkuszaMapy;
		case COLUMN_NR_DZIALKI:
			final NumerString nrDzialki = new NumerString(o.getNrDzialki());
			return nrDzialki;
		case COLUMN_NR_OBREBU:
			final NumerString nrObrebu = new NumerString(o.getNrObreb());
			return nrObrebu;
		case COLUMN_POWIERZCHNIA:
			// The area is not a stored field; it is the sum of the land-use areas that MkoFormat
			// computes from the parcel.
			return MkoFormat.sumPowUzytkow(o);
		case COLUMN_WARTOSC:
			return o.getWartosc();
		case COLUMN_NR_KSIEGI_WIECZYSTEJ:
			final NumerString nrKsiegiWieczystej = new NumerString(o.getNrKsiegi());
			return nrKsiegiWieczystej;
		case COLUMN_ADRES:
			// A non-empty location text is used as it is. When it is empty, the cell shows the
			// locality and street built from the address object.
			final NumerString adres = new NumerString(StrUtil.isEmpty(o.getPolAdr())
					? MkoFormat.adresMiejscowoscUlica(o.getAdres()) : o.getPolAdr());
			return adres;
		case COLUMN_LICZBA_UZYTKOW:
			// Shows only the number of land uses, so getUzytki must not return null.
			return o.getUzytki().size();
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}

	}

	@Override
	public String formatValue(final Object propId, final Object value) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_NR_ARKUSZA_MAPY:
		case COLUMN_NR_DZIALKI:
		case COLUMN_NR_OBREBU:
		case COLUMN_NR_KSIEGI_WIECZYSTEJ:
		case COLUMN_ADRES:
			// A null wrapper shows as an empty cell.
			return value != null ? value.toString() : "";
		case COLUMN_POWIERZCHNIA:
			// The area is formatted with CnvUtil, passing 4 as the precision argument.
			return CnvUtil.kwotaToString((BigDecimal) value, 4);
		default:
			// Status, value and land-use count fall through to the base formatting.
			return super.formatValue(propId, value);
		}
	}

	@Override
	public Class<?> getColumnType(final Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_NR_ARKUSZA_MAPY:
		case COLUMN_NR_DZIALKI:
		case COLUMN_NR_OBREBU:
		case COLUMN_NR_KSIEGI_WIECZYSTEJ:
		case COLUMN_ADRES:
			return NumerString.class;
		case COLUMN_POWIERZCHNIA:
		case COLUMN_WARTOSC:
			return BigDecimal.class;
		case COLUMN_LICZBA_UZYTKOW:
			return Integer.class;
		default:
			// Only the status column reaches this branch.
			return String.class;
		}
	}

	@Override
	public boolean isFooterVisible(final Object propId) {
		// Every column reports a visible footer.
		return true;
	}

	@Override
	public boolean getColumnCollapsed(final Object propId) {
		Col column = (Col) propId;
		switch (column) {
		// Value is the only column hidden at first.
		case COLUMN_WARTOSC:
			return true;
		default:
			return false;
		}
	}

	@Override
	public Object getDefaultSortColumn() {
		return columnDefaultSort;
	}

}
