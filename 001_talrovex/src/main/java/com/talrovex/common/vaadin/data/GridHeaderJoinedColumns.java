/*
 * One header cell that spans a group of column ids. The varargs factory wraps the array with
 * Arrays.asList, which gives a fixed-size list, so adding to getJoinedCols then throws. The List
 * factory keeps the caller's own list.
 */
package com.talrovex.common.vaadin.data;

import java.util.Arrays;
import java.util.List;

public class GridHeaderJoinedColumns {
  private String name;
  private List<Object> joinedCols;

  private GridHeaderJoinedColumns() {
  }

  public static GridHeaderJoinedColumns of(String name, List<Object> joinedCols) {
    GridHeaderJoinedColumns ret = new GridHeaderJoinedColumns();
    ret.setName(name);
    ret.setJoinedCols(joinedCols);
    return ret;
  }

  public static GridHeaderJoinedColumns of(String name, Object... joinedCols) {
    GridHeaderJoinedColumns ret = new GridHeaderJoinedColumns();
    ret.setName(name);
    ret.setJoinedCols(Arrays.asList(joinedCols));
    return ret;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<Object> getJoinedCols() {
    return joinedCols;
  }

  public void setJoinedCols(List<Object> joinedCols) {
    this.joinedCols = joinedCols;
  }
}
