/*
 * Grid model for the inventory differences sheet, turning each ArkuszVM row into the 19 columns
 * listed in Col. getColumnIds returns Col.values(), so the enum order is the column order.
 * getColumnName, getValue, getColumnType and isFooterVisible each switch on the same constant and
 * throw IllegalArgumentException in their default branch, so a new constant needs a case in all
 * four. setGridHeaderConfig adds a grouping header row above five pairs of columns.
 */
package com.talrovex.vaadin.stw.spis.arkuszRoznice;

import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.vaadin.data.AbstractBaseGridModel2;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.ArkuszVM;

import java.math.BigDecimal;

public class ArkuszRozniceTM extends AbstractBaseGridModel2<ArkuszVM> {
	
	private static final long serialVersionUID = -5527408630550706011L;
	

	/**
	 * Declaration order sets display order; it is protected so the controller in this package can
	 * collapse columns by constant.
	 */
	protected enum Col {
		POZYCJA,
		NR_INWENT,
		NAZWA,
		NR_AKTJM,
		CENA,
		IL_F,
		WA_F,
		IL_K,
		WA_K,
		IL_N,
		WA_N,
		IL_D,
		WA_D,
		ROZNICE_1,
		ROZNICE_2,
		NR_AKTUZ_K,
		NR_AKTUZ_F,
		UWAGI,
		STATUS

	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		// propId must be a Col: any other object fails this cast with ClassCastException, and a
		// null propId makes the switch throw NullPointerException.
		Col column = (Col) propId;
		switch (column) {
		case CENA:
			return "Cena";
		case WA_F:
			return "Wartość";
		case WA_K:
			return "Wartość";
		case IL_F:
			return "Ilość";
		case IL_K:
			return "Ilość";
		case NAZWA:
			return "Nazwa przedmiotu spisywanego";
		case NR_INWENT:
			return "KTM - symbol indeksu";
		case POZYCJA:
			return "Pozycja";
		case STATUS:
			return "Status";
		case UWAGI:
			return "Uwagi";
		case NR_AKTJM:
			return "J.m.";
		case IL_N:
			return "Ilość";
		case IL_D:
			return "Ilość";
		// Both ROZNICE columns get an empty caption here; their only visible caption is the joined
		// header "Różn. do księg. na kontach" added in setGridHeaderConfig.
		case ROZNICE_1:
			return "";
		case WA_N:
			return "Wartość";
		case WA_D:
			return "Wartość";
		case ROZNICE_2:
			return "";
		case NR_AKTUZ_K:
			return "Miejsce księgowane";
		case NR_AKTUZ_F:
			return "Miejsce faktyczne";

		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(ArkuszVM item, Object propId) {
		// Most columns return the row's field as is; STATUS and the three dictionary columns are
		// converted to display strings, matching the String types in getColumnType.
		Col column = (Col) propId;
		switch (column) {

			case CENA:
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
				// The status is first turned into an int by StwMath.toInt and then into a label by
				// DmStw.statusInwent.
				return DmStw.statusInwent(StwMath.toInt(item.getStatus()));
			case UWAGI:
				return item.getUwagi();
			case NR_AKTJM:
				return SlownikFormat.getNazwa(item.getNr_aktjm());
			case IL_N:
				return item.getIl_n();
			case IL_D:
				return item.getIl_d();
			case ROZNICE_1:
				// No row supplies a value for ROZNICE_1 or ROZNICE_2, so their cells stay empty
				// even though getColumnType declares BigDecimal.
				return null;
			case WA_N:
				return item.getWa_n();
			case WA_D:
				return item.getWa_d();
			case ROZNICE_2:
				return null;
			case NR_AKTUZ_K:
				return SlownikFormat.getNazwa(item.getNr_aktuz_k());
			case NR_AKTUZ_F:
				return SlownikFormat.getNazwa(item.getNr_aktuz_f());


		default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		// The class returned for each column must match what getValue returns; POZYCJA is Long,
		// and all amounts and quantities are BigDecimal.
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
			case IL_N:
				return BigDecimal.class;
			case IL_D:
				return BigDecimal.class;
			case ROZNICE_1:
				return BigDecimal.class;
			case WA_N:
				return BigDecimal.class;
			case WA_D:
				return BigDecimal.class;
			case ROZNICE_2:
				return BigDecimal.class;
			case NR_AKTUZ_K:
				return String.class;
			case NR_AKTUZ_F:
				return String.class;
		default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public boolean isFooterVisible(Object propId) {
		// Footers are shown for CENA and for the eight quantity and value columns, and hidden for
		// every text, id and ROZNICE column.
		Col column = (Col) propId;
		switch (column) {
		case STATUS:
			return false;
		case UWAGI:
			return false;
		case NAZWA:
			return false;
		case CENA:
			return true;
		case IL_F:
		case WA_F:
		case IL_K:
		case WA_K:
		case IL_N:
		case WA_N:
		case IL_D:
		case WA_D:
			return true;
		case ROZNICE_1:
			return false;
		case NR_AKTJM:
			return false;
		case NR_INWENT:
			return false;
		case POZYCJA:
			return false;
		case ROZNICE_2:
			return false;
		case NR_AKTUZ_K:
			return false;
		case NR_AKTUZ_F:
			return false;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public String formatValue(Object propId, Object value)
	{
		// Quantity columns are formatted by CnvUtil.kwotaToString with 4 as its second argument;
		// value and price columns use the superclass formatting. The cast expects the value of an
		// IL_ column to be a BigDecimal.
		switch ((Col) propId)
		{
			case IL_F:
			case IL_K:
			case IL_N:
			case IL_D:
				return CnvUtil.kwotaToString( (BigDecimal) value, 4);

			default:
				return super.formatValue(propId, value);
		}

	}

	@Override
	public void setGridHeaderConfig() {
		// Each join places one caption over two adjacent columns, so the paired constants must
		// stay next to each other in Col.
		addRow(join("Stan faktyczny", Col.IL_F, Col.WA_F), join("Stan księgowy", Col.IL_K, Col.WA_K), join("Niedobory", Col.IL_N, Col.WA_N), join("Nadwyżki", Col.IL_D, Col.WA_D), join("Różn. do księg. na kontach", Col.ROZNICE_1, Col.ROZNICE_2));
	}
}
