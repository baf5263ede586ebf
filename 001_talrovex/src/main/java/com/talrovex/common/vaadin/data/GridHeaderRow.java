/*
 * One grid header row made of joined-column groups. Both factories copy the given groups into the
 * row's own growable list. getJoinedCols returns that list live, so addJoin can add groups after
 * the row is created.
 */
package com.talrovex.common.vaadin.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GridHeaderRow {
  private final List<GridHeaderJoinedColumns> joinedCols = new ArrayList<>();

  private GridHeaderRow() {
  }

  public static GridHeaderRow of(List<GridHeaderJoinedColumns> joinedCols) {
    GridHeaderRow ret = new GridHeaderRow();
    ret.getJoinedCols().addAll(joinedCols);
    return ret;
  }

  public static GridHeaderRow of(GridHeaderJoinedColumns... joinedCols) {
    GridHeaderRow ret = new GridHeaderRow();
    ret.getJoinedCols().addAll(Arrays.asList(joinedCols));
    return ret;
  }

  public List<GridHeaderJoinedColumns> getJoinedCols() {
    return joinedCols;
  }
}
