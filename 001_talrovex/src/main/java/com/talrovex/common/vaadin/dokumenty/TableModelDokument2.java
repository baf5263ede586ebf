/*
 * Table model that shows Dokument2LVM rows in four fixed columns. The Dok2Col enum supplies the
 * column ids, and each of the three lookups maps an id to a caption, a cell value or an alignment.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.share.eod.EodStatus;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.viewModel.dokumenty.Dokument2LVM;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

public class TableModelDokument2 extends AbstractBaseTableModel2<Dokument2LVM> {
    private static final long serialVersionUID = -5691253805335391020L;

    /**
     * Declaration order is the column order on screen, because getColumnIds returns values()
     * unchanged.
     */
    protected static enum Dok2Col {
        STATUS, ZNAK_SPR, DATA_WYS, DATA_DOR,
    }

    @Override
    public Object[] getColumnIds() {
        return Dok2Col.values();
    }

    @Override
    public String getColumnName(Object propId) {
        // propId must be a Dok2Col: any other object fails this cast with ClassCastException, and
        // a null id makes the switch throw NullPointerException.
        Dok2Col column = (Dok2Col)propId;
        switch (column) {
        case STATUS:
            return "Status EOD";
        case ZNAK_SPR:
            return "Znak sprawy";
        case DATA_WYS:
            return "Data przekazania do EOD";
        case DATA_DOR:
            return "Data doręczenia";
        }
        // Reached only if a constant is added to Dok2Col without a matching case here; the same
        // holds in the two methods below.
        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }

    @Override
    public Object getValue(Dokument2LVM item, Object propId) {
        Dok2Col column = (Dok2Col)propId;
        switch (column) {
        case STATUS:
            // The cell shows the name that EodStatus gives for the raw status value, not the raw
            // value itself.
            return EodStatus.nazwaStatusu(item.getStatus());
        case ZNAK_SPR:
            return item.getZnakSpr();
        case DATA_WYS:
            // The send time goes through a different DTUtil formatter from the delivery date
            // below.
            return DTUtil.toDateWithTime2(item.getDataWys());
        case DATA_DOR:
            return DTUtil.toString(item.getDataDor());
        }
        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }

    @Override
    public Table.Align getColumnAlignment(Object propId) {
        Dok2Col column = (Dok2Col)propId;
        switch (column) {
        case STATUS:
            return Table.Align.LEFT;
        case ZNAK_SPR:
            return Table.Align.LEFT;
        case DATA_WYS:
            // The two date columns are centred, and the text columns are left-aligned.
            return Table.Align.CENTER;
        case DATA_DOR:
            return Table.Align.CENTER;
        }
        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }

}
