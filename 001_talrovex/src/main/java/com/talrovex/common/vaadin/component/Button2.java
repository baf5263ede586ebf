/*
 * Button whose id(String) sets the component id and returns itself, so creation and id chain.
 */
package com.talrovex.common.vaadin.component;

import com.vaadin.ui.Button;

public class Button2 extends Button {

	private static final long serialVersionUID = 8782531387465268680L;

	public Button2(String caption) {
		super(caption);
	}

	public Button2 id(String id) {
		this.setId(id);
		return this;
	}


}
