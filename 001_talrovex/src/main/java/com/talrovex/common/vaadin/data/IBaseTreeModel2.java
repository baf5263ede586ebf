/*
 * Tree structure for items: each item's parent and whether it may have children.
 */
package com.talrovex.common.vaadin.data;

public interface IBaseTreeModel2<T> {

    T      getParent(T item);
    boolean isChildreenAllowed(T item);

}
