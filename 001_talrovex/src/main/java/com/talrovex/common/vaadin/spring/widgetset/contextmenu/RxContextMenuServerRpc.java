/*
 * Calls the browser-side context menu sends back to its server component.
 */
package com.talrovex.common.vaadin.spring.widgetset.contextmenu;

import com.vaadin.shared.communication.ServerRpc;

public interface RxContextMenuServerRpc extends ServerRpc {
	void itemClicked(int itemIndex);
}
