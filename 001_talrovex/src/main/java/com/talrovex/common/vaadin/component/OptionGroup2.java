/*
 * Option group form field tied to a BaseWindow2, which provides the focus listener and is returned
 * as the field's data context. Options can be loaded from a data set chosen by id.
 * setZbiorDanychId loads at once if the window already has a UI, and otherwise attach loads it
 * later. Each row becomes an item whose container properties mirror the data set's columns, and
 * its caption joins those values. Committed text state is tracked through RadixFieldHelper for
 * change detection, and builder methods return this for chaining.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.vaadin.data.IZbiorDanych2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.OptionGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class OptionGroup2 extends OptionGroup implements IRadixField, IRadixField2 {
    private static final int WIDTH_PERCENT = 100;
    private static final long serialVersionUID = 933455505659932L;

    private final BaseWindow2 w;
    private final boolean horizontal;

    /**
     * Snapshot taken by commitText, which isModifiedText compares against the current state.
     */
    private String commitedTextState;
    /**
     * 0 means no data set; attach loads only when the id is positive.
     */
    private int zbiorDanychId = 0;
    private IZbiorDanych2 zbiorDanych = null;
    /**
     * Passed to getListModel, so the data set's whole list is requested without a filter.
     */
    private static final String FILTR = null;

    // /////////////////////////////////////////////////////////////////////////////
    // Construction
    // /////////////////////////////////////////////////////////////////////////////

    public OptionGroup2(BaseWindow2 w, String caption, boolean horizontal, boolean nullSelectionAllowed,
            boolean multiSelect) {
        super(caption);
        this.w = w;
        this.horizontal = horizontal;

        setWidth(WIDTH_PERCENT, Sizeable.Unit.PERCENTAGE);

        // w must not be null, because its focus listener is read here.
        addFocusListener(w.getFieldFocusListener());

        setRequiredError("Pole nie może być puste.");

        if (horizontal)
            addStyleName("horizontal");

        setNullSelectionAllowed(nullSelectionAllowed);
        setMultiSelect(multiSelect);
    }

    public OptionGroup2(BaseWindow2 w, String caption, boolean horizontal) {
        this(w, caption, horizontal, false, false);
    }

    public OptionGroup2(BaseWindow2 w, String caption) {
        this(w, caption, false, false, false);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // Builder methods
    // /////////////////////////////////////////////////////////////////////////////

    public OptionGroup2 zbiorDanych(int zdId) {
        setZbiorDanychId(zdId);
        return this;
    }

    public OptionGroup2 required() {
        setRequired(true);
        return this;
    }

    // /////////////////////////////////////////////////////////////////////////////
    // Setters and getters
    // /////////////////////////////////////////////////////////////////////////////

    @Override
    public void setValue(Object v) {
        // While a database window is filling its model, a read-only field is unlocked for the
        // write and locked again. Otherwise a read-only field rejects the new value.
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

    public boolean isHorizontal() {
        return horizontal;
    }

    @Override
    public IRxRadixDbfDataZad getRDDZ() {
        return w;
    }

    @Override
    public void attach() {
        super.attach();
        // Loads the data set only once, and only when an id was given and the window now has a UI.
        // Read-only is lifted while rows are added and restored afterwards.
        if (zbiorDanych == null && zbiorDanychId > 0 && w.getUI() != null) {
            zbiorDanych = w.getUI().getZbiorDanych(zbiorDanychId);
            if (isReadOnly()) {
                setReadOnly(false);
                przeczytajZbiorDanych();
                setReadOnly(true);
            } else {
                przeczytajZbiorDanych();
            }
        }
    }

    public void setZbiorDanychId(int zdId) {
        zbiorDanychId = zdId;
        // Existing items are cleared first. Without a UI the data set stays null, so attach
        // fetches it later.
        removeAllItems();
        if (w.getUI() != null) {
            zbiorDanych = w.getUI().getZbiorDanych(zbiorDanychId);
        } else {
            zbiorDanych = null;
        }
        przeczytajZbiorDanych();
    }

    /**
     * Adds any column the container lacks, using the data set's type and "" as default, then adds
     * each row as an item keyed by the row object and copies every column value into it. Columns
     * already present are kept, so repeated loads add no duplicate properties.
     */
    private final void przeczytajZbiorDanych() {
        if (zbiorDanych != null) {
            Collection<?> existingCids = this.getContainerPropertyIds();
            for (Object cid : zbiorDanych.getColumnIds()) {
                if (!existingCids.contains(cid)) {
                    addContainerProperty(cid, zbiorDanych.getColumnType(cid), "");
                }
            }
            List<?> tmp = zbiorDanych.getListModel(FILTR);
            Collection<?> colIds = this.getContainerPropertyIds();
            for (Object o : tmp) {
                Item item = addItem(o);
                for (Object cid : colIds) {
                    item.getItemProperty(cid).setValue(zbiorDanych.getValue(o, cid));
                }
            }
        }
    }

    public void selectKlucz(String klucz) {
        if (zbiorDanych != null) {
            Object itemId = zbiorDanych.szukajKlucza(klucz);
            select(itemId);
        }
    }

    public String getKlucz() {
        if (zbiorDanych != null) {
            // Without a data set the key is the empty string, whatever is selected.
            return zbiorDanych.getKlucz(getValue());
        }
        return "";
    }

    @Override
    public String getItemCaption(Object itemId) {
        // With a data set, the caption joins every column value in container order. For example,
        // values "A" and "B" give "A | B".
        if (itemId == null) {
            return null;
        } else if (zbiorDanych != null) {
            StringBuilder sb = new StringBuilder();
            for (Object colId : this.getContainerPropertyIds()) {
                if (sb.length() != 0) {
                    sb.append(" | ");
                }
                sb.append(this.getContainerProperty(itemId, colId).getValue());
            }
            return sb.toString();
        }

        return super.getItemCaption(itemId);
    }

    public OptionGroup2 multicolumn(int columnNo, int columnWidthPx) {
        // For example, 3 columns of 150 px give the style "multicolumn150" and a width of 450 px.
        addStyleName("multicolumn" + columnWidthPx);
        setWidth((float) columnNo * columnWidthPx, Sizeable.Unit.PIXELS);
        return this;
    }

    public void selectFirst() {
        // Single-select only: picks the first item id in container order and does nothing on an
        // empty container.
        if (!isMultiSelect()) {
            Collection<?> tmp = getItemIds();
            if (tmp != null) {
                Iterator<?> i = tmp.iterator();
                if (i != null && i.hasNext()) {
                    select(i.next());
                }
            }
        }
    }

    /**
     * Zero-based position of the selected value among the item ids. For example, for items a, b, c
     * with b selected, it returns 1. It returns null when nothing is selected, in multi-select
     * mode, or when the value is not found.
     */
    public Integer itemIndex() {
        if (getValue() != null && !isMultiSelect()) {
            Collection<?> tmp = getItemIds();
            int index = 0;
            if (tmp != null) {
                Iterator<?> i = tmp.iterator();
                while (i != null && i.hasNext()) {
                    if (Objects.equals(i.next(), getValue())) {
                        return index;
                    }
                    index++;
                }
            }
            return null;
        } else
            return null;
    }

    public OptionGroup2 multiselect() {
        setMultiSelect(true);
        return this;
    }

    public void selectAll() {
        // Acts only in multi-select mode; in single-select mode it does nothing.
        if (isMultiSelect()) {
            Collection<?> tmp = getItemIds();
            tmp.forEach(itemId -> select(itemId));
        }
    }

    public void deselectAll() {
        if (isMultiSelect()) {
            Collection<?> tmp = getItemIds();
            tmp.forEach(itemId -> unselect(itemId));
        }
    }

    /**
     * Selected ids in container order for multi-select, and an empty immutable list in
     * single-select mode.
     */
    public List<Object> getSelectedItems() {
        if (isMultiSelect()) {
            Collection<?> tmp = getItemIds();
            return tmp.stream().filter(itemId -> isSelected(itemId)).collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    public OptionGroup2 allowNullSelection() {
        setNullSelectionAllowed(true);
        return this;
    }

    public OptionGroup2 id(String id) {
        setId(id);
        return this;
    }

    public Item addItem(Object itemId, String caption) throws UnsupportedOperationException {
        Item retval = addItem(itemId);
        // Sets an explicit caption for the new item.
        setItemCaption(itemId, caption);
        return retval;
    }

}
