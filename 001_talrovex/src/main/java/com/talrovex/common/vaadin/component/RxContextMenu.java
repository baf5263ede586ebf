/*
 * Keeps the menu items in a MenuBar that is never shown and rebuilds them as a tree of item states
 * before each client response. Every method that changes items marks the extension dirty, so the
 * next response carries the new tree. Context clicks from every registered notifier go through one
 * shared listener, which fires the open event and then calls open. The client reports a clicked
 * item by its id, and itemClicked looks that id up in the item tree.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.spring.widgetset.contextmenu.RxContextMenuClientRpc;
import com.talrovex.common.vaadin.spring.widgetset.contextmenu.RxContextMenuItemState;
import com.talrovex.common.vaadin.spring.widgetset.contextmenu.RxContextMenuServerRpc;
import com.talrovex.common.vaadin.spring.widgetset.contextmenu.RxContextMenuState;
import com.vaadin.event.ContextClickEvent;
import com.vaadin.event.SerializableEventListener;
import com.vaadin.server.AbstractExtension;
import com.vaadin.server.Resource;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.Registration;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Component;
import com.vaadin.ui.MenuBar;
import com.vaadin.util.ReflectTools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server side of the context menu. The items are MenuBar items kept under a hidden root item; their
 * state goes to the client with every response after a change and when the menu is opened. A
 * context click on a component the menu is set on fires ContextMenuOpenListener and opens the menu
 * at the click position.
 */
@SuppressWarnings("serial")
public class RxContextMenu extends AbstractExtension {

	/**
	 * Reflective handle to the listener method; addListener stores it so that fireEvent calls
	 * onContextMenuOpen on each listener registered for ContextMenuOpenEvent.
	 */
	private static final Method MENU_OPENED = ReflectTools.findMethod(ContextMenuOpenListener.class, "onContextMenuOpen",
			ContextMenuOpenListener.ContextMenuOpenEvent.class);

	/** Never attached: only holds the items and creates them. */
	private final MenuBar menuBar = new MenuBar();
	/**
	 * Its children are the top-level menu items; toState starts from those children, so this
	 * item's own empty caption never reaches the client.
	 */
	private final MenuBar.MenuItem root = menuBar.addItem("", null);

	/**
	 * Keyed by notifier, so setAsContextMenuOf can find an existing registration and skip a second
	 * listener for the same component.
	 */
	private final Map<ContextClickEvent.ContextClickNotifier, Registration> notifiers = new HashMap<>();

	/**
	 * Open listeners run before open checks for items, so a listener can fill an empty menu just
	 * in time; for example, adding two items there makes hasChildren true, and the menu then shows
	 * them.
	 */
	private final ContextClickEvent.ContextClickListener contextClickListener = event -> {
		fireEvent(new ContextMenuOpenListener.ContextMenuOpenEvent(RxContextMenu.this, event));
		open(event.getClientX(), event.getClientY());
	};

	/**
	 * @param parentComponent component this extension is attached to
	 * @param setAsMenuForParentComponent true: a context click on the parent opens the menu
	 */
	public RxContextMenu(AbstractComponent parentComponent, boolean setAsMenuForParentComponent) {
		extend(parentComponent);
		// The client sends back the id from RxContextMenuItemState; the call is passed to the
		// protected itemClicked so a subclass can override it.
		registerRpc(new RxContextMenuServerRpc() {
			@Override
			public void itemClicked(int itemIndex) {
				RxContextMenu.this.itemClicked(itemIndex);
			}
		});
		if (setAsMenuForParentComponent) {
			setAsContextMenuOf(parentComponent);
		}
	}

	/** A context click on the component opens this menu; repeated calls add no second listener. */
	public void setAsContextMenuOf(ContextClickEvent.ContextClickNotifier component) {
		// A second call with an equal notifier returns at once, so one context click cannot open
		// the menu twice.
		if (!notifiers.containsKey(component)) {
			notifiers.put(component, component.addContextClickListener(contextClickListener));
		}
	}

	public Registration addContextMenuOpenListener(ContextMenuOpenListener listener) {
		return addListener(ContextMenuOpenListener.ContextMenuOpenEvent.class, listener, MENU_OPENED);
	}

	/** Shows the menu at the given position, unless it has no items. */
	public void open(int x, int y) {
		// With no items nothing is sent and no menu appears; markAsDirty forces the item state to
		// be resent along with the show call.
		if (root.hasChildren()) {
			markAsDirty();
			getRpcProxy(RxContextMenuClientRpc.class).showContextMenu(x, y);
		}
	}

	public void hide() {
		// Sent without any check, even when the menu is not open.
		getRpcProxy(RxContextMenuClientRpc.class).hide();
	}

	// -----------------------------------------------------------------------------------------------------------------//
	// Items //
	// -----------------------------------------------------------------------------------------------------------------//

	public MenuBar.MenuItem addItem(String caption, MenuBar.Command command) {
		return addItem(caption, null, command);
	}

	public MenuBar.MenuItem addItem(String caption, Resource icon, MenuBar.Command command) {
		markAsDirty();
		// The new item sits under root, so getItems, findItem and toState all see it; items added
		// to the returned item become childItems on the client.
		return root.addItem(caption, icon, command);
	}

	public MenuBar.MenuItem addSeparator() {
		markAsDirty();
		return root.addSeparator();
	}

	public MenuBar.MenuItem addSeparatorBefore(MenuBar.MenuItem itemToAddBefore) {
		markAsDirty();
		return root.addSeparatorBefore(itemToAddBefore);
	}

	public void removeItem(MenuBar.MenuItem item) {
		markAsDirty();
		root.removeChild(item);
	}

	public void removeItems() {
		markAsDirty();
		root.removeChildren();
	}

	public List<MenuBar.MenuItem> getItems() {
		// With no children, returns a new empty list so callers can iterate without a check;
		// adding to that list does not add menu items.
		return root.hasChildren() ? root.getChildren() : new ArrayList<MenuBar.MenuItem>();
	}

	public void setHtmlContentAllowed(boolean htmlContentAllowed) {
		// getState() marks the state dirty, so the flag goes out with the next response; the
		// getter uses getState(false) so reading it causes no resend.
		getState().htmlContentAllowed = htmlContentAllowed;
	}

	public boolean isHtmlContentAllowed() {
		return getState(false).htmlContentAllowed;
	}

	/** Runs the command of the item with the given id; a checkable item is toggled first. */
	protected void itemClicked(int itemIndex) {
		// An unknown id gives null and the click is ignored; a disabled item is ignored even if
		// the client reports it.
		final MenuBar.MenuItem item = findItem(getItems(), itemIndex);
		if (item != null && item.isEnabled()) {
			if (item.isCheckable()) {
				// Toggled before the command runs, so the command reads the new checked value;
				// markAsDirty sends the new check mark to the client.
				item.setChecked(!item.isChecked());
				markAsDirty();
			}
			if (item.getCommand() != null) {
				item.getCommand().menuSelected(item);
			}
		}
	}

	/**
	 * Depth-first search that checks each item before its children and returns the first match.
	 * For example, with top-level items 5 (child 7) and 9, looking up 7 checks 5, descends into
	 * its children, and returns 7 without reaching 9.
	 */
	private static MenuBar.MenuItem findItem(List<MenuBar.MenuItem> items, int id) {
		for (MenuBar.MenuItem item : items) {
			if (item.getId() == id) {
				return item;
			}
			if (item.hasChildren()) {
				final MenuBar.MenuItem found = findItem(item.getChildren(), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// -----------------------------------------------------------------------------------------------------------------//
	// State //
	// -----------------------------------------------------------------------------------------------------------------//

	@Override
	protected RxContextMenuState getState() {
		return (RxContextMenuState) super.getState();
	}

	@Override
	protected RxContextMenuState getState(boolean markAsDirty) {
		return (RxContextMenuState) super.getState(markAsDirty);
	}

	@Override
	public void beforeClientResponse(boolean initial) {
		super.beforeClientResponse(initial);
		// The whole tree is rebuilt on every response, first or later, so the state always matches
		// the items at that moment.
		getState().menuItems = toState(getItems());
	}

	private List<RxContextMenuItemState> toState(List<MenuBar.MenuItem> items) {
		final List<RxContextMenuItemState> states = new ArrayList<>();
		for (MenuBar.MenuItem item : items) {
			// A hidden item and all of its children are left out, so the client never gets their
			// ids to click.
			if (!item.isVisible()) {
				continue;
			}
			final RxContextMenuItemState s = new RxContextMenuItemState();
			s.id = item.getId();
			s.text = item.getText();
			s.enabled = item.isEnabled();
			s.separator = item.isSeparator();
			s.checkable = item.isCheckable();
			s.checked = item.isChecked();
			s.description = item.getDescription();
			s.styleName = item.getStyleName();
			if (item.getIcon() != null) {
				// One key per item id, so item 12 is stored under "icon-12"; setResource registers
				// the icon so the reference created below resolves through this connector.
				final String key = "icon-" + item.getId();
				setResource(key, item.getIcon());
				s.icon = ResourceReference.create(item.getIcon(), this, key);
			}
			// childItems is never null: a leaf gets an empty list.
			s.childItems = item.hasChildren() ? toState(item.getChildren()) : new ArrayList<RxContextMenuItemState>();
			states.add(s);
		}
		return states;
	}

	// -----------------------------------------------------------------------------------------------------------------//
	// Listener //
	// -----------------------------------------------------------------------------------------------------------------//

	public interface ContextMenuOpenListener extends SerializableEventListener {

		void onContextMenuOpen(ContextMenuOpenEvent event);

		/** Context click that opens the menu: the menu, the clicked component and the position. */
		class ContextMenuOpenEvent extends EventObject {
			private final RxContextMenu contextMenu;
			private final ContextClickEvent contextClickEvent;
			private final int x;
			private final int y;

			public ContextMenuOpenEvent(RxContextMenu contextMenu, ContextClickEvent contextClickEvent) {
				// The clicked component becomes the event source, which is why getComponent can
				// cast getSource.
				super(contextClickEvent.getComponent());
				this.contextMenu = contextMenu;
				this.contextClickEvent = contextClickEvent;
				// The coordinates are copied here, so getX and getY return the click position even
				// without the wrapped event.
				this.x = contextClickEvent.getClientX();
				this.y = contextClickEvent.getClientY();
			}

			public RxContextMenu getContextMenu() {
				return contextMenu;
			}

			public Component getComponent() {
				return (Component) getSource();
			}

			public ContextClickEvent getContextClickEvent() {
				return contextClickEvent;
			}

			public int getX() {
				return x;
			}

			public int getY() {
				return y;
			}
		}
	}
}
