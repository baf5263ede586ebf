/*
 * Full-width password field tied to a BaseWindow2, which provides the focus listener and is
 * returned as the field's data context. A null value is shown as an empty string, and an empty
 * required field shows the fixed error text. While a database window is setting its model,
 * setValue briefly lifts read-only. commitText and isModifiedText use RadixFieldHelper to track
 * the committed text state.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.ui.PasswordField;

public class PasswordField2 extends PasswordField implements IRadixField, IRadixField2 {
    private static final long serialVersionUID = 34875389721124765L;

    private final BaseWindow2 w;

    private String commitedTextState;

    // /////////////////////////////////////////////////////////////////////////////
    // Construction
    // /////////////////////////////////////////////////////////////////////////////

    public PasswordField2(BaseWindow2 w, String caption, boolean required) {
        super(caption);

        this.w = w;

        setWidth(100f, Sizeable.Unit.PERCENTAGE);
        setRequired(required);

        // w must not be null, because its focus listener is read here.
        addFocusListener(w.getFieldFocusListener());

        setRequiredError("Pole nie może być puste.");

        setNullRepresentation("");

    }

    public PasswordField2(BaseWindow2 w, String caption) {
        this(w, caption, false);
    }
    

    // /////////////////////////////////////////////////////////////////////////////
    // Setters/getters
    // /////////////////////////////////////////////////////////////////////////////

    @Override
    public void setValue(String v) {
        // A read-only field rejects new values, so during model setting it is unlocked for this
        // write only. Other writes behave normally.
        if (w instanceof BaseWindowDB2 && ((BaseWindowDB2) w).isInSetModel() && isReadOnly()) {
            setReadOnly(false);
            super.setValue(v);
            setReadOnly(true);
        } else {
            super.setValue(v);
        }
    }

    @Override
    public void commitText() {
        // Stores the snapshot that isModifiedText later compares against.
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
        return w;
    }

	public PasswordField2 id(String id) {
		setId(id);
		return this;
	}

}
