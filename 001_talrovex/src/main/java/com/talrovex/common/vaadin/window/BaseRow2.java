/*
 * Horizontal layout at full width with spacing, optionally built with its first children.
 */
package com.talrovex.common.vaadin.window;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.v7.ui.HorizontalLayout;

public class BaseRow2 extends HorizontalLayout {
	private static final long serialVersionUID = 90242493436573772L;

	public BaseRow2() {
		setSpacing(true);
		setWidth(100, Sizeable.Unit.PERCENTAGE);
	}

	public BaseRow2(Component... children) {
		// Applies the default spacing and width before the children are added.
		this();
		addComponents(children);
	}
}
