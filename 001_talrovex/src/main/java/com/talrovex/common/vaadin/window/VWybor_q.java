/*
 * Single-choice dialog that lists items in an option group inside a group box and returns the
 * selected item as its model. Constructors take the items as varargs or as a collection, with or
 * without a CBase2 argument, and the shorter forms pass a null message and a null model. Each full
 * constructor sets the window id and fills the group, preselecting the given model or else the
 * first item.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.controller.CBase2;

import java.util.Collection;
import java.util.function.Supplier;

public class VWybor_q<T extends Object> extends VBase_q<T> {

    private static final long serialVersionUID = -5140939363282802535L;
    
    /**
     * Fixed ids give the option group and the window the same element ids in every instance.
     */
    private final OptionGroup2 og = new OptionGroup2(this, null).id("398a4184-2abc-4e9f-bd99-613d03c70cbc");
    private static final String WINDOW_ID = "85eb210a-1048-4e05-b27f-4e57dc6071e9";

    public VWybor_q(final String title, final String titleMsg, final int width, final T model, final SelectListener<T> listener, final T... items) {
        super(title, width, model, listener);
        setId(WINDOW_ID);
        addContent(titleMsg, model, items);
    }
    
    public VWybor_q(final String title, final int width, final SelectListener<T> listener, final T... items) {
        this(title, null, width, null, listener, items);
    }
    
    public VWybor_q(final CBase2 akcje, final String title, final String titleMsg, final int width, final T model, final SelectListener<T> listener, final T... items) {
        super(akcje, title, width, model, listener);
        setId(WINDOW_ID);
        addContent(titleMsg, model, items);
    }
    
    public VWybor_q(final CBase2 akcje, final String title, final int width, final SelectListener<T> listener, final T... items) {
        this(akcje, title, null, width, null, listener, items);
    }
    
    public VWybor_q(final String title, final String titleMsg, final int width, final T model, final SelectListener<T> listener, final Collection<T> items) {
        super(title, width, model, listener);
        setId(WINDOW_ID);
        addContent(titleMsg, model, items);
    }
    
    public VWybor_q(final String title, final int width, final SelectListener<T> listener, final Collection<T> items) {
        this(title, null, width, null, listener, items);
    }
    
    public VWybor_q(final CBase2 akcje, final String title, final String titleMsg, final int width, final T model, final SelectListener<T> listener, final Collection<T> items) {
        super(akcje, title, width, model, listener);
        setId(WINDOW_ID);
        addContent(titleMsg, model, items);
    }
    
    public VWybor_q(final CBase2 akcje, final String title, final int width, final SelectListener<T> listener, final Collection<T> items) {
        this(akcje, title, null, width, null, listener, items);
    }
    
    @SafeVarargs
    private void addContent(final String titleMsg, final T model, final T... items) {
        // A null message becomes an empty group box caption.
        addGroupBox(titleMsg == null ? "" : titleMsg);
        getGroupBox().addComponent(og);
        addItems(items);
        // A non-null model wins; otherwise the first vararg item is selected, and an empty array
        // leaves nothing selected.
        if (model != null)
            og.setValue(model);
        else if (items.length > 0)
            og.setValue(items[0]);
    }
    
    private void addContent(final String titleMsg, final T model, final Collection<T> items) {
        addGroupBox(titleMsg == null ? "" : titleMsg);
        getGroupBox().addComponent(og);
        addItems(items);
        // For a collection the first item is chosen through selectFirst, since a Collection has no
        // index access.
        if (model != null)
            og.setValue(model);
        else if (!items.isEmpty())
            og.selectFirst();
    }
    
    @SafeVarargs
    private void addItems(final T... items) {
        og.addItems(items);
    }
    
    private void addItems(final Collection<T> items) {
        og.addItems(items);
    }
    
    /**
     * The supplier is read once, at this call, so later changes to what it returns do not reach
     * the caption.
     */
    public void setItemCaption(final Object item, final Supplier<String> value) {
        og.setItemCaption(item, value.get());
    }
    
    public void setItemCaption(final Object item, final String value) {
        og.setItemCaption(item, value);
    }
    
    /**
     * The unchecked cast relies on the group holding only items of type T, which holds while items
     * are added only through these constructors.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T __getModel() {
        return (T)og.getValue();
    }

    /**
     * Exposes the group so callers can adjust it beyond the caption helpers here.
     */
    public OptionGroup2 getOg() {
        return og;
    }

}
