/*
 * A TabSheet subclass that adds nothing but a serial version id.
 */
package com.talrovex.common.vaadin.component;

import com.vaadin.ui.TabSheet;

public class TabSheet2 extends TabSheet {
	private static final long serialVersionUID = -4738248749700672603L;
}
