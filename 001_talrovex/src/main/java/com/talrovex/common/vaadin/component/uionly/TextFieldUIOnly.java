/*
 * Wraps TextField2 as an IRadixFieldUIOnly field with chainable setters and CSS-class
 * highlighting. The wyroznij flag is written by setWyroznij, setZolty and the three-argument
 * constructor. The cyan, yellow, green and right methods only add classes: they never remove a
 * class and never touch the flag. Because of this, cyan() followed by setWyroznij(false) removes
 * "uionly", but a later isWyroznij still reflects only the setter.
 */
package com.talrovex.common.vaadin.component.uionly;

import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseWindow2;

public class TextFieldUIOnly extends TextField2 implements IRadixFieldUIOnly {

	private static final long serialVersionUID = 5748404180845206637L;

	/**
	 * Holds the last value passed to setWyroznij, setZolty or the highlight constructor.
	 */
	private boolean wyroznij = false;
	
	public TextFieldUIOnly(BaseWindow2 w, String caption) {
		super(w, caption);
	}

	/**
	 * Runs the highlight constructor first, then sets read-only from the last argument.
	 */
	public TextFieldUIOnly(BaseWindow2 w, String caption, boolean wyroznij, boolean readOnly) {
		this(w, caption, wyroznij);
		setReadOnly(readOnly);
	}
	
	/**
	 * When wyroznij is true, the field starts with the "uionly" class, the same class that cyan()
	 * adds.
	 */
	public TextFieldUIOnly(BaseWindow2 w, String caption, boolean wyroznij) {
		this(w, caption);
		this.wyroznij = wyroznij;
		if (this.wyroznij)
			addStyleName("uionly");
	}
	
	@Override
	public TextFieldUIOnly ratio(float ratio) {
		setRatio(ratio);
		return this;
	}

	public TextFieldUIOnly readOnly() {
		setReadOnly(true);
		return this;
	}

	public TextFieldUIOnly notEnabled() {
		setEnabled(false);
		return this;
	}
	
    public TextFieldUIOnly cyan() {
    	addStyleName("uionly");
		return this;
    }

    public TextFieldUIOnly yellow() {
    	addStyleName("uionly2");
		return this;
    }

    public TextFieldUIOnly green() {
    	addStyleName("uionly3");
		return this;
    }

    /**
     * Adds the "right" class, which the style sheet can use, for example, to right-align numbers.
     */
    public TextFieldUIOnly right() {
    	addStyleName("right");
		return this;
    }

	/**
	 * Adding "uionly" also requests a repaint. Clearing the flag removes only "uionly", not
	 * "uionly2" or "uionly3".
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
     * Toggles "uionly2" but stores its value in the same wyroznij flag.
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

    @Override
    public TextFieldUIOnly id(String id) {
    	setId(id);
		return this;
	}

}
