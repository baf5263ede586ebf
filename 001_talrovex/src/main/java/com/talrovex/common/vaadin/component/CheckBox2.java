/*
 * Checkbox tied to an owning window: it takes that window's field focus listener, fills the full
 * width and reports the window as its data source through getRDDZ. commitText stores a text
 * snapshot computed by RadixFieldHelper, and isModifiedText asks the same helper whether the field
 * has changed. Fluent setters record layout hints (ratio, alignment) and an HTML tooltip.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.v7.ui.CheckBox;

@SuppressWarnings("serial")
public class CheckBox2 extends CheckBox implements IRadixField, IRadixField2 {
	
	private static final long serialVersionUID = 38748978934588632L;
	private final BaseWindow2 w;
	private String commitedTextState;
	
	/**
	 * 0 for the ratio and null for the alignment mean no hint was set.
	 */
	private float ratio = 0;
	private Alignment alignment	= null;
	
	public CheckBox2(BaseWindow2 w, String caption) {
		super(caption);
		this.w = w;
		setWidth(100, Sizeable.Unit.PERCENTAGE);
		setImmediate(true);
		addFocusListener(w.getFieldFocusListener());
	}


	/**
	 * A read-only checkbox is unlocked just for the write and then locked again, so values set
	 * from code still land. The first branch covers a database window that is in the middle of
	 * setting its model.
	 */
	@Override
	public void setValue(Boolean v) {
	
		
		if (w instanceof BaseWindowDB2 && ((BaseWindowDB2)w).isInSetModel() && isReadOnly()) {
			setReadOnly(false);
			super.setValue(v);
			setReadOnly(true);
		} else if (isReadOnly()) {
			setReadOnly(false);
			super.setValue(v);
			setReadOnly(true);
		} else {
			super.setValue(v);
		}
	}

	@Override
	public void commitText() {
		commitedTextState = RadixFieldHelper.calculateTextState(this);
	}
	@Override
	public String getCommitedTextState() {
		return commitedTextState;
	}

	@Override
	public boolean isModifiedText() {
		return RadixFieldHelper.isModifiedText(this);
	}

	@Override
	public IRxRadixDbfDataZad getRDDZ() {
		return this.w;
	}
	
	public CheckBox2 ratio(float ratio) {
	    this.setRatio(ratio);
		return this;
	}

	public float getRatio() {
		return ratio;
	}
	
	public void setRatio(float ratio) {
		this.ratio = ratio;
	} 
	
	public CheckBox2 desc(String description) {
		setDescription(description, ContentMode.HTML);
		return this;
	}
	
	public CheckBox2 align(Alignment alignment) {
		this.alignment = alignment;
		return this;
	}
	
	public CheckBox2 alignMiddleLeft() {
		this.alignment = Alignment.MIDDLE_LEFT;
		return this;
	}

	public Alignment getAlignment() {
		return this.alignment;
	}
	
	public CheckBox2 id(String id) {
		this.setId(id);
		return this;
	}


}
