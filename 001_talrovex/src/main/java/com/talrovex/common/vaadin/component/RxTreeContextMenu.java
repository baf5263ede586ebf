/*
 * Adapts RxContextMenu to a Vaadin Tree so listeners get the clicked item already typed.
 * addTreeContextMenuListener registers a wrapper on the base open event, which passes on only
 * context clicks raised by a Tree, wrapped in a TreeContextMenuOpenEvent.
 */
package com.talrovex.common.vaadin.component;

import com.vaadin.ui.Tree;

import java.io.Serializable;
import java.util.EventListener;

@SuppressWarnings({"serial", "rawtypes"})
public class RxTreeContextMenu<T> extends RxContextMenu {

	public RxTreeContextMenu(Tree<T> parentComponent) {
		super(parentComponent, true);
	}

	@SuppressWarnings("unchecked")
	public void addTreeContextMenuListener(TreeContextMenuOpenListener<T> listener) {
		addContextMenuOpenListener(event -> {
			// Context clicks from any other source are dropped, so the tree listener is never
			// called for them.
			if (event.getContextClickEvent() instanceof Tree.TreeContextClickEvent) {
				Tree.TreeContextClickEvent<T> treeEvent = (Tree.TreeContextClickEvent<T>) event.getContextClickEvent();
				listener.onContextMenuOpen(new TreeContextMenuOpenListener.TreeContextMenuOpenEvent<T>(this, treeEvent));
			}
		});
	}

	public interface TreeContextMenuOpenListener<T> extends EventListener, Serializable {
    	
    	void onContextMenuOpen(TreeContextMenuOpenEvent<T> event);
    	
    	class TreeContextMenuOpenEvent<T> extends RxContextMenu.ContextMenuOpenListener.ContextMenuOpenEvent {
			private final T item;
			private final Tree<T> component;

			@SuppressWarnings("unchecked")
			public TreeContextMenuOpenEvent(RxContextMenu contextMenu, Tree.TreeContextClickEvent<T> contextClickEvent) {
				super(contextMenu, contextClickEvent);
				// The item and tree are read from the click event once, when the event is built.
				item = (T) contextClickEvent.getItem();
				component = contextClickEvent.getComponent();
			}

			public T getItem() {
				return item;
			}

			@SuppressWarnings("unchecked")
			@Override
			public Tree<T> getComponent() {
				return component;
			}
    		
		}
    }

	
	
}
