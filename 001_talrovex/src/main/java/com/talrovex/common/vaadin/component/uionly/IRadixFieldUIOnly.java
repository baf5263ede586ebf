/*
 * Marker interface with no methods, implemented by the field subclasses in this package so other
 * code can recognise them with instanceof.
 */
package com.talrovex.common.vaadin.component.uionly;

public interface IRadixFieldUIOnly {
}
