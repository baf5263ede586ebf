/*
 * Table model for fixed-asset cards (KartaLVM) shown in a Vaadin 7 table. Whether aktData is set
 * picks one of two column layouts and three header captions. getValue maps each column to a field,
 * a dictionary name, a NrSort key, a computed CBID or a built status code, and getColumnType and
 * formatValue must agree with it. The STATUS column is styled red. Sort order can be overridden
 * through the custom setters, and each getter falls back to the superclass default on its own.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.viewModel.KartaLVM;
import com.talrovex.share.stw.viewModel.NrSort;
import com.vaadin.v7.ui.Table;

import java.math.BigDecimal;
import java.util.Date;

public class KartaTM extends AbstractBaseTableModel2<KartaLVM> {
	private static final long serialVersionUID = -9032079114614076308L;
	/**
	 * When non-null it selects the 22-column layout and the "pocz.", "Osoba odpowiedzialna" and
	 * "Miejsce użytkowania" captions, and it is the reference date for the "*" status marker.
	 */
	private final Date aktData;
	/**
	 * Used only to compute the CBID column through Dodatkowe.intToCbid.
	 */
	private final IRxRadixDbfDataZad zad;

	public KartaTM(Date aktData, IRxRadixDbfDataZad zad) {
		this.aktData = aktData;
		this.zad = zad;
	}

	/**
	 * The constants are the property ids that every switch in this class casts propId to. A propId
	 * that is not a Col fails with ClassCastException, and a Col without a case throws
	 * IllegalArgumentException.
	 */
	private enum Col {
		STATUS,
		NAZWA, NR_INWEN, NR_FABRY, ROK_PROD, DOKUMENT, CENA_NAB, K_WP, K_UM, STATUS_K, RODZAJ, NR_AKTPL, NR_AKTKA, NR_AKTPKD, NR_AKTDZ, NR_AKTUZ, NR_AKTOD, NR_AKTDOST, KS_WIECZ, POZ_PLAN, ID_NUM, CBID, DATA_NAB, DATA_WUZ, ILOSC, NR_AKTJM, OPIS, CHARAK,
		NR_SORT
	}

	/**
	 * Public aliases let other classes name these columns while Col stays private; note that
	 * NR_FABR maps to NR_FABRY and RODZ_KST maps to RODZAJ.
	 */
	public static final Col NAZWA = Col.NAZWA, NR_INWEN = Col.NR_INWEN, NR_FABR = Col.NR_FABRY, RODZ_KST = Col.RODZAJ, CHARAK = Col.CHARAK;

	@Override
	public Object[] getColumnIds() {
		// With aktData set, 22 columns starting with STATUS are shown; otherwise a shorter
		// 15-column layout with acquisition and in-use dates and quantity is shown.
		if (aktData != null) {
			return new Object[] { //
			Col.STATUS, Col.NAZWA, Col.NR_INWEN, Col.NR_FABRY, Col.ROK_PROD //
			, Col.DOKUMENT, Col.CENA_NAB, Col.K_WP, Col.K_UM, Col.STATUS_K //
			, Col.RODZAJ, Col.NR_AKTPL, Col.NR_AKTKA, Col.NR_AKTPKD, Col.NR_AKTDZ //
			, Col.NR_AKTUZ, Col.NR_AKTOD, Col.KS_WIECZ //
			, Col.POZ_PLAN, Col.ID_NUM, Col.CBID, Col.NR_AKTDOST };
		} else {
			return new Object[] { //
			Col.NAZWA, Col.NR_INWEN, Col.STATUS_K, Col.DATA_NAB, Col.DATA_WUZ //
			, Col.K_WP, Col.K_UM, Col.NR_FABRY, Col.ILOSC, Col.NR_AKTJM //
			, Col.NR_AKTDZ, Col.NR_AKTUZ, Col.NR_AKTOD, Col.NR_AKTDOST, Col.OPIS //
			};
		}
	}

	@Override
	public String getColumnName(Object propId) {
		Col column = (Col)propId;
		switch (column) {
		case STATUS:
			return "Status";
		case DATA_NAB:
			return "Data nabycia";
		case DATA_WUZ:
			return "Data w. do u\u017cyt.";
		case NR_INWEN:
			return "Nr inwentarzowy";
		case NR_FABRY:
			return "Nr fabryczny";
		case ID_NUM:
			return "Num. id. unik.";
		case CBID:
			return "CBID";
		case DOKUMENT:
			return "Dokument zakupu";
		case KS_WIECZ:
			return "Ksi\u0119ga wieczysta";
		case POZ_PLAN:
			return "Pozycja w planie zagosp. przestrz.";
		case NAZWA:
			return "Nazwa";
		case ILOSC:
			return "Ilo\u015b\u0107";
		case CENA_NAB:
			return "Cena nabycia";
		case K_WP:
			// The same column gets a shorter caption in the layout without aktData.
			if (aktData != null) {
				return "Warto\u015b\u0107 pocz.";
			} else {
				return "Warto\u015b\u0107";
			}
		case K_UM:
			return "Umorzenie";
		case RODZAJ:
			return "K\u015aT";
		case ROK_PROD:
			return "Rok produkcji";
		case OPIS:
			return "Charakterystyka";
		case NR_AKTDZ:
			return "Dzia\u0142";
		case NR_AKTJM:
			return "J.m.";
		case NR_AKTKA:
			return "Kategoria";
		case NR_AKTPKD:
			return "Identyfikator PKD";
		case NR_AKTOD:
			if (aktData != null) {
				return "Osoba odpowiedzialna";
			} else {
				return "U\u017cytkownik";
			}
		case NR_AKTDOST:
			return "Dostawca";
		case NR_AKTPL:
			return "P\u0142atnik";
		case NR_AKTUZ:
			if (aktData != null) {
				return "Miejsce u\u017cytkowania";
			} else {
				return "Miejsce";
			}
		case STATUS_K:
			return "Typ karty";
		case CHARAK:
			return "Charakterystyka";
		}
		throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
	}

	@Override
	public Object getValue(KartaLVM item, Object propId) {
		Col column = (Col)propId;
		switch (column) {
		// The code is built by appending parts in a fixed order: "UZ" if nr_aktsp is SPPR_UZYPB,
		// then the status_z key, then "u" if status_u is STUM_ZK, then "*". Example: SPPR_UZYPB,
		// no status_z, STUM_ZK and no data_wyl gives "UZu".
		case STATUS:
			String status = "";
			if (Builder.in(item.getNr_aktsp(), new Define.Def[] { Define.Def.SPPR_UZYPB })) {
				status = "UZ";
			}
			if (item.getStatus_z() != null) {
				status += item.getStatus_z().getKlucz();
			}
			if (Builder.in(item.getStatus_u(), new Define.Def[] { Define.Def.STUM_ZK })) {
				status += "u";
			}
			// dateUpToNow compares against aktData, and STATUS is listed only in the layout where
			// aktData is non-null.
			if (item.getData_wyl() != null && item.getData_wla() == null && dateUpToNow(item)) {
				status += "*";
			}
			return status;
		case DATA_NAB:
			return item.getData_nab();
		case DATA_WUZ:
			return item.getData_wuz();
		case NR_INWEN:
			// Returns a NrSort built from the inventory number and its sort number rather than a
			// plain string, matching NrSort.class in getColumnType.
			return new NrSort(item.getNr_inwen(), item.getNr_sort());
		case NR_FABRY:
			return item.getNr_fabry();
		case ID_NUM:
			return item.getId_num();
		case CBID:
			// Not stored on the item; it is computed from id, id_num and zad on every call.
			return Dodatkowe.intToCbid(item.getId(), item.getId_num(), zad);
		case DOKUMENT:
			return item.getDokument();
		case KS_WIECZ:
			return item.getKs_wiecz();
		case POZ_PLAN:
			return item.getPoz_plan();
		case NAZWA:
			return item.getNazwa();
		case ILOSC:
			return item.getIlosc();
		case CENA_NAB:
			return item.getCena_nab();
		case K_WP:
			return item.getK_wp();
		case K_UM:
			return item.getK_um();
		case RODZAJ:
			return item.getRodzaj();
		case ROK_PROD:
			return item.getRok_prod();
		case OPIS:
			return item.getOpis();
		case NR_AKTDZ:
			// Dictionary columns show the entry's name through SlownikFormat.getNazwa, so their
			// type is String.
			return SlownikFormat.getNazwa(item.getNr_aktdz());
		case NR_AKTJM:
			return SlownikFormat.getNazwa(item.getNr_aktjm());
		case NR_AKTKA:
			return SlownikFormat.getNazwa(item.getNr_aktka());
		case NR_AKTPKD:
			return SlownikFormat.getNazwa(item.getNr_aktpkd());
		case NR_AKTOD:
			return SlownikFormat.getNazwa(item.getNr_aktod());
		case NR_AKTDOST:
			return SlownikFormat.getNazwa(item.getNr_aktdost());
		case NR_AKTPL:
			return SlownikFormat.getNazwa(item.getNr_aktpl());
		case NR_AKTUZ:
			return SlownikFormat.getNazwa(item.getNr_aktuz());
		case STATUS_K:
			return SlownikFormat.getNazwa(item.getStatus_k());
		case CHARAK:
			// CHARAK shows the same opis value as OPIS.
			return item.getOpis();
		}
		throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
	}

	/**
	 * True only when data_wyl is set and falls on or before aktData. Example: data_wyl equal to
	 * aktData gives compareTo 0, so the result is true.
	 */
	public boolean dateUpToNow(KartaLVM item) {
		if (item.getData_wyl() != null) {
			if (item.getData_wyl().compareTo(aktData) <= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each type must match what getValue returns for the column, e.g. Long for ROK_PROD and ID_NUM
	 * and BigDecimal for amounts.
	 */
	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col)propId;
		switch (column) {
		case STATUS:
			return String.class;
		case DATA_NAB:
			return Date.class;
		case DATA_WUZ:
			return Date.class;
		case NR_INWEN:
			return NrSort.class;
		case NR_FABRY:
			return String.class;
		case ID_NUM:
			return Long.class;
		case CBID:
			return String.class;
		case DOKUMENT:
			return String.class;
		case KS_WIECZ:
			return String.class;
		case POZ_PLAN:
			return String.class;
		case NAZWA:
			return String.class;
		case ILOSC:
			return BigDecimal.class;
		case CENA_NAB:
			return BigDecimal.class;
		case K_WP:
			return BigDecimal.class;
		case K_UM:
			return BigDecimal.class;
		case RODZAJ:
			return String.class;
		case ROK_PROD:
			return Long.class;
		case OPIS:
			return String.class;
		case NR_AKTDZ:
			return String.class;
		case NR_AKTJM:
			return String.class;
		case NR_AKTKA:
			return String.class;
		case NR_AKTPKD:
			return String.class;
		case NR_AKTOD:
			return String.class;
		case NR_AKTDOST:
			return String.class;
		case NR_AKTPL:
			return String.class;
		case NR_AKTUZ:
			return String.class;
		case STATUS_K:
			return String.class;
		case CHARAK:
			return String.class;
		}
		throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
	}

	@Override
	public String formatValue(Object propId, Object value) {
		Col column = (Col)propId;
		switch (column) {
		case ILOSC:
			return StwFormat.formatIlosc(value);
		case CENA_NAB:
		case K_WP:
		case K_UM:
			return StwFormat.formatKwota(value);
		default:
			return StrUtil.toStr(value);
		}
	}

	@Override
	public Object getDefaultSortColumn() {
		return Col.ID_NUM;
	}

	@Override
	public Table.CellStyleGenerator getCellStyleGenerator() {
		// Only STATUS cells get the "red_cell" style name; null leaves other cells with no extra
		// style.
		return new Table.CellStyleGenerator() {

			private static final long serialVersionUID = 6954358679795168080L;

			@Override
			public String getStyle(Table source, Object itemId, Object propertyId) {
				if (Col.STATUS.equals(propertyId)) {
					return "red_cell";
				} else {
					return null;
				}
			}

		};
	}

	/**
	 * Null until setCustomSortColumnsOrder is called; while null, getDefaultSortColumns falls back
	 * to the superclass.
	 */
	private Object[] customSortColumnsOrder;

	/**
	 * Checked separately from the column array, so setting only one of the two combines a custom
	 * array with the superclass's other one.
	 */
	private boolean[] customAreAscending;

	@Override
	public Object[] getDefaultSortColumns() {
		if (getCustomSortColumnsOrder() != null) {
			return getCustomSortColumnsOrder();
		}
		return super.getDefaultSortColumns();
	}

	@Override
	public boolean[] areAscending() {
		if (getCustomAreAscending() != null) {
			return getCustomAreAscending();
		}
		return super.areAscending();
	}

	public Object[] getCustomSortColumnsOrder() {
		return customSortColumnsOrder;
	}

	/**
	 * The caller's array reference is stored as is, so later changes to that array show up in
	 * sorting.
	 */
	public void setCustomSortColumnsOrder(Object[] mojeDefaultSortColumns) {
		this.customSortColumnsOrder = mojeDefaultSortColumns;
	}

	public boolean[] getCustomAreAscending() {
		return customAreAscending;
	}

	public void setCustomAreAscending(boolean[] mojeAreAscending) {
		this.customAreAscending = mojeAreAscending;
	}
}
