/*
 * Ordered holder of grid header rows. add and addAll append and return this for chaining, and
 * getHeaders returns the live list.
 */
package com.talrovex.common.vaadin.data;

import java.util.ArrayList;
import java.util.List;

public class GridHeaderConfig {
  private List<GridHeaderRow> headers = new ArrayList<>();

  public GridHeaderConfig add(GridHeaderRow h) {
    headers.add(h);
    return this;
  }

  public GridHeaderConfig addAll(List<GridHeaderRow> h) {
    headers.addAll(h);
    return this;
  }

  public List<GridHeaderRow> getHeaders() {
    return headers;
  }
}
