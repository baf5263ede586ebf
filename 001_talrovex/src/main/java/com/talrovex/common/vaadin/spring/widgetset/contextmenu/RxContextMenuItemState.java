package com.talrovex.common.vaadin.spring.widgetset.contextmenu;

import com.vaadin.shared.communication.URLReference;

import java.io.Serializable;
import java.util.List;

/**
 * State of one context menu item, sent from the server to the client. The id is the one the
 * client passes back in RxContextMenuServerRpc.itemClicked.
 */
public class RxContextMenuItemState implements Serializable {
	private static final long serialVersionUID = 3086283327101394476L;

	public int id;
	public String text;
	public URLReference icon;
	/**
	 * Items are enabled unless the server says otherwise; the other flags default to false.
	 */
	public boolean enabled = true;
	public boolean separator;
	public boolean checkable;
	public boolean checked;
	public String description;
	public String styleName;
	/**
	 * Never null when built by RxContextMenu: items without children get an empty list.
	 */
	public List<RxContextMenuItemState> childItems;
}
