/*
 * A Vaadin 7 label with an optional style, width and "redlabel" flag, plus a stored layout ratio.
 * Its IRadixField methods do nothing, because a label's text is never edited.
 */
package com.talrovex.common.vaadin.component;

import com.vaadin.v7.ui.Label;

public class Label2 extends Label implements IRadixField {
	private static final long serialVersionUID = -2685937085121029786L;

	/**
	 * Kept in step with the "redlabel" style by setRed and the boolean constructor.
	 */
	private boolean red = false;
	/**
	 * Only stored here, for callers to read through getRatio.
	 */
	private float ratio = 0;

	public Label2(String content, String style, Float width, Unit unit) {
		super(content);
		if (style != null) {
			addStyleName(style);
		}
		if (width != null) {
			// Pixels are used when no unit is given.
			setWidth(width, unit != null ? unit : Unit.PIXELS);
		}
	}
	
	public Label2(String content, String style, Float width) {
		this(content, style, width, null);
	}
	
	public Label2(String content, String style) {
		this(content, style, null);
	}
	
	public Label2(String content) {
		this(content, null, null);
	}
	
	public Label2() {
		this("", null, null);
	}
	
	/**
	 * Sets only the text and red style, with no width or extra style.
	 */
	public Label2(String content, boolean red) {
		super(content);
		this.red = red;
		if (red) {
			addStyleName("redlabel");
		}
	}

	public Label2 ratio(float ratio) {
		this.setRatio(ratio);
		return this;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setRed(boolean red) {
		this.red = red;
		if (red) {
			addStyleName("redlabel");
		} else {
			removeStyleName("redlabel");
		}
	}

	@Override
	public void setCaption(String caption) {
		if (super.getCaption() == null) {
			super.setCaption("");
		}
		setValue(caption == null ? "" : caption);
	}

	@Override
	public boolean isModifiedText() {
		return false;
	}
	
	@Override
	public void commitText() {}	
	
	@Override
	public String getCommitedTextState() {
		return null;
	}

	public Label2 id(String id) {
		setId(id);
		return this;
	}

}
