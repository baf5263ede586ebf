/*
 * Grid table model shared by list views whose rows are WykazLVM items. The tab (zakladka) given to
 * the constructor decides the number column's heading, value type, formatting and default sort,
 * while the name column stays fixed. Subclasses supply their column ids and extra columns and hand
 * the two shared columns back here: getWartosc builds the cell value that getColumnType declares,
 * and formatValue turns it back into text. Header joins go into the row made by
 * setGridHeaderConfig, and a join is dropped unless all its columns are present.
 */
package com.talrovex.vaadin.stw.wykazy;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.vaadin.data.AbstractBaseGridModel2;
import com.talrovex.common.vaadin.data.GridHeaderJoinedColumns;
import com.talrovex.common.vaadin.data.GridHeaderRow;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.helper.WykazHelper.WykazZakladka;
import com.talrovex.share.stw.viewModel.NrSort;
import com.talrovex.share.stw.viewModel.NrSortRzym;
import com.talrovex.share.stw.viewModel.wykaz.WykazLVM;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

public abstract class WykazTM<T extends WykazLVM> extends AbstractBaseGridModel2<T> {
    private static final long serialVersionUID = -8271276990016028682L;

    protected final WykazZakladka zakladka;

    /**
     * Column ids owned by the subclass; every propId is matched against them with equals, so they
     * must equal the ids the subclass returns as its columns.
     */
    protected final Object NUMER;
    protected final Object NAZWA;

    /**
     * A null value acts like false, because every read goes through BooleanUtils.isTrue; it should
     * be set before cells are built, so that getColumnType, getWartosc and formatValue agree on
     * NrSortRzym versus String.
     */
    protected Boolean rzym; // dla zakladki KSIEGI

    /**
     * Header row holding the joins; it stays null until setGridHeaderConfig creates it, so the
     * addJoin helpers depend on that call coming first.
     */
    protected GridHeaderRow r;

    public WykazTM(WykazZakladka zakladka, Object NUMER, Object NAZWA) {
        this.zakladka = zakladka;

        this.NUMER = NUMER;
        this.NAZWA = NAZWA;
    }

    @Override
    public String getColumnName(Object propId) {
        // Tabs not listed here, such as OSOBY and MIEJSCA, throw for NUMER, which matches
        // subclasses that leave NUMER out of the columns for those tabs.
        if (NUMER.equals(propId)) {
            switch (zakladka) {
            case NUMERY:
                return "Numer inwentarzowy";
            case GRUPY:
            case PODGRUPY:
            case RODZAJE:
                return "Numer";
            case DZIALY:
            case KSIEGI:
            case KATEGORIE:
            case PLATNICY:
                return "Symbol";
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
            }
        } else if (NAZWA.equals(propId))
            return "Nazwa";

        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        if (NUMER.equals(propId)) {
            switch (zakladka) {
            case NUMERY:
                return NrSort.class;
            case KSIEGI:
                // The declared type must match what getWartosc builds for the same flag, or the
                // cast in formatValue fails.
                return BooleanUtils.isTrue(getRzym()) ? NrSortRzym.class : String.class;
            default:
                return String.class;
            }
        } else if (NAZWA.equals(propId))
            return String.class;

        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }

    @Override
    public boolean isFooterVisible(Object propId) {
        return false;
    }

    @Override
    public Object getDefaultSortColumn() {
        // NUMER is returned for numbered tabs and NAZWA for DZIALY, OSOBY and MIEJSCA, but only
        // when testColumns finds that column among the current ones; otherwise there is no default
        // sort.
        switch (zakladka) {
        case NUMERY:
        case GRUPY:
        case PODGRUPY:
        case RODZAJE:
        case KSIEGI:
        case KATEGORIE:
        case PLATNICY:
            return testColumns(NUMER) ? NUMER : null;
        case DZIALY:
        case OSOBY:
        case MIEJSCA:
            return testColumns(NAZWA) ? NAZWA : null;
        default:
            return null;
        }
    }

    @Override
    public String formatValue(Object propId, Object value) {
        // NrSort and NrSortRzym wrappers are unwrapped to their number text. getColumnType is the
        // subclass override, so its BigDecimal columns are formatted as amounts by
        // StwFormat.formatKwota, and anything else falls through to the superclass.
        if (NUMER.equals(propId) && WykazZakladka.NUMERY.equals(zakladka)) {
            return value == null ? null : ((NrSort) value).getNumer();
        } else if (NUMER.equals(propId) && WykazZakladka.KSIEGI.equals(zakladka)) {
            return value == null ? null
                    : BooleanUtils.isTrue(getRzym()) ? ((NrSortRzym) value).getNumer() : (String) value;
        } else if (BigDecimal.class.equals(getColumnType(propId))) {
            return StwFormat.formatKwota(value);
        }
        return super.formatValue(propId, value);
    }

    /**
     * Not an override: subclasses call it from getValue for NUMER and NAZWA, and it returns null
     * for any other id.
     */
    public Object getWartosc(T item, Object propId) {
        if (NUMER.equals(propId)) {
            switch (zakladka) {
            case NUMERY:
                // The display number travels with the item's nr_sort value inside one NrSort cell.
                return new NrSort(item.getNumer(), item.getNr_sort());
            case KSIEGI:
                return BooleanUtils.isTrue(getRzym()) ? new NrSortRzym(item.getNumer()) : item.getNumer();
            default:
                return item.getNumer();
            }
        } else if (NAZWA.equals(propId)) {
            return item.getNazwa();
        }
        return null;
    }

    public Boolean getRzym() {
        return rzym;
    }

    public void setRzym(Boolean rzym) {
        this.rzym = rzym;
    }

    @Override
    public void setGridHeaderConfig() {
        // The row is created before any join so that addJoin has a row to attach to.
        r = addRow();

        switch (zakladka) {
        case OSOBY:
        case MIEJSCA:
            // On OSOBY and MIEJSCA only NAZWA is joined, since those tabs carry no number column;
            // the heading adds the tab's column title.
            addJoin(String.format("Określenie %s", zakladka.getTytulKolumny()), NAZWA);
            break;
        default:
            addJoin(String.format("Określenie %s", zakladka.getTytulKolumny()), NUMER, NAZWA);
            break;
        }
    }

    /**
     * Joins every column whose id is an entry id of the given dictionary under one heading; an
     * empty list adds nothing.
     */
    protected void addJoinSlownik(List<? extends ISlownikEntry> slo, String nazwa) {
        if (slo.isEmpty())
            return;

        Object[] ids = new Object[slo.size()];
        for (int i = 0; i < slo.size(); ++i)
            ids[i] = slo.get(i).getId();

        addJoin(r, join(nazwa, ids));
    }

    protected void addJoin(String name, Object... joinedCols) {
        addJoin(r, join(name, joinedCols));
    }

    @Override
    public void addJoin(GridHeaderRow row, GridHeaderJoinedColumns... joinedCols) {
        for (GridHeaderJoinedColumns c : joinedCols) {
            if (testColumns(c.getJoinedCols().toArray(new Object[c.getJoinedCols().size()])))
                super.addJoin(row, c);
        }
    }

    /**
     * Returns true only when every given id is in getColumns(); an empty argument list yields
     * true.
     */
    protected boolean testColumns(Object... cols) {
        for (Object o : cols) {
            if (!getColumns().contains(o))
                return false;
        }
        return true;
    }
}
