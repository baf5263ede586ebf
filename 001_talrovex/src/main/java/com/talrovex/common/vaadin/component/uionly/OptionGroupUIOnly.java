/*
 * Wraps OptionGroup2 as a field tagged with IRadixFieldUIOnly. It adds no behaviour and only
 * passes its constructor arguments to the parent.
 */
package com.talrovex.common.vaadin.component.uionly;

import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.window.BaseWindow2;

public class OptionGroupUIOnly extends OptionGroup2 implements IRadixFieldUIOnly {

	private static final long serialVersionUID = 8121116029595152544L;
	
	/**
	 * Layout, null selection and multi-select are fixed at construction and passed unchanged to
	 * OptionGroup2.
	 */
	public OptionGroupUIOnly(BaseWindow2 w, String caption, boolean horizontal, boolean nullSelectionAllowed,
			boolean multiSelect) {
		super(w, caption, horizontal, nullSelectionAllowed, multiSelect);
	}

	public OptionGroupUIOnly(BaseWindow2 w, String caption) {
		super(w, caption);
	}
	
}
