/*
 * Lists plain strings in a single column, where every string serves both as its own key and as the
 * shown value, so equal strings share one key.
 */
package com.talrovex.common.vaadin.data;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Prosty zbiór danych zawierający tylko wartości {@link String}.
 *
 */
public class ZbiorDanychString2 extends AbstractZbiorDanych2<@NonNull String> {


  private static final long serialVersionUID = 58462824997222093L;

  /**
   * Tablica ID kolum.
   * @see #getColumnIds()
   */
  private static final Object[] colIds = new Object[] {
    "COL_ID_0"
  };


	@Override
	public String getKlucz(String item) {
		return item;
	}


	@Override
	public Object[] getColumnIds() {
    return colIds;
  }


	@Override
	public @Nullable String getValue(String item, Object propId) {
    return item;
  }


}
