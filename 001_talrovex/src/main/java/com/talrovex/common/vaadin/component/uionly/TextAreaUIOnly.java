/*
 * Wraps TextArea2 as an IRadixFieldUIOnly field that can be highlighted with the CSS classes
 * "uionly" or "uionly2". Both highlight setters store their flag in the single wyroznij field, so
 * isWyroznij reports whichever setter ran last.
 */
package com.talrovex.common.vaadin.component.uionly;

import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.window.BaseWindow2;

public class TextAreaUIOnly extends TextArea2 implements IRadixFieldUIOnly {

	private static final long serialVersionUID = 5748404180845206637L;

	/**
	 * Shared by setWyroznij and setZolty, and read back through isWyroznij.
	 */
	private boolean wyroznij = false;

	public TextAreaUIOnly(BaseWindow2 w, String caption) {
		super(w, caption);
	}
	
	/**
	 * Delegates to the highlight constructor first, then applies the read-only state.
	 */
	public TextAreaUIOnly(BaseWindow2 w, String caption, boolean wyroznij, boolean readOnly) {
		this(w, caption, wyroznij);
		setReadOnly(readOnly);
	}

	public TextAreaUIOnly(BaseWindow2 w, String caption, boolean wyroznij) {
		this(w, caption);
		this.wyroznij = wyroznij;
		if (this.wyroznij)
			addStyleName("uionly");
	}

	public TextAreaUIOnly readOnly() {
		setReadOnly(true);
		return this;
	}
	
    public TextAreaUIOnly yellow() {
		setZolty(true);
		return this;
    }

	/**
	 * Turning the flag on adds "uionly" and requests a repaint. Turning it off only removes
	 * "uionly" and leaves "uionly2" alone.
	 */
	public void setWyroznij(boolean wyroznij) {
		this.wyroznij = wyroznij;
		if (this.wyroznij) {
			addStyleName("uionly");
			requestRepaint();
		}
		else
			removeStyleName("uionly");
	}

    /**
     * Controls "uionly2", but it writes the same flag as setWyroznij.
     */
    public void setZolty(boolean zolty) {
		this.wyroznij = zolty;
		if (this.wyroznij) {
			addStyleName("uionly2");
			requestRepaint();
		}
		else
			removeStyleName("uionly2");
    }

    public boolean isWyroznij() {
		return wyroznij;
	}

}
