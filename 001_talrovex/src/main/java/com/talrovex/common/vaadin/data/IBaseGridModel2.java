package com.talrovex.common.vaadin.data;

import com.vaadin.v7.ui.Grid;

import java.util.List;

/**
 * Model danych dla gridu
 * 
 * @param <T>
 *          typ modelu danych
 */
public interface IBaseGridModel2<T> extends IBaseTableModel2<T> {
  /**
   * liczba zamrożonych kolumn
   */
  int getFrozenCount();

  /**
   * zwraca kolumny w prawidłowej kolejności
   */
  List<? extends Object> getColumns();

  /**
   * Header rows for joined column captions; null means the grid has no extra header.
   */
  GridHeaderConfig getGridHeaderConfig();
  
  /**
   * zwraca CellStyleGenerator dla elementu w ramach komórki
   * 
   * @return CellStyleGenerator dla elementu w ramach komórki
   */
  Grid.CellStyleGenerator getGridCellStyleGenerator();

  /**
   * zwraca CellDescriptionGenerator dla elementu w ramach komórki
   * 
   * @return CellDescriptionGenerator dla elementu w ramach komórki
   */
  Grid.CellDescriptionGenerator getGridCellDescriptionGenerator();
}
