/*
 * Calls the server makes on the browser-side context menu widget.
 */
package com.talrovex.common.vaadin.spring.widgetset.contextmenu;

import com.vaadin.shared.communication.ClientRpc;

public interface RxContextMenuClientRpc extends ClientRpc {
	void showContextMenu(int x, int y);

	void hide();
}
