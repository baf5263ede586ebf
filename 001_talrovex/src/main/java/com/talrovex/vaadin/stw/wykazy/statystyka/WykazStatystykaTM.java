/*
 * Supplies a table model for a fixed-asset statistics listing, where the column set, header labels
 * and header groupings all depend on the tab value fixed at construction. Each cell fetch in
 * getValue also stores a tooltip text in mapDesc, and getDescription later reads that text back,
 * so a cell has a tooltip only after its value has been fetched. Amount columns return either the
 * real or the rounded value, depending on the precision setting. formatValue then prints them with
 * 0, 1 or 2 decimals, and setDokladnosc can switch the precision after construction.
 */
package com.talrovex.vaadin.stw.wykazy.statystyka;

import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseGridModel2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaVM;
import com.vaadin.v7.ui.Table;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class WykazStatystykaTM extends AbstractBaseGridModel2<WykazStatystykaVM> {

	private static final long serialVersionUID = -8658657561675001690L;

	/**
	 * Each constant's name is built from a tab name, an underscore and a row symbol or column id,
	 * so the lookup works by name matching rather than by a separate table.
	 */
	public static enum TableStatystykaDescription {
		WAR_NAZWA("Nazwa według Klasyfikacji Środków Trwałych."),
		WAR_SYMBOL("Symbol według Klasyfikacji Środków Trwałych."),
		WAR_KW_1("Środki trwałe - stan na początek roku."),
		WAR_KW_2("Środki trwałe - wzrost wartości brutto z tytułu innego niż budowa, zakup, ulepszenie."),
		WAR_KW_3("Środki trwałe - zmniejszenie wartości brutto z tytułu likwidacji."),
		WAR_KW_4("Środki trwałe - zmniejszenie wartości brutto z tytułu sprzedaży."),
		WAR_KW_5("Środki trwałe - zmniejszenie wartości brutto z tytułu innego niż wymienione (w tym przekazania) w rubrykach 3 i 4."),
		WAR_KW_6("Środki trwałe - stan na koniec roku."),
		WAR_KW_7("Nakłady na - nowe obiekty majątkowe (budowa, zakup) oraz ulepszenie istniejących."),
		WAR_KW_8("Nakłady na - zakup używanych środków trwałych."),
		ODP_KW_1("Ogółem (rubryki 2+3+4+6+7+8)."),
		ODP_KW_2("Grunty (grupa 0)."),
		ODP_KW_3("Budynki i lokale (grupa 1)."),
		ODP_KW_4("Obiekty inżynierii lądowej i wodnej (grupa 2) ogółem."),
		ODP_KW_5("Obiekty inżynierii lądowej i wodnej (grupa 2), w tym urządzenia melioracji wodnych szczegółowych (rodzaj 226)."),
		ODP_KW_6("Maszyny i urządzenia techniczne (grupa 3-6)."),
		ODP_KW_7("Środki transportu (grupa 7)."),
		ODP_KW_8("Narzędzia, przyrządy, ruchomości i wyposażenie (grupa 8)."),
		WAR_01("Ogółem (wiersze 02+04+06+08+10+11+12), a w rubryce 7 (wiersze 02+04+06+08+10+11+12+20+21)"),
		WAR_05("w tym budynki mieszkalne i lokale mieszkalne (rodzaje 110 i 122)"),
		WAR_06("Obiekty inżynierii lądowej i wodnej (grupa 2)"),
		WAR_07("w tym urządzenia melioracji wodnych szczegółowych (rodzaj 226)"),
		WAR_08("Maszyny i urządzenia techniczne (grupy 3-6)"),
		WAR_09("w tym zespoły komputerowe (rodzaj 487)"),
		WAR_11("Narzędzia, przyrządy, ruchomości i wyposażenia (grupa 8)");

		private final String desc;

		private TableStatystykaDescription(String desc) {
			this.desc = desc;
		}

		/**
		 * Scans every constant linearly and compares it to the concatenated key, returning null
		 * when nothing matches. For example, tab WAR with id "KW_1" finds WAR_KW_1, and tab WAR
		 * with symbol "05" finds WAR_05. The tab argument must be non-null because name() is
		 * called on it.
		 */
		public final static String getDesc(WykazHelper.WykazStatystykaZakladka z, String propId) {
			for (TableStatystykaDescription t : values()) {
				if (t.name().equals(StrUtil.concat(z.name(), "_", propId)))
					return t.desc;
			}
			return null;
		}

	}

	/**
	 * Maps a key made of the item's list ID string plus the column name to a tooltip text. Entries
	 * are put or overwritten in getValue and are never removed here.
	 */
	private final Map<String, String> mapDesc = new HashMap<String, String>();

	private final WykazHelper.WykazStatystykaZakladka zakladka;
	/**
	 * Not final because setDokladnosc can replace it, which changes both the values getValue
	 * returns and the decimals formatValue prints.
	 */
	private Define.WykStatDokl dokladnosc;

	public WykazStatystykaTM(WykazHelper.WykazStatystykaZakladka zakladka, Define.WykStatDokl dokladnosc) {
		super();
		this.zakladka = zakladka;
		this.dokladnosc = dokladnosc;
	}

	/**
	 * The declaration order sets the column order for WAR and ODP, and it is also the order used
	 * by the default branch in getColumnIds.
	 */
	private enum Col {
		NAZWA, SYMBOL, KW_1, KW_2, KW_3, KW_4, KW_5, KW_6, KW_7, KW_8
	}

	@Override
	public Object[] getColumnIds() {
		switch (this.zakladka) {
		case WAR:
		case ODP:
			return Col.values();
		// The UZU tab shows only the name, symbol and first amount column, and getColumnName
		// rejects any other column for this tab.
		case UZU:
			return new Object[] {
					Col.NAZWA, Col.SYMBOL, Col.KW_1 };
		default:
			return Col.values();
		}
	}

	@Override
	public String getColumnName(Object propId) {
		// A propId that is not a Col fails here with a ClassCastException, before the tab switch
		// runs.
		Col column = (Col) propId;
		// WAR and ODP headers are the column numbers, with SYMBOL left blank, while UZU has text
		// labels. Any other combination, such as KW_2 under UZU, reaches the throw at the end.
		switch (this.zakladka) {
		case WAR:
		case ODP:
			switch (column) {
			case NAZWA:
				return "0";
			case SYMBOL:
				return "";
			case KW_1:
				return "1";
			case KW_2:
				return "2";
			case KW_3:
				return "3";
			case KW_4:
				return "4";
			case KW_5:
				return "5";
			case KW_6:
				return "6";
			case KW_7:
				return "7";
			case KW_8:
				return "8";
			default:
				break;
			}
			break;
		case UZU:
			switch (column) {
			case NAZWA:
				return "Pozycja";
			case SYMBOL:
				return "";
			case KW_1:
				return "Wartość";
			default:
				break;
			}
			break;
		default:
			break;
		}
		throw new IllegalArgumentException("Nieprawidłowa kolumna.");
	}

	@Override
	public Object getValue(WykazStatystykaVM item, Object propId) {
		Col column = (Col) propId;
		// getDescription rebuilds the key with the same concatenation, so its itemId must have the
		// same string form as getListID(). For example, list ID 12 with column KW_3 gives
		// "12KW_3".
		String key = item.getListID().toString() + column.toString();
		switch (column) {
		case NAZWA: {
			// Looks up the description by the row's symbol, not by the column. A row whose symbol
			// matches no constant for this tab stores nothing, so getDescription returns whatever
			// was stored earlier, or null.
			String desc = TableStatystykaDescription.getDesc(this.zakladka, item.getSymbol());
			if (desc != null)
				this.mapDesc.put(key, desc);
			return item.getNazwa();
		}
		case SYMBOL:
			return item.getSymbol();
		case KW_1: {
			// The tooltip always shows the unrounded amount whatever precision is set, so a cell
			// showing a rounded figure still reveals the exact value on hover.
			this.mapDesc.put(key, "Wartość w zł: " + CnvUtil.kwotaToString(item.getValReal(1, Define.PKD_ALL.longValue())));
			// Only ZLGR returns the real value; TYS, TYS100 and any other setting return the
			// rounded one. Columns KW_2 to KW_8 repeat this pattern, with the index passed to the
			// getters equal to the column number.
			if (this.dokladnosc == Define.WykStatDokl.ZLGR)
				return item.getValReal(1, Define.PKD_ALL);
			return item.getValRounded(1, Define.PKD_ALL);
		}
		case KW_2: {
			this.mapDesc.put(key, "Wartość w zł: " + CnvUtil.kwotaToString(item.getValReal(2, Define.PKD_ALL.longValue())));
			if (this.dokladnosc == Define.WykStatDokl.ZLGR)
				return item.getValReal(2, Define.PKD_ALL);
			return item.getValRounded(2, Define.PKD_ALL);
		}
		case KW_3: {
			this.mapDesc.put(key, "Wartość w zł: " + CnvUtil.kwotaToString(item.getValReal(3, Define.PKD_ALL.longValue())));
			if (this.dokladnosc == Define.WykStatDokl.ZLGR)
				return item.getValReal(3, Define.PKD_ALL);
			return item.getValRounded(3, Define.PKD_ALL);
		}
		case KW_4: {
			this.mapDesc.put(key, "Wartość w zł: " + CnvUtil.kwotaToString(item.getValReal(4, Define.PKD_ALL.longValue())));
			if (this.dokladnosc == Define.WykStatDokl.ZLGR)
				return item.getValReal(4, Define.PKD_ALL);
			return item.getValRounded(4, Define.PKD_ALL);
		}
		case KW_5: {
			this.mapDesc.put(key, "Wartość w zł: " + CnvUtil.kwotaToString(item.getValReal(5, Define.PKD_ALL.longValue())));
			if (this.dokladnosc == Define.WykStatDokl.ZLGR)
				return item.getValReal(5, Define.PKD_ALL);
			return item.getValRounded(5, Define.PKD_ALL);
		}
		case KW_6: {
			this.mapDesc.put(key, "Wartość w zł: " + CnvUtil.kwotaToString(item.getValReal(6, Define.PKD_ALL.longValue())));
			if (this.dokladnosc == Define.WykStatDokl.ZLGR)
				return item.getValReal(6, Define.PKD_ALL);
			return item.getValRounded(6, Define.PKD_ALL);
		}
		case KW_7: {
			this.mapDesc.put(key, "Wartość w zł: " + CnvUtil.kwotaToString(item.getValReal(7, Define.PKD_ALL.longValue())));
			if (this.dokladnosc == Define.WykStatDokl.ZLGR)
				return item.getValReal(7, Define.PKD_ALL);
			return item.getValRounded(7, Define.PKD_ALL);
		}
		case KW_8: {
			this.mapDesc.put(key, "Wartość w zł: " + CnvUtil.kwotaToString(item.getValReal(8, Define.PKD_ALL.longValue())));
			if (this.dokladnosc == Define.WykStatDokl.ZLGR)
				return item.getValReal(8, Define.PKD_ALL);
			return item.getValRounded(8, Define.PKD_ALL);
		}
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		// Every amount column reports BigDecimal, which matches the BigDecimal cast formatValue
		// applies to these columns.
		Col column = (Col) propId;
		switch (column) {
		case NAZWA:
			return String.class;
		case SYMBOL:
			return String.class;
		case KW_1:
			return BigDecimal.class;
		case KW_2:
			return BigDecimal.class;
		case KW_3:
			return BigDecimal.class;
		case KW_4:
			return BigDecimal.class;
		case KW_5:
			return BigDecimal.class;
		case KW_6:
			return BigDecimal.class;
		case KW_7:
			return BigDecimal.class;
		case KW_8:
			return BigDecimal.class;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public String getDescription(Object itemId, Object propId) {
		// Returns null for any cell that getValue has not yet processed, since the map is filled
		// only as values are fetched.
		return this.mapDesc.get(itemId.toString() + propId.toString());
	}

	@Override
	public Table.RowHeaderMode getRowHeaderMode() {
		return Table.RowHeaderMode.HIDDEN;
	}

	@Override
	public String formatValue(Object propId, Object value) {
		Col column = (Col) propId;
		switch (column) {
		case NAZWA:
		case SYMBOL:
			return super.formatValue(propId, value);
		case KW_1:
		case KW_2:
		case KW_3:
		case KW_4:
		case KW_5:
		case KW_6:
		case KW_7:
		case KW_8:
			// The decimals follow the precision: TYS prints 0, TYS100 prints 1 and ZLGR prints 2.
			// A precision with no case breaks out of both switches and reaches the throw below.
			switch (this.dokladnosc) {
			case TYS:
				return CnvUtil.kwotaToString((BigDecimal) value, 0);
			case TYS100:
				return CnvUtil.kwotaToString((BigDecimal) value, 1);
			case ZLGR:
				return CnvUtil.kwotaToString((BigDecimal) value, 2);
			default:
				break;
			}
		default:
			break;
		}
		throw new IllegalArgumentException("Nieprawidłowa kolumna.");
	}

	@Override
	public void setGridHeaderConfig() {
		// WAR adds three header rows: single-column labels, then a group spanning KW_3 to KW_5,
		// then top-level groups spanning several columns. ODP adds one row of single-column
		// labels, and UZU or any other tab adds no extra header rows.
		switch (this.zakladka) {
		case WAR:
			addRow(join("początek roku", Col.KW_1),
					join("wzrost wartości", Col.KW_2),
					join("likwidacji", Col.KW_3),
					join("sprzedaży", Col.KW_4),
					join("innego", Col.KW_5),
					join("koniec roku", Col.KW_6),
					join("nowe i ulepszenie", Col.KW_7),
					join("zakup używanych", Col.KW_8));
			addRow(join("zmniejszenia wartości brutto z tytułu:", Col.KW_3, Col.KW_4, Col.KW_5));
			addRow(join("Nazwa i symbol wg KŚT", Col.NAZWA),
					join("Środki trwałe", Col.KW_1, Col.KW_2, Col.KW_3, Col.KW_4, Col.KW_5, Col.KW_6),
					join("Nakłady na", Col.KW_7, Col.KW_8));
			break;
		case ODP:
			addRow(join("Wyszczególnienie", Col.NAZWA),
					join("Ogółem", Col.KW_1),
					join("Grunty", Col.KW_2),
					join("Budynki", Col.KW_3),
					join("Ląd. i wodne", Col.KW_4),
					join("Melioracje", Col.KW_5),
					join("Techniczne", Col.KW_6),
					join("Śr. transp.", Col.KW_7),
					join("(Grupa 8)", Col.KW_8));
			break;
		default:
			break;
		}
	}

	/**
	 * Later calls to getValue and formatValue use the new precision, while tooltips already stored
	 * in mapDesc are unaffected because they hold real amounts.
	 */
	public void setDokladnosc(Define.WykStatDokl dokladnosc) {
		this.dokladnosc = dokladnosc;
	}
}
