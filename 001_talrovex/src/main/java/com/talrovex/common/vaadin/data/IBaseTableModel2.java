/*
 * Extends the column model with what a Vaadin 7 Table needs to lay out and render columns:
 * captions, alignment, value formatting, collapse state, default sort columns and directions,
 * widths, expand ratios, footer visibility, header modes, cell styles and tooltips.
 * Implementations such as TableModelSelectable answer each of these per column id.
 */
package com.talrovex.common.vaadin.data;

import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.Table;

public interface IBaseTableModel2<T> extends IBaseListModel<T>{

    String           getColumnName(Object propId);
    Table.Align      getColumnAlignment(Object propId);
    String           formatValue(Object propId, Object v);
    boolean          getColumnCollapsed(Object propId);
    boolean          isAscending();
    boolean[]        areAscending();
    Object           getDefaultSortColumn();
    Object[]         getDefaultSortColumns();
    Float            getColumnExpandRatio(Object propertyId);
    Integer          getColumnWidth(Object propId);
    boolean          isFooterVisible(Object propertyId);
    Table.ColumnHeaderMode getColumnHeaderMode();
    Table.RowHeaderMode    getRowHeaderMode();
    Table.CellStyleGenerator getCellStyleGenerator();
    String                   getDescription(Object itemId, Object propId);
    AbstractSelect.ItemDescriptionGenerator getItemDescriptionGenerator();

}
