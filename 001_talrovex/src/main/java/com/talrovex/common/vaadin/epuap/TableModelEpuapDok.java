/*
 * Describes the ePUAP document list table. Column ids, headers, types, alignment and cell values
 * all come from the private Col enum, so its declaration order is the column order. getValue reads
 * each cell from an EpuapDokumentLVM row and formats the send date to text there. The status stays
 * an enum until formatValue turns it into its description.
 */
package com.talrovex.common.vaadin.epuap;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentLVM;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentStatus;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

public final class TableModelEpuapDok extends AbstractBaseTableModel2<EpuapDokumentLVM> {
	private static final long serialVersionUID = -8651665411248704040L;

	/**
	 * Every method casts the property id to Col, so any other id raises ClassCastException. A new
	 * constant needs a case in getColumnName, getColumnType and getValue, or it falls to their
	 * default and throws IllegalArgumentException.
	 */
	private enum Col {
		KOLEJKA,
		STATUS,
		ZNAK_PISMA, 
		NADAWCA, 
		NADAWCA_PESEL, 
		NADAWCA_NIP, 
		NADAWCA_REGON, 
		DATA_NADANIA, 
		DOKUMENT_NAZWA_PLIKU;
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(final Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case KOLEJKA:
			return "Kolejka";
		case STATUS:
			return "Status";
		case ZNAK_PISMA:
			return "Znak pisma";
		case NADAWCA:
			return "Nadawca";
		case NADAWCA_PESEL:
			return "PESEL";
		case NADAWCA_NIP:
			return "NIP";
		case NADAWCA_REGON:
			return "REGON";
		case DATA_NADANIA:
			return "Data nadania";
		case DOKUMENT_NAZWA_PLIKU:
			return "Plik";
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(final Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case KOLEJKA:
			return String.class;
		case STATUS:
			return EpuapDokumentStatus.class;
		case ZNAK_PISMA:
			return String.class;
		case NADAWCA:
			return String.class;
		case NADAWCA_PESEL:
			return String.class;
		case NADAWCA_NIP:
			return String.class;
		case NADAWCA_REGON:
			return String.class;
		case DATA_NADANIA:
			// String rather than a date type, because getValue returns the date already formatted.
			return String.class;
		case DOKUMENT_NAZWA_PLIKU:
			return String.class;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public Object getValue(final EpuapDokumentLVM o, final Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case KOLEJKA:
			return o.getKolejkaNazwa();
		case STATUS:
			return o.getStatus();
		case ZNAK_PISMA:
			// The Znak pisma column is filled from the addressee name.
			return o.getAdresatNazwa();
		case NADAWCA:
			// Joins the first name or short form and the surname or name with one space.
			return StrUtil.concat(o.getPodmiotImieSkrot(), " ", o.getPodmiotNazwiskoNazwa());
		case NADAWCA_PESEL:
			return o.getPodmiotPesel();
		case NADAWCA_NIP:
			return o.getPodmiotNip();
		case NADAWCA_REGON:
			return o.getPodmiotRegon();
		case DATA_NADANIA:
			return DTUtil.formatDateTime(o.getDataNadania());
		case DOKUMENT_NAZWA_PLIKU:
			return o.getDokumentNazwaPliku();
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public Table.Align getColumnAlignment(final Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case DATA_NADANIA:
			return Table.Align.CENTER;
		default:
			return super.getColumnAlignment(propId);
		}
	}

	@Override
	public String formatValue(final Object propId, final Object value) {
		final Col column = (Col) propId;
		switch (column) {
		case STATUS:
			final EpuapDokumentStatus status = (EpuapDokumentStatus) value;
			// A missing status shows as null instead of failing on the opis lookup. All other
			// columns go through StrUtil.toStr.
			return status == null ? null : status.opis;
		default:
			return StrUtil.toStr(value);
		}
	}

}
