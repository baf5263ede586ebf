/*
 * Text-commit state and value access for form fields.
 */
package com.talrovex.common.vaadin.component;

public interface IRadixField {
    boolean isModifiedText();
	void commitText();
	String getCommitedTextState();
	Object getValue();
}
