/*
 * Shared state sent to the client-side context menu: its items, the HTML flag and the
 * v-context-menubar style.
 */
package com.talrovex.common.vaadin.spring.widgetset.contextmenu;

import com.vaadin.shared.AbstractComponentState;

import java.util.List;

public class RxContextMenuState extends AbstractComponentState {

	public boolean htmlContentAllowed;
	public List<RxContextMenuItemState> menuItems;

	public RxContextMenuState() {
		super();
		primaryStyleName = "v-context-menubar";
	}

}
