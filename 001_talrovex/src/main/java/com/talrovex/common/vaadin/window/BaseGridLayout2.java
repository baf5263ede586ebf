/*
 * Full-width grid layout with spacing that can append a row of components, each spanning a given
 * number of columns. When a row needs more columns than the grid has, the grid is widened.
 */
package com.talrovex.common.vaadin.window;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.List;

public class BaseGridLayout2 extends GridLayout {
	private static final int HUNDRED_PERCENT = 100;
	private static final long serialVersionUID = -661439307230964399L;

	public BaseGridLayout2() {
		super();
		commonValues();
	}

	public BaseGridLayout2(int columns, int rows) {
		super(columns, rows);
		commonValues();
	}

	private void commonValues() {
		setWidth(HUNDRED_PERCENT, Sizeable.Unit.PERCENTAGE);
		setSpacing(true);
	}

	/**
	 * Components and spans are paired by index. For example, spans [2, 1] put the first component
	 * in columns 0–1 and the second in column 2 of a new last row. A grid with fewer than 3
	 * columns grows to 3.
	 */
	public void addGridLayoutRow(List<Component> components, List<Integer> colspan) {

		if (components.size() != colspan.size()) {
			throw new IllegalArgumentException("Listy komponentów i zakresów kolumn muszą mieć takie same rozmiary");
		}

		//dodajemy wiersz
		insertRow(getRows());

		//jeśli potrzebujemy więcej niż bieżąca maksymalna ilość kolumn w grid layout to updateujemy
		int columns = colspan.stream().mapToInt(Integer::intValue).sum();
		if (columns > getColumns()) {
			setColumns(columns);
		}

		// Next free column in the new row; each component starts here, and the pointer then
		// advances by that component's span.
		int curCol = 0;

		for (int i = 0; i < components.size(); i++) {

			Component component = components.get(i);
			Integer span = colspan.get(i);

			//        cols[int column1, int row1, int column2, int row2]
			addComponent(component, //
					curCol, getRows() - 1, //
					(curCol + span - 1), (getRows() - 1) //
			);

			curCol += span;
		}
	}
}
