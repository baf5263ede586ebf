/*
 * Grid model base built on the table model. Columns come in getColumnIds order, and by default
 * there are no frozen columns and no cell style or description generators. Each
 * getGridHeaderConfig call rebuilds the header layout: it empties the shared rows list, lets the
 * subclass's setGridHeaderConfig add rows through addRow and addJoin, and then wraps those rows in
 * a GridHeaderConfig. If no rows were added it returns null.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.v7.ui.Grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBaseGridModel2<T> extends AbstractBaseTableModel2<T> implements IBaseGridModel2<T> {

  private static final long serialVersionUID = -3723596310749664927L;
  protected final static Log log = LogFactory.getLog(AbstractBaseGridModel2.class);

  protected final List<GridHeaderRow> rows = new ArrayList<>();

  public AbstractBaseGridModel2(BaseWindow2 w, boolean ascending) {
    super(w, ascending);
  }

  public AbstractBaseGridModel2() {
    super();
  }

  @Override
  public List<? extends Object> getColumns() {
    return Arrays.asList(getColumnIds());
  }

  @Override
  public int getFrozenCount() {
    return 0;
  }

  @Override
  public Grid.CellStyleGenerator getGridCellStyleGenerator() {
    return null;
  }

  @Override
  public Grid.CellDescriptionGenerator getGridCellDescriptionGenerator() {
    return null;
  }

  @Override
  public GridHeaderConfig getGridHeaderConfig() {
    // Clearing first stops rows from an earlier call from being added a second time.
    rows.clear();
    setGridHeaderConfig();
    if (rows.isEmpty()) {
      return null;
    }
    return new GridHeaderConfig().addAll(rows);
  }

  public abstract void setGridHeaderConfig();

  /**
   * The row is stored at once, so later addJoin calls can extend a row that is already part of the
   * header.
   */
  public GridHeaderRow addRow(GridHeaderJoinedColumns... joinedCols) {
    GridHeaderRow row = GridHeaderRow.of(joinedCols);
    rows.add(row);
    return row;
  }

  public void addJoin(GridHeaderRow row, GridHeaderJoinedColumns... joinedCols) {
    // A call with no groups returns early and leaves the row unchanged.
    if (joinedCols.length <= 0) {
      return;
    }
    row.getJoinedCols().addAll(Arrays.asList(joinedCols));
  }

  /**
   * For example, addJoin(row, "Period", "from", "to") adds one group named Period that spans the
   * columns from and to.
   */
  public void addJoin(GridHeaderRow row, String name, Object... joinedCols) {
    addJoin(row, join(name, joinedCols));
  }

  public GridHeaderJoinedColumns join(String name, Object... joinedCols) {
    return GridHeaderJoinedColumns.of(name, joinedCols);
  }
}
