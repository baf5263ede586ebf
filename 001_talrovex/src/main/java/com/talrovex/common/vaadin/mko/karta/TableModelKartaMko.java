/*
 * Column model for the card grid. The Col enum fixes six columns. getValue builds each cell from
 * the card and its attached person, while getColumnType and formatValue tell the grid how to type
 * and print it. Register and plot numbers are wrapped in NumerString, and the municipality's share
 * is a BigDecimal printed with two decimals.
 */
package com.talrovex.common.vaadin.mko.karta;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

@SuppressWarnings("all")
public class TableModelKartaMko extends AbstractBaseTableModel2<KartaMko> {
	private static final long serialVersionUID = 4076208301491796260L;
	
	/**
	 * The constant order is the display order, because getColumnIds returns values().
	 */
	private static enum Col {
		COLUMN_OSOBA_NAZWA,
		COLUMN_PESEL_REGON,
		COLUMN_NUMER_EWIDENCYJNY,
		COLUMN_NUMER_DZIALKI,
		COLUMN_ADRES_DZIALKI,
		COLUMN_UDZIAL_GMINY,
	}
	
	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String formatValue(Object propId, Object value) {
		Col column = (Col)propId;
		
		switch(column) {
		case COLUMN_UDZIAL_GMINY:
			return CnvUtil.kwotaToString((BigDecimal)value,2);
		case COLUMN_NUMER_EWIDENCYJNY:
		case COLUMN_NUMER_DZIALKI:
			// A null value shows as an empty cell instead of the text "null".
			return value != null ? value.toString() : "";
		}
		
		// The name, PESEL/Regon and address columns fall through to the base formatting.
		return super.formatValue(propId,value);
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col)propId;
		
		switch(column) {
		case COLUMN_UDZIAL_GMINY:
			return BigDecimal.class;
		case COLUMN_NUMER_EWIDENCYJNY:
		case COLUMN_NUMER_DZIALKI:
			return NumerString.class;
		}
		
		// Every column not listed above is typed as plain text.
		return String.class;
	}

	@Override
	public String getColumnName(Object propId) {
		Col column = (Col)propId;
		
		String columnName = null;
		
		switch(column) {
		case COLUMN_UDZIAL_GMINY:
			columnName = "Udział gminy [%]"; break;
		case COLUMN_NUMER_EWIDENCYJNY:
			columnName = "Numer ewidencyjny"; break;
		case COLUMN_NUMER_DZIALKI:
			columnName = "Numer działki"; break;
		case COLUMN_OSOBA_NAZWA:
			columnName = "Nazwisko i imię / nazwa"; break;
		case COLUMN_PESEL_REGON:
			columnName = "PESEL / Regon"; break;
		case COLUMN_ADRES_DZIALKI:
			columnName = "Adres działki"; break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return columnName;
	}
	
	@Override
	public Object getValue(KartaMko karta, Object propId) {
		Col column = (Col)propId;
		
		String str = "";
		// When the card has no person, the name and PESEL/Regon cells keep the empty default.
		OsobaMko osoba = karta.getOsobaPom();
		
		switch(column) {
		case COLUMN_UDZIAL_GMINY:
			return karta.getProcentUdzialGminyPom();
		case COLUMN_NUMER_EWIDENCYJNY:
			return new NumerString(karta.getNrEwidencyjny());
		case COLUMN_NUMER_DZIALKI:
			return new NumerString(karta.getNrDzialkiPom());
		case COLUMN_OSOBA_NAZWA:
			if(osoba != null) {
				if(osoba.isOsobaFizyczna()) {
					// Empty parts are dropped together with their spaces: surname X, first name Y
					// and second name Z give "X Y Z"; with the second name empty the result is "X
					// Y".
					str = (StrUtil.isEmpty(osoba.getNazwisko()) ? "" : osoba.getNazwisko() + " ")+(StrUtil.isEmpty(osoba.getImie()) ? "" : osoba.getImie())+(StrUtil.isEmpty(osoba.getImie2()) ? "" : " " +osoba.getImie2());
				}
				else {
					// A legal entity shows its full name as is, skipping the name assembly.
					return osoba.getNazwaPelna();
				}
			}
			break;
		case COLUMN_PESEL_REGON:
			if(osoba != null) {
				if(osoba.isOsobaFizyczna()) {
					str = osoba.getPesel();
				}
				else {
					// A natural person shows the PESEL; anyone else shows the REGON.
					str = osoba.getRegon();
				}
			}
			break;
		case COLUMN_ADRES_DZIALKI:
			str = karta.getAdresDzialkiPom();
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return str;
	}

}
