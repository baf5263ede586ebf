/*
 * In-memory data set base backed by the list lm. setData replaces the contents, and findString
 * scans every row and column for a getValue exactly equal to the text. szukajKlucza matches rows
 * by getKlucz, and getListModel returns the live list whatever filter is passed.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public abstract class AbstractZbiorDanych2<T> implements IZbiorDanych2<T> {

  private static final long serialVersionUID = -6614868656507858397L;
  protected final @NonNull List<T> lm = new ArrayList<>();

  /**
   * Return columns' classes.
   * 
   * @param propId
   *          identyfikator kolumny do sprawdzenia
   */
  @Override
  public Class<?> getColumnType(Object propId) {
    return String.class;
  }

  @Override
  public @Nullable T findString(String text) {
    // Returns the first match, going row by row in list order and column by column in getColumnIds
    // order. text must not be null because equals is called on it.
    Object[] cols = getColumnIds();
    for (T t : lm) {
      for (Object colId : cols) {
        if (text.equals(getValue(t, colId))) {
          return t;
        }
      }
    }
    return null;
  }

  public void setData(@NonNull List<? extends T> d) {
    // The elements are copied into lm, so later changes to the caller's list do not reach this
    // data set.
    lm.clear();
    lm.addAll(d);
  }

  @Override
  @SuppressWarnings("null")
  public @Nullable T szukajKlucza(String klucz) {
    // An empty key returns null without scanning the rows.
    if (StrUtil.isEmpty(klucz)) {
      return null;
    }
    for (T t : lm) {
      if (klucz.equals(getKlucz(t))) {
        return t;
      }
    }
    return null;
  }

  @Override
  public List<T> getListModel() {
    return getListModel(null);
  }

  /**
   * The filter is ignored and the internal list itself is returned, so changes made by callers
   * change the data set.
   */
  @Override
  public List<T> getListModel(String filtr) {
    return lm;
  }
}
