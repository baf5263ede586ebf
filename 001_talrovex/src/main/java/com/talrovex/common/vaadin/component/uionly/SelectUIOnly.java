/*
 * Wraps Select2 as a field tagged with IRadixFieldUIOnly and adds no behaviour of its own.
 */
package com.talrovex.common.vaadin.component.uionly;

import com.talrovex.common.vaadin.component.Select2;
import com.talrovex.common.vaadin.window.BaseWindow2;

public class SelectUIOnly extends Select2 implements IRadixFieldUIOnly {
	
	private static final long serialVersionUID = -7208120323206105245L;

	public SelectUIOnly(BaseWindow2 w, String caption) {
		super(w, caption);
	}

}
